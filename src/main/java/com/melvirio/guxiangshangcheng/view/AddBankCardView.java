/*
 * IBaseView that receives a list of BankBean entries and, through a separate argument-free
 * callback, the result of adding a card.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.BankBean;

import java.util.List;

public interface AddBankCardView extends IBaseView {

    void setBankCard(List<BankBean> list);

    void setAddBankCardMessage();
}

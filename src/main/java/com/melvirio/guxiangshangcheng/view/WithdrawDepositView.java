/*
 * IBaseView that receives the BankListBean list and, through a separate argument-free callback,
 * the result of a withdrawal.
 */
package com.melvirio.guxiangshangcheng.view;

import cn.melvirio.aframework.view.IBaseView;

import com.melvirio.guxiangshangcheng.bean.BankListBean;

import java.util.List;

public interface WithdrawDepositView extends IBaseView {

    void setWitdeawDeposit();

    void setBankList(List<BankListBean> list);
}

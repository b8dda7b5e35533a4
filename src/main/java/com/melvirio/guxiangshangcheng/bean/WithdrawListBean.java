/*
 * One serializable withdrawal record: amount, creation time, status label, bank info and id.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

/** 提现记录 */
public class WithdrawListBean implements Serializable {
	public String money;// 提现金额
	public String createDate;// 创建时间
	public String txStatusLabel;// 状态
	public String bankName;// 银行卡信息
	public String id;

}

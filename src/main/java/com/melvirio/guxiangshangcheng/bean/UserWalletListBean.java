/*
 * One wallet record as text fields: amount, creation time, id, title.
 */
package com.melvirio.guxiangshangcheng.bean;

/**我的钱包数据*/
public class UserWalletListBean {
	public String money;// 金额
	public String createDate;// 创建时间
	public String id;
	public String title;
}

package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;

public class WebContents implements Serializable {

	/**
	 * These names differ only by case from the set below, so the two sets are separate fields and
	 * are read separately.
	 */
	public String AddTime;// 时间
	public String Contents;// 协议内容
	public String Id;// id
	public String Title;// 标题
	
	public String title;//首页标题
	public String content;// 内容
	public String createDate;// 时间

}

package com.melvirio.guxiangshangcheng.bean;

/** 检测新版本 */
public class BanBenGengXinBean {
	/** 是否需要更新 1需要更新 */
	public String androidisupdate;
	/** 版本号 */
	public String androidversion;
	/** 更新时间 */
	public String androidupdtime;
	/** 更新内容 */
	public String androidcontents;
	/** 更新标题 */
	public String androidtitle;
	/** 安装包地址 */
	public String androidfilepath;
}

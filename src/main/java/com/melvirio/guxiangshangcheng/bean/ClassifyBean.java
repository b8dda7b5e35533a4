/*
 * Holds two link strings and the list of ClassListBean categories to show.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

/** 分类 */
public class ClassifyBean implements Serializable {

	/** 跳转链接带用户信息 */
	public String userNav;
	/** 跳转出境购链接 */
	public String outShopUrl;
	public List<ClassListBean> classList;

}

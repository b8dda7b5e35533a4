/*
 * Wraps a list of TeammateBean entries in one object.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.util.List;

/** 队友记录 */
public class TeannateJiLuBean {

	public List<TeammateBean> list;

}

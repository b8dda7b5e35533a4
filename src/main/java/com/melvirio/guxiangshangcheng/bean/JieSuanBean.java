/*
 * Wraps a list of ShoppingTrolleyBean shop groups in one Serializable object.
 */
package com.melvirio.guxiangshangcheng.bean;

import java.io.Serializable;
import java.util.List;

public class JieSuanBean implements Serializable {

	public List<ShoppingTrolleyBean> list;
}

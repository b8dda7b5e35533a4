package com.melvirio.guxiangshangcheng.bean;

/**评价信息*/
public class ValuateListBean {
	public String goodsId;//商品id
	public String orderItemId;//订单项id
	/**
	 * The score is a string; goodsId and orderItemId tie it to one order item.
	 */
	public String evaluateVal;//评分
	public String evaluateInfo;//评价内容
}

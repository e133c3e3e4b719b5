/*
 * Public-field record of a goods order: status, user, total amount, date, id and the list of
 * purchased goods.
 */
package com.norvania.dpaysdk.entity;

import java.util.ArrayList;

public class DPayGoodsOrder {

	/** 状态 */
	public int status;

	/** 用户Id */
	public int userId;

	/** 订单总金额 */
	public float amount;

	public int orderDate;

	/** 订单Id */
	public String orderId;

	/** 商品信息 */
	public ArrayList<DPayGoods> purchases;
}

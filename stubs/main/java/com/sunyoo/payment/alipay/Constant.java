/*
 * 替身：com.sunyoo.payment.alipay.Constant（Sunyoo 支付库的地址表，没有仓库提供此库）。
 * 只给出 com.sdk.sunyoo 读取的六个地址；都是占位地址，测试把它们指向本机的替身服务器。
 */
package com.sunyoo.payment.alipay;

public class Constant {

	/** 支付开关：答 "true" 走自有支付页面，否则走 DPay 充值中心 */
	public static String dj_Payswitch_Url = "http://sunyoo.service.example/payswitch";

	/** 生成订单号 */
	public static String dj_Pay_Url = "http://sunyoo.service.example/pay";

	/** 充值卡支付 */
	public static String nonBank_Pay_Url = "http://sunyoo.service.example/nonbankpay";

	/** 查询订单 */
	public static String query_order_url = "http://sunyoo.service.example/queryorder";

	/** 已绑定的银行卡 */
	public static String bang_Card_Url = "http://sunyoo.service.example/bindcard";

	/** 快捷支付页面 */
	public static String quick_Pay_Url = "http://sunyoo.service.example/quickpay";
}

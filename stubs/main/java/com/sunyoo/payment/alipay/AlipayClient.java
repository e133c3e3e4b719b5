/*
 * 替身：com.sunyoo.payment.alipay.AlipayClient（Sunyoo 支付库里的支付宝客户端，属计费服务，无处可得）。
 * 不付款：收下订单参数，告诉用户支付宝未接入、未付款。
 */
package com.sunyoo.payment.alipay;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import org.apache.http.NameValuePair;

public class AlipayClient {

	private final Activity activity;

	private AlipayClient(Activity activity) {
		this.activity = activity;
	}

	public static AlipayClient getInstance(Activity activity) {
		return new AlipayClient(activity);
	}

	/** 不付款：显示“支付宝未接入”和订单金额 */
	public void sendPayInfo(List<NameValuePair> params) {
		String fee = "";
		for (NameValuePair p : params) {
			if ("total_fee".equals(p.getName())) {
				fee = p.getValue();
			}
		}
		Toast.makeText(activity, "支付宝未接入，未付款：" + fee + "元",
				Toast.LENGTH_SHORT).show();
	}
}

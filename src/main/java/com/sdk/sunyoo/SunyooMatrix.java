/*
 * Starts a payment through a lazily created singleton, and init must run first because it
 * registers the recharge listener and builds the progress dialog. invokeActivity stores the
 * request, shows the dialog, and on a background thread posts uid and gameId to a switch endpoint.
 * A reply of "true" opens SunyooActivity with the order details and a CallbackManager id.
 * Otherwise getOrderId fetches an order id and DPayManager opens its recharge screen, or the
 * callback gets "" when no id came back. payInfo, _activity and _dispatcherCallback are shared
 * state that each call overwrites.
 */
package com.sdk.sunyoo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.entity.DPayRechargeOrder;
import com.norvania.dpaysdk.listener.DPayRechargeListener;
import com.sunyoo.payment.alipay.Constant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;

public class SunyooMatrix {

	/* 渠道名ID */
	public static final int CHANNEL_ID_SUNYOO = 0;
	public static final int CHANNEL_ID_360 = 1; // 360
	public static final int CHANNEL_ID_91 = 2; // 91

	/**
	 * Set by init and by each public invokeActivity, then read later on the worker thread.
	 */
	Activity _activity;
	SIDispatcherCallback _dispatcherCallback;

	private static SunyooMatrix matrix = null;

	private BaseProcessDialog processDialog = null;

	String Tag = "sdk_pay";

	private SunyooMatrix() {

	}

	public static SunyooMatrix getMatrix() {
		if (matrix == null) {
			matrix = new SunyooMatrix();
		}
		return matrix;
	}

	/** 必须初始化 */
	public void init(Activity activity) {
		_activity = activity;
		DPayManager.setRechargeListener(dPayRechargeListener);
		// The dialog is created with the activity passed to init, and invokeActivity reuses it
		// even when given a different activity.
		processDialog = new BaseProcessDialog(_activity);

	}

	/**
	 * Overwritten by each invokeActivity. getOrderId and the private invokeActivity read it
	 * without a null check, so a public invokeActivity must run before them.
	 */
	public PayInfo payInfo;

	protected PayInfo getPayInfo() {
		return payInfo;
	}

	/** 发起支付 */
	public void invokeActivity(final PayInfo payInfo,
			SIDispatcherCallback dispatcherCallback) {
		invokeActivity(_activity, payInfo, dispatcherCallback);
	}

	/** 发起支付：先查询支付开关，再决定打开支付页面或获取订单号 */
	public void invokeActivity(Activity activity,
			final PayInfo payInfo,
			SIDispatcherCallback dispatcherCallback) {
		// The request is stored in fields instead of being captured, so the worker thread and
		// getOrderId read whatever the most recent call set.
		this.payInfo = payInfo;
		_activity = activity;
		_dispatcherCallback = dispatcherCallback;

		// The dialog is shown on the caller's thread. The worker stops it once the switch request
		// returns, and also in the IOException branch.
		processDialog.toShow();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = Constant.dj_Payswitch_Url;
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", SunyooMatrix.this.payInfo.getUId());
				params.put("channel", "101");
				params.put("gameId", SunyooMatrix.this.payInfo.getGameId());
				try {
					String strResult = HttpUtils.doHttpPost(url, params,
							"utf-8");
					processDialog.toStop();

					// Only the text true, in any letter case, selects SunyooActivity. Any other
					// reply, for example "false" or "", goes to the order-id path.
					if (strResult.equalsIgnoreCase("true")) {
						// This two-argument private overload registers the callback and starts
						// SunyooActivity from the worker thread.
						invokeActivity(_activity, _dispatcherCallback);
					} else {
						String orderId = getOrderId();

						Log.i("xx", "orderId>>>> " + orderId);
						// An empty or whitespace-only order id skips the recharge screen and
						// reports "" to the caller. getOrderId's "" after a failed request is one
						// example.
						if (orderId != null && !orderId.trim().equals("")) {
							Log.d("Aaron", "payAmount="
									+ SunyooMatrix.this.payInfo.getMoneyAmount());
							// The recharge screen gets the order id and payInfo's AppExt1 value,
							// and recharge events go to the listener registered in init.
							DPayManager.startRechargeActivity(_activity,
									orderId, SunyooMatrix.this.payInfo.getAppExt1());
						} else {
							_dispatcherCallback.onFinished("");
						}
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					processDialog.toStop();
					// After a network failure the dialog is stopped and "" is reported, so the
					// caller still receives a result.
					_dispatcherCallback.onFinished("");
				}
			}
		}).start();

	}

	/** 向服务器请求订单号 */
	public String getOrderId() {

		// Makes a blocking POST to the order endpoint and runs on invokeActivity's worker thread.
		// The result stays "" if the post throws, which the caller treats as no order.
		String strResults = "";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameId", payInfo.getGameId());
		params.put("uid", payInfo.getUId());
		params.put("nickName", payInfo.getNickName());
		params.put("channel", payInfo.getChannelId());
		params.put("goodsId", payInfo.getProductId());
		params.put("goodsName", payInfo.getProductName());

		// 可选字段
		String value = payInfo.getCustomTradeNum();
		// Optional fields are sent as "" instead of being left out; for example, a null goodsNum
		// is posted as goodsNum="". The six fields above are put as they are, even when null.
		if (value == null) {
			params.put("customTradeNum", "");
		} else {
			params.put("customTradeNum", value);
		}

		value = payInfo.getGoodsNum();
		if (value == null) {
			params.put("goodsNum", "");
		} else {
			params.put("goodsNum", value);
		}

		value = payInfo.getAppExt1();
		if (value == null) {
			params.put("extension", "");
		} else {
			params.put("extension", value);
		}

		try {
			strResults = HttpUtils.doHttpPost(Constant.dj_Pay_Url, params,
					"utf-8");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return strResults;
	}

	/**
	 * Registers the callback with CallbackManager and puts only its numeric id in the Intent
	 * extras, with a null callback yielding id 0. The rest of the extras copy payInfo field by
	 * field.
	 */
	private void invokeActivity(Activity activity,
			SIDispatcherCallback dispatcherCallback) {

		Intent intent = new Intent(activity, SunyooActivity.class);
		long callbackId = CallbackManager
				.addCallback(dispatcherCallback);
		intent.putExtra("callback_id", callbackId);
		intent.putExtra("userName", payInfo.getNickName());
		intent.putExtra("uid", payInfo.getUId());
		intent.putExtra("channel", payInfo.getChannelId());
		intent.putExtra("gameId", payInfo.getGameId());
		intent.putExtra("customTradeNum", payInfo.getCustomTradeNum());
		intent.putExtra("goodsId", payInfo.getProductId());
		intent.putExtra("goodsName", payInfo.getProductName());
		intent.putExtra("goodsNum", payInfo.getGoodsNum());
		intent.putExtra("extension", payInfo.getAppExt1());
		intent.putExtra("exchangeRate", payInfo.getExchangeRate()); // 汇率
		startSunyooActivity(activity, intent);
		Log.d("AARON", "doPaySDK..........");
	}

	private void startSunyooActivity(Activity activity,
			Intent intent) {
		activity.startActivity(intent);

	}

	/**
	 * Registered with DPayManager in init. Both recharge events are accepted and no action is
	 * taken.
	 */
	DPayRechargeListener dPayRechargeListener = new DPayRechargeListener() {

		@Override
		public void onRechargeFinished(DPayRechargeOrder order) {
		}

		@Override
		public void onRechargeSubmitted(DPayRechargeOrder order) {
		}
	};

}

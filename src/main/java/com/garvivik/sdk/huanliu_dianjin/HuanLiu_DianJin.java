package com.garvivik.sdk.huanliu_dianjin;

import com.android.garvivik.garvivik;
import com.garvivik.pay.ChanelConfig;
import com.garvivik.pay.GetClientInfo;
import com.garvivik.pay.hjPay;
import com.norvania.dpaysdk.DPayManager;
import com.sdk.sunyoo.PayInfo;
import com.sdk.sunyoo.SIDispatcherCallback;
import com.sdk.sunyoo.SunyooMatrix;

// 欢流支付(Sunyoo)接入：初始化与发起充值，结果通知游戏
public class HuanLiu_DianJin {
	private static final String GOODS_ID = "1";
	private static final String GOODS_NAME = "元宝";
	private static final String EXCHANGE_RATE = "10"; // 1元兑换的元宝数

	public static void hl_DjInit() {
		SunyooMatrix.getMatrix().init(garvivik.g_Appactivity);
	}

	// 发起充值：openID 作用户ID，角色ID 作扩展信息原样返回
	public static void doPaySDK(int channel) {
		if (!ChanelConfig.checkConfigDataForPay()) {
			return; // 由调用处提示
		}
		PayInfo payInfo = new PayInfo();
		payInfo.setUId(ChanelConfig.getOpenID());
		payInfo.setAppExt1(ChanelConfig.getRolerId());
		payInfo.setChannelId(String.valueOf(channel));
		payInfo.setGameId(GetClientInfo.getPidInfo());
		payInfo.setNickName(DPayManager.getUserName());
		payInfo.setProductId(GOODS_ID);
		payInfo.setProductName(GOODS_NAME);
		payInfo.setExchangeRate(EXCHANGE_RATE);
		SunyooMatrix.getMatrix().invokeActivity(payInfo, new SIDispatcherCallback() {
			@Override
			public void onFinished(String result) {
				// "0"：快捷支付页面提交完成返回游戏；其它（如""）：未支付直接返回
				final int code = "0".equals(result) ? garvivik.CMD_PAY_SUCCESS : garvivik.CMD_PAY_FAIL;
				if (garvivik.g_Appactivity != null) {
					garvivik.g_Appactivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							hjPay.notifyPayresult(code);
						}
					});
				}
			}
		});
	}
}

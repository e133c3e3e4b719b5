package com.garvivik.push;

import android.content.Context;

import com.android.garvivik.LogConfig;
import com.draritro.webgamepush.external.AppConnect;

/**
 * 推送入口：游戏启动时调用，启动推送SDK的后台服务
 */
public class PushActivity {

	/**
	 * 启动推送服务
	 * @param context 上下文
	 */
	public static void startPushService(Context context) {
		AppConnect.getInstance().init(context, LogConfig.DEBUG);
	}
}

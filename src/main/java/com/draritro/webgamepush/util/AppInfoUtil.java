package com.draritro.webgamepush.util;

import android.content.Context;

/**
 * 应用信息工具类
 * 
 * 说明：应用名、应用信息与游戏id为同一个标识（应用包名），
 * 本地文件以它命名，上报与拉取配置时作为gameid发送。
 */
public final class AppInfoUtil {

	/**
	 * 获取应用名称标识
	 * @param context 上下文
	 * @return 应用包名，不为null
	 */
	public static String getAppName(Context context) {
		return getGameId(context);
	}

	/**
	 * 获取应用信息标识
	 * @param context 上下文
	 * @return 应用包名，不为null
	 */
	public static String getAppInfo(Context context) {
		return getGameId(context);
	}

	/**
	 * 获取游戏id
	 * @param context 上下文
	 * @return 应用包名，不为null
	 */
	public static String getGameId(Context context) {
		String gameId = context.getPackageName();
		return gameId == null ? "" : gameId;
	}
}

package com.draritro.webgamepush.resource;

import android.content.Context;

/**
 * 应用图标辅助类
 */
public final class AppIconHelper {

	/**
	 * 获取应用图标资源id
	 * @param context 上下文
	 * @return 应用图标id，没有图标时返回0
	 */
	public static int getAppIcon(Context context) {
		try {
			return context.getApplicationInfo().icon;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}

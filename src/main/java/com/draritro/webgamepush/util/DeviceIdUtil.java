package com.draritro.webgamepush.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识工具类
 */
public final class DeviceIdUtil {

	private static final String TAG = "DeviceIdUtil";

	/**
	 * 获取设备标识：优先取IMEI，取不到时取ANDROID_ID
	 * @param context 上下文
	 * @return 设备标识，不为null
	 */
	public final String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			LogUtil.logInfo(TAG, "IMEI取不到：" + e);
		}
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId == null ? "" : deviceId;
	}
}

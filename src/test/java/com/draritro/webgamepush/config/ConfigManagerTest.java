/*
 * Drives ConfigManager against the live endpoint. One method calls fetchConfig with fixed literal
 * device fields, and the other runs a full syncConfigFile. Results are only logged and exceptions
 * printed, with no assertions.
 */
package com.draritro.webgamepush.config;

import android.test.AndroidTestCase;

import com.draritro.webgamepush.model.DeviceInfo;
import com.draritro.webgamepush.util.LogUtil;

public final class ConfigManagerTest extends AndroidTestCase {
	private static final String LOG_TAG = "GetConfigManagerTest";
	
	/**
	 * The literal sign value is sent unchanged; nothing here computes it the way syncConfigFile
	 * does.
	 */
	private void testFetchConfig() {
		try {
			ConfigManager manager = new ConfigManager();
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setAppName("gameid");
			deviceInfo.setPhoneMark("phonemark");
			deviceInfo.setTimestamp("timestamp");
			deviceInfo.setSign("sign");
			manager.fetchConfig(deviceInfo, getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void testConfigIsOk() {
		try {
			ConfigManager manager = new ConfigManager();
			boolean getConfigIsOk = manager.syncConfigFile(getContext());
			LogUtil.logInfo(LOG_TAG, "getConfigIsOk=" + getConfigIsOk);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Sends one real type "1" report with adid "-1" and notice type "1" through
 * StatisticsManager.report, using the test Context. The result is only logged.
 */
package com.draritro.webgamepush.config;

import android.content.Context;
import android.test.AndroidTestCase;

import com.draritro.webgamepush.util.LogUtil;

/**
 * <pre>
 * 通知栏数据上报测试类。
 * </pre>
 */
public final class StatisticsManagerTest extends AndroidTestCase {
	/** 日志标签 */
	private static final String TAG = "StatisticsManagerTest";

	/**
	 * 测试上报统计数据
	 */
	private void testReport() {
		try {
			StatisticsManager statisticsManager = new StatisticsManager();
			String type = "1";
			// The same adid value StatsReportTask sends for notification reports.
			String adid = "-1";
			String noticetype = "1";
			Context context = getContext();
			boolean flag = statisticsManager.report(type, adid, noticetype,
					context);
			// No assertion is made: the outcome is only logged, and it depends on network access
			// and the server's reply.
			LogUtil.logInfo(TAG, "flag=" + flag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Worker-thread task that sends one type "1" report for a notification just shown by AlarmService,
 * with adid "-1" and the notice type it was given. The result is only logged.
 */
package com.draritro.webgamepush.service;

import com.draritro.webgamepush.config.StatisticsManager;
import com.draritro.webgamepush.util.LogUtil;

final class StatsReportTask implements Runnable {
		
		/** 闹钟服务上下文  */
		private AlarmService service;
		/**
		 * Passed to the report as noticeType; it can be null if the intent had no "noticetype"
		 * extra.
		 */
		private String noticeType;
		
		/**
		 * 初始化线程
		 * 
		 * @param service AlarmService
		 * @param noticeType 通知类型
		 */
		StatsReportTask(AlarmService service, String noticeType) {
			this.service = service;
			this.noticeType = noticeType;
		}
		
		/**
		 * 上报通知成功推送到通知栏的统计（类型1）
		 */
		@Override
		public final void run() {
			// The service is used only for its application Context. The call blocks on network
			// I/O, which is why it runs off the calling thread.
			LogUtil.logInfo("AlarmService", "(统计：1.推送到通知栏成功)flag=" + new StatisticsManager().report("1", "-1", noticeType, service.getApplicationContext()));
		}
	}

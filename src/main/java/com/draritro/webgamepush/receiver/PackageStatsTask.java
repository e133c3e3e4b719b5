/*
 * Worker-thread task that PackageReceiver starts after opening a freshly installed app. It sends a
 * type "5" report with PackageReceiver's static adId and noticeType, then resets both fields to
 * "".
 */
package com.draritro.webgamepush.receiver;

import android.content.Context;

import com.draritro.webgamepush.config.StatisticsManager;
import com.draritro.webgamepush.util.LogUtil;

final class PackageStatsTask implements Runnable {
		
		/** 四大组件上下文 */
		private Context context;
		
		/** 广播接收器 */
		private PackageReceiver receiver;
		
		/**
		 * 初始化线程
		 * 
		 * @param receiver PackageReceiver
		 * @param context 上下文
		 */
		PackageStatsTask(PackageReceiver receiver, Context context) {
			// The receiver argument is not stored; the shared values come from PackageReceiver's
			// static fields instead.
			this.context = context;
		}
		
		/**
		 * 上报用户打开安装完成的包的统计（类型5），并清空广告id和通知类型
		 */
		@Override
		public final void run() {
			LogUtil.logInfo("PackageReceiver", "(统计：5.打开)flag=" + new StatisticsManager().report("5", PackageReceiver.adId, PackageReceiver.noticeType, context));
			//清空内存
			PackageReceiver.adId = "";
			PackageReceiver.noticeType = "";
		}
		
	}

/*
 * Runs on a worker thread that SignReceiver starts: it sleeps one minute and then starts
 * BackgroundService with the stored Context. The wait keeps the receiver's own callback from
 * blocking.
 */
package com.draritro.webgamepush.receiver;

import android.content.Context;
import android.content.Intent;

import com.draritro.webgamepush.service.BackgroundService;
import com.draritro.webgamepush.util.LogUtil;

final class DelayedServiceStarter implements Runnable {
		
		/** 上下文 */
		private Context context;
		/** 广播接收器 */
		private SignReceiver receiver;
		
		/**
		 * 初始化线程
		 * 
		 * @param receiver SignReceiver
		 * @param context 上下文
		 */
		DelayedServiceStarter(SignReceiver receiver, Context context) {
			// The receiver argument is not stored; only the context is kept for the later
			// startService call.
			this.context = context;
		}
		
		/**
		 * 让线程睡眠1分钟以后启动服务拉取通知栏信息
		 */
		@Override
		public final void run() {
			
			try {
				LogUtil.logInfo("SignReceiver", "睡眠1分钟后去启动服务");
				// 60 × 1000 = 60,000 ms, the one-minute delay.
				Thread.sleep(60 * 1000);
			} catch (InterruptedException e) {
				// An interrupt only cuts the wait short; the service is still started below.
				LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
			}
			
			// 启动拉取通知时服务
			Intent intent = new Intent(context, BackgroundService.class);
			context.startService(intent);
		}
	}

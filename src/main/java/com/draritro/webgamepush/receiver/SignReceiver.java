/*
 * Listens for any broadcast routed to it and, for each one, starts a new thread running
 * DelayedServiceStarter. That task waits a minute and then starts BackgroundService. Every
 * exception is caught and logged.
 */
package com.draritro.webgamepush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draritro.webgamepush.util.LogUtil;

/**
 * <pre>
 * 信号/网络变化广播接收器
 * 功能：监听系统广播，延时启动后台服务。
 * </pre>
 */
public class SignReceiver extends BroadcastReceiver {

	/** 日志标签 */
	private static final String TAG = "SignReceiver";
	
	/**
	 * 启动延时启动后台服务的线程
	 */
	private void startDelayedService(Context context) {
		try {
			new Thread(new DelayedServiceStarter(this, context)).start();
		} catch (Exception e) {
			LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
	}
	
	/**
	 * Each broadcast starts its own thread, so several broadcasts within a minute lead to several
	 * startService calls.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			LogUtil.logInfo(TAG, "SignReceiver onReceive");
			LogUtil.logInfo(TAG, "信号更改,或网络发生变化...");
			LogUtil.logInfo(TAG, "action=" + intent.getAction());
			
			try {
				// 启动拉取通知时服务
				Thread runnable = new Thread(new DelayedServiceStarter(SignReceiver.this, context));
				runnable.start();
			} catch (Exception e) {
				LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
			}
			
		} catch (Exception e) {
			LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
	}
	
}

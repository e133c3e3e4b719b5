/*
 * Starts AlarmService at set times through the system AlarmManager. Each alarm uses a service
 * PendingIntent with request code 0 and an action made of a fixed prefix plus a suffix. Alarms
 * with different suffixes stay separate, while a repeated suffix matches the earlier PendingIntent
 * and replaces or cancels it. Times earlier than the current clock are ignored without notice.
 */
package com.draritro.webgamepush.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draritro.webgamepush.service.AlarmService;
import com.draritro.webgamepush.util.LogUtil;

public class AlarmScheduler {
	private static final String LOG_TAG = "MyAlarmManager";
	private static AlarmScheduler mInstance;
	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	private static AlarmScheduler getInstance() {
		if (mInstance == null) {
			synchronized (AlarmScheduler.class) {
				if (mInstance == null) {
					mInstance = new AlarmScheduler();
				}
			}
		}
		return mInstance;
	}
	private void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	private void scheduleRepeating(Context context, long time, String actionExt) {
		if (time >= System.currentTimeMillis()) {
			Intent intent = new Intent(context, AlarmService.class);

			intent.setAction("com.zalneno.push.alarm." + actionExt);
			PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
			AlarmManager am = getAlarmManager(context);
			// Fires at time and then every 60 000 ms (one minute), waking the device each time.
			am.setRepeating(AlarmManager.RTC_WAKEUP, time , 1000 * 60, sender);
		}
	}
	/**
	 * Rebuilds the same component, action and request code so that the system matches the
	 * PendingIntent created when scheduling and cancels that alarm.
	 */
	private void cancelAlarm(Context context, String actionExt) {
		Intent intent = new Intent(context, AlarmService.class);
		intent.setAction("com.zalneno.push.alarm." + actionExt);
		PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager am = getAlarmManager(context);
		am.cancel(sender);
	}
	private long lastTime = 0;
	private long getLastTime() {
		return lastTime;
	}

	/**
	 * One-shot RTC alarm, so it fires only when the device is awake. The trigger time doubles as
	 * the action suffix, which gives each distinct time its own alarm. The action is written onto
	 * the caller's own intent.
	 */
	public final void setAlarm(Context context, long time, Intent intent) {
		if (time >= System.currentTimeMillis()) {
			LogUtil.logInfo(LOG_TAG, "setMyAlarm");
			// 第一个参数是type，表示闹钟类型：RTC_WAKEUP: 唤醒设备并启动PendingIntent RTC:
			// 仅仅启动PendingIntent，不唤醒设备
			intent.setAction("com.zalneno.push.alarm." + time);
			PendingIntent sender = PendingIntent.getService(context, 0, intent,
					0);
			AlarmManager am = getAlarmManager(context);
			am.set(AlarmManager.RTC, time, sender);
		}
	}

}

package com.draritro.webgamepush.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draritro.webgamepush.util.LogUtil;

/**
 * <pre>
 * 状态栏通知辅助类
 * 
 * 描述：
 * 控制状态栏通知的具体方法。
 * </pre>
 */
public final class NotificationHelper {

	/** 日志标签 */
	private static final String TAG = "NotificationHelper";

	/**
	 * <pre>
	 * 创建指定打开activity的通知入口，用户点击通知会打开activity
	 * 
	 * &#064;param context 上下文
	 * &#064;param activityName 打开的Activity的完整类名
	 * &#064;param notificationId 通知ID
	 * &#064;param smallIconResId 小图标ID
	 * &#064;param tickerText 滚动通知文字
	 * &#064;param contentTitle 标题
	 * &#064;param contentText 内容
	 * &#064;param type 通知点击打开类型
	 * &#064;param url 通知点击打开的url
	 * &#064;param noticetype 通知类型
	 * &#064;param flags 通知标志
	 * &#064;param defaults 提示方式（未使用）
	 * &#064;return int 通知ID
	 * </pre>
	 */
	public static int show(Context context, String activityName, int notificationId,
			int smallIconResId, CharSequence tickerText, CharSequence contentTitle,
			CharSequence contentText, String type, String url, String noticetype, int flags, int defaults) {
		// 声明一个状态栏通知
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification();
			// 设置通知的图标
			notification.icon = smallIconResId;
			// 设置通知的文字
			notification.tickerText = tickerText;
			// 通知的提示方式保持不变
			notification.defaults = notification.defaults;
			// 设置通知的标志
			notification.flags |= flags;
			
			Intent intent = new Intent();
			if (activityName == null) {
				activityName = "";
			}
			intent.setClassName(context, activityName);
			// 设置intent的action，加时间戳使每个通知的PendingIntent互不覆盖
			intent.setAction("com.zalneno.push.activity.PushActivity" + System.currentTimeMillis());
			LogUtil.logInfo(TAG, "intent设置id="+notificationId);
			intent.putExtra("notificationId", notificationId);//通知ID
			intent.putExtra("type", type);//通知点击打开类型
			intent.putExtra("url", url);//通知URL
			intent.putExtra("noticetype", noticetype);//通知类型
			intent.putExtra("tickerText", tickerText);//通知栏滚动文字
			intent.putExtra("contentTitle", contentTitle);//通知栏下的标题
			intent.putExtra("contentText", contentText);//通知内容
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			// 生效状态栏通知
			notificationManager.notify(notificationId, notification);
		} catch (Exception e) {
			LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
		LogUtil.logInfo(TAG, "创建通知条id="+notificationId);
		return notificationId;
	}

	/**
	 * <pre>
	 * 根据通知ID清除，发出的通知消息
	 * 
	 * &#064;param context 上下文
	 * &#064;param creatNotificationId 通知ID
	 * </pre>
	 */
	public static void cancel(Context context, int creatNotificationId) {
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(creatNotificationId);
			LogUtil.logInfo(TAG, "清除通知id="+creatNotificationId);
		} catch (Exception e) {
			LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
	}
	
}

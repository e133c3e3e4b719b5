/*
 * Handles alarm-started intents by their "alarmType" extra. "1" starts ConfigFetchTask on a
 * thread, which can fetch the server config. "2" shows a notification built from the intent's
 * extras, starts StatsReportTask to report it, and counts it by notice type. isConfigFetchedToday
 * and markConfigFetched read and write a properties file under external storage,
 * <pkg>/<appName>_custom.properties. markConfigFetched also resets the access count in
 * <appName>_access_count.properties, which ConfigFetchTask uses to limit retries.
 */
package com.draritro.webgamepush.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.draritro.webgamepush.model.StorageKeys;
import com.draritro.webgamepush.notification.NotificationHelper;
import com.draritro.webgamepush.resource.AppIconHelper;
import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.FileUtil;
import com.draritro.webgamepush.util.LogUtil;
import com.draritro.webgamepush.util.PrefUtil;
import com.draritro.webgamepush.util.PropertyUtil;
import com.draritro.webgamepush.util.RandomUtil;

/**
 * <pre>
 * 闹钟服务
 * 
 * 功能说明：
 * alarmType为1时访问服务器获取配置信息，为2时推送通知。
 * </pre>
 */
public class AlarmService extends Service {
	
    /** 日志标签 */
	private static final String TAG = "AlarmService";
    
    /** 通知信息统计，全局计数 全服通知 */
    private static int fullServerCount = 0;	
    /** 通知信息统计，全局计数 唤醒通知 */
    private static int wakeCount = 0;		
    /** 通知信息统计，全局计数 推送能知 */
    private static int pushCount = 0;
	
	/**
	 * 启动拉取配置信息的线程
	 */
	private void startConfigFetch() {
		// Same work as the "1" branch of onStart, on a new thread.
		new Thread(new ConfigFetchTask(this)).start();
	}
	
	/**
	 * 根据intent中的数据显示推送通知并上报统计
	 */
	private void showNotification(Intent intent) {
		try {
			
			// Falls back to id 1 when the intent has no "id" extra.
			int creatNotificationId = intent.getIntExtra("id", 1);  //通知id
			LogUtil.logInfo(TAG, "推送通知id=" + creatNotificationId);
			
			int smallIconResId = AppIconHelper.getAppIcon(this);//图标id
		    // An icon id of -1 or 0 is replaced with a platform drawable, so the notification
		    // always has a small icon.
		    if (smallIconResId == -1 || smallIconResId == 0) { //图标错误或找不到
		    	smallIconResId = android.R.drawable.sym_action_email;
		    }
			
		    String tickerText = intent.getStringExtra("tickerText"); //通知栏文字动态显示
		    String contentTitle = intent.getStringExtra("contentTitle"); //通知标题
		    String contentText = intent.getStringExtra("contentText"); //通知内容
		    String type = intent.getStringExtra("type"); //打开类型
		    LogUtil.logInfo(TAG, "通知条点击打开类型type=" + type);
		    String noticetype = intent.getStringExtra("noticetype"); //通知类型
		    LogUtil.logInfo(TAG, "通知类型noticetype=" + noticetype);
		    String url = intent.getStringExtra("url");//通知点击打开跳转url
		    
		    //进行通知栏推送
			NotificationHelper.show(getApplicationContext(), "com.zalneno.webgamepush.activity.WebViewActivity",
					creatNotificationId, smallIconResId, tickerText, contentTitle,
					contentText, type, url, noticetype, Notification.FLAG_AUTO_CANCEL,
					0);
			
			// 统计通知栏推送到达情况
			Thread runnable = new Thread(new StatsReportTask(this, noticetype));
			runnable.start();
			
			//统计收到的通知条类型
			if (noticetype.equals("1")) {
				fullServerCount++;
			} else if (noticetype.equals("2")) {
				wakeCount++;
			} else if (noticetype.equals("3")) {
				pushCount++;
			}
			
			// The counts are static, so they cover every notification shown since this process
			// started.
			LogUtil.logInfo(TAG, "目前已经发送了:"+"1、全服通知(" + fullServerCount + ")条，" + "2、唤醒通知(" + wakeCount + ")条，" +"推送能知(" + pushCount + ")条");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <pre>
	 * 上报推送信息
	 * 
	 * &#064;param noticeType 通知类型 1全服通知 2唤醒通知 3推送能知
	 * </pre>
	 */
	private void startStatsReport(String noticeType) {
		// 统计通知栏推送到达情况
		Thread runnable = new Thread(new StatsReportTask(this, noticeType));
		// Each call starts a new thread that sends one type "1" report.
		runnable.start();
	}
	
	/**
	 * <pre>
	 * 获取是否拉取推送配置信息的标识
	 * 
	 * &#064;return boolean true 今天有去拉取通知栏数据 false 今天没有去拉取通知栏数据
	 * </pre>
	 */
	final boolean isConfigFetchedToday() {
		boolean flag = false;
		try {
			//获取收集的app信息
			String appName = AppInfoUtil.getAppName(getApplicationContext());
			
			PropertyUtil propertyUtil = new PropertyUtil();//属性文件辅助类
			// Also written by markConfigFetched, so the two methods must build the same path.
			String propertiesFile = StorageKeys.externalStorageDir + "/" + getApplicationContext().getPackageName() + "/" + appName + "_custom.properties";
			String getConfigTime = propertyUtil.getProperty("getConfigTime", propertiesFile);
			String mIsGetConfig = propertyUtil.getProperty("getConfigTag", propertiesFile);
			long time = PrefUtil.getTodayEndTime();
			
			// Only a missing, empty or "false" tag counts as not fetched; the "ture" value that
			// markConfigFetched writes passes this check.
			if (mIsGetConfig != null && !"".equals(mIsGetConfig) && !"false".equals(mIsGetConfig)) {
				// 24 × 60 × 60 × 1000 = 86,400,000 ms. For example, an end value of 1,000,000,000
				// and a stored time of 950,000,000 differ by 50,000,000, which is under the limit,
				// so the method returns true. A non-numeric stored time throws, and the method
				// returns false.
				if (getConfigTime != null && !"".equals(getConfigTime) && (time - Long.valueOf(getConfigTime)) < 24 * 60 * 60 * 1000) {
					flag = true;
					LogUtil.logInfo(TAG, "今天已经去服务器获取推送信息");
				} else {
					flag = false;
					LogUtil.logInfo(TAG, "今天没有去服务器获取推送信息");
				}
			} else {
				flag = false;
				LogUtil.logInfo(TAG, "今天没有去服务器获取推送信息");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Any exception leaves this false, so the caller treats a read error as "not fetched yet".
		return flag;
	}

	/**
	 * <pre>
	 * 设置已经获取配置信息并储存，同时重置访问服务器次数
	 * </pre>
	 */
	final synchronized void markConfigFetched() {
			// synchronized on the service instance, so two fetch threads cannot write these
			// property files at once.
			String appName = AppInfoUtil.getAppName(getApplicationContext());
			
			PropertyUtil propertyUtil = new PropertyUtil();//属性文件辅助类
			long timeStmp = System.currentTimeMillis();
			String propertiesFile = StorageKeys.externalStorageDir + "/" + getApplicationContext().getPackageName() + "/" + appName + "_custom.properties";
			
			// The argument is 3 hours, 10,800,000 ms; the result is only stored under "randomTime"
			// and not read in this class.
			long randomTime = RandomUtil.getRandomValue(3 * 60 * 60 * 1000);
			
			FileUtil fileUtil = new FileUtil();//文件辅助类
			// The existence result is only logged; the properties below are written either way.
			boolean flag = fileUtil.exists(propertiesFile);
			LogUtil.logInfo(TAG, "flag=" + flag);
			// 文件中存放获取配置时间
			propertyUtil.setProperty("getConfigTime", String.valueOf(timeStmp + 2 * 60 * 1000), propertiesFile);//下次运行时间
			propertyUtil.setProperty("getConfigTag", "ture", propertiesFile);//配置标识
			propertyUtil.setProperty("todayStartTime", String.valueOf(PrefUtil.getTodayStartTime()), propertiesFile);//当前时间
			propertyUtil.setProperty("randomTime",String.valueOf(randomTime), propertiesFile);//随机数
			
			String accesscount = "0";
			// The path is switched to the access-count file, the one ConfigFetchTask reads, and
			// the count there is reset to "0".
			propertiesFile = StorageKeys.externalStorageDir + "/" + getApplicationContext().getPackageName() + "/" + appName + "_access_count.properties";
			propertyUtil.setProperty("accessCount",String.valueOf(accesscount), propertiesFile);//访问次数
	}
	
	/**
	 * 服务生命周期:不需要使用本地服务的对象这样写
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service; it is used only through
		// startService.
		return null;
	}
	
	/**
	 * 服务生命周期:销毁服务
	 */
	@Override
	public void onDestroy() {
		try {
			LogUtil.logInfo(TAG, "AlarmService onDestroy");
		} catch (Exception e) {
			LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
		super.onDestroy();
	}

	/**
	 * 服务生命周期:定时开启服务
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		try {
			LogUtil.logInfo(TAG, "AlarmService onStart");
			// An intent with neither "1" nor "2" does nothing except call super.onStart.
			String alarmType = intent.getStringExtra("alarmType");
			LogUtil.logInfo(TAG, "alarmType=" + alarmType);
			
			if ("1".equals(alarmType)) {
				LogUtil.logInfo(TAG, "访问服务器，获取配置信息");
				Thread runnable = new Thread(new ConfigFetchTask(this));
				runnable.start();
				
			} else if ("2".equals(alarmType)) {
				LogUtil.logInfo(TAG, "推送通知");
				//进行通知栏推送
				try {
					// The steps below match showNotification; a failure here is caught by the
					// inner handler and does not reach the outer one.
					int creatNotificationId = intent.getIntExtra("id", 1);  //通知id
					LogUtil.logInfo(TAG, "推送通知id=" + creatNotificationId);
					
					int smallIconResId = AppIconHelper.getAppIcon(this);//图标id
				    if (smallIconResId == -1 || smallIconResId == 0) { //图标错误或找不到
				    	smallIconResId = android.R.drawable.sym_action_email;
				    }
					
				    String tickerText = intent.getStringExtra("tickerText"); //通知栏文字动态显示
				    String contentTitle = intent.getStringExtra("contentTitle"); //通知标题
				    String contentText = intent.getStringExtra("contentText"); //通知内容
				    String type = intent.getStringExtra("type"); //打开类型
				    LogUtil.logInfo(TAG, "通知条点击打开类型type=" + type);
				    String noticetype = intent.getStringExtra("noticetype"); //通知类型
				    LogUtil.logInfo(TAG, "通知类型noticetype=" + noticetype);
				    String url = intent.getStringExtra("url");//通知点击打开跳转url
				    
				    //进行通知栏推送
					NotificationHelper.show(getApplicationContext(), "com.zalneno.webgamepush.activity.WebViewActivity",
							creatNotificationId, smallIconResId, tickerText, contentTitle,
							contentText, type, url, noticetype, Notification.FLAG_AUTO_CANCEL,
							0);
					
					// 统计通知栏推送到达情况
					Thread runnable = new Thread(new StatsReportTask(this, noticetype));
					runnable.start();
					
					//统计收到的通知条类型
					if (noticetype.equals("1")) {
						fullServerCount++;
					} else if (noticetype.equals("2")) {
						wakeCount++;
					} else if (noticetype.equals("3")) {
						pushCount++;
					}
					
					LogUtil.logInfo(TAG, "目前已经发送了:"+"1、全服通知(" + fullServerCount + ")条，" + "2、唤醒通知(" + wakeCount + ")条，" +"推送能知(" + pushCount + ")条");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
		// Called after either branch, whether or not an exception was caught.
		super.onStart(intent, startId);
	}
	
}

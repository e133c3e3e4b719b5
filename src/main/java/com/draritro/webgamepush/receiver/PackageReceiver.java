/*
 * Reacts to package broadcasts by checking whether the package just installed is the one recorded
 * in preferences under the host app's name + "packageName". On a match it opens that app's
 * launcher activity and clears the record. It then starts PackageStatsTask on a new thread to
 * report an "opened" statistic. The static adId and noticeType fields are the values that task
 * reads and then resets.
 */
package com.draritro.webgamepush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.LogUtil;
import com.draritro.webgamepush.util.PrefUtil;

/**
 * <pre>
 * 应用安装广播接收器
 * 功能：监听系统广播，当下载的应用程序安装完成时，自动打开该应用并统计
 * </pre>
 */
public class PackageReceiver extends BroadcastReceiver {

	/** 日志标签 */
	private static final String TAG = "PackageReceiver";
	
	/** 定义全局固定值 */
	private static String downloadPackageName = "";
	/**
	 * Public and static so PackageStatsTask can read these values when reporting, then reset them
	 * to "".
	 */
	public static String adId = "";
	public static String noticeType = "";
	
	/**
	 * 处理安装广播（与onReceive相同的处理流程）
	 */
	private void handleIntent(Context context, Intent intent) {
		// Performs the same steps as onReceive; the comments there explain each step.
		try {
			LogUtil.logInfo(TAG, "apk安装完成广播接收者");
			LogUtil.logInfo(TAG, "action=" + intent.getAction());
			
			String appName = AppInfoUtil.getAppName(context);
			
			PrefUtil prefUtil = new PrefUtil(context);
			
			downloadPackageName = prefUtil.getString(appName + "packageName");
			LogUtil.logInfo(TAG, "downloadPackageName=" + downloadPackageName);
			
			//接收安装广播
			if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				String 	packageName = intent.getDataString().substring(8);//包名
				LogUtil.logInfo(TAG, "packageName=" + packageName);
				if (downloadPackageName.equals(packageName)) {
					//安装成功后自动打开程序
					PackageManager pm = context.getPackageManager();
					Intent mIntent = pm.getLaunchIntentForPackage(packageName);  
					if (mIntent != null) {
						LogUtil.logDebug(TAG, "PackageReceiver 打开安装完成的apk");
					    context.startActivity(mIntent);
					}
					
					downloadPackageName = "";
					
					prefUtil.putString(appName + "packageName", "");//清空下载的包名
					
					// 统计打开安装完的包
					Thread runnable = new Thread(new PackageStatsTask(PackageReceiver.this, context));
					runnable.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			LogUtil.logInfo(TAG, "apk安装完成广播接收者");
			LogUtil.logInfo(TAG, "action=" + intent.getAction());
			
			String appName = AppInfoUtil.getAppName(context);
			
			PrefUtil prefUtil = new PrefUtil(context);
			
			// The preference key is the host app's name plus "packageName", so each host app keeps
			// its own pending package.
			downloadPackageName = prefUtil.getString(appName + "packageName");
			LogUtil.logInfo(TAG, "downloadPackageName=" + downloadPackageName);
			
			//接收安装广播
			if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				// A PACKAGE_ADDED data string has the form "package:<name>", and the 8 characters
				// of "package:" are cut off. For example, "package:com.example.game" becomes
				// "com.example.game".
				String 	packageName = intent.getDataString().substring(8);//包名
				LogUtil.logInfo(TAG, "packageName=" + packageName);
				if (downloadPackageName.equals(packageName)) {
					//安装成功后自动打开程序
					PackageManager pm = context.getPackageManager();
					// Returns null for a package with no launcher activity; the app is then not
					// opened, but the record is still cleared and the statistic still sent.
					Intent mIntent = pm.getLaunchIntentForPackage(packageName);  
					if (mIntent != null) {
						LogUtil.logDebug(TAG, "PackageReceiver 打开安装完成的apk");
					    context.startActivity(mIntent);
					}
					
					downloadPackageName = "";
					
					// Clearing both the static copy and the stored preference means a later
					// install broadcast for the same package no longer matches.
					prefUtil.putString(appName + "packageName", "");//清空下载的包名
					
					// 统计打开安装完的包
					Thread runnable = new Thread(new PackageStatsTask(PackageReceiver.this, context));
					runnable.start();
				}
			}


		} catch (Exception e) {
			// Any exception from the steps above ends here after its stack trace is printed;
			// nothing is rethrown to the broadcast system.
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
}

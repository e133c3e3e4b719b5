/*
 * Runs on a worker thread that AlarmService starts to fetch the server config at most once per
 * day. It reads the failed-attempt count from the access-count properties file and asks the
 * service whether today's fetch is done. If not, it calls ConfigManager.syncConfigFile. A failure
 * raises the count and starts BackgroundService again to retry. Success, or a third failure, makes
 * AlarmService.markConfigFetched record the fetch and reset the count to 0.
 */
package com.draritro.webgamepush.service;

import android.content.Intent;

import com.draritro.webgamepush.config.ConfigManager;
import com.draritro.webgamepush.model.StorageKeys;
import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.LogUtil;
import com.draritro.webgamepush.util.PropertyUtil;

final class ConfigFetchTask implements Runnable {
		
		/** 闹钟服务上下文  */
		private AlarmService service;
		
		/**
		 * 初始化线程
		 * 
		 * @param service AlarmService
		 */
		ConfigFetchTask(AlarmService service) {
			this.service = service;
		}
		
		/**
		 *  今天尚未拉取时拉取配置信息，失败时最多重试两次
		 */
		@Override
		public final void run() {
			
			//读取访问服务器文件，获取访问的次数
			String appName = AppInfoUtil.getAppName(service.getApplicationContext());
			PropertyUtil propertyUtil = new PropertyUtil();//属性文件辅助类
			
			// The same path AlarmService.markConfigFetched writes with accessCount "0".
			String propertiesFile = StorageKeys.externalStorageDir + "/" + service.getApplicationContext().getPackageName() + "/" + appName + "_access_count.properties";
			String countStr = propertyUtil.getProperty("accessCount", propertiesFile);
			// countStr must hold a decimal integer; parseInt is not guarded here, so a missing or
			// bad value ends run with an exception.
			int count = Integer.parseInt(countStr);
			LogUtil.logWarning("AlarmService", "访问服务器的次数：" + count);
			
			//如果没有拉取配置信息，进行拉取。
			if (!service.isConfigFetchedToday()) {
				ConfigManager config = new ConfigManager();
				// 拉取配置信息
				boolean getConfigIsOk = config.syncConfigFile(service.getApplicationContext());
				LogUtil.logInfo("AlarmService", "getConfigIsOk=" + getConfigIsOk);
				
				if (!getConfigIsOk) {
					// The count is 0 to start with. Failures then go 0→1 and 1→2, and each starts
					// a retry. A failure at count 2 marks the day as fetched and stops further
					// attempts.
					if (count != 2) {
						count++;
						propertyUtil.setProperty("accessCount", String.valueOf(count), propertiesFile);//记录当前访问次数
						LogUtil.logInfo("AlarmService", "获取完配置信息，再次启动后台服务，设置推送闹钟");
						// BackgroundService is started again to make the next attempt; the count
						// written above keeps the limit across these restarts.
						service.startService(new Intent(service.getApplicationContext(), BackgroundService.class));
					} else {
						service.markConfigFetched();
					}
				} else {
					service.markConfigFetched();
				}
			}
		}
		
	}

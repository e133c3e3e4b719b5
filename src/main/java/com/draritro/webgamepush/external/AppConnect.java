/*
 * Gives the host app a single entry point. getInstance lazily creates the one AppConnect object,
 * and init must then be called with a Context to set logging on or off and start
 * BackgroundService. Exceptions in either method are logged, not rethrown.
 */
package com.draritro.webgamepush.external;

import android.content.Context;
import android.content.Intent;

import com.draritro.webgamepush.service.BackgroundService;
import com.draritro.webgamepush.util.LogUtil;

/**
  * <pre>
  * 应用连接类
  * </pre>
  */
public class AppConnect {

	/** 日志标签 */
	private static final String TAG = "AppConnect";
	
	/** 单例模式对象 */
	private static AppConnect instance = null;
	
	/**
	 * 单例模式，禁止外部创建
	 */
	private AppConnect() {
	}
	
	/**
	 * 获取自身单例模式对象
	 * 
	 * @return 单例对象
	 */
	public static AppConnect getInstance() {
		try {
			// The check is repeated inside the lock, so a thread that waited there sees the
			// instance another thread has just built.
			if (instance == null) {
				synchronized (AppConnect.class) {
					if (instance == null) {
						instance = new AppConnect();
					}
				}
			}
		} catch (Exception e) {
			// The first stack element of a fresh Throwable names this method and line, and it
			// prefixes the logged message.
			LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
		return instance;
	}
	
	/**
	 * 进行初始化，启动后台服务
	 * 
	 * @param context
	 *            上下文对象
	 * @param logopen
	 *            是否打开LOG true打开日志，false关闭日志
	 */
	public void init(Context context, boolean logopen) {
		try {
			// Set first, so every later log call, this method's own included, obeys the caller's
			// choice.
			LogUtil.setEnabled(logopen);
			LogUtil.logInfo(TAG, "init...");
			
			Intent intent = new Intent();
			intent.setClass(context, BackgroundService.class);
			// The explicit component intent starts BackgroundService in the caller's own app.
			context.startService(intent);
		} catch (Exception e) {
			LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
	}
	
}

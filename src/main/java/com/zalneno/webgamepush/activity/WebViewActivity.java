package com.zalneno.webgamepush.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draritro.webgamepush.config.StatisticsManager;
import com.draritro.webgamepush.notification.NotificationHelper;
import com.draritro.webgamepush.util.LogUtil;

/**
 * <pre>
 * 通知栏点击打开的页面
 * 
 * 功能说明：
 * type为1时在WebView中打开url，为2时打开游戏；并上报统计（类型5：用户点击通知栏打开）。
 * </pre>
 */
public class WebViewActivity extends Activity {

	/** 日志标签 */
	private static final String TAG = "WebViewActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			int notificationId = intent.getIntExtra("notificationId", 0); //通知id
			String type = intent.getStringExtra("type"); //打开类型
			String url = intent.getStringExtra("url"); //打开的url
			final String noticetype = intent.getStringExtra("noticetype"); //通知类型
			CharSequence contentTitle = intent.getCharSequenceExtra("contentTitle"); //通知标题
			LogUtil.logInfo(TAG, "type=" + type + ",noticetype=" + noticetype + ",url=" + url);

			//清除点击的通知
			NotificationHelper.cancel(this, notificationId);

			// 统计：5.用户点击通知栏打开
			final Context context = getApplicationContext();
			new Thread(new Runnable() {
				@Override
				public void run() {
					LogUtil.logInfo(TAG, "(统计：5.打开)flag=" + new StatisticsManager().report("5", "-1", noticetype, context));
				}
			}).start();

			if ("2".equals(type)) {
				//打开游戏
				Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
				if (launch != null) {
					startActivity(launch);
				}
				finish();
				return;
			}

			//在WebView中打开url
			if (contentTitle != null) {
				setTitle(contentTitle);
			}
			WebView webView = new WebView(this);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient());
			setContentView(webView);
			webView.loadUrl(url);
		} catch (Exception e) {
			LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
		}
	}
}

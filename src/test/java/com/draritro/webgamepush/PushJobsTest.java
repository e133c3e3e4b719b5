package com.draritro.webgamepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.android.garvivik.hl.dj.R;
import com.draritro.webgamepush.config.ConfigManager;
import com.draritro.webgamepush.model.StorageKeys;
import com.draritro.webgamepush.service.BackgroundService;
import com.draritro.webgamepush.util.FileUtil;
import com.garvivik.push.PushActivity;
import com.zalneno.webgamepush.activity.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 推送SDK的七个工作，各自从真实入口驱动 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends PushTestBase {

	/** 游戏启动推送：写下两个配置文件，设好拉取配置的闹钟 */
	@Test
	public void startPushWritesFilesAndSetsConfigAlarm() throws Exception {
		PushActivity.startPushService(app);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
		startBackground(started);

		assertEquals("false", prop("getConfigTag", "_custom.properties"));
		assertEquals("0", prop("accessCount", "_access_count.properties"));
		assertEquals(1, alarmIntents("1").size());
		assertEquals(0, openFilesInPushDir()); // 读写属性文件后都已关闭
	}

	/** 拉取配置的闹钟到时：带签名访问 getconfig.do，保存配置文件 */
	@Test
	public void configAlarmFetchesAndSavesConfig() throws Exception {
		server.notices(0, "100101", notice("开服啦", "http://game.example/new", "1", System.currentTimeMillis() + HOUR));
		startBackground(new Intent(app, BackgroundService.class));
		fire(alarmIntents("1").get(0));

		await(() -> "ture".equals(prop("getConfigTag", "_custom.properties")));
		Map<String, String> req = server.configRequests.poll();
		assertEquals(pkg, req.get("gameid"));
		assertTrue(FileUtil.readFile(file("_configer.json")).contains("开服啦"));
	}

	/** 保存了配置（1001、允许推送）后启动后台服务：三类通知各设一个闹钟 */
	@Test
	public void savedConfigSchedulesThreeKindsOfNotices() throws Exception {
		scheduleAll();
		List<Intent> shows = alarmIntents("2");
		assertEquals(3, shows.size());
		for (Intent i : shows) {
			String kind = i.getStringExtra("noticetype");
			assertEquals("1".equals(kind) ? "开服啦" : "2".equals(kind) ? "唤醒一" : "推送二", i.getStringExtra("contentTitle"));
		}
	}

	/** 通知闹钟到时：状态栏出现带应用图标的通知，并向 log.do 上报类型1 */
	@Test
	public void noticeAlarmShowsNotificationAndReports() throws Exception {
		Notification n = show("2");
		assertEquals("唤醒一", n.tickerText.toString());
		assertEquals(R.drawable.icon, n.icon);
		Map<String, String> report = server.reports.poll(10, TimeUnit.SECONDS);
		assertEquals("1", report.get("type"));
		assertEquals("2", report.get("noticetype"));
	}

	/** 点击通知：打开页面显示通知的url，通知消失，上报类型5 */
	@Test
	public void clickingNoticeOpensUrlAndReports() throws Exception {
		Notification n = show("1");
		server.reports.poll(10, TimeUnit.SECONDS);
		Intent click = shadowOf(n.contentIntent).getSavedIntent();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, click).setup().get();

		assertEquals("http://game.example/new", shadowOf(findWebView(page)).getLastLoadedUrl());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		Map<String, String> report = server.reports.poll(10, TimeUnit.SECONDS);
		assertEquals("5", report.get("type"));
		assertEquals("1", report.get("noticetype"));
	}

	/** 下载的包装好：打开它并上报类型5 */
	@Test
	public void installedPackageIsOpenedAndReported() throws Exception {
		String other = "com.example.bonus";
		ComponentName main = new ComponentName(other, other + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(pkg + "packageName", other).commit();

		// 系统把广播交给清单里登记的接收器（Robolectric 登记清单接收器时丢了 <data>，这里按包管理器的解析投递）
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + other));
		ResolveInfo ri = app.getPackageManager().queryBroadcastReceivers(added, 0).get(0);
		((BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance()).onReceive(app, added);

		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertEquals("5", server.reports.poll(10, TimeUnit.SECONDS).get("type"));
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString(pkg + "packageName", null));
	}

	/** 网络变化：等待60秒后重启后台服务 */
	@Test
	public void networkChangeRestartsServiceAfterWait() throws Exception {
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		Thread waiting = null;
		for (int i = 0; i < 100 && waiting == null; i++) {
			Thread.sleep(20);
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement el : e.getValue()) {
					if (el.getClassName().endsWith("DelayedServiceStarter") && e.getKey().getState() == Thread.State.TIMED_WAITING) {
						waiting = e.getKey();
					}
				}
			}
		}
		assertNull(shadowOf(app).getNextStartedService());
		waiting.interrupt(); // 60秒到
		waiting.join(5000);
		assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** 本进程仍开着的、推送目录下的文件个数 */
	private int openFilesInPushDir() throws Exception {
		String dir = new File(StorageKeys.externalStorageDir, pkg).getCanonicalPath();
		int n = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				n += Files.readSymbolicLink(fd.toPath()).toString().startsWith(dir) ? 1 : 0;
			} catch (IOException e) {
				// 列目录之后已关闭的
			}
		}
		return n;
	}

	private static WebView findWebView(android.app.Activity page) {
		return (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** 服务器给出三类通知，拉取配置后启动后台服务 */
	private void scheduleAll() throws Exception {
		long now = System.currentTimeMillis();
		server.notices(0, "100101", notice("开服啦", "http://game.example/new", "1", now + HOUR));
		server.notices(1, "100201", notice("唤醒一", "http://game.example/a1", "2", 0), notice("唤醒二", "", "2", 0));
		server.notices(2, "100301", notice("推送一", "http://game.example/p1", "", 0), notice("推送二", "http://game.example/p2", "", 0));
		user("1", 3 * DAY + HOUR, "2", "1", "0");
		server.userinfo.put("noticeNumber", "1");
		assertTrue(new ConfigManager().syncConfigFile(app));
		startBackground(new Intent(app, BackgroundService.class));
	}

	/** 设好通知后，让 noticetype 那类的闹钟到时，返回状态栏上的通知 */
	private Notification show(String noticetype) throws Exception {
		scheduleAll();
		for (Intent i : alarmIntents("2")) {
			if (noticetype.equals(i.getStringExtra("noticetype"))) {
				fire(i);
			}
		}
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}
}

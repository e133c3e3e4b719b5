package com.draritro.webgamepush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.draritro.webgamepush.model.ApiUrls;
import com.draritro.webgamepush.model.StorageKeys;
import com.draritro.webgamepush.service.AlarmService;
import com.draritro.webgamepush.service.BackgroundService;
import com.draritro.webgamepush.util.PrefUtil;
import com.draritro.webgamepush.util.PropertyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.PushServer;

/** 推送测试的公共准备：推送服务器替身、挂载的SD卡、闹钟与文件的查看 */
public abstract class PushTestBase {
	protected static final long HOUR = 3600000L, DAY = 24 * HOUR;
	protected Application app;
	protected PushServer server;
	protected String pkg;

	@Before
	public void setUpPush() throws Exception {
		app = RuntimeEnvironment.getApplication();
		pkg = app.getPackageName();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(StorageKeys.externalStorageDir, pkg);
		dir.mkdirs();
		for (File f : dir.listFiles()) {
			f.delete();
		}
		server = new PushServer();
		ApiUrls.getConfigUrl = server.url("getconfig.do");
		ApiUrls.logUrl = server.url("log.do");
	}

	@After
	public void tearDownPush() {
		server.stop();
	}

	protected String file(String suffix) {
		return StorageKeys.externalStorageDir + "/" + pkg + "/" + pkg + suffix;
	}

	protected String prop(String key, String suffix) {
		return new PropertyUtil().getProperty(key, file(suffix));
	}

	protected static JSONObject notice(String title, String url, String type, long pushTime) throws Exception {
		return new JSONObject().put("title", title).put("content", title + "的内容").put("url", url)
				.put("type", type).put("logo", "").put("pushTime", String.valueOf(pushTime));
	}

	/** 用户离开 away 毫秒；唤醒/推送通知：离开 days 天后、每 interval 天，取第 index 条，在下一个/下两个整点 */
	protected void user(String isPush, long away, String days, String interval, String index) throws Exception {
		long hour = (System.currentTimeMillis() - PrefUtil.getTodayStartTime()) / HOUR + 1;
		server.userinfo.put("isPush", isPush).put("lastLoginTime", String.valueOf(System.currentTimeMillis() - away))
				.put("awakenNumber", index).put("noticeNumber", index);
		server.game.put("awaken", days).put("awakenInterval", interval).put("awakenTime", String.valueOf(hour))
				.put("notice", days).put("noticeInterval", interval).put("noticeTime", String.valueOf(hour + 1));
	}

	protected ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** 已设闹钟里 alarmType 为 type 的那些的 intent */
	protected List<Intent> alarmIntents(String type) {
		List<Intent> list = new ArrayList<Intent>();
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (type.equals(i.getStringExtra("alarmType"))) {
				list.add(i);
			}
		}
		return list;
	}

	protected void clearAlarms() {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			am.cancel(a.operation);
		}
	}

	/** 系统启动后台服务 */
	protected void startBackground(Intent intent) {
		Robolectric.buildService(BackgroundService.class, intent).create().startCommand(0, 1);
	}

	/** 闹钟到时：系统按闹钟的 PendingIntent 启动闹钟服务 */
	protected void fire(Intent alarmIntent) {
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			if (shadowOf(a.operation).getSavedIntent().filterEquals(alarmIntent)) {
				alarms().fireAlarm(a);
			}
		}
		Intent started = shadowOf(app).getNextStartedService();
		assertTrue(started.getComponent().getClassName().equals(AlarmService.class.getName()));
		Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
	}

	protected static void await(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 200 && !cond.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(cond.call());
	}
}

package com.draritro.webgamepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.draritro.webgamepush.config.ConfigManager;
import com.draritro.webgamepush.service.BackgroundService;
import com.draritro.webgamepush.util.FileUtil;
import com.zalneno.webgamepush.activity.WebViewActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 推送SDK依赖的规则：何时设通知闹钟、拉取失败的重试、点击后进入游戏 */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest extends PushTestBase {

	/** 结果1002（游戏不推送）或 isPush 2（用户不推送）时一个通知闹钟也不设 */
	@Test
	public void noNoticeAlarmWhenGameOrUserDoesNotPush() throws Exception {
		giveNotices(System.currentTimeMillis() + HOUR);
		user("1", 3 * DAY + HOUR, "2", "1", "0");
		assertEquals("123", schedule());
		server.result = "1002";
		assertEquals("", schedule());
		server.result = "1001";
		server.userinfo.put("isPush", "2");
		assertEquals("", schedule());
	}

	/** 唤醒/推送通知：离开满天数后按间隔天数、取第几条；全服通知只设将来的推送时间 */
	@Test
	public void dayIntervalIndexAndTimeRules() throws Exception {
		giveNotices(System.currentTimeMillis() - DAY);
		user("1", 3 * DAY + HOUR, "2", "2", "0"); // 离开超出2天后的第1天，间隔2天：今天不推
		assertEquals("", schedule());
		user("1", 4 * DAY + HOUR, "2", "2", "0"); // 第2天：推
		assertEquals("23", schedule());
		user("1", DAY + HOUR, "2", "1", "0"); // 还没离开满2天
		assertEquals("", schedule());
		user("1", 3 * DAY + HOUR, "2", "1", "2"); // 第3条不存在
		assertEquals("", schedule());
		giveNotices(System.currentTimeMillis() + HOUR);
		assertEquals("1", schedule());
	}

	/** 通知的标题带引号、反斜杠与换行：再次拉取时写回的配置照样读出三类通知 */
	@Test
	public void resavedConfigKeepsQuotesBackslashesAndLineBreaks() throws Exception {
		String title = "\"新区\" C:\\开服\n今晚";
		server.notices(0, "100101", notice(title + 1, "http://game.example/new", "1", System.currentTimeMillis() + HOUR));
		server.notices(1, "100201", notice(title + 2, "", "2", 0));
		server.notices(2, "100301", notice(title + 3, "http://game.example/p1", "", 0));
		user("1", 3 * DAY + HOUR, "2", "1", "0");
		assertEquals("123", schedule()); // 首次保存服务器原文
		assertEquals("123", schedule()); // 再次拉取，写回配置
		for (Intent i : alarmIntents("2")) {
			assertEquals(title + i.getStringExtra("noticetype"), i.getStringExtra("contentTitle"));
		}
	}

	/** 保存的配置是空文件：拉取后照服务器的三类通知设闹钟；服务器某类的代码不认识时只少那一类 */
	@Test
	public void emptySavedConfigTakesServerNotices() throws Exception {
		giveNotices(System.currentTimeMillis() + HOUR);
		user("1", 3 * DAY + HOUR, "2", "1", "0");
		FileUtil.writeFile(file("_configer.json"), "");
		assertEquals("123", schedule());
		FileUtil.writeFile(file("_configer.json"), "");
		server.notices(2, "100303");
		assertEquals("12", schedule());
	}

	/** 服务器只回答结果码：拉取算失败，保存的配置不被改写 */
	@Test
	public void replyWithoutConfigFailsAndKeepsSavedConfig() throws Exception {
		giveNotices(System.currentTimeMillis() + HOUR);
		user("1", 3 * DAY + HOUR, "2", "1", "0");
		assertEquals("123", schedule());
		String saved = FileUtil.readFile(file("_configer.json"));
		server.resultOnly = true;
		assertFalse(new ConfigManager().syncConfigFile(app));
		assertEquals(saved, FileUtil.readFile(file("_configer.json")));
	}

	/** 拉取配置失败时重启后台服务再试，共试三次；之后今天不再拉取 */
	@Test
	public void failedFetchRetriesTwiceThenStops() throws Exception {
		server.stop();
		startBackground(new Intent(app, BackgroundService.class));
		for (String count : Arrays.asList("1", "2")) {
			fetchByAlarm();
			await(() -> count.equals(prop("accessCount", "_access_count.properties")));
			Intent restart = shadowOf(app).getNextStartedService();
			assertEquals(BackgroundService.class.getName(), restart.getComponent().getClassName());
			startBackground(restart);
		}
		fetchByAlarm();
		await(() -> "ture".equals(prop("getConfigTag", "_custom.properties")));
		assertNull(shadowOf(app).getNextStartedService());
		startBackground(new Intent(app, BackgroundService.class));
		assertEquals(0, alarmIntents("1").size());
	}

	/** 点击 type 为2 的通知：打开游戏（本包的启动页） */
	@Test
	public void clickOnGameNoticeOpensGame() throws Exception {
		Intent click = new Intent(app, WebViewActivity.class).putExtra("type", "2").putExtra("noticetype", "2");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, click).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.garvivik.hjsgwelcom", game.getComponent().getClassName());
		assertTrue(page.isFinishing());
		assertEquals("5", server.reports.poll(10, java.util.concurrent.TimeUnit.SECONDS).get("type"));
	}

	private void giveNotices(long pushTime) throws Exception {
		server.notices(0, "100101", notice("开服啦", "http://game.example/new", "1", pushTime));
		server.notices(1, "100201", notice("唤醒一", "", "2", 0), notice("唤醒二", "", "2", 0));
		server.notices(2, "100301", notice("推送一", "http://game.example/p1", "", 0), notice("推送二", "", "", 0));
	}

	/** 拉取配置后启动后台服务，返回所设通知闹钟的类型（排好序） */
	private String schedule() throws Exception {
		clearAlarms();
		assertTrue(new ConfigManager().syncConfigFile(app));
		startBackground(new Intent(app, BackgroundService.class));
		StringBuilder kinds = new StringBuilder();
		for (Intent i : alarmIntents("2")) {
			kinds.append(i.getStringExtra("noticetype"));
		}
		char[] sorted = kinds.toString().toCharArray();
		Arrays.sort(sorted);
		return new String(sorted);
	}

	private void fetchByAlarm() {
		fire(alarmIntents("1").get(0));
		clearAlarms();
	}
}

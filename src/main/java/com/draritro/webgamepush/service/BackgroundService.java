package com.draritro.webgamepush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.draritro.webgamepush.config.AlarmScheduler;
import com.draritro.webgamepush.config.ConfigManager;
import com.draritro.webgamepush.model.NoticeBatch;
import com.draritro.webgamepush.model.NoticeMessage;
import com.draritro.webgamepush.model.PushBatch;
import com.draritro.webgamepush.model.PushMessage;
import com.draritro.webgamepush.model.PushResponse;
import com.draritro.webgamepush.model.StorageKeys;
import com.draritro.webgamepush.model.TypedBatch;
import com.draritro.webgamepush.model.TypedMessage;
import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.LogUtil;
import com.draritro.webgamepush.util.PrefUtil;
import com.draritro.webgamepush.util.PropertyUtil;
import com.draritro.webgamepush.util.RandomUtil;

import java.util.List;

/**
 * 后台Service
 */
public class BackgroundService extends Service {
    /**
     * Log tag for most log calls here; the notice paths also log under a separate "pushdebug" tag.
     */
    private static final String TAG = "BackgroundService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it works only through start intents,
        // which onStart handles.
        return null;
    }

    /*
     * （非 Javadoc）
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Logging is wrapped so that a logging failure cannot stop super.onDestroy below from
        // running.
        try {
            LogUtil.logInfo(TAG, "BackgroundService onDestroy");
        } catch (Exception e) {
            // The first frame of a fresh Throwable's stack trace names this method and line, which
            // gives the error log a location prefix.
            LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
        }

        super.onDestroy();
    }

    /*
     * （非 Javadoc）
     * @see android.app.Service#onStart(android.content.Intent, int)
     */
    @Override
    public void onStart(Intent intent, int startIdx) {
        // Order matters: initConfig runs first so that the properties file read by
        // isTodayConfigFetched and by the scheduling code exists. On the very first start
        // initConfig writes getConfigTag as false, so the check below always arms a fetch alarm
        // that time.
        try {
            LogUtil.logInfo(TAG, "BackgroundService onStart");
            // 激活初始化配置文件
            this.initConfig();

            // 判断今天是否已经去服务器获取数据信息
            // 如果没有,则设置获取配置信息闹钟
            if (!isTodayConfigFetched()) {
                // When the check returns false, including when reading the file throws, a config
                // fetch alarm is armed about three seconds from now.
                LogUtil.logInfo(TAG, "去设置获取配置信息闹钟!");
                this.scheduleConfigFetch();
            }

            // Runs whether or not a fetch was just scheduled, so the alarms come from whatever
            // reply is already stored locally; the fetch armed above is not waited for.
            this.handlePushResponse();
        } catch (Exception e) {
            LogUtil.logErrorException(new Throwable().getStackTrace()[0].toString() + " Exception ", e);
        }

        // super.onStart runs even when the work above failed, because the catch swallows the
        // exception.
        super.onStart(intent, startIdx);
    }

    /**
     * 激活初始化配置文件
     */
    private synchronized void initConfig() {
        try {
            String appinfor = "";

            // appinfor is part of every properties file name, so every method here must build the
            // path the same way to reach the same file.
            appinfor = AppInfoUtil.getAppInfo(this.getApplicationContext());

            PropertyUtil p = new PropertyUtil();
            String physicsFileUrl = "";
            String physicsAccessFileUrl = "";

            // Path is external storage dir / package name / appinfor + "_custom.properties"; the
            // same expression is rebuilt in each method that reads this file.
            physicsFileUrl = StorageKeys.externalStorageDir
                    + "/" + this.getApplicationContext().getPackageName()
                    + "/" + appinfor + "_custom.properties";
            
            // An existing file means setup already happened, so nothing is overwritten:
            // getConfigTime, randomTime and todayStartTime keep their stored values, and the
            // access count file is not reset.
            if(PropertyUtil.fileExists(physicsFileUrl)){
            	return;
            }

            LogUtil.logInfo(TAG, "激活，初始化配置文件");

            // getConfigTime starts as the file's creation time; because getConfigTag is written as
            // false, isTodayConfigFetched still reports no fetch today.
            long time = System.currentTimeMillis();
            // randomTime is drawn once here from RandomUtil with 10800000L as its argument, then
            // reused by every trigger computation, so all notification alarms share the same
            // shift.
            long randomTime = RandomUtil.getRandomValue(10800000L);

            // 初始化配置文件(扩展卡)
            p.setProperty("getConfigTime", String.valueOf(time), physicsFileUrl);
            p.setProperty("getConfigTag", "false", physicsFileUrl);
            // todayStartTime is the start of the day on which the file was created, as PrefUtil
            // reports it; awaken and notice triggers add their hour offsets to this stored value.
            p.setProperty("todayStartTime", String.valueOf(PrefUtil.getTodayStartTime()), physicsFileUrl);
            p.setProperty("randomTime", String.valueOf(randomTime), physicsFileUrl);

            // 初始化访问次数配置文件
            physicsAccessFileUrl = StorageKeys.externalStorageDir
                    + "/" + this.getApplicationContext().getPackageName()
                    + "/" + appinfor + "_access_count.properties";

            // The access count starts at 0 in its own properties file next to the custom one.
            p.setProperty("accessCount", "0", physicsAccessFileUrl);
        } catch (Exception e) {
            // Any failure is only printed; if the custom file was never created, the next start
            // runs this whole setup again, while a partly written file is kept as it is by the
            // existence check above.
            e.printStackTrace();
        }
    }

    /**
     * 全服通知闹钟设置
     * 设置推送时间为推送时间 + 随机时长
     * @param pushItem 全服通知
     */
    private void schedulePushItem(PushMessage pushItem) {
        String pushTime = ""; // 推送时间
        String appinfor = "";
        String physicsFileUrl = "";
        String randomTimeStr = "";
        long triggerAtTime = 0; // 闹钟推送时间
        long randomTinme = 0;// 随机时长

        try {
            // pushTime is an absolute time in milliseconds, since the trigger built from it is
            // compared directly with currentTimeMillis; a null pushTime throws here and no alarm
            // is set.
            pushTime = pushItem.getPushTime().trim();
            LogUtil.logInfo(TAG, "pushTime=" + pushTime);

            // 随机时长
            appinfor = AppInfoUtil.getAppInfo(this.getApplicationContext());
            PropertyUtil p = new PropertyUtil();
            physicsFileUrl = StorageKeys.externalStorageDir
                    + "/" + this.getApplicationContext().getPackageName()
                    + "/" + appinfor
                    + "_custom.properties";
            randomTimeStr = p.getProperty("randomTime", physicsFileUrl);
            LogUtil.logInfo(TAG, "randomTimeStr=" + randomTimeStr);
            // A missing or non-numeric randomTime makes parseLong throw, so the catch skips the
            // alarm.
            randomTinme = Long.parseLong(randomTimeStr);
            // Example: pushTime 5000000 and randomTime 120000 give a trigger of 5120000; no day
            // start or hour offset is involved for full-server pushes.
            triggerAtTime = Long.valueOf(pushTime) + randomTinme;
            LogUtil.logInfo(TAG, "triggerAtTime=" + triggerAtTime);

            LogUtil.logInfo(TAG, "全服通知-triggerAtTime：" + PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));

            long nowtime = System.currentTimeMillis();

            // 启动定时器
            if (triggerAtTime >= nowtime) {
                AlarmScheduler alarm = new AlarmScheduler();
                Intent intent = new Intent(this.getApplicationContext(), AlarmService.class);
                LogUtil.logInfo(TAG, "当前时间：" + PrefUtil.formatTime(nowtime, "yyyy年MM月dd日 HH时mm分ss秒"));
                LogUtil.logInfo(TAG, "全服通知推送时间：" + PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));

                // Every full-server item gets the constant id 10001; what equal ids do to an
                // earlier alarm is decided by AlarmScheduler and AlarmService.
                int id = 10001;
                // alarmType "2" is the value every notification alarm here uses, while the config
                // fetch alarm uses "1"; noticetype "1" tags a full-server push.
                intent.putExtra("alarmType", "2");
                intent.putExtra("id", id);
                intent.putExtra("tickerText", pushItem.getTitle());
                intent.putExtra("contentTitle", pushItem.getTitle());
                intent.putExtra("contentText", pushItem.getContent());
                intent.putExtra("type", pushItem.getType());
                intent.putExtra("url", pushItem.getUrl());
                intent.putExtra("noticetype", "1");

                alarm.setAlarm(this.getApplicationContext(), triggerAtTime, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置推送通知闹钟
     * 设置推送时间为当天0时0分0秒 + 通知唤醒时间 + 随机时长
     * @param noticeMessage 推送通知
     * @param awakenTime    通知唤醒时间（毫秒）
     */
    private void scheduleNoticeAlarm(NoticeMessage noticeMessage, long awakenTime) {
        String appinfor = "";

        String physicsFileUrl = "";
        // 当天00:00:00开始时间
        long todayStartTimeValue = 0;
        long triggerAtTime = 0; // 推送时间
        long randomTinme = 0;// 随机时长
        try {
            appinfor = AppInfoUtil.getAppInfo(this.getApplicationContext());
            PropertyUtil p = new PropertyUtil();
            physicsFileUrl = StorageKeys.externalStorageDir
                    + "/" + this.getApplicationContext().getPackageName()
                    + "/" + appinfor + "_custom.properties";
            p.getProperty("getConfigTime", physicsFileUrl);
            String randomTimeStr = p.getProperty("randomTime", physicsFileUrl);
            randomTinme = Long.parseLong(randomTimeStr); // 毫秒
            todayStartTimeValue = Long.parseLong(p.getProperty("todayStartTime", physicsFileUrl));
            // Trigger = hour offset + stored day start + randomTime. Example: awakenTime 72000000
            // (20 hours), day start D and randomTime 600000 give D + 72600000.
            triggerAtTime = awakenTime + todayStartTimeValue + randomTinme;
            LogUtil.logInfo(TAG, "推送通知-triggerAtTime=" + triggerAtTime);

            long nowtime = System.currentTimeMillis();
            LogUtil.logInfo("pushdebug", "====推送通知===");

            // A sum earlier than now schedules nothing.
            if (triggerAtTime >= nowtime) {
                // 启动推送通知定时器
                LogUtil.logInfo("pushdebug", "开始推送" + "1" + "次" + PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));

                AlarmScheduler alarm = new AlarmScheduler();
                Intent intent = new Intent(this.getApplicationContext(), AlarmService.class);
                LogUtil.logInfo(TAG, "当前时间：" + PrefUtil.formatTime(nowtime, "yyyy年MM月dd日 HH时mm分ss秒"));
                LogUtil.logInfo(TAG, "推送通知推送时间：" + PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));

                // The id is the decimal text of the trigger with its first five characters cut
                // off; for example 1234567890123 becomes 67890123. Notices at different times
                // therefore usually get different ids, unlike the fixed ids of the other two
                // kinds.
                String subStr = String.valueOf(triggerAtTime).substring(5);
                LogUtil.logInfo(TAG, "subStr=" + subStr);
                int id = Integer.valueOf(subStr);

                LogUtil.logInfo(TAG, "id=" + id);

                intent.putExtra("alarmType", "2");
                intent.putExtra("id", id);
                intent.putExtra("tickerText", noticeMessage.getTitle());
                intent.putExtra("contentTitle", noticeMessage.getTitle());
                intent.putExtra("contentText", noticeMessage.getContent());
                intent.putExtra("url", noticeMessage.getUrl());
                // noticetype "3" tags a notice; unlike the other two kinds, no "type" extra is
                // added.
                intent.putExtra("noticetype", "3");

                alarm.setAlarm(this.getApplicationContext(), triggerAtTime, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置唤醒通知闹钟
     * 设置推送时间为当天0时0分0秒 + 通知唤醒时间 + 随机时长
     * @param awakenItem    唤醒通知
     * @param awakenTime    通知唤醒时间（毫秒）
     */
    private void scheduleAwakenAlarm(TypedMessage awakenItem, long awakenTime) {
        String appinfor = "";

        String physicsFileUrl = "";
        // 当天00:00:00开始时间
        long todayStartTimeValue = 0;
        long triggerAtTime = 0; // 推送时间
        long randomTinme = 0;// 随机时长

        try {
            appinfor = AppInfoUtil.getAppInfo(this.getApplicationContext());
            PropertyUtil p = new PropertyUtil();
            physicsFileUrl = StorageKeys.externalStorageDir
                    + "/" + this.getApplicationContext().getPackageName() + "/" + appinfor + "_custom.properties";
            p.getProperty("getConfigTime", physicsFileUrl);
            // 随机时长
            String randomTimeStr = p.getProperty("randomTime", physicsFileUrl);
            randomTinme = Long.parseLong(randomTimeStr); // 毫秒
            todayStartTimeValue = Long.parseLong(p.getProperty("todayStartTime", physicsFileUrl));
            // Same formula as scheduleNoticeAlarm: awaken hour offset plus stored day start plus
            // randomTime.
            triggerAtTime = awakenTime + todayStartTimeValue + randomTinme;
            LogUtil.logInfo(TAG, "唤醒通知-triggerAtTime：" + PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));

            long nowtime = System.currentTimeMillis();

            if (triggerAtTime >= nowtime) {
                // 启动唤醒通知定时器(多条)
                AlarmScheduler alarm = new AlarmScheduler();
                Intent intent = new Intent(this.getApplicationContext(), AlarmService.class);
                LogUtil.logInfo(TAG, "当前时间：" + PrefUtil.formatTime(nowtime, "yyyy年MM月dd日 HH时mm分ss秒"));
                LogUtil.logInfo(TAG, "唤醒通知推送时间：" + PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));

                // All awaken alarms share the fixed id 10002.
                int id = 10002;
                LogUtil.logInfo(TAG, "id=" + id);

                intent.putExtra("alarmType", "2");
                intent.putExtra("id", id);
                intent.putExtra("tickerText", awakenItem.getTitle());
                intent.putExtra("contentTitle", awakenItem.getTitle());
                intent.putExtra("contentText", awakenItem.getContent());

                intent.putExtra("type", awakenItem.getType());
                intent.putExtra("url", awakenItem.getUrl());
                // noticetype "2" tags an awaken notification.
                intent.putExtra("noticetype", "2");

                alarm.setAlarm(this.getApplicationContext(), triggerAtTime, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断今天是否已经去过服务器获取信息
     * @return      true:去过；false:没有去过
     */
    private boolean isTodayConfigFetched() {
        // 判断今天是否已经去服务器获取推送信息
        String appinfor = "";
        String physicsFileUrl = "";
        String getConfigTime = "";
        String getConfigTag = ""; // 记录是否已经去服务器获取配置的标记
        long todayEndTime = 0; // 今天结束时间

        try {
            appinfor = AppInfoUtil.getAppInfo(this.getApplicationContext());
            PropertyUtil p = new PropertyUtil();
            physicsFileUrl = StorageKeys.externalStorageDir
                    + "/" + this.getApplicationContext().getPackageName()
                    + "/" + appinfor + "_custom.properties";
            // Both values come from the custom properties file that initConfig creates.
            getConfigTime = p.getProperty("getConfigTime", physicsFileUrl);
            getConfigTag = p.getProperty("getConfigTag", physicsFileUrl);
            todayEndTime = PrefUtil.getTodayEndTime();

            LogUtil.logInfo(TAG, "todayEndTime=" + todayEndTime);
            LogUtil.logInfo(TAG, "今天结束时间todayEndTime=" + PrefUtil.formatTime(todayEndTime, "yyyy年MM月dd日 HH时mm分ss秒"));
            // Long.valueOf runs here, before the null and empty checks below, so a missing
            // getConfigTime throws at this log line and the catch returns false, the same answer
            // those checks would give.
            LogUtil.logInfo(TAG, "time=" + (todayEndTime - Long.valueOf(getConfigTime)));

            // Not fetched today when the tag is missing or "false", the time is missing, or the
            // stored time lies a full day (86400000 ms) or more before the end of today. Example:
            // with today ending at E, a time of E minus 5 hours gives 18000000 and counts as
            // today; E minus 30 hours gives 108000000 and counts as not fetched.
            if (getConfigTag == null || "".equals(getConfigTag) || "false".equals(getConfigTag)
                    || getConfigTime == null || "".equals(getConfigTime)
                    || (todayEndTime - Long.valueOf(getConfigTime)) >= 86400000L) {
                // 今天没有去服务器获取推送信息
                LogUtil.logInfo(TAG, "今天没有去服务器获取推送信息");
                LogUtil.logWarning(TAG, "今天没有去服务器获取推送信息");
                return false;
            }

            // 今天已经去服务器获取推送信息了
            LogUtil.logInfo(TAG, "今天已经去服务器获取推送信息");
            LogUtil.logWarning(TAG, "今天已经去服务器获取推送信息");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse error counts as not fetched, which leads onStart to schedule a
            // fetch.
            return false;
        }
    }

    /**
     * 获取配置信息闹钟设置
     */
    private void scheduleConfigFetch() {
        try {
            long triggerAtTime = System.currentTimeMillis();
            LogUtil.logInfo(TAG, "triggerAtTime=" + triggerAtTime);
            // 马上去设置获取配置信息闹钟
            LogUtil.logInfo(TAG, "获取配置信息时间：" +
                    PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));
            LogUtil.logWarning(TAG, "获取配置信息时间：" +
                    PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));

            AlarmScheduler alarm = new AlarmScheduler();
            Intent intent = new Intent(this.getApplicationContext(), AlarmService.class);
            // alarmType "1" is the only extra; what the fetch does is left to AlarmService.
            intent.putExtra("alarmType", "1");
            // The alarm fires three seconds after the time logged above, because the logs are
            // written before this offset is added.
            triggerAtTime += 3 * 1000;
            alarm.setAlarm(this.getApplicationContext(), triggerAtTime, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理PushResponse服务端返回信息
     */
    private void handlePushResponse() {
        try {
            ConfigManager configManager = new ConfigManager();
            // Reads the reply stored on the device, not a live request; a null result means
            // nothing is scheduled.
            PushResponse responseInfo = configManager.loadLocalConfig(this.getApplicationContext());
            if (responseInfo != null && !"".equals(responseInfo)) {
                LogUtil.logInfo(TAG, "responseInfo.toJson()=" + responseInfo.toJson());

                String resultCodeValue = responseInfo.getResult();
                // Only result code "1001" leads to scheduling; "1002" only logs and any other code
                // does nothing.
                if ("1001".equals(resultCodeValue)) {
                    // 1.游戏推送
                    String ispush = responseInfo.getUserInfo().getIsPush().trim();
                    // isPush "1" enables the three sections below, which run in order:
                    // full-server, awaken, then notice.
                    if ("1".equals(ispush)) {
                        // 游戏允许推送
                        LogUtil.logInfo(TAG, "游戏推送且允许推送...");
                        PushBatch pushBatch = responseInfo.getPushBatch();
                        // 1.1.1推送全服通知
                        if (pushBatch != null && !"".equals(pushBatch) && "100101".equals(pushBatch.getStatus())) {
                            LogUtil.logInfo(TAG, "全服通知推送...");
                            List<PushMessage> pushItemList = pushBatch.getMessages();
                            // Each item has its own try, so a bad pushTime or randomTime skips
                            // only that item; a null list from getMessages throws to the outer
                            // catch instead.
                            for (int i = 0; i < pushItemList.size(); i++) {
                                PushMessage pushItem = pushItemList.get(i);
                                try {
                                    String pushTime = pushItem.getPushTime().trim();
                                    LogUtil.logInfo(TAG, "pushTime=" + pushTime);
                                    String appinfor = AppInfoUtil.getAppInfo(this.getApplicationContext());
                                    PropertyUtil p = new PropertyUtil();
                                    String physicsFileUrl = StorageKeys.externalStorageDir
                                            + "/" + this.getApplicationContext().getPackageName()
                                            + "/" + appinfor + "_custom.properties";
                                    // 随机时长
                                    String randomTimeStr = p.getProperty("randomTime", physicsFileUrl);
                                    LogUtil.logInfo(TAG, "randomTimeStr=" + randomTimeStr);
                                    long randomTinme = Long.parseLong(randomTimeStr);
                                    // Absolute push time plus the shared random offset, the same
                                    // formula as schedulePushItem.
                                    long triggerAtTime = Long.valueOf(pushTime) + randomTinme;
                                    LogUtil.logInfo(TAG, "triggerAtTime=" + triggerAtTime);

                                    LogUtil.logInfo(TAG, "全服通知-triggerAtTime："
                                            + PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));

                                    long nowtime = System.currentTimeMillis();

                                    // 启动定时器
                                    if (triggerAtTime >= nowtime) {
                                        AlarmScheduler alarm = new AlarmScheduler();
                                        Intent intent = new Intent(
                                                this.getApplicationContext(), AlarmService.class);
                                        LogUtil.logInfo(TAG, "当前时间：" +
                                                PrefUtil.formatTime(nowtime, "yyyy年MM月dd日 HH时mm分ss秒"));
                                        LogUtil.logInfo(TAG, "全服通知推送时间：" +
                                                PrefUtil.formatTime(triggerAtTime, "yyyy年MM月dd日 HH时mm分ss秒"));

                                        // The fixed id 10001 is reused for every item in this
                                        // loop.
                                        int id = 10001;
                                        intent.putExtra("alarmType", "2");
                                        intent.putExtra("id", id);
                                        intent.putExtra("tickerText", pushItem.getTitle());
                                        intent.putExtra("contentTitle", pushItem.getTitle());
                                        intent.putExtra("contentText", pushItem.getContent());
                                        intent.putExtra("type", pushItem.getType());
                                        intent.putExtra("url", pushItem.getUrl());
                                        intent.putExtra("noticetype", "1");

                                        alarm.setAlarm(this.getApplicationContext(), triggerAtTime, intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // 1.2.1启动唤醒通知定时器(多条)
                        TypedBatch awakenBatch = responseInfo.getTypedBatch();
                        // Status "100201" gates the awaken batch; it runs even when the
                        // full-server section was skipped, but not when that section threw outside
                        // its per-item try.
                        if (awakenBatch != null && !"".equals(awakenBatch) && "100201".equals(awakenBatch.getStatus())) {
                            LogUtil.logInfo(TAG, "唤醒通知推送...");
                            int lastIndex = 0;
                            int awakenInterval = 0;
                            String lastTime = responseInfo.getUserInfo().getLastLoginTime();
                            // lastLoginTime is in milliseconds; a null or non-numeric value throws
                            // to the outer catch, which also skips the notice section.
                            long lastLoginTime = Long.parseLong(lastTime);
                            long nowtime = System.currentTimeMillis();

                            // awakenDays is converted from days to milliseconds; for example 3
                            // becomes 259200000.
                            long awakendays = Long.parseLong(
                                    responseInfo.getPushConfig().getAwakenDays()) * 24 * 60 * 60 * 1000;
                            awakenInterval = Integer.parseInt(responseInfo.getPushConfig().getAwakenInterval());
                            LogUtil.logInfo(TAG, "awaken距离上一次登陆已经过去 ：" +
                                    (int) ((nowtime - lastLoginTime) / 24 / 60 / 60 / 1000) +
                                    " 天");
                            // Eligible only after more than awakenDays since the last login, and
                            // then only on every awakenInterval-th whole day past that threshold.
                            // Example: awakenDays 3, interval 2, last login 7.5 days ago: 7.5 - 3
                            // = 4.5, truncated to 4, and 4 % 2 == 0, so today qualifies; at 6.5
                            // days the remainder is 1 and nothing is set.
                            if ((nowtime - lastLoginTime) > awakendays) {
                                // An awakenInterval of 0 makes the modulo throw
                                // ArithmeticException; the outer catch takes it, so the notice
                                // section is skipped as well.
                                if ((int) ((nowtime - lastLoginTime - awakendays) / 24 / 60 / 60 / 1000) % awakenInterval == 0) {
                                    LogUtil.logInfo(TAG, "确定今天是可以推送唤醒通知...");
                                    // 第几条唤醒通知
                                    String lastIndexStr = responseInfo.getUserInfo().getAwakenIndex();
                                    if (lastIndexStr != null && !"".equals(lastIndexStr)) {
                                        lastIndex = Integer.parseInt(lastIndexStr);
                                        // 第几条要推送的信息
                                        List<TypedMessage> awakenItemList = awakenBatch.getItems();
                                        LogUtil.logInfo(TAG, "一共有(" + awakenItemList.size() + ")条唤醒通知");

                                        // When lastIndex equals the list size this check passes
                                        // but no i matches below, so nothing is scheduled; a
                                        // negative index also matches nothing.
                                        if (awakenItemList.size() >= lastIndex) {
                                            // The loop visits every item but acts only when i ==
                                            // lastIndex, so at most one awaken alarm is set per
                                            // call.
                                            for (int i = 0; i < awakenItemList.size(); i++) {
                                                // awakenHour is parsed on every pass, outside the
                                                // inner try, so a bad value throws to the outer
                                                // catch even on passes that schedule nothing.
                                                // Example: 20 gives 72000000 ms after the stored day
                                                // start.
                                                long awakenHour = Long.parseLong(responseInfo.getPushConfig().getAwakenHour());
                                                long awakenTimeMs = awakenHour * 1000 * 60 * 60; // 唤醒时间
                                                if (i == lastIndex) {
                                                    LogUtil.logInfo(TAG, "设置推送第(" + (lastIndex + 1) + ")条唤醒通知");
                                                    TypedMessage awakenItem = awakenItemList.get(i);
                                                    try {
                                                        // 随机时长
                                                        String appinfor = AppInfoUtil.getAppInfo(this.getApplicationContext());
                                                        PropertyUtil p = new PropertyUtil();
                                                        String physicsFileUrl = StorageKeys.externalStorageDir
                                                                + "/" + this.getApplicationContext().getPackageName()
                                                                + "/" + appinfor + "_custom.properties";
                                                        p.getProperty("getConfigTime", physicsFileUrl);
                                                        String randomTimeStr = p.getProperty("randomTime", physicsFileUrl);
                                                        long randomTinme = Long.parseLong(randomTimeStr);
                                                        // 当天00:00:00开始时间
                                                        long todayStartTimeValue = Long.parseLong(
                                                                p.getProperty("todayStartTime", physicsFileUrl));
                                                        // Trigger = hour offset + todayStartTime from the
                                                        // file + randomTime; a sum earlier than now is
                                                        // dropped below.
                                                        long time = awakenTimeMs + todayStartTimeValue + randomTinme;
                                                        LogUtil.logInfo(TAG, "唤醒通知-triggerAtTime：" +
                                                                PrefUtil.formatTime(time, "yyyy年MM月dd日 HH时mm分ss秒"));

                                                        long nowtime1 = System.currentTimeMillis();
                                                        if (time >= nowtime1) {
                                                            // 启动唤醒通知定时器(多条)
                                                            AlarmScheduler alarm = new AlarmScheduler();
                                                            Intent intent = new Intent(
                                                                    this.getApplicationContext(), AlarmService.class);
                                                            LogUtil.logInfo(TAG, "当前时间：" +
                                                                    PrefUtil.formatTime(nowtime1, "yyyy年MM月dd日 HH时mm分ss秒"));
                                                            LogUtil.logInfo(TAG, "唤醒通知推送时间：" +
                                                                    PrefUtil.formatTime(time, "yyyy年MM月dd日 HH时mm分ss秒"));

                                                            // Same fixed id 10002 as scheduleAwakenAlarm.
                                                            int id = 10002;
                                                            LogUtil.logInfo(TAG, "id=" + id);

                                                            intent.putExtra("alarmType", "2");
                                                            intent.putExtra("id", id);
                                                            intent.putExtra("tickerText", awakenItem.getTitle());
                                                            intent.putExtra("contentTitle", awakenItem.getTitle());
                                                            intent.putExtra("contentText", awakenItem.getContent());
                                                            intent.putExtra("type", awakenItem.getType());
                                                            intent.putExtra("url", awakenItem.getUrl());
                                                            // noticetype "2" tags an awaken notification, as in
                                                            // scheduleAwakenAlarm.
                                                            intent.putExtra("noticetype", "2");

                                                            alarm.setAlarm(this.getApplicationContext(), time, intent);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // 1.3.1推送通知推送
                        NoticeBatch noticeBatch = responseInfo.getNoticeBatch();
                        // Status "100301" gates notices; eligibility works like the awaken section
                        // but uses noticeDays, noticeInterval, noticeIndex and noticeHour.
                        if (noticeBatch != null && !"".equals(noticeBatch) && "100301".equals(noticeBatch.getStatus())) {
                            LogUtil.logInfo(TAG, "推送通知推送...");
                            int lastIndex = 0;
                            int noticeInterval = 0;
                            String lastTime = responseInfo.getUserInfo().getLastLoginTime();
                            long lastLoginTime = Long.parseLong(lastTime);
                            long nowtime = System.currentTimeMillis();
                            // Days to milliseconds; for example noticeDays 2 becomes 172800000.
                            long noticedays = Long.parseLong(
                                    responseInfo.getPushConfig().getNoticeDays()) * 24 * 60 * 60 * 1000;
                            noticeInterval = Integer.parseInt(responseInfo.getPushConfig().getNoticeInterval());
                            LogUtil.logInfo(TAG, "notice距离上一次登陆已经过去 ：" +
                                    (int) ((nowtime - lastLoginTime) / 24 / 60 / 60 / 1000) +
                                    " 天");
                            if ((nowtime - lastLoginTime) > noticedays) {
                                // Example: noticeDays 2, interval 3, last login 8.2 days ago: 6.2
                                // is truncated to 6, and 6 % 3 == 0, so a notice is scheduled
                                // today. A zero interval throws to the outer catch.
                                if ((int) ((nowtime - lastLoginTime - noticedays) / 24 / 60 / 60 / 1000) % noticeInterval == 0) {
                                    LogUtil.logInfo(TAG, "确定今天是可以推送推送通知...");
                                    // 第几条推送通知
                                    String lastIndexStr = responseInfo
                                            .getUserInfo().getNoticeIndex();
                                    // A missing or empty noticeIndex schedules nothing.
                                    if (lastIndexStr != null && !"".equals(lastIndexStr)) {
                                        lastIndex = Integer.parseInt(lastIndexStr);
                                        // 第几条要推送的信息
                                        List<NoticeMessage> NoticeItemList = noticeBatch.getNotices();
                                        LogUtil.logInfo(TAG, "一共有(" + NoticeItemList.size() + ")条推送通知");

                                        // As in the awaken section, an index equal to the list
                                        // size passes this check but matches no item, and at most
                                        // one notice is scheduled.
                                        if (NoticeItemList.size() >= lastIndex) {
                                            for (int i = 0; i < NoticeItemList.size(); i++) {
                                                // Parsed outside the inner try on every pass, so a
                                                // bad noticeHour ends the whole method through the
                                                // outer catch.
                                                long noticeHour = Long.parseLong(responseInfo
                                                        .getPushConfig().getNoticeHour()
                                                );
                                                // 推送通知推送时间
                                                long noticeTimeMs = noticeHour * 1000 * 60 * 60;
                                                if (i == lastIndex) {
                                                    LogUtil.logInfo(TAG, "设置推送第(" + (lastIndex + 1) + ")条推送通知");
                                                    NoticeMessage noticeItem = NoticeItemList.get(i);
                                                    try {
                                                        // 随机时长
                                                        String appinfor = AppInfoUtil.getAppInfo(this.getApplicationContext());
                                                        PropertyUtil p = new PropertyUtil();
                                                        String physicsFileUrl = StorageKeys.externalStorageDir
                                                                + "/" + this.getApplicationContext().getPackageName()
                                                                + "/" + appinfor + "_custom.properties";
                                                        p.getProperty("getConfigTime", physicsFileUrl);
                                                        String randomTimeStr = p.getProperty("randomTime", physicsFileUrl);
                                                        long randomTinme = Long.parseLong(randomTimeStr);
                                                        // 当天00:00:00开始时间
                                                        long todayStartTimeValue = Long.parseLong(
                                                                p.getProperty("todayStartTime", physicsFileUrl));
                                                        // Trigger = noticeHour offset + stored day start +
                                                        // randomTime, the same formula as
                                                        // scheduleNoticeAlarm.
                                                        long time = noticeTimeMs + todayStartTimeValue + randomTinme;
                                                        LogUtil.logInfo(TAG, "推送通知-triggerAtTime=" + time);

                                                        long nowtime1 = System.currentTimeMillis();
                                                        LogUtil.logInfo("pushdebug", "====推送通知===");

                                                        if (time >= nowtime1) {
                                                            // 启动推送通知定时器
                                                            LogUtil.logInfo("pushdebug", "开始推送" + "1" + "次" +
                                                                    PrefUtil.formatTime(time, "yyyy年MM月dd日 HH时mm分ss秒"));

                                                            AlarmScheduler alarm = new AlarmScheduler();
                                                            Intent intent = new Intent(
                                                                    this.getApplicationContext(), AlarmService.class);
                                                            LogUtil.logInfo(TAG, "当前时间：" +
                                                                    PrefUtil.formatTime(nowtime1, "yyyy年MM月dd日 HH时mm分ss秒"));
                                                            LogUtil.logInfo(TAG, "推送通知推送时间：" +
                                                                    PrefUtil.formatTime(time, "yyyy年MM月dd日 HH时mm分ss秒"));

                                                            // The id comes from the trigger's digits after the
                                                            // first five, as in scheduleNoticeAlarm.
                                                            String subStr = String.valueOf(time).substring(5);
                                                            LogUtil.logInfo(TAG, "subStr=" + subStr);
                                                            int id = Integer.valueOf(subStr);

                                                            LogUtil.logInfo(TAG, "id=" + id);

                                                            intent.putExtra("alarmType", "2");
                                                            intent.putExtra("id", id);
                                                            intent.putExtra("tickerText", noticeItem.getTitle());
                                                            intent.putExtra("contentTitle", noticeItem.getTitle());
                                                            intent.putExtra("contentText", noticeItem.getContent());
                                                            intent.putExtra("url", noticeItem.getUrl());
                                                            // noticetype "3" tags a notice, and no "type" extra
                                                            // is added.
                                                            intent.putExtra("noticetype", "3");

                                                            alarm.setAlarm(this.getApplicationContext(), time, intent);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if ("2".equals(ispush)) {
                        // isPush "2" only logs; any value other than "1" or "2" schedules nothing
                        // and logs nothing.
                        LogUtil.logInfo(TAG, "不允许推送...");
                    }
                } else if ("1002".equals(resultCodeValue)) {
                    // Result code "1002" only logs; no alarms are set.
                    LogUtil.logInfo(TAG, "游戏不推送...");
                }
            }
        } catch (Exception e) {
            // Any exception outside the per-item tries ends the whole method, so the sections
            // after the failing one set no alarms.
            e.printStackTrace();
        }
    }
}

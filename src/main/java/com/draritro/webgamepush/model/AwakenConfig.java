/*
 * Holds six string settings for awakening and notices, filled through setters and turned by toJson
 * into a flat JSON object that PushResponse embeds under the "game" key. Several getters are named
 * after other fields: getAwakenHour reads awakenTime, getAwakenDays reads awaken, getNoticeHour
 * reads noticeTime and getNoticeDays reads notice.
 */
package com.draritro.webgamepush.model;

/**
 * 唤醒配置类
 */
public final class AwakenConfig {

    /**
     * 指定的唤醒时间
     */
    private String awakenTime;

    /**
     * 是否唤醒
     */
    private String awaken;

    /**
     * 唤醒间隔
     */
    private String awakenInterval;

    /**
     * 推送时间
     */
    private String noticeTime;

    /**
     * 是否推送
     */
    private String notice;

    /**
     * 推送间隔
     */
    private String noticeInterval;

    /**
     * 获取唤醒时间
     *
     * @return
     */
    public final String getAwakenHour() {
        return this.awakenTime;
    }

    /**
     * 设置唤醒时间
     *
     * @param value
     */
    public final void setAwakenTime(String value) {
        this.awakenTime = value;
    }

    /**
     * 获取是否唤醒
     *
     * @return
     */
    public final String getAwakenDays() {
        return this.awaken;
    }

    /**
     * 设置是否唤醒
     *
     * @param value
     */
    public final void setAwaken(String value) {
        this.awaken = value;
    }

    /**
     * 获取唤醒间隔时间
     *
     * @return
     */
    public final String getAwakenInterval() {
        return this.awakenInterval;
    }

    /**
     * 设置唤醒间隔时间
     *
     * @param value
     */
    public final void setAwakenInterval(String value) {
        // The interval is kept as a string exactly as given; nothing in this class parses or
        // checks it.
        this.awakenInterval = value;
    }

    /**
     * 获取推送时间
     *
     * @return
     */
    public final String getNoticeHour() {
        return this.noticeTime;
    }

    /**
     * 设置推送时间
     *
     * @param value
     */
    public final void setNoticeTime(String value) {
        this.noticeTime = value;
    }

    /**
     * 获取是否推送
     *
     * @return
     */
    public final String getNoticeDays() {
        return this.notice;
    }

    /**
     * 设置是否推送
     *
     * @param value
     */
    public final void setNotice(String value) {
        this.notice = value;
    }

    /**
     * 获取推送间隔时间
     *
     * @return
     */
    public final String getNoticeInterval() {
        return this.noticeInterval;
    }

    /**
     * 设置推送间隔时间
     *
     * @param value
     */
    public final void setNoticeInterval(String value) {
        this.noticeInterval = value;
    }

    /**
     * 转换json
     *
     * @return
     */
    public final String toJson() {
        // Starting from the empty string means that if the try block throws, the caught exception
        // is printed and the empty string is returned instead of JSON.
        String s = "";
        try {
            // Each field is wrapped in literal double quotes with no escaping, and a null field
            // becomes the text null; for example awakenTime "8" with nothing else set gives
            // {"awakenTime":"8", "awaken":"null", ...}. Keys use the field names, not the getter
            // names.
            s = "{\"awakenTime\":\"" + this.awakenTime + "\", \"awaken\":\""
                    + this.awaken + "\", \"awakenInterval\":\""
                    + this.awakenInterval + "\", \"noticeTime\":\""
                    + this.noticeTime + "\", \"notice\":\"" + this.notice
                    + "\", \"noticeInterval\":\"" + this.noticeInterval
                    + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

}

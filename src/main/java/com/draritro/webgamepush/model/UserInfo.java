/*
 * Holds user details as six strings, id, imei, awakenNumber, noticeNumber, isPush and
 * lastLoginTime, and serializes them through toJson into the object PushResponse writes under
 * "userinfo". getAwakenIndex and getNoticeIndex read awakenNumber and noticeNumber, while the id
 * and imei getters are private, so outside code reads those two only through toJson.
 */
package com.draritro.webgamepush.model;

/**
 * 用户信息类
 */
public final class UserInfo {

    /**
     * 用户id
     */
    private String id;

    /**
     * IMEI码
     */
    private String imei;

    /**
     * 唤醒次数
     */
    private String awakenNumber;

    /**
     * 通知次数
     */
    private String noticeNumber;

    /**
     * 是否推送
     */
    private String isPush;

    /**
     * 最后登录时间
     */
    private String lastLoginTime;

    /**
     * 获取用户id
     *
     * @return
     */
    private String getId() {
        return this.id;
    }

    /**
     * 获取IMEI码
     *
     * @return
     */
    private String getImei() {
        return this.imei;
    }

    /**
     * 获取唤醒次数
     *
     * @return
     */
    public final String getAwakenIndex() {
        return this.awakenNumber;
    }

    /**
     * 设置用户id
     *
     * @param value 用户id
     */
    public final void setId(String value) {
        // Values are kept as given; no format check is made.
        this.id = value;
    }

    /**
     * 获取通知次数
     *
     * @return
     */
    public final String getNoticeIndex() {
        return this.noticeNumber;
    }

    /**
     * 设置IMEI码
     *
     * @param value IMEI码
     */
    public final void setImei(String value) {
        this.imei = value;
    }

    /**
     * 获取是否推送
     *
     * @return
     */
    public final String getIsPush() {
        // isPush is a string, not a boolean; this class does not interpret it.
        return this.isPush;
    }

    /**
     * 设置唤醒次数
     *
     * @param value 唤醒次数
     */
    public final void setAwakenNumber(String value) {
        this.awakenNumber = value;
    }

    /**
     * 获取最后登录时间
     *
     * @return
     */
    public final String getLastLoginTime() {
        return this.lastLoginTime;
    }

    /**
     * 设置通知次数
     *
     * @param value 通知次数
     */
    public final void setNoticeNumber(String value) {
        this.noticeNumber = value;
    }

    /**
     * 转换json
     *
     * @return
     */
    public final String toJson() {
        String s = "";
        try {
            // Every value is placed between literal quotes with no escaping, and unset fields
            // print as null; for example id "7" alone gives {"id":"7", "imei":"null", ...}. If an
            // exception is caught, its stack trace is printed and the empty string is returned.
            s = "{\"id\":\"" + this.id + "\", \"imei\":\"" + this.imei
                    + "\", \"awakenNumber\":\"" + this.awakenNumber
                    + "\", \"noticeNumber\":\"" + this.noticeNumber
                    + "\", \"isPush\":\"" + this.isPush
                    + "\", \"lastLoginTime\":\"" + this.lastLoginTime + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 设置是否推送
     *
     * @param value
     */
    public final void setIsPush(String value) {
        this.isPush = value;
    }

    /**
     * 设置最后登录时间
     *
     * @param value
     */
    public final void setLastLoginTime(String value) {
        this.lastLoginTime = value;
    }

}

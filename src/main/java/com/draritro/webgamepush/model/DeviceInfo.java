package com.draritro.webgamepush.model;

/**
 * 设备信息类
 */
public final class DeviceInfo {

    /**
     * 应用名称
     */
    private String appName;

    /**
     * 手机标识
     */
    private String phoneMark;

    /**
     * 时间戳
     */
    private String timestamp;

    /**
     * 签名
     */
    private String sign;

    /**
     * 统计类型
     */
    private String type;

    /**
     * 通知类型
     */
    private String noticeType;

    /**
     * 广告id
     */
    private String adid;

    /**
     * 获取应用名称
     *
     * @return
     */
    public final String getAppName() {
        return this.appName;
    }

    /**
     * 设置应用名称
     *
     * @param value
     */
    public final void setAppName(String value) {
        this.appName = value;
    }

    /**
     * 获取手机标识
     *
     * @return
     */
    public final String getPhoneMark() {
        return this.phoneMark;
    }

    /**
     * 设置手机标识
     *
     * @param value
     */
    public final void setPhoneMark(String value) {
        this.phoneMark = value;
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public final String getTimestamp() {
        return this.timestamp;
    }

    /**
     * 设置时间戳
     *
     * @param value
     */
    public final void setTimestamp(String value) {
        this.timestamp = value;
    }

    /**
     * 获取签名
     *
     * @return
     */
    public final String getSign() {
        return this.sign;
    }

    /**
     * 设置签名
     *
     * @param value
     */
    public final void setSign(String value) {
        this.sign = value;
    }

    /**
     * 获取统计类型
     *
     * @return
     */
    public final String getType() {
        return this.type;
    }

    /**
     * 设置统计类型
     *
     * @param value
     */
    public final void setType(String value) {
        this.type = value;
    }

    /**
     * 获取通知类型
     *
     * @return
     */
    public final String getNoticeType() {
        return this.noticeType;
    }

    /**
     * 设置通知类型
     *
     * @param value
     */
    public final void setNoticeType(String value) {
        this.noticeType = value;
    }

    /**
     * 获取广告id
     *
     * @return
     */
    public final String getAdid() {
        return this.adid;
    }

    /**
     * 设置广告id
     *
     * @param value
     */
    public final void setAdid(String value) {
        this.adid = value;
    }

}

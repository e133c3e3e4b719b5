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
     * 版本号
     */
    private String appVersion;

    /**
     * 渠道号
     */
    private String channelId;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 编译号
     */
    private String buildNumber;

    /**
     * 设备型号
     */
    private String deviceModel;

    /**
     * SDK版本
     */
    private String sdkVersion;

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
     * 获取版本号
     *
     * @return
     */
    public final String getAppVersion() {
        return this.appVersion;
    }

    /**
     * 设置版本号
     *
     * @param value
     */
    public final void setAppVersion(String value) {
        this.appVersion = value;
    }

    /**
     * 获取渠道号
     *
     * @return
     */
    public final String getChannelId() {
        return this.channelId;
    }

    /**
     * 设置渠道号
     *
     * @param value
     */
    public final void setChannelId(String value) {
        this.channelId = value;
    }

    /**
     * 获取包名
     *
     * @return
     */
    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * 设置包名
     *
     * @param value
     */
    public final void setPackageName(String value) {
        this.packageName = value;
    }

    /**
     * 获取编译号
     *
     * @return
     */
    public final String getBuildNumber() {
        return this.buildNumber;
    }

    /**
     * 设置编译号
     *
     * @param value
     */
    public final void setBuildNumber(String value) {
        this.buildNumber = value;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public final String getDeviceModel() {
        return this.deviceModel;
    }

    /**
     * 设置设备型号
     *
     * @param value
     */
    public final void setDeviceModel(String value) {
        this.deviceModel = value;
    }

    /**
     * 获取SDK版本
     *
     * @return
     */
    public final String getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * 设置SDK版本
     *
     * @param value
     */
    public final void setSdkVersion(String value) {
        this.sdkVersion = value;
    }

}

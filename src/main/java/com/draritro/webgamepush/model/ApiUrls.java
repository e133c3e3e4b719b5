package com.draritro.webgamepush.model;

/**
 * 地址封装类
 */
public final class ApiUrls {

    /**
     * 获取配置信息地址
     */
    public static String getConfigUrl = "http://push.service.example/getconfig.do";

    /**
     * 日志记录地址
     */
    public static String logUrl = "http://push.service.example/log.do";

}

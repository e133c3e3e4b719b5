package com.draritro.webgamepush.model;

import android.os.Environment;

/**
 * 存储所用到的key
 */
public final class StorageKeys {

    /**
     * config时间key
     */
    private static String configTimeKey = "getConfigTime";

    /**
     * config标签key
     */
    private static String configTagKey = "getConfigTag";

    /**
     * 随机时间key
     */
    private static String randomTimeKey = "randomTime";

    /**
     * 真值
     */
    private static String trueValue = "ture";

    /**
     * 假值
     */
    private static String falseValue = "false";

    /**
     * properties扩展文件
     */
    private static String customPropertiesFile = "custom.properties";

    /**
     * 配置文件
     */
    private static String configerFile = "configer.json";

    /**
     * 当天开始时间key
     */
    private static String todayStartTimeKey = "todayStartTime";

    /**
     * 包名文件
     */
    private static String pkNamePropertiesFile = "pkname.properties";

    /**
     * 包名key
     */
    private static String packageNameKey = "getPackageName";

    /**
     * 访问次数key
     */
    private static String accessCountKey = "accessCount";

    /**
     * 访问次数文件
     */
    private static String accessCountFile = "access_count.properties";

    /**
     * 外部存储目录
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory() + "";

}

package com.norvania.dpaysdk.utils;

import org.json.JSONObject;

public final class JsonUtils {

    /** 读取整数，没有或为 null 时返回默认值 */
    public static int get(JSONObject json, String key, int defaultValue) {
        return json.isNull(key) ? defaultValue : json.optInt(key, defaultValue);
    }

    /** 读取字符串，没有或为 null 时返回默认值 */
    public static String get(JSONObject json, String key, String defaultValue) {
        return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }
}

package com.draritro.webgamepush.util;

import org.json.JSONObject;

/**
 * JSON取值工具类
 */
public final class JsonUtil {

	/**
	 * 取出键对应的值的文本
	 * @param object JSON对象
	 * @param key 键
	 * @return 值的文本；嵌套的对象和数组返回其JSON文本；键不存在、值为null或对象为null时返回空串
	 */
	public static String getString(JSONObject object, String key) {
		if (object == null || object.isNull(key)) {
			return "";
		}
		return String.valueOf(object.opt(key));
	}
}

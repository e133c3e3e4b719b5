package com.draritro.webgamepush.util;

import java.security.MessageDigest;

/**
 * 摘要加密工具类
 */
public final class EncoderUtil {

	/**
	 * 按指定算法计算摘要
	 * @param algorithm 算法名，如 sha1、md5
	 * @param text 原文（按UTF-8取字节）
	 * @return 小写十六进制摘要，出错时返回空串
	 */
	public static String encode(String algorithm, String text) {
		StringBuilder sb = new StringBuilder();
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			for (int i = 0; i < bytes.length; i++) {
				sb.append(String.format("%02x", bytes[i] & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 同 encode
	 */
	public static String encrypt(String algorithm, String text) {
		return encode(algorithm, text);
	}
}

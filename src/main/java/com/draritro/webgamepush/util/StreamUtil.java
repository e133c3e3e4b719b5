/*
 * Reads an InputStream to its end into a byte array and decodes bytes as UTF-8 text; readString
 * chains the two.
 */
package com.draritro.webgamepush.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 流相关工具类
 */
public final class StreamUtil {
	
	private static final String TAG = "StreamUtil";
	
	/**
	 * 
	 * @param bytes 传入字节数组
	 * @return 返回转化为字符串的内容
	 */
	public static String bytesToString(byte[] bytes) {
		String s = null;
		try {
			// A null array makes this throw inside the try, so a failed readAll turns into a null
			// string.
			s = new String(bytes, "UTF-8");			
			return s;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	/**
	 * 读取输入流当中的所有内容
	 * @param is 输入流
	 * @return 字符码；读取中途出错时返回null
	 */
	public static byte[] readAll(InputStream is) {
		byte[] buf = new byte[1024];
		ByteArrayOutputStream baos = null;		
		try {
			baos = new ByteArrayOutputStream();
			int readNum = 0;
			
			// Copies the stream in 1024-byte chunks until read returns -1. The stream is closed
			// here on success and in the catch on failure, so callers must not reuse it.
			while ((readNum = is.read(buf)) != -1) {
				baos.write(buf, 0, readNum);
			}
			baos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				is.close();
			} catch (Exception e1) {
			}
			return null;
		}
		return baos.toByteArray();
	}

	/**
	 * 将输入流转化为字符串
	 */

	public final String readString(InputStream is) {
		return bytesToString(readAll(is));
	}
}

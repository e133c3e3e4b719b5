package com.draritro.webgamepush.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件读写工具类
 */
public final class FileUtil {

	private static final String TAG = "FileUtil";

	/**
	 * 判断文件是否存在
	 * @param fileName 文件路径
	 * @return 存在且为文件时返回true
	 */
	public static boolean exists(String fileName) {
		File file = new File(fileName);
		return file.exists() && file.isFile();
	}

	/**
	 * 读取整个文件（UTF-8）
	 * @param fileName 文件路径
	 * @return 文件内容，文件不存在或读取出错时返回空串
	 */
	public static String readFile(String fileName) {
		String content = "";
		try {
			if (exists(fileName)) {
				content = StreamUtil.bytesToString(StreamUtil.readAll(new FileInputStream(fileName)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content == null ? "" : content;
	}

	/**
	 * 覆盖写入文件（UTF-8），所在目录不存在时先创建
	 * @param fileName 文件路径
	 * @param content 内容
	 */
	public static void writeFile(String fileName, String content) {
		try {
			File file = new File(fileName);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			out.close();
			LogUtil.logInfo(TAG, "写入文件：" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

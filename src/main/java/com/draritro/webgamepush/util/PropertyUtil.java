/*
 * Reads and writes key-value pairs in a java.util.Properties file at a path the caller gives. Each
 * instance method first calls ensureFile, which creates the directory and the file when they are
 * missing and keeps the File in the field that the following read or write uses. When external
 * storage is not mounted, ensureFile leaves that field unchanged, so the call works on whatever
 * file an earlier call left there. Errors are printed rather than thrown, and reads then return
 * null or an empty map.
 */
package com.draritro.webgamepush.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * 文件操作工具类
 * 
 */
public final class PropertyUtil {

	/**
	 * 判断指定的文件是否存在
	 * @param fileName 指定的文件名
	 * @return 文件存在时返回true
	 */
	public static boolean fileExists(String fileName) {
		boolean result = false;
		try {
			LogUtil.logInfo(TAG , "fileName="+fileName);			
			File file = new File(fileName);
			// True only for an existing regular file, not for a directory.
			result = (file.exists() && file.isFile());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private File file;
	
	private static final String TAG = "PropertyUtil";

	/**
	 * 确保在给定的路径下，存在相应的文件
	 * @param path 指定的文件路径
	 */
	private void ensureFile(String path) {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Takes everything up to and including the last slash, so
				// "/sdcard/app/conf.properties" gives "/sdcard/app/". With no slash, lastIndexOf
				// gives -1 and the result is empty.
				String rootDir = path.substring(0, path.lastIndexOf("/") + 1);
				LogUtil.logInfo(TAG , "rootDir="+rootDir);
				File root = new File(rootDir);
				if (!root.exists() || !root.isDirectory()) {			
					// mkdir creates only the last directory level; if ancestors are missing it
					// returns false, and createNewFile below then throws into the catch.
					root.mkdir();
				}				
				file = new File(path);
				if (!file.exists() || !file.isFile()) {
					file.createNewFile();
				}
			} else {
				throw new RuntimeException("SDCard无法正常使用");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取配置文件中所有的信息
	 * @param path 文件路径
	 * @return 将所有的配置文件中信息以HashMap的格式返回
	 */
	private HashMap loadAll(String path) {
		ensureFile(path);
		HashMap map = new HashMap();
		Properties properties = new Properties();

		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			// Loads the whole file, then copies each key and its string value into the returned
			// map.
			BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));
			properties.load(stream);
			stream.close();
			Enumeration enumeration = properties.propertyNames();

			while (enumeration.hasMoreElements()) {// 遍历所有的key
				String key = (String) enumeration.nextElement();
				map.put(key, properties.getProperty(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	public final String getProperty(String key, String path) {
		ensureFile(path);
		Properties properties = new Properties();		
		BufferedInputStream stream = null;
		try {
			stream = new BufferedInputStream(new FileInputStream(file));
			properties.load(stream);
			// Returns null when the key is absent.
			return properties.getProperty(key);
		} catch (Exception e) {
			try {
				// On any read failure, tries to create the file and then returns null.
				file.createNewFile();
			} catch (Exception e1) {
				e1.printStackTrace();				
			}
			LogUtil.logInfoDefault(file + "文件找不到");
			return null;
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final void setProperty(String key, String value, String path) {
		ensureFile(path);
		final Properties properties = new Properties();
		try {	
			LogUtil.logInfo(TAG , "key="+key+",value="+value);
			// Existing pairs must be loaded first, because store rewrites the whole file and
			// opening the output stream truncates it.
			FileInputStream input = new FileInputStream(file);
			properties.load(input);
			input.close();
			FileOutputStream output = new FileOutputStream(file);
			properties.setProperty(key, value);
			properties.store(output, "Update '" + key + "' value");
			output.close();
		} catch (Exception e) {
			System.err.println("Visit " + file + " for updating " + key + " value error");
			e.printStackTrace();
		}
	}
}

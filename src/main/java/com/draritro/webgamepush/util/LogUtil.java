package com.draritro.webgamepush.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志输出工具类
 * 
 */
public final class LogUtil {
	private static final String TAG = "logUtil";
	//是否开启日志输出
	private static boolean enabled = true;	
	//日志输出的最低级别，低于该级别的日志不输出
	private static int level = 2;

	/**
	 * 获得当前的日志输出级别
	 * @return 日志级别
	 */
	private static int getLevel() {
		return level;
	}

	/**
	 * 设置日志输出级别
	 * @param level 日志级别
	 */
	private static void setLevel(int level) {
		LogUtil.level = level;
	}

	/**
	 * 根据默认的TAG，输出日志信息
	 * @param priority 日志级别
	 * @param msg 
	 * 			对错误的描述
	 */
	private static void printLog(int priority,String msg) {
		if (enabled ) {
			Log.println(priority, TAG, msg);
		}
	}
	
	/**
	 * 根据提供的TAG，输出日志信息
	 * @param priority 日志级别
	 * @param tag 日志标签
	 * @param msg 日志消息
	 */
	private static void printLogWithTag(int priority , String tag, String msg) {
		if (enabled) {
			Log.println(priority, tag, msg);
		}
	}


	
	/**
	 * 根据资源文件的ID值，输出Verbose级别的日志
	 * @param context 一般传入Activity类型
	 * @param stringResourceId 资源文件ID值
	 */
	private static void logVerboseResource(Context context, int stringResourceId) {
		if (Log.VERBOSE >= level) {
			String s = context.getString(stringResourceId);
			logVerbose(s);
		}
	}

	/**
	 * 根据提供的默认TAG，输出日志信息
	 * @param msg 对错误的描述
	 */
	public static void logInfoDefault(String msg) {
		if (Log.INFO >= level) {
			logInfo(TAG,msg);
		}
	}

	/**
	 * 检查指定标签在指定级别下是否可输出日志（结果不使用）
	 * @param tag 日志标签
	 * @param priority 日志级别
	 */
	private static void isLoggable(String tag , int priority) {
		if (enabled) {
			Log.isLoggable(tag, priority);
		}
	}
	
	/**
	 * 当出现异常情况的时候，使用本方法输出日志
	 * @param msg 对异常的描述
	 * @param e 当前所捕捉到的异常对象
	 */
	public static void logErrorException(String msg , Exception e) {
		if (enabled && Log.ERROR >= level) {
			if (e == null) {
				msg = msg + ": null";
			} else {
				msg = msg + ": " + e.toString();
			}
			logErrorDefault(msg);
		}
	}

	/**
	 * 根据提供的TAG , 在debug级别下 , 输出日志信息
	 * @param tag 调用该方法的类的名称
	 * @param msg 日志描述信息
	 */
	public static void logDebug(String tag , String msg) {
		if (enabled && Log.DEBUG >= level) {
			Log.d(tag, msg);
		}
	}
	/**
	 * 根据提供的TAG，输出错误日志
	 * @param tag 日志标签
	 * @param msg 对错误的描述
	 * @param e 当前所捕捉到的异常对象
	 */
	private static void logErrorWithTag(String tag , String msg , Exception e) {
		if (enabled && Log.ERROR >= level) {
			if (e == null) {
				msg = msg + ": null";
			} else {
				msg = msg + ": " + e.toString();
			}
			logError(tag, msg);
		}
	}

	/**
	 * 根据提供的TAG，输出Verbose级别的日志
	 * @param tag 日志标签
	 * @param msg 输出的信息
	 * @param e 指定的Throwable对象
	 */
	private static void logVerboseWithThrowable(String tag, String msg,Throwable e) {
		if (enabled && Log.VERBOSE >= level) {
			Log.v(tag, msg, e);
		}
	}

	/**
	 * 输出Verbose级别的日志
	 * @param msg 输出的日志信息
	 * @param e 指定的Throwable对象
	 */
	private static void logVerboseException(String msg, Throwable e) {
		if (Log.VERBOSE >= level) {
			if (enabled && Log.VERBOSE >= level) {
				Log.v(TAG, msg, e);
			}
		}
	}

	/**
	 * 获取异常的堆栈信息（结果不使用）
	 * @param throwable 指定的Throwable对象
	 */
	private static void getStackTrace(Throwable throwable) {
		if (enabled) {
			Log.getStackTraceString(throwable);
		}
	}

	/**
	 * 设置是否需要输出日志
	 * @param b 指定是否输入日志的参数
	 */
	public static void setEnabled(boolean b) {
		enabled = b;
	}

	/**
	 * 检查默认TAG在指定级别下是否可输出日志（结果不使用）
	 * @param priority 日志级别
	 */
	private static void isTagLoggable(int priority) {
		if (enabled) {
			Log.isLoggable(TAG, priority);
		}
	}

	/**
	 * 根据资源文件的ID值，获得相应的字符串信息，并以Debug级别输出该日志
	 * @param context 一般传入的是当前的Activity对象
	 * @param stringResourceId 资源文件的ID值
	 */
	private static void logDebugResource(Context context, int stringResourceId) {
		if (Log.DEBUG >= level) {
			String s = context.getString(stringResourceId);
			logDebug(TAG, s);
		}
	}

	/**
	 * 输出Verbose级别的日志
	 * @param msg 日志信息
	 */
	private static void logVerbose(String msg) {
		if (Log.VERBOSE >= level) {
			if (enabled && Log.VERBOSE >= level) {
				Log.v(TAG, msg);
			}
		}
	}
	/**
	 * 根据提供的TAG，输出Info级别的日志
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	public static void logInfo(String tag, String msg) {
		if (enabled && Log.INFO >= level) {
			Log.i(tag, msg);
		}
	}

	/**
	 * 根据提供的TAG，在Debug级别下输出日志
	 * @param tag 日志标签
	 * @param msg 日志信息
	 * @param throwable 指定的Throwable对象
	 */
	private static void logDebugWithThrowable(String tag, String msg,Throwable throwable) {
		if (enabled && Log.DEBUG >= level) {
			Log.d(tag, msg, throwable);
		}
	}

	/**
	 * 输出debug级别的错误日志
	 * @param msg 对异常的描述
	 * @param t 当前所捕捉到的异常对象
	 */
	private static void logDebugException(String msg, Throwable t) {
		if (Log.DEBUG >= level) {
			if (enabled && Log.DEBUG >= level) {
				Log.d(TAG, msg, t);
			}
		}
	}
	
	/**
	 * 是否开启日志输出
	 * @return 开启时返回true
	 */
	private static boolean isEnabled() {
		return enabled;
	}
	/**
	 * 输出资源文件提供的Info级别信息
	 * @param context 一般传入的是当前Activity的对象
	 * @param stringResourceId 资源文件的ID值
	 */
	private static void logInfoResource(Context context, int stringResourceId) {
		if (Log.INFO >= level) {
			String s = context.getString(stringResourceId);
			logInfoDefault(s);
		}
	}
	/**
	 * 输出debug级别的日志
	 * @param msg 日志信息
	 */
	private static void logDebugDefault(String msg) {
		if (Log.DEBUG >= level) {
			logDebug(TAG, msg);
		}
	}

	/**
	 * 根据提供的TAG，输出警告信息
	 * @param tag 标签
	 * @param msg 信息
	 */
	public static void logWarning(String tag, String msg) {
		if (enabled && Log.WARN >= level) {
			Log.w(tag, msg);
		}
	}

	/**
	 * 输出Info级别的日志
	 * @param tag 日志标签
	 * @param msg 日志信息
	 * @param throwable 指定的Throwable对象
	 */
	private static void logInfoWithThrowable(String tag, String msg,Throwable throwable) {
		if (enabled && Log.INFO >= level) {
			Log.i(tag, msg, throwable);
		}
	}

	/**
	 * 以默认TAG输出Info级别的日志
	 * @param msg 对异常的描述
	 * @param t 当前所捕捉到的异常对象
	 */
	private static void logInfoException(String msg, Throwable t) {
		if (Log.INFO >= level) {
			if (enabled && Log.INFO >= level) {
				Log.i(TAG, msg, t);
			}
		}
	}

	/**
	 * 输出警告级别的日志
	 * @param context 一般传入的是当前的Activity对象
	 * @param stringResourceId 资源文件的ID值
	 */
	private static void logWarningResource(Context context, int stringResourceId) {
		if (Log.WARN >= level) {
			String s = context.getString(stringResourceId);
			logWarning(TAG, s);
		}
	}

	/**
	 * 输出警告级别的日志
	 * @param msg 日志信息
	 */
	private static void logWarningDefault(String msg) {
		if (Log.WARN >= level) {
			logWarning(TAG, msg);
		}
	}

	/**
	 * 根据提供的TAG，输出Verbose级别的日志
	 * @param tag 日志标签
	 * @param msg 日志信息
	 */
	private static void logVerboseWithTag(String tag, String msg) {
		if (enabled && Log.VERBOSE >= level) {
			Log.v(tag, msg);
		}
	}

	/**
	 * 当出现可能导致错误的情况时，输出警告信息
	 * @param tag 发生问题的位置
	 * @param msg 对警告的描述
	 * @param t 当前所捕捉到的异常对象
	 */
	private static void logWarningWithThrowable(String tag, String msg,Throwable t) {
		if (enabled && Log.WARN >= level) {
			Log.w(tag, msg, t);
		}
	}

	/**
	 * 发生潜在的错误情况时，输出警告日志
	 * @param msg 警告描述
	 * @param t 当前所捕捉到的异常对象
	 */
	private static void logWarningException(String msg, Throwable t) {
		if (Log.WARN >= level) {
			if (enabled && Log.WARN >= level) {
				Log.w(TAG, msg, t);
			}
		}
	}
	
	/**
	 * 根据资源文件的ID值，输出错误日志
	 * @param context 一般使用的是当前Activity
	 * @param stringResourceId 资源文件的ID值
	 */
	private static void logErrorResource(Context context, int stringResourceId) {
		if (Log.ERROR >= level) {
			String s = context.getString(stringResourceId);
			logErrorDefault(s);
		}
	}
	/**
	 * 输出默认TAG错误级别的日志
	 * @param msg 对异常的描述
	 */
	private static void logErrorDefault(String msg) {
		if (Log.ERROR >= level) {
			logError(TAG, msg);
		}
	}

	/**
	 * 当出现错误时，输出错误日志
	 * @param tag 日志标签
	 * @param msg 日志消息
	 */
	private static void logError(String tag , String msg) {
		if (enabled && Log.ERROR >= level) {
			Log.e(tag, msg);
		}
	}
	/**
	 * 当出现异常信息时，输出异常日志
	 * @param tag 输出日志的标签
	 * @param msg 对异常的描述
	 * @param t 当前所捕捉到的异常对象
	 */
	private static void logErrorWithThrowable(String tag , String msg , Throwable t) {
		if (enabled && Log.ERROR >= level) {
			Log.e(tag, msg, t);
		}
	}
	
	/**
	 * 输出异常信息
	 * @param msg 对异常的描述
	 * @param t 当前所捕捉到的异常对象
	 */
	private static void logErrorThrowable(String msg, Throwable t) {
		if (Log.ERROR >= level) {
			if (enabled && Log.ERROR >= level) {
				Log.e(TAG, msg, t);
			}
		}
	}
}

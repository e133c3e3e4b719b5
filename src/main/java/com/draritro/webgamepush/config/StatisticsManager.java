/*
 * Builds and sends one statistics report to the server. report gathers the app name, the device id
 * and the current time in milliseconds, and signs them by sorting the three strings and SHA-1
 * encoding their concatenation. It packs the fields into a DeviceInfo and hands it to post. post
 * sends them as form parameters to ApiUrls.logUrl and wraps the JSON "result" field in a
 * PushResponse. Success means the server answered "1006"; any failure, including an exception,
 * yields false.
 */
package com.draritro.webgamepush.config;

import android.content.Context;

import com.draritro.webgamepush.model.ApiUrls;
import com.draritro.webgamepush.model.DeviceInfo;
import com.draritro.webgamepush.model.PushResponse;
import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.DeviceIdUtil;
import com.draritro.webgamepush.util.EncoderUtil;
import com.draritro.webgamepush.util.JsonUtil;
import com.draritro.webgamepush.util.LogUtil;
import com.draritro.webgamepush.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * <pre>
 * 应用的通知栏数据上报
 * 
 * 描述：
 * 组装上报数据（带sha1签名），并上报给服务器，根据服务器返回的结果判断是否上报成功。
 * </pre>
 */
public final class StatisticsManager {

	/** 日志标签 */
	private static final String TAG = "StatisticsManager";

	/**
	 * <pre> 发送数据给服务器的POST方法
	 * @param deviceInfo 数据载体
	 * @return 返回值：PushResponse 返回服务器返回信息的数据载体，出错时可能为null</pre>
	 */
	private static PushResponse post(DeviceInfo deviceInfo) {
		PushResponse pushResponse = null;
		try {
			LogUtil.logInfo(TAG, deviceInfo.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Null fields are sent as empty strings, so every one of the seven parameters is
			// always present in the request.
			params.add(new BasicNameValuePair("gameid", deviceInfo.getAppName() == null ? "" : deviceInfo.getAppName()));
			params.add(new BasicNameValuePair("adid", deviceInfo.getAdid() == null ? "" : deviceInfo.getAdid()));
			params.add(new BasicNameValuePair("phonemark", deviceInfo.getPhoneMark() == null ? "" : deviceInfo.getPhoneMark()));
			params.add(new BasicNameValuePair("timestamp", deviceInfo.getTimestamp() == null ? "" : deviceInfo.getTimestamp()));
			params.add(new BasicNameValuePair("sign", deviceInfo.getSign() == null ? "" : deviceInfo.getSign()));
			params.add(new BasicNameValuePair("type", deviceInfo.getType() == null ? "" : deviceInfo.getType()));
			params.add(new BasicNameValuePair("noticetype", deviceInfo.getNoticeType() == null ? "" : deviceInfo.getNoticeType()));
			pushResponse = new PushResponse();
			//调用上报数据接口
			JSONObject result = NetUtil.requestJson(params, ApiUrls.logUrl);
			// The PushResponse holds only this "result" string; report compares it with "1006".
			String resultTag = JsonUtil.getString(result, "result");
			
			pushResponse.setResult(resultTag);
			LogUtil.logInfo(TAG, pushResponse.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The caller reads getResult() on this value without a null check, so a null return ends
		// in report's catch block.
		return pushResponse;
	}

	/**
	 * <pre> 传入所需的信息，收集数据，发送到服务器。
	 * @param type 统计类型，如 1.成功推送到通知栏 5.用户点击通知栏打开
	 * @param adid 广告id
	 * @param noticeType 通知类型 1全服通知 2唤醒通知 3推送能知
	 * @param context 上下文
	 * @return boolean 服务器返回1006时为true，否则为false </pre>
	 */
	public final boolean report(String type, String adid, String noticeType,
			Context context) {
		// Stays false on any exception, so a thrown error reads the same as a rejected report.
		boolean flag = false;
		try {
			LogUtil.logInfo(TAG, "type=" + type);
			LogUtil.logInfo(TAG, "adid=" + adid);
			LogUtil.logInfo(TAG, "noticetype=" + noticeType);
			//获取收集的app信息
			String appName = AppInfoUtil.getAppName(context);
			DeviceIdUtil deviceIdUtil = new DeviceIdUtil();
			String deviceId = deviceIdUtil.getDeviceId(context);
			
			// The same millisecond string is used in the signature and sent as the timestamp
			// parameter, so the two always agree.
			long timeStamp = System.currentTimeMillis();
			String timeStampString = String.valueOf(timeStamp);

			List<String> listStr = new ArrayList<String>();
			listStr.add(appName);
			listStr.add(deviceId);
			listStr.add(timeStampString);
			
			// The natural String order places digits before uppercase and uppercase before
			// lowercase. For example, "Game", "abc" and "123" sort to "123", "Game", "abc" and
			// join to "123Gameabc". A null app name or device id makes the sort throw, and report
			// then returns false.
			Collections.sort(listStr);
			String sortStr = "";
			for (int i = 0; i < listStr.size(); i++) {
				sortStr += listStr.get(i);
			}
			LogUtil.logInfo(TAG, "sortStr="+sortStr);
			
			// Only appName, deviceId and the timestamp are signed; adid, type and noticeType are
			// sent unsigned.
			String sign = EncoderUtil.encrypt("sha1",sortStr);
			
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setAppName(appName);
			deviceInfo.setAdid(adid);
			deviceInfo.setPhoneMark(deviceId);
			deviceInfo.setTimestamp(timeStampString);
			deviceInfo.setSign(sign);
			deviceInfo.setType(type);
			deviceInfo.setNoticeType(noticeType);
			
			PushResponse pushResponse = post(deviceInfo);
			String resultCode = pushResponse.getResult();
			// Any result other than the exact string "1006", null included, counts as a failed
			// report.
			if ("1006".equals(resultCode)) {//上报数据成功
				flag = true;
			} else {//上报数据失败
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
}

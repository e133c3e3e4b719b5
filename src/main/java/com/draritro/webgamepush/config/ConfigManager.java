/*
 * Keeps a per-game JSON configuration file on external storage in step with a remote config
 * endpoint. syncConfigFile signs the game id, device id and timestamp. On first run it stores the
 * server's raw reply. Once the file exists it calls fetchConfig instead, which parses the reply,
 * merges it with the cached copy read by loadLocalConfig, and returns it for writing back. Each
 * reply carries a userinfo object, a game object with awaken and notice settings, and a
 * three-element ret array holding the all-notice, wake-notice and push-notice batches. Failures
 * are printed and turned into null or false rather than thrown.
 */
package com.draritro.webgamepush.config;

import android.content.Context;

import com.draritro.webgamepush.model.ApiUrls;
import com.draritro.webgamepush.model.AwakenConfig;
import com.draritro.webgamepush.model.DeviceInfo;
import com.draritro.webgamepush.model.NoticeBatch;
import com.draritro.webgamepush.model.NoticeMessage;
import com.draritro.webgamepush.model.PushBatch;
import com.draritro.webgamepush.model.PushMessage;
import com.draritro.webgamepush.model.PushResponse;
import com.draritro.webgamepush.model.StorageKeys;
import com.draritro.webgamepush.model.TypedBatch;
import com.draritro.webgamepush.model.TypedMessage;
import com.draritro.webgamepush.model.UserInfo;
import com.draritro.webgamepush.util.AppInfoUtil;
import com.draritro.webgamepush.util.DeviceIdUtil;
import com.draritro.webgamepush.util.EncoderUtil;
import com.draritro.webgamepush.util.FileUtil;
import com.draritro.webgamepush.util.JsonUtil;
import com.draritro.webgamepush.util.LogUtil;
import com.draritro.webgamepush.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigManager {
	private static final String LOG_TAG = "GetConfigManager";

	/**
	 * Copies six string fields of the server's userinfo object into a new UserInfo. Values are
	 * kept as strings with no checks. If reading a field throws, the method returns null.
	 */
	private static UserInfo parseUserInfo(JSONObject object) {
		UserInfo userInfo = null;
		try {
			String id = JsonUtil.getString(object, "id");
			String imei = JsonUtil.getString(object, "imei");
			String awakenNumber = JsonUtil.getString(object, "awakenNumber");
			String noticeNumber = JsonUtil.getString(object, "noticeNumber");
			String isPush = JsonUtil.getString(object, "isPush");
			String lastLoginTime = JsonUtil.getString(object, "lastLoginTime");
			userInfo = new UserInfo();
			userInfo.setId(id);
			userInfo.setImei(imei);
			userInfo.setAwakenNumber(awakenNumber);
			userInfo.setNoticeNumber(noticeNumber);
			userInfo.setIsPush(isPush);
			userInfo.setLastLoginTime(lastLoginTime);
			return userInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Reads the awaken and notice time, flag and interval strings from the game object into an
	 * AwakenConfig, with no parsing or range checks.
	 */
	private static AwakenConfig parseAwakenSetting(JSONObject object) {
		AwakenConfig awakenSetting = null;
		try {
			String awakenTime = JsonUtil.getString(object, "awakenTime");
			String awaken = JsonUtil.getString(object, "awaken");
			String awakenInterval = JsonUtil.getString(object, "awakenInterval");

			String noticeTime = JsonUtil.getString(object, "noticeTime");
			String notice = JsonUtil.getString(object, "notice");
			String noticeInterval = JsonUtil.getString(object, "noticeInterval");

			awakenSetting = new AwakenConfig();
			awakenSetting.setAwakenTime(awakenTime);
			awakenSetting.setAwaken(awaken);
			awakenSetting.setAwakenInterval(awakenInterval);
			awakenSetting.setNoticeTime(noticeTime);
			awakenSetting.setNotice(notice);
			awakenSetting.setNoticeInterval(noticeInterval);
			return awakenSetting;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return awakenSetting;
	}

	/**
	 * Parses a cached all-notice batch with no code or version check. Each source element becomes
	 * a PushMessage that includes a push time. The batch is created before parsing, so if anything
	 * later throws, an empty or partly filled batch comes back rather than null.
	 */
	private static PushBatch parseAllNotice(JSONObject object) {
		PushBatch allNotice = null;
		try {
			allNotice = new PushBatch();

			String code = JsonUtil.getString(object, "code");
			String source = JsonUtil.getString(object, "source");
			String version = JsonUtil.getString(object, "version");

			// source holds JSON text inside a string, so it needs its own parse into an array.
			JSONArray jsonSources = new JSONArray(source);

			List<PushMessage> allNoticeItems = new ArrayList<PushMessage>();
			for (int i = 0; i < jsonSources.length(); i++) {
				JSONObject jsonSourceObject = jsonSources.getJSONObject(i);

				String text = JsonUtil.getString(jsonSourceObject, "content");
				String iconUrl = JsonUtil.getString(jsonSourceObject, "logo");
				String title = JsonUtil.getString(jsonSourceObject, "title");
				String route = JsonUtil.getString(jsonSourceObject, "url");
				String type = JsonUtil.getString(jsonSourceObject, "type");
				String timeText = JsonUtil.getString(jsonSourceObject, "pushTime");

				PushMessage pushMessage = new PushMessage();
				pushMessage.setContent(text);
				pushMessage.setLogo(iconUrl);
				pushMessage.setTitle(title);
				pushMessage.setUrl(route);
				pushMessage.setType(type);
				pushMessage.setPushTime(timeText);

				allNoticeItems.add(pushMessage);
			}
			allNotice.setCode(code);
			allNotice.setMessages(allNoticeItems);
			allNotice.setVersion(version);
			return allNotice;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allNotice;
	}

	/**
	 * Same pattern as parseAllNotice, but builds TypedMessage items, which carry a type and no
	 * push time.
	 */
	private static TypedBatch parseWakeNotice(JSONObject object) {
		TypedBatch wakeNotice = null;
		try {
			wakeNotice = new TypedBatch();

			String code = JsonUtil.getString(object, "code");
			String source = JsonUtil.getString(object, "source");
			String version = JsonUtil.getString(object, "version");

			JSONArray jsonSources = new JSONArray(source);

			List<TypedMessage> wakeNoticeItems = new ArrayList<TypedMessage>();
			for (int i = 0; i < jsonSources.length(); i++) {
				JSONObject jsonSourceObject = jsonSources.getJSONObject(i);

				String text = JsonUtil.getString(jsonSourceObject, "content");
				String iconUrl = JsonUtil.getString(jsonSourceObject, "logo");
				String title = JsonUtil.getString(jsonSourceObject, "title");
				String route = JsonUtil.getString(jsonSourceObject, "url");
				String type = JsonUtil.getString(jsonSourceObject, "type");

				TypedMessage awakeNoticeItem = new TypedMessage();
				awakeNoticeItem.setContent(text);
				awakeNoticeItem.setLogo(iconUrl);
				awakeNoticeItem.setTitle(title);
				awakeNoticeItem.setUrl(route);
				awakeNoticeItem.setType(type);

				wakeNoticeItems.add(awakeNoticeItem);
			}
			wakeNotice.setCode(code);
			wakeNotice.setItems(wakeNoticeItems);
			wakeNotice.setVersion(version);
			return wakeNotice;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wakeNotice;
	}

	/**
	 * Same pattern again for NoticeMessage items, which carry neither type nor push time.
	 */
	private static NoticeBatch parsePushNotice(JSONObject object) {
		NoticeBatch pushNotice = null;
		try {
			pushNotice = new NoticeBatch();

			String code = JsonUtil.getString(object, "code");
			String source = JsonUtil.getString(object, "source");
			String version = JsonUtil.getString(object, "version");

			JSONArray jsonSources = new JSONArray(source);

			List<NoticeMessage> pushNoticeItems = new ArrayList<NoticeMessage>();
			for (int i = 0; i < jsonSources.length(); i++) {
				JSONObject jsonSourceObject = jsonSources.getJSONObject(i);

				String text = JsonUtil.getString(jsonSourceObject, "content");
				String iconUrl = JsonUtil.getString(jsonSourceObject, "logo");
				String title = JsonUtil.getString(jsonSourceObject, "title");
				String route = JsonUtil.getString(jsonSourceObject, "url");

				NoticeMessage pushNoticeItem = new NoticeMessage();
				pushNoticeItem.setContent(text);
				pushNoticeItem.setLogo(iconUrl);
				pushNoticeItem.setTitle(title);
				pushNoticeItem.setUrl(route);

				pushNoticeItems.add(pushNoticeItem);
			}
			pushNotice.setCode(code);
			pushNotice.setNotices(pushNoticeItems);
			pushNotice.setVersion(version);
			return pushNotice;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushNotice;
	}

	/**
	 * Yields the cached all-notice version as a non-null string. It uses "0" when there is no
	 * file, no batch, or a null or empty version, or when loading throws.
	 */
	private String getLocalAllVersion(Context context) {
		String version = "0";
		try {
			PushResponse response = loadLocalConfig(context);
			if (response != null && response.getPushBatch() != null) {
				version = response.getPushBatch().getVersion();
				if (version == null || "".equals(version)) {
					version = "0";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.logInfo(LOG_TAG, "LocalAllVersion=" + version);
		return version;
	}

	/**
	 * Chooses between fresh server data and the cached batch. Codes 100101 and 100102 mean the
	 * server sent a batch. Any other code returns the cached batch object itself, or null when
	 * there is no cache. Example: with cached version 3 and server version 3, the cached message
	 * list is reused under the new code; with server version 4, the list is rebuilt from source.
	 */
	private static PushBatch parseAllNotice(JSONObject object,
			PushResponse response) {
		PushBatch allNotice = null;
		try {
			String code = JsonUtil.getString(object, "code");
			if ("100101".equals(code) || "100102".equals(code)) {
				allNotice = new PushBatch();
				LogUtil.logInfo(LOG_TAG, "net->code=" + code);

				String source = JsonUtil.getString(object, "source");
				LogUtil.logInfo(LOG_TAG, "net->allNoticeItemsStr=" + source);
				String version = JsonUtil.getString(object, "version");
				LogUtil.logInfo(LOG_TAG, "net->version=" + version);

				// version is the receiver of equals, so a missing cached version simply counts as
				// different. A null server version throws instead, and the catch returns the
				// still-empty batch.
				if (response == null || response.getPushBatch() == null || !version.equals(response.getPushBatch().getVersion())) {
					JSONArray jsonSources = new JSONArray(source);

					List<PushMessage> allNoticeItems = new ArrayList<PushMessage>();
					for (int i = 0; i < jsonSources.length(); i++) {
						JSONObject jsonSourceObject = jsonSources.getJSONObject(i);

						String text = JsonUtil.getString(jsonSourceObject, "content");
						LogUtil.logInfo(LOG_TAG, "net->content=" + text);
						String iconUrl = JsonUtil.getString(jsonSourceObject, "logo");
						String title = JsonUtil.getString(jsonSourceObject, "title");
						String route = JsonUtil.getString(jsonSourceObject, "url");
						String type = JsonUtil.getString(jsonSourceObject, "type");
						String timeText = JsonUtil.getString(jsonSourceObject, "pushTime");

						PushMessage pushMessage = new PushMessage();
						pushMessage.setContent(text);
						pushMessage.setLogo(iconUrl);
						pushMessage.setTitle(title);
						pushMessage.setUrl(route);
						pushMessage.setType(type);
						pushMessage.setPushTime(timeText);

						allNoticeItems.add(pushMessage);
					}
					allNotice.setCode(code);
					allNotice.setMessages(allNoticeItems);
					allNotice.setVersion(version);
				} else {
					allNotice.setCode(code);
					allNotice.setMessages(response.getPushBatch().getMessages());
					allNotice.setVersion(response.getPushBatch().getVersion());
				}
			} else {
				allNotice = response == null ? null : response.getPushBatch();
			}

			return allNotice;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allNotice;
	}

	/**
	 * Wake-batch counterpart of getLocalAllVersion, with the same "0" default.
	 */
	private String getLocalWakeVersion(Context context) {
		String version = "0";
		try {
			PushResponse response = loadLocalConfig(context);
			if (response != null && response.getTypedBatch() != null) {
				version = response.getTypedBatch().getVersion();
				if (version == null || "".equals(version)) {
					version = "0";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.logInfo(LOG_TAG, "LocalWakeVersion=" + version);
		return version;
	}

	/**
	 * Wake-batch counterpart of the merging parseAllNotice. It accepts codes 100201 and 100202 and
	 * compares versions against the cached TypedBatch.
	 */
	private static TypedBatch parseWakeNotice(JSONObject object,
			PushResponse response) {
		TypedBatch wakeNotice = null;
		try {
			String code = JsonUtil.getString(object, "code");
			if ("100201".equals(code) || "100202".equals(code)) {
				wakeNotice = new TypedBatch();

				String source = JsonUtil.getString(object, "source");
				String version = JsonUtil.getString(object, "version");
				if (response == null || response.getTypedBatch() == null || !version.equals(response.getTypedBatch().getVersion())) {
					JSONArray jsonSources = new JSONArray(source);

					List<TypedMessage> wakeNoticeItems = new ArrayList<TypedMessage>();
					for (int i = 0; i < jsonSources.length(); i++) {
						JSONObject jsonSourceObject = jsonSources.getJSONObject(i);

						String text = JsonUtil.getString(jsonSourceObject, "content");
						String iconUrl = JsonUtil.getString(jsonSourceObject, "logo");
						String title = JsonUtil.getString(jsonSourceObject, "title");
						String route = JsonUtil.getString(jsonSourceObject, "url");
						String type = JsonUtil.getString(jsonSourceObject, "type");

						TypedMessage awakeNoticeItem = new TypedMessage();
						awakeNoticeItem.setContent(text);
						awakeNoticeItem.setLogo(iconUrl);
						awakeNoticeItem.setTitle(title);
						awakeNoticeItem.setUrl(route);
						awakeNoticeItem.setType(type);

						wakeNoticeItems.add(awakeNoticeItem);
					}
					wakeNotice.setCode(code);
					wakeNotice.setItems(wakeNoticeItems);
					wakeNotice.setVersion(version);
				} else {
					wakeNotice.setCode(code);
					wakeNotice.setItems(response.getTypedBatch().getItems());
					wakeNotice.setVersion(response.getTypedBatch().getVersion());
				}
			} else {
				wakeNotice = response == null ? null : response.getTypedBatch();
			}

			return wakeNotice;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wakeNotice;
	}

	/**
	 * Push-batch counterpart of getLocalAllVersion, with the same "0" default.
	 */
	private String getLocalPushVersion(Context context) {
		String version = "0";
		try {
			PushResponse response = loadLocalConfig(context);
			if (response != null && response.getNoticeBatch() != null) {
				version = response.getNoticeBatch().getVersion();
				if (version == null || "".equals(version)) {
					version = "0";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.logInfo(LOG_TAG, "LocalPushVersion=" + version);
		return version;
	}

	/**
	 * Push-batch counterpart of the merging parseAllNotice. It accepts codes 100301 and 100302 and
	 * compares versions against the cached NoticeBatch.
	 */
	private static NoticeBatch parsePushNotice(JSONObject object,
			PushResponse response) {
		NoticeBatch pushNotice = null;
		try {
			String code = JsonUtil.getString(object, "code");
			if ("100301".equals(code) || "100302".equals(code)) {
				pushNotice = new NoticeBatch();

				String source = JsonUtil.getString(object, "source");
				String version = JsonUtil.getString(object, "version");
				if (response == null || response.getNoticeBatch() == null || !version.equals(response.getNoticeBatch().getVersion())) {
					JSONArray jsonSources = new JSONArray(source);

					List<NoticeMessage> pushNoticeItems = new ArrayList<NoticeMessage>();
					for (int i = 0; i < jsonSources.length(); i++) {
						JSONObject jsonSourceObject = jsonSources.getJSONObject(i);

						String text = JsonUtil.getString(jsonSourceObject, "content");
						String iconUrl = JsonUtil.getString(jsonSourceObject, "logo");
						String title = JsonUtil.getString(jsonSourceObject, "title");
						String route = JsonUtil.getString(jsonSourceObject, "url");

						NoticeMessage pushNoticeItem = new NoticeMessage();
						pushNoticeItem.setContent(text);
						pushNoticeItem.setLogo(iconUrl);
						pushNoticeItem.setTitle(title);
						pushNoticeItem.setUrl(route);

						pushNoticeItems.add(pushNoticeItem);
					}
					pushNotice.setCode(code);
					pushNotice.setNotices(pushNoticeItems);
					pushNotice.setVersion(version);
				} else {
					pushNotice.setCode(code);
					pushNotice.setNotices(response.getNoticeBatch().getNotices());
					pushNotice.setVersion(response.getNoticeBatch().getVersion());
				}
			} else {
				pushNotice = response == null ? null : response.getNoticeBatch();
			}

			return pushNotice;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushNotice;
	}

	/**
	 * Reads the cached file's userinfo object with the same fields and null-on-throw rule as
	 * parseUserInfo.
	 */
	private static UserInfo parseLocalUserInfo(JSONObject object) {
		UserInfo userInfo = null;
		try {
			String id = JsonUtil.getString(object, "id");
			String imei = JsonUtil.getString(object, "imei");
			String awakenNumber = JsonUtil.getString(object, "awakenNumber");
			String noticeNumber = JsonUtil.getString(object, "noticeNumber");
			String isPush = JsonUtil.getString(object, "isPush");
			String lastLoginTime = JsonUtil.getString(object, "lastLoginTime");
			userInfo = new UserInfo();
			userInfo.setId(id);
			userInfo.setImei(imei);
			userInfo.setAwakenNumber(awakenNumber);
			userInfo.setNoticeNumber(noticeNumber);
			userInfo.setIsPush(isPush);
			userInfo.setLastLoginTime(lastLoginTime);
			return userInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Reads the cached file's game object with the same fields as parseAwakenSetting.
	 */
	private static AwakenConfig parseLocalAwakenSetting(JSONObject object) {
		AwakenConfig awakenSetting = null;
		try {
			String awakenTime = JsonUtil.getString(object, "awakenTime");
			String awaken = JsonUtil.getString(object, "awaken");
			String awakenInterval = JsonUtil.getString(object, "awakenInterval");

			String noticeTime = JsonUtil.getString(object, "noticeTime");
			String notice = JsonUtil.getString(object, "notice");
			String noticeInterval = JsonUtil.getString(object, "noticeInterval");

			awakenSetting = new AwakenConfig();
			awakenSetting.setAwakenTime(awakenTime);
			awakenSetting.setAwaken(awaken);
			awakenSetting.setAwakenInterval(awakenInterval);
			awakenSetting.setNoticeTime(noticeTime);
			awakenSetting.setNotice(notice);
			awakenSetting.setNoticeInterval(noticeInterval);
			return awakenSetting;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return awakenSetting;
	}

	/**
	 * Sends the four device fields as form pairs to the config URL; a null field is sent as an
	 * empty string. Only results 1001 and 1002 produce a response. Any other result, or any
	 * exception, including one from a malformed userinfo, game or ret value, gives null.
	 */
	public final PushResponse fetchConfig(DeviceInfo deviceInfo, Context context) {
		PushResponse response = null;
		try {
			LogUtil.logInfo(LOG_TAG, deviceInfo.toString());

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("gameid", deviceInfo
					.getAppName() == null ? "" : deviceInfo.getAppName()));
			nameValuePairs.add(new BasicNameValuePair("phonemark", deviceInfo
					.getPhoneMark() == null ? "" : deviceInfo.getPhoneMark()));
			nameValuePairs.add(new BasicNameValuePair("timestamp", deviceInfo
					.getTimestamp() == null ? "" : deviceInfo.getTimestamp()));
			nameValuePairs.add(new BasicNameValuePair("sign", deviceInfo
					.getSign() == null ? "" : deviceInfo.getSign()));

			// Created early but returned only on the success branch; every other path returns
			// null.
			response = new PushResponse();
			JSONObject rootObject = NetUtil.requestJson(nameValuePairs,
					ApiUrls.getConfigUrl);
			String result = JsonUtil.getString(rootObject, "result");

			// Read before syncConfigFile overwrites the file, so it holds the previous sync. The
			// batch parsers compare against it to decide whether to reuse cached items.
			PushResponse localResponse = loadLocalConfig(context);
			if ("1001".equals(result) || "1002".equals(result)) {
				String userinfo = JsonUtil.getString(rootObject, "userinfo");
				String game = JsonUtil.getString(rootObject, "game");
				// userinfo and game are JSON text stored inside strings, so each needs its own
				// parse.
				JSONObject userinfoObject = new JSONObject(userinfo);
				JSONObject gameObject = new JSONObject(game);
				UserInfo userInfo = parseUserInfo(userinfoObject);
				AwakenConfig awakenSetting = parseAwakenSetting(gameObject);

				String ret = JsonUtil.getString(rootObject, "ret");
				/**
				 * ret[0]=所有通知json信息 ;ret[1]=唤醒通知json信息 ;ret[2]=推送通知json信息
				 */
				LogUtil.logInfo(LOG_TAG, "net->ret=" + ret);

				// ret must hold at least three entries in the fixed order all, wake, push. A
				// shorter array makes getString throw, and the whole call returns null.
				JSONArray jsons = new JSONArray(ret);
				String allNoticeStr = jsons.getString(0);
				LogUtil.logInfo(LOG_TAG, "net->allNoticeStr="
						+ allNoticeStr);
				String wakeNoticeStr = jsons.getString(1);
				LogUtil.logInfo(LOG_TAG, "net->wakeNoticeStr="
						+ wakeNoticeStr);
				String pushNoticeStr = jsons.getString(2);
				LogUtil.logInfo(LOG_TAG, "net->pushNoticeStr="
						+ pushNoticeStr);
				 JSONObject allNoticeObject = new JSONObject(allNoticeStr);
				 JSONObject wakeNoticeObject = new JSONObject(wakeNoticeStr);
				 JSONObject pushNoticeObject = new JSONObject(pushNoticeStr);
				 PushBatch allNotice = parseAllNotice(allNoticeObject,
				 localResponse);
				LogUtil.logInfo(LOG_TAG, "net->allNotice.toJson()="
						+ (allNotice == null ? null : allNotice.toJson()));
				 TypedBatch wakeNotice = parseWakeNotice(wakeNoticeObject,
				 localResponse);
				LogUtil.logInfo(LOG_TAG, "net->wakeNotice.toJson()="
						+ (wakeNotice == null ? null : wakeNotice.toJson()));
				 NoticeBatch pushNotice = parsePushNotice(pushNoticeObject,
				 localResponse);
				LogUtil.logInfo(LOG_TAG, "net->pushNotice.toJson()="
						+ (pushNotice == null ? null : pushNotice.toJson()));

				response.setResult(result);
				response.setUserInfo(userInfo);
				response.setAwakenConfig(awakenSetting);
				response.setPushBatch(allNotice);
				response.setTypedBatch(wakeNotice);
				response.setNoticeBatch(pushNotice);
				return response;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the same request as fetchConfig but returns the reply text unparsed, without checking
	 * its result code. If an exception is thrown before the request returns, the result stays the
	 * empty string.
	 */
	private static String fetchRawConfig(DeviceInfo deviceInfo) {
		String result = "";
		try {
			LogUtil.logInfo(LOG_TAG, deviceInfo.toString());

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("gameid", deviceInfo
					.getAppName() == null ? "" : deviceInfo.getAppName()));
			nameValuePairs.add(new BasicNameValuePair("phonemark", deviceInfo
					.getPhoneMark() == null ? "" : deviceInfo.getPhoneMark()));
			nameValuePairs.add(new BasicNameValuePair("timestamp", deviceInfo
					.getTimestamp() == null ? "" : deviceInfo.getTimestamp()));
			nameValuePairs.add(new BasicNameValuePair("sign", deviceInfo
					.getSign() == null ? "" : deviceInfo.getSign()));

			result = NetUtil.requestResultString(nameValuePairs, ApiUrls.getConfigUrl);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Rebuilds a PushResponse from the cached file. An absent or empty file gives null. A parse
	 * failure gives the empty PushResponse created at the start, so callers meet both cases.
	 * Batches are read with the single-argument parsers, which ignore the code field.
	 */
	public final PushResponse loadLocalConfig(Context context) {
		PushResponse response = null;
		try {
			response = new PushResponse();
			// For package p and game id 7 the path is externalStorageDir/p/7_configer.json.
			// syncConfigFile builds the same path from the same game id, and the two must stay
			// equal for the cache to be found.
			String fileName = StorageKeys.externalStorageDir + "/"
			+ context.getPackageName() + "/" + AppInfoUtil.getGameId(context) + "_configer.json";
			LogUtil.logInfo(LOG_TAG, "local->fileName=" + fileName);
			String jsonContent = FileUtil.readFile(fileName);
			LogUtil.logInfo(LOG_TAG, "local->jsonContent=" + jsonContent);
			 if (jsonContent == null||"".equals(jsonContent)) {
				 return null;
			 }
			 JSONObject rootObject = new JSONObject(jsonContent);
			 String result = JsonUtil.getString(rootObject, "result");
			 String userinfo = JsonUtil.getString(rootObject, "userinfo");
			 String game = JsonUtil.getString(rootObject, "game");
			 String ret = JsonUtil.getString(rootObject, "ret");
			UserInfo userInfo = null;
			AwakenConfig awakenSetting = null;
			JSONObject userinfoObject = new JSONObject(userinfo);
			JSONObject gameObject = new JSONObject(game);
			 userInfo = parseLocalUserInfo(userinfoObject);
			 awakenSetting = parseLocalAwakenSetting(gameObject);
			PushBatch allNotice = null;
			TypedBatch wakeNotice = null;
			NoticeBatch pushNotice = null;
			LogUtil.logInfo(LOG_TAG, "local->ret=" + ret);
			// Same fixed layout as the network reply: index 0 is the all-notice batch, 1 the wake
			// batch, 2 the push batch.
			JSONArray jsons = new JSONArray(ret);
			String allNoticeStr = jsons.getString(0);
			String wakeNoticeStr = jsons.getString(1);
			String pushNoticeStr = jsons.getString(2);
			JSONObject allNoticeObject = new JSONObject(allNoticeStr);
			JSONObject wakeNoticeObject = new JSONObject(wakeNoticeStr);
			JSONObject pushNoticeObject = new JSONObject(pushNoticeStr);
			 allNotice = parseAllNotice(allNoticeObject);
			 wakeNotice = parseWakeNotice(wakeNoticeObject);
			 pushNotice = parsePushNotice(pushNoticeObject);
			 response.setResult(result);
			 response.setUserInfo(userInfo);
			 response.setAwakenConfig(awakenSetting);
			 response.setPushBatch(allNotice);
			 response.setTypedBatch(wakeNotice);
			 response.setNoticeBatch(pushNotice);
			 return response;
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}
	
	/**
	 * Returns true only when a file was written. Every failure, including one inside device id
	 * lookup or hashing, yields false.
	 */
	public final boolean syncConfigFile(Context context) {
		try {
			String appName = AppInfoUtil.getGameId(context);
			String phoneMark = new DeviceIdUtil().getDeviceId(context);
			String timestamp = String.valueOf(System.currentTimeMillis());
			
			//获取签名密钥
			List<String> signItem = new ArrayList<String>();
			signItem.add(appName);
			signItem.add(phoneMark);
			signItem.add(timestamp);
			// Sorting makes the signature independent of field order. For example, "g1", "abc" and
			// "123" sort to "123", "abc", "g1", and these are joined as "123abcg1" before hashing
			// with sha1.
			Collections.sort(signItem);
			String sortStr = "";
			for (int i = 0; i < signItem.size(); i++) {
				sortStr = sortStr + signItem.get(i);
			}
			LogUtil.logInfo(LOG_TAG, "sortStr=" + sortStr);
			String sign = EncoderUtil.encode("sha1", sortStr);
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setAppName(appName);
			deviceInfo.setPhoneMark(phoneMark);
			deviceInfo.setTimestamp(timestamp);
			deviceInfo.setSign(sign);
			String fileName =  StorageKeys.externalStorageDir + "/"
			+ context.getPackageName() + "/" + appName + "_configer.json";
			LogUtil.logInfo(LOG_TAG, "fileName=" + fileName);
			// With a cache, the reply merged with it is written back through PushResponse.toJson.
			// Without one, the raw server text is saved as is. In both cases loadLocalConfig later
			// reads the file expecting result, userinfo, game and ret keys.
			if (FileUtil.exists(fileName)) {
				LogUtil.logInfo(LOG_TAG, "配置信息文件已存在！调用getConfig()");
				// fetchConfig reads this same file before the write below replaces it.
				PushResponse response = fetchConfig(deviceInfo, context);
				if (response != null) {
					String content = response.toJson();
					LogUtil.logInfo(LOG_TAG, "content="+content);
					FileUtil.writeFile(fileName, content);
					return true;
				}
			} else {
				LogUtil.logInfo(LOG_TAG, "配置信息文件不存在！调用getFirstConfig()");
				String content = fetchRawConfig(deviceInfo);
				// The null test comes second, but "".equals(null) is false, so a null reply still
				// fails the check and nothing is written.
				if (!"".equals(content)&&content != null) {
					LogUtil.logInfo(LOG_TAG, "content="+content);
					FileUtil.writeFile(fileName, content);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

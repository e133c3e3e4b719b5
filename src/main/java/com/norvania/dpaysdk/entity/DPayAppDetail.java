package com.norvania.dpaysdk.entity;

import android.text.TextUtils;

import com.norvania.dpaysdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DPayAppDetail {

	/**
	 * 应用ID
	 */
	private int appId;


	/**
	 * 应用名称
	 */
	private String appName;

	/**
	 * 版本名称
	 */

	private String versionName;
	/**
	 * 应用版权
	 */
	private String appCopyRight;

	/**
	 * Sdk币转换人民币比例
	 */
	private float currencyProportion;

	/**
	 * 币种
	 */
	private String currencyName;

	/**
	 * 币种单位
	 */
	private String currencyUnit;


	/**
	 * 应用小图标
	 */
	private String smallIcon;

	/**
	 * 应用图标
	 */
	private String bigIcon;

	/**
	 * 币种标识
	 */
	private int currencyType;

	/**
	 * Stores each argument as given, with no checks. The parameter order differs from the field
	 * declaration order, so positional calls must follow this signature.
	 */
	public DPayAppDetail(int appId, String appName, String versionName,
			String smallIcon, String bigIcon, String appCopyRight,
			int currencyType, String currencyName, String currencyUnit,
			float currencyProportion) {

		this.appId = appId;
		this.appName = appName;
		this.versionName = versionName;
		this.appCopyRight = appCopyRight;
		this.smallIcon = smallIcon;
		this.bigIcon = bigIcon;
		this.currencyType = currencyType;
		this.currencyName = currencyName;
		this.currencyUnit = currencyUnit;
		this.currencyProportion = currencyProportion;
	}

	public DPayAppDetail(String jsonString) {
		// Null or empty input skips parsing, leaving the numbers at 0 and every string field null
		// rather than empty.
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject json = new JSONObject(jsonString);
				// Each key is read with a fallback argument: 0 for numeric fields and an empty
				// string for text.
				this.appId = JsonUtils.get(json, "appId", 0);
				this.appName = JsonUtils.get(json, "appName", "");
				this.versionName = JsonUtils.get(json, "versionName", "");
				this.smallIcon = JsonUtils.get(json, "smallIcon", "");
				this.bigIcon = JsonUtils.get(json, "bigIcon", "");
				this.appCopyRight = JsonUtils.get(json, "appCopyRight", "");
				this.currencyType = JsonUtils.get(json, "currencyType", 0);
				this.currencyName = JsonUtils.get(json, "currencyName", "");
				this.currencyUnit = JsonUtils.get(json, "currencyUnit", "");
				this.currencyProportion = JsonUtils.get(json,
						"currencyProportion", 0);
			} catch (JSONException e) {
				// A parse error is only printed. Fields assigned before it keep their values and
				// the rest stay at defaults, so a half-filled object can result.
				e.printStackTrace();
			}
		}
	}

	public String toJsonString(boolean isReset) {
		JSONObject json = new JSONObject();
		try {
			// With isReset true the appId key is left out, so the JSON carries only the other nine
			// keys.
			if (!isReset)
				json.put("appId", appId);
			json.put("appName", appName);
			json.put("versionName", versionName);
			json.put("smallIcon", smallIcon);
			json.put("bigIcon", bigIcon);
			json.put("appCopyRight", appCopyRight);
			json.put("currencyType", currencyType);
			json.put("currencyName", currencyName);
			json.put("currencyUnit", currencyUnit);
			json.put("currencyProportion", currencyProportion);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a put fails. Passing this empty string to the string constructor
		// yields an all-default object.
		return "";
	}

	public int getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public String getAppCopyRight() {
		return appCopyRight;
	}

	public int getCurrencyType() {
		return currencyType;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public String getCurrencyUnit() {
		return currencyUnit;
	}

	public float getCurrencyProportion() {
		return currencyProportion;
	}
}

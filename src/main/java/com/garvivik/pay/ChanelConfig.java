package com.garvivik.pay;

import android.content.Context;
import android.content.SharedPreferences;

// 渠道配置：渠道号、用户openID、角色ID、更新检查地址与渠道功能开关
public class ChanelConfig {
	// 更新检查地址（默认），测试与启动时指向本机替身服务器
	public static String VER_UPDATA_URL_A = "http://update-a.service.example/hjupdate/check";
	public static String VER_UPDATA_URL_B = "http://update-b.service.example/hjupdate/check";
	public static String VER_UPDATA_URL_C = "http://update-c.service.example/hjupdate/check";

	private static final String PREF_NAME = "ChanelConfig";
	private static final String KEY_VER_BAK = "VerUpdataBakUrl";
	private static final String KEY_LOGIN_BAK = "LoginCheckBakUrl";

	// 渠道功能开关：本渠道有推送、账号管理、注销，无社区、论坛、动画、贴吧
	private static final boolean C_PUSH_FLAG = true;
	private static final boolean C_ACCOUNT_MNG_FLAG = true;
	private static final boolean C_LOGIN_OUT_FLAG = true;
	private static final boolean C_SHEQU_FLAG = false;
	private static final boolean C_LUNTAN_FLAG = false;
	private static final boolean C_FMANIMI_FLAG = false;
	private static final boolean C_TIEBA_FLAG = false;
	// 版本号颜色（manifest 未给 cvercolor 时）
	private static final int C_VER_NUMB_COLOR = 0xffffff;

	private static String sOpenID = "";
	private static String sRolerId = "";

	public static String getOpenID() {
		return sOpenID;
	}

	public static void setOpenID(String openID) {
		sOpenID = (openID == null) ? "" : openID;
	}

	public static String getRolerId() {
		return sRolerId;
	}

	public static void setRolerId(int rolerId) {
		sRolerId = String.valueOf(rolerId);
	}

	public static void setRolerId(String rolerId) {
		sRolerId = (rolerId == null) ? "" : rolerId;
	}

	// 渠道ID（manifest 的 cid）
	public static String getChanelId() {
		return GetClientInfo.getCidInfo();
	}

	// 子渠道ID（manifest 的 ccid）
	public static String getSubChanelId() {
		return GetClientInfo.getCcidInfo();
	}

	// 支付前检查：openID 与角色ID都要有
	public static boolean checkConfigDataForPay() {
		return sOpenID.length() > 0 && sRolerId.length() > 0;
	}

	public static String getCheckConfigDataMsg() {
		if (sOpenID.length() == 0) {
			return "尚未登录，请先登录";
		}
		if (sRolerId.length() == 0) {
			return "角色信息为空，请重新进入游戏";
		}
		return "";
	}

	public static String getVerUpdataUrlA() {
		return VER_UPDATA_URL_A;
	}

	public static String getVerUpdataUrlB() {
		return VER_UPDATA_URL_B;
	}

	public static String getVerUpdataUrlC() {
		return VER_UPDATA_URL_C;
	}

	// 服务器下发的备用更新地址，未保存时为 ""
	public static String getVerUpdataBakUrlA(Context ctx) {
		return getPref(ctx, KEY_VER_BAK + 0);
	}

	public static String getVerUpdataBakUrlB(Context ctx) {
		return getPref(ctx, KEY_VER_BAK + 1);
	}

	public static String getVerUpdataBakUrlC(Context ctx) {
		return getPref(ctx, KEY_VER_BAK + 2);
	}

	public static void setVerUpdataBakUrl(Context ctx, String a, String b, String c) {
		putPref(ctx, KEY_VER_BAK, a, b, c);
	}

	public static void setLoginCheckBakUrl(Context ctx, String a, String b, String c) {
		putPref(ctx, KEY_LOGIN_BAK, a, b, c);
	}

	private static String getPref(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	private static void putPref(Context ctx, String key, String a, String b, String c) {
		SharedPreferences.Editor ed = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		ed.putString(key + 0, a);
		ed.putString(key + 1, b);
		ed.putString(key + 2, c);
		ed.commit();
	}

	public static boolean getCPushFlag() {
		return C_PUSH_FLAG;
	}

	public static boolean getCAccountMngFlag() {
		return C_ACCOUNT_MNG_FLAG;
	}

	public static boolean getCLoginOutFlag() {
		return C_LOGIN_OUT_FLAG;
	}

	public static boolean getCSheQuFlag() {
		return C_SHEQU_FLAG;
	}

	public static boolean getCLunTanFlag() {
		return C_LUNTAN_FLAG;
	}

	public static boolean getCFmAnimiFlag() {
		return C_FMANIMI_FLAG;
	}

	public static boolean getCTieBaFlag() {
		return C_TIEBA_FLAG;
	}

	public static int getCVerNumbColor() {
		return C_VER_NUMB_COLOR;
	}
}

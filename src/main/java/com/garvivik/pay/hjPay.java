/*
 * Static bridge between native game code and the Java side. Calls from native code are forwarded
 * to garvivik or answered from ChanelConfig and GetClientInfo. The native methods at the bottom
 * carry input, login, logout, pay and bug results back the other way. The class keeps no state of
 * its own.
 */
package com.garvivik.pay;

import com.android.garvivik.garvivik;

public class hjPay {
	
	public static void startPay(int userid,int fee,int goldCount){
		garvivik.gotoThirdPay(userid, fee, goldCount);
	}
	public static String getChanelId(){
		return ChanelConfig.getChanelId();
	}
	
	public static String getOpenId(){
		return ChanelConfig.getOpenID();
	}
	
	public static String getSubChanelId(){
		return ChanelConfig.getSubChanelId();
	}
	
	public static void hjsanguologoff(int uerid){
		garvivik.hjsanguologoff(uerid);
	}
	
	public static void garvivikShowInput(int id,int type,int limitMax,int maxChar,int isSingle,String name){
		garvivik.garvivikInput(id,type,limitMax,maxChar,isSingle,name);
	}
	
	public static void garvivikInputBug(){
		garvivik.garvivikInputBug();
	}
	
	public static void garvivikAccountManger(){
		garvivik.garvivikAccountManger();
	}
	
	public static void garvivikShowLogin(int canLogOff ,int loginTipMask,int needShowNotice) {
		garvivik.garvivikShowLogin(canLogOff,loginTipMask,needShowNotice);
	}

	
	public static void garvivikSetLight() {
		garvivik.garvivikSetLight();
	}
	
	public static void garvivikSetUnLight() {
		garvivik.garvivikSetUnLight();
	}
	
	public static void savePushSetData(int warmPushTipsType,int dayLoginPushTipsType) {
		garvivik.savePushSetData(warmPushTipsType,dayLoginPushTipsType);
	}
	
	
	public static void callAppointUrl(String url) {
		garvivik.jumpUrl(url);
	}
	
	/**
	 * Packs seven ChanelConfig flags into one int, one bit each from bit 0 (push) up to bit 6. For
	 * example, if only the push and login-out flags are set, the result is 1 | 4 = 5.
	 */
	public static int garvivikGetSettingSwitch()
	{
		int rst = 0;
		if(ChanelConfig.getCPushFlag()){
			rst |= (0x1 << 0);
		}
		if(ChanelConfig.getCAccountMngFlag()){
			rst |= (0x1 << 1);
		}
		if(ChanelConfig.getCLoginOutFlag()){
			rst |= (0x1 << 2);
		}
		if(ChanelConfig.getCSheQuFlag()){
			rst |= (0x1 << 3);
		}
		if(ChanelConfig.getCLunTanFlag()){
			rst |= (0x1 << 4);
		}
		if(ChanelConfig.getCFmAnimiFlag()){
			rst |= (0x1 << 5);
		}
		if(ChanelConfig.getCTieBaFlag()){
			rst |= (0x1 << 6);
		}
		return rst;
	}

	/**
	 * Returns the same color whatever ID is passed. An exception from GetClientInfo is swallowed
	 * and leaves color at -1, so any negative result falls back to the ChanelConfig version-number
	 * color.
	 */
	public static int garvivikGetParamsById(int ID)
	{
		int color = -1;
		try{
			color = GetClientInfo.getCVerNameColor();
		}catch(Exception e){
			
		}
		if(color<0){
			color = ChanelConfig.getCVerNumbColor();
		}
		return color;
	}
	
	public static void garvivikExtraEntryById(int ID,int lx,int btn){
		
	}
	
	public static void garvivikEntryGameModeNotifyById(int entryid)
	{
		garvivik.entryGameModeNotify(entryid);
	}
	
	public static void garvivikExitGameModeNotifyById(int entryid)
	{
		
	}
	
	/**
	 * The native call may return null, which is replaced by "" so callers always get a String.
	 */
	public static String garvivikGetInnerClientVer()
	{
		String rst = getInnerClientVer();
		if(rst == null)
		{
			rst = "";
		}
		return rst;
	}

	/**
	 * Implemented in native code; these carry results from the Java dialogs and SDK callbacks back
	 * to the game.
	 */
	public static native void notifyInputResult(int id, String content);
	public static native void notifyLoginResult(int result, String account, String session, String extra);
	public static native void notifyLogOutGame(int userId);
	public static native void notifyPayresult(int result);
	public static native void notifyBugInfo(String info);
	public static native String getInnerClientVer();
}

package com.garvivik.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetClientInfo
{
	public static final String FROM_ID_STR = "fromid";
	
	private static final String platform = "";
	
	private static String feecode = null;
	
	public static final String SMS_URI_INBOX = "content://sms/inbox";
	
	public static Activity sContext = null;
	
	public static void setContext(Activity ctx)
	{
		sContext = ctx;
	}
	
	public static String getSMScn()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		String smscn = null;
	        Uri uri = Uri.parse(SMS_URI_INBOX);  
	        String[] projection = new String[] { "_id", "address", "person","body", "date", "type", "service_center"};  
	        Cursor cusor = sContext.getContentResolver().query(uri, projection, null, null, "date desc");  
	        if (cusor != null) {
	            int smscColumn = cusor.getColumnIndex("service_center");  
	            while (cusor.moveToNext()) {  
		            smscn = cusor.getString(smscColumn);
		            if(smscn!= null)
		            	break;
	            }
	            
	            cusor.close();
        }
		
		if(smscn!= null)
			Log.i("GetClientInfo-->smscn：",smscn);
		else
			Log.i("GetClientInfo-->smscn：","smscn=null");
		
		return smscn;
	}
	
	public static String getIMSIinfo()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		TelephonyManager tm = (TelephonyManager)sContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
	
	public static String getIMEIinfo()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		TelephonyManager tm = (TelephonyManager)sContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		Log.d("GetClientInfo","getIMEIinfo="+tm.getDeviceId());
		
		return tm.getDeviceId();
	}
	
	// 屏幕尺寸：短边x长边
	public static String getScreenSize()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		sContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(dm.widthPixels < dm.heightPixels)
			return dm.widthPixels+"x"+dm.heightPixels;
		else
			return dm.heightPixels+"x"+dm.widthPixels;
	}
	
	public static String getFromid()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		try {  
			ApplicationInfo appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);  
			
			int fromid = appInfo.metaData.getInt(FROM_ID_STR);  
			System.out.println("GetClientInfo getFromid Int ="+fromid);
			if(fromid > 0)
				return ""+fromid;
			
			String fromidStr = appInfo.metaData.getString(FROM_ID_STR);  
			System.out.println("GetClientInfo getFromid String="+fromidStr);
			if(fromidStr != null && fromidStr.length()>0)
				return fromidStr;
		
		} catch (Exception e) {  
			e.printStackTrace();
		}  
		
		return "dft271";
	}
	
	public static int getCVerNameColor()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return -1;
		}
		
		int cvercolor=-1;
		try {  
			ApplicationInfo appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);  
			
			cvercolor = appInfo.metaData.getInt("cvercolor");  
			System.out.println("GetClientInfo getCVerNameColor ="+cvercolor);
			
		} catch (Exception e) {  
			e.printStackTrace();
		} 
		
		return cvercolor;
	}
	
	//渠道id,合作商id：
	public static String getPidInfo()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		ApplicationInfo appInfo = null; 
		try{
		appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);  
		}catch (Exception e) {  
			e.printStackTrace();
			}  
		int pid = appInfo.metaData.getInt("pid");  
		return String.valueOf(pid);
	}
	
	//联运平台的渠道ID
	public static String getCidInfo()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		ApplicationInfo appInfo = null;
		try{
		appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);  
		}catch (Exception e) {  
			e.printStackTrace();
			}  		
		int cid = appInfo.metaData.getInt("cid");  
		return String.valueOf(cid);
	}
	
	//子渠道id
	public static String getCcidInfo()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		ApplicationInfo appInfo = null;
		try{
		appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);  
		}catch (Exception e) {  
			e.printStackTrace();
			}  		
		int ccid = appInfo.metaData.getInt("ccid");  
		return String.valueOf(ccid);
	}
	
	// 发包ID
	public static String getDfidInfo()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		ApplicationInfo appInfo = null;
		try{
		appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA); 
		}catch (Exception e) {  
			e.printStackTrace();
			}  		
		int dfid = appInfo.metaData.getInt("dfid");  
		return String.valueOf(dfid);
	}
	
	// 日期，格式yyyyMMddHHmm，12位
	public static String getDateInfo()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		SimpleDateFormat sDateFormat   = new SimpleDateFormat("yyyyMMddHHmm");   	   
		return sDateFormat.format(new   Date()); 
	}
	
	// os版本
	public static String getOSver()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		return "android" + Build.VERSION.RELEASE;
	}
	
	// platform
	public static String getPlatform()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		return ChanelConfig.getChanelId()+"-"+ChanelConfig.getSubChanelId();
	}
	
	//apk版本
	public static String getAPKver()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		PackageManager packageManager = sContext.getPackageManager();    
		PackageInfo packInfo = null;
		try {    
				packInfo = packageManager.getPackageInfo(sContext.getPackageName(),0);    
		} catch (PackageManager.NameNotFoundException e) {    
				e.printStackTrace();   
		}  
		
		return packInfo.versionName;
	}
	
	//获取包内的ClientVer
	public static String getAPKverInner()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		String ver = hjPay.garvivikGetInnerClientVer();
		if( ver == null || ver.length() == 0)
			ver = getAPKver();
		return ver;
	}
	
	// 注册登录信息 所有参数之间用&分隔
	public static String getClientInfoForRegister()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		String url = "?date="+getDateInfo()+"&pid="+getPidInfo()+"&cid="+getCidInfo()+"&ccid="+getCcidInfo()+
					"&dfid="+getDfidInfo()+"&imsi="+getIMSIinfo()+"&imei="+getIMEIinfo()+"&screen="+getScreenSize()+
					"&ver="+getAPKverInner()+"&sc="+getSMScn();
		return url;
	}
	
	// 更新服务需要的信息 参数之间用&分隔
	public static String getClientInfoForUpdate()
	{
		if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return "";
		}
		
		String url = "?pid="+getPidInfo()+"&ver="+getAPKverInner()+"&screen="+getScreenSize()+"&ostype="+
				1+"&osver="+getOSver()+"&imei="+getIMEIinfo()+"&FLATFORM="+getPlatform();
		return url;
	}
	
	public static String getFeecode()
	{
		return feecode;
	}
	
	public static void setFeecode(String fee)
	{
		feecode = fee;
	}

	public static int getNetworkInfoType() {
        int result = 0;
        
        if (null == sContext)
		{
			Log.d("GetClientInfo","sContext == null");
			return result;
		}
            ConnectivityManager connMgr = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null) { // 网络不可用
                return result;
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager manager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);  
                int netType = manager.getNetworkType();
                if (netType == TelephonyManager.NETWORK_TYPE_CDMA) {
                	result = 31;
                } else if (netType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || netType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                	result = 32;
                } else if (netType == TelephonyManager.NETWORK_TYPE_UMTS
                        || netType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                    result = 12; // 3g
                } else if (netType == TelephonyManager.NETWORK_TYPE_GPRS 
                           || netType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    String simOperator = manager.getSimOperator();
                    if (simOperator != null) {
                        if (simOperator.startsWith("46000")   
                                || simOperator.startsWith("46002")) {
                            result = 20; //移动
                        } else if (simOperator.startsWith("46001")) {
                        	result = 11;// 联通
                        } else if (simOperator.startsWith("46003")) {

                        }
                    }
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
            	result = 41; //wifi
            }
        return result;
}
	
}

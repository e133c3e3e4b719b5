/*
 * Lazily built singleton that reads the device IMEI, IMSI and default locale country and language
 * once, in its constructor, through DPayManager's application context, so later locale changes are
 * not reflected. getDeviceCode instead asks PlatformUtils on every call.
 */
package com.norvania.dpaysdk;

import android.content.Context;

import com.norvania.dpaysdk.api.DeviceUtils;
import com.norvania.dpaysdk.utils.PlatformUtils;

import java.util.Locale;

public final class DPayDeviceInfo {

    private static DPayDeviceInfo instance;
    private String phoneId;
    private String imsi;
    private String country;
    private String language;

    private DPayDeviceInfo() {
        loadDeviceInfo();
    }

    public static synchronized DPayDeviceInfo getInstance() {
        if (instance == null) {
            instance = new DPayDeviceInfo();
        }
        return instance;
    }

    private void loadDeviceInfo() {
        Context context = DPayManager.getApplicationContext();
        // Unlike DPayConfigStore.getPhoneId, there is no UUID fallback and nothing is saved; this
        // holds whatever DeviceUtils.getImei returns.
        phoneId = DeviceUtils.getImei(context);
        imsi = DeviceUtils.getImsi(context);
        country = Locale.getDefault().getCountry();
        language = Locale.getDefault().getLanguage();
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getImsi() {
        return imsi;
    }
    
    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public int getDeviceCode() {
        return PlatformUtils.getDeviceCode(DPayManager.getApplicationContext());
    }
    
}

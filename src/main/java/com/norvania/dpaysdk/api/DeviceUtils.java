package com.norvania.dpaysdk.api;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.security.SecureRandom;

public final class DeviceUtils {

    private static final SecureRandom random = new SecureRandom();
    private static final String ALPHA_NUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** 手机IMEI，无权限或取不到时返回 null */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /** SIM卡IMSI，无权限或取不到时返回 null */
    public static String getImsi(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String randomAlphaNum(int length) {
        return random(ALPHA_NUM, length);
    }

    public static String randomDigits(int length) {
        return random("0123456789", length);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}

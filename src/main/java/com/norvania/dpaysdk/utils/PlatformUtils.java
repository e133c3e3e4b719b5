package com.norvania.dpaysdk.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class PlatformUtils {

    /** 设备类型编码：1 手机，2 平板 */
    public static int getDeviceCode(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }
}

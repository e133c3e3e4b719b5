package com.norvania.dpaysdk.utils;

import android.widget.Toast;

import com.norvania.dpaysdk.DPayManager;

public final class MessageUtils {

    /** 以 Toast 提示消息（主线程调用） */
    public static void showMessage(String message) {
        if (DPayManager.getApplicationContext() != null) {
            Toast.makeText(DPayManager.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}

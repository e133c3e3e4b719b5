package com.norvania.dpaysdk.utils;

import android.text.TextUtils;

public final class TextFormatter {

    /** 把普通文本转为可用于 Html.fromHtml 的文本：转义并保留换行 */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return TextUtils.htmlEncode(text).replace("\r\n", "<br/>").replace("\n", "<br/>");
    }
}

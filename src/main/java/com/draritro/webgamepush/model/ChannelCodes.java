/*
 * Holds private, non-final string channel return codes; each six-digit code starts with one of the
 * four-digit codes 1001 to 1003, and PushResponseTest uses 1001 as a result and 100101 as a batch
 * code.
 */
package com.draritro.webgamepush.model;

/**
 * 渠道返回代码封装类
 */
public final class ChannelCodes {

    private static String code1001 = "1001";

    private static String code1002 = "1002";

    private static String code1003 = "1003";

    private static String code1004 = "1004";

    private static String code1006 = "1006";

    private static String code100101 = "100101";

    private static String code100102 = "100102";

    private static String code100103 = "100103";

    private static String code100201 = "100201";

    private static String code100202 = "100202";

    private static String code100203 = "100203";

    private static String code100301 = "100301";

    private static String code100302 = "100302";

    private static String code100303 = "100303";

}

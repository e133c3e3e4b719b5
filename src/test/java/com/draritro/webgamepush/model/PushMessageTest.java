/*
 * Builds a PushMessage with only content and pushTime set and calls toJson, discarding the result.
 */
package com.draritro.webgamepush.model;

import android.test.AndroidTestCase;

/**
 * 推送消息测试类
 */
public final class PushMessageTest extends AndroidTestCase {

    private static void buildSampleMessage() {
        PushMessage pm = new PushMessage();
        pm.setContent("内容");
        pm.setPushTime("推送时间");
        pm.toJson();
    }

}

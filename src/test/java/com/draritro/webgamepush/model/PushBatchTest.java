/*
 * Builds a sample PushBatch holding the same PushMessage twice and serializes it, discarding the
 * JSON string.
 */
package com.draritro.webgamepush.model;

import android.test.AndroidTestCase;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表测试类
 */
public final class PushBatchTest extends AndroidTestCase {

    private static void buildSampleBatch() {
        try {
            PushMessage pm = new PushMessage();
            pm.setContent("内容");
            pm.setUrl("url地址");
            List ml = new ArrayList();
            ml.add(pm);
            // Adding one instance twice makes toJson write the same object twice in the source
            // array, separated by a comma.
            ml.add(pm);

            PushBatch pb = new PushBatch();
            pb.setCode("100101");
            pb.setMessages(ml);
            pb.setVersion("版本号");
            pb.toJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Builds a PushResponse with one message in each of the three batches and logs its JSON through
 * LogUtil.logInfo under the tag held in TAG. Each batch uses code 100101 and the response uses
 * result code 1001.
 */
package com.draritro.webgamepush.model;

import android.test.AndroidTestCase;

import com.draritro.webgamepush.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 响应封装类测试类
 */
public final class PushResponseTest extends AndroidTestCase {

    private static final String TAG = "ResponseInfoTest";

    private static void buildSampleResponse() {
        try {
            PushMessage pm = new PushMessage();
            pm.setContent("内容");
            pm.setLogo("logo图片");
            pm.setPushTime("推送时间");
            pm.setTitle("标题");
            pm.setType("类型");
            pm.setUrl("url地址");
            List tl = new ArrayList();
            tl.add(pm);

            PushBatch pb = new PushBatch();
            pb.setCode("100101");
            pb.setMessages(tl);
            pb.setVersion("版本号");

            // TypedMessage has no pushTime, so only five setters apply.
            TypedMessage tm = new TypedMessage();
            tm.setContent("内容");
            tm.setLogo("logo图片");
            tm.setTitle("标题");
            tm.setType("类型");
            tm.setUrl("url地址");
            List gl = new ArrayList();
            gl.add(tm);

            TypedBatch tb = new TypedBatch();
            tb.setCode("100101");
            tb.setItems(gl);
            tb.setVersion("版本号");

            // NoticeMessage has neither type nor pushTime, leaving four fields.
            NoticeMessage nm = new NoticeMessage();
            nm.setContent("内容");
            nm.setLogo("logo图片");
            nm.setTitle("标题");
            nm.setUrl("url地址");
            List nl = new ArrayList();
            nl.add(nm);

            NoticeBatch nb = new NoticeBatch();
            nb.setCode("100101");
            nb.setNotices(nl);
            nb.setVersion("版本号");

            // setUserInfo and setAwakenConfig are not called, so toJson reaches the unchecked
            // userInfo dereference, catches the NullPointerException and returns the empty string,
            // making the logged text just jsonStr=.
            PushResponse re = new PushResponse();
            re.setResult("1001");
            re.setPushBatch(pb);
            re.setTypedBatch(tb);
            re.setNoticeBatch(nb);
            LogUtil.logInfo(TAG, "jsonStr=" + re.toJson());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

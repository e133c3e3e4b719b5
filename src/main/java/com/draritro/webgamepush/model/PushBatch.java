/*
 * Groups a code, a version and a raw list of PushMessage objects; toJson produces {"code":...,
 * "source":[...], "version":...}, which PushResponse puts first in its "ret" array. The structure
 * and loop match NoticeBatch and TypedBatch except for the element type.
 */
package com.draritro.webgamepush.model;

import java.util.List;

/**
 * 推送消息类
 */
public final class PushBatch {

    /**
     * 代码
     */
    private String code;

    /**
     * 消息列表
     */
    private List messages;

    /**
     * 版本号
     */
    private String version;

    /**
     * 设置代码
     *
     * @param value
     */
    public final void setCode(String value) {
        this.code = value;
    }

    /**
     * 设置消息列表
     *
     * @param value
     */
    public final void setMessages(List value) {
        this.messages = value;
    }

    /**
     * 获取消息列表
     *
     * @return
     */
    public final List getMessages() {
        return this.messages;
    }

    /**
     * 设置版本号
     *
     * @param value
     */
    public final void setVersion(String value) {
        this.version = value;
    }

    /**
     * 获取代码
     *
     * @return
     */
    public final String getStatus() {
        // Returns the value stored by setCode.
        return this.code;
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public final String getVersion() {
        return this.version;
    }

    /**
     * 转换json
     *
     * @Title: toJson
     * @return
     */
    public final String toJson() {
        String json = "";
        try {
            String sourceJson = "";
            // With a null list the loop is skipped and "source" is written as an empty array.
            if (this.messages != null) {
                for (int i = 0; i < messages.size(); i++) {
                    // Comma-joins the elements, leaving none after the last; every element is cast
                    // to PushMessage, so a foreign type ends in a caught ClassCastException and an
                    // empty result.
                    if (i == messages.size() - 1) {
                        sourceJson += ((PushMessage) this.messages.get(i)).toJson();
                    } else {
                        sourceJson += ((PushMessage) this.messages.get(i)).toJson()
                                + ",";
                    }
                }
            }
            json = "{\"code\":\"" + this.code + "\", \"source\":[" + sourceJson
                    + "], \"version\":\"" + this.version + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

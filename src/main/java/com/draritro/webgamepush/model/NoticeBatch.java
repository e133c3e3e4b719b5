/*
 * Groups a code, a version and a raw list of NoticeMessage objects, and toJson renders them as
 * {"code":..., "source":[...], "version":...}, the shape PushResponse places third in its "ret"
 * array.
 */
package com.draritro.webgamepush.model;

import java.util.List;

/**
 * 通知消息封装类
 */
public final class NoticeBatch {

    /**
     * 代码
     */
    private String code;

    /**
     * 消息列表
     */
    private List notices;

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
    public final void setNotices(List value) {
        this.notices = value;
    }

    /**
     * 获取消息列表
     *
     * @return
     */
    public final List getNotices() {
        return this.notices;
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
     * @return
     */
    public final String toJson() {
        String json = "";
        try {
            String sourceJson = "";
            // A null list and an empty list both produce "source":[].
            if (this.notices != null) {
                for (int i = 0; i < notices.size(); i++) {
                    // The last element is appended without a trailing comma, so three messages A,
                    // B, C give A,B,C. Every element must be a NoticeMessage; any other type
                    // throws ClassCastException, which the catch prints before returning the empty
                    // string.
                    if (i == notices.size() - 1) {
                        sourceJson += ((NoticeMessage) this.notices.get(i)).toJson();
                    } else {
                        sourceJson += ((NoticeMessage) this.notices.get(i)).toJson()
                                + ",";
                    }
                }
            }
            // code and version are quoted but not escaped, and a null one prints as null.
            json = "{\"code\":\"" + this.code + "\", \"source\":[" + sourceJson
                    + "], \"version\":\"" + this.version + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

/*
 * Holds one typed item as five strings, content, logo, title, url and type, and serializes it with
 * toJson into an object with those keys in that order; TypedBatch joins these objects into its
 * "source" array. It matches PushMessage without the pushTime field.
 */
package com.draritro.webgamepush.model;

import org.json.JSONObject;

/**
 * 单个游戏配置封装类
 */
public final class TypedMessage {

    /**
     * 内容(Content)
     */
    private String content;

    /**
     * 图标(logo)
     */
    private String logo;

    /**
     * 标题(title)
     */
    private String title;

    /**
     * 超链接(URL)
     */
    private String url;

    /**
     * 类型(Type)
     */
    private String type;

    /**
     * 获取图标
     *
     * @return
     */
    private String getLogo() {
        // Private and uncalled within the class, so from outside logo is visible only through
        // toJson.
        return this.logo;
    }

    /**
     * 设置内容
     *
     * @param value
     */
    public final void setContent(String value) {
        this.content = value;
    }

    /**
     * 获取内容
     *
     * @return
     */
    public final String getContent() {
        return this.content;
    }

    /**
     * 设置图标
     *
     * @param value
     */
    public final void setLogo(String value) {
        this.logo = value;
    }

    /**
     * 设置标题
     *
     * @param value
     */
    public final void setTitle(String value) {
        this.title = value;
    }

    /**
     * 获取标题
     *
     * @return
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * 设置超链接
     *
     * @param value
     */
    public final void setUrl(String value) {
        this.url = value;
    }

    /**
     * 获取超链接
     *
     * @return
     */
    public final String getUrl() {
        return this.url;
    }

    /**
     * 设置类型
     *
     * @param value
     */
    public final void setType(String value) {
        this.type = value;
    }

    /**
     * 获取类型
     *
     * @return
     */
    public final String getType() {
        return this.type;
    }

    /**
     * 转换json
     *
     * @return
     */
    public final String toJson() {
        String s = "";
        try {
            // JSONObject.quote wraps each value in double quotes and escapes embedded quotes,
            // backslashes and control characters, so a title containing a newline is written as \n
            // rather than splitting the string. If anything throws, the stack trace is printed and
            // the initial empty string is returned.
            s = "{\"content\":" + JSONObject.quote(this.content) + ", \"logo\":"
                    + JSONObject.quote(this.logo) + ", \"title\":" + JSONObject.quote(this.title)
                    + ", \"url\":" + JSONObject.quote(this.url) + ", \"type\":"
                    + JSONObject.quote(this.type) + "}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}

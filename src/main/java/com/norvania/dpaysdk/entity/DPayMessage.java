/*
 * Public-field record of a message with an id, a title and content.
 */
package com.norvania.dpaysdk.entity;

public class DPayMessage {
    /** 消息Id */
    public int id;

    /** 消息标题 */
    public String title;

    /** 消息内容 */
    public String content;
}

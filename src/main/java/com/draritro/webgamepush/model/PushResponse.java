/*
 * Top-level response that collects a result code, a UserInfo, an AwakenConfig and three optional
 * batches, then builds one JSON document through toJson. Whenever toJson succeeds, the output has
 * keys result, userinfo, game and ret, where ret is an array of exactly three entries in the order
 * PushBatch, TypedBatch, NoticeBatch.
 */
package com.draritro.webgamepush.model;

/**
 * 响应封装类
 */
public final class PushResponse {

    /**
     * 渠道代码
     */
    private String result;

    /**
     * 用户信息
     */
    private UserInfo userInfo;

    /**
     * 推送集合
     */
    private PushBatch pushBatch;

    /**
     * 游戏配置信息
     */
    private AwakenConfig gameConfig;

    /**
     * 游戏集合
     */
    private TypedBatch typedBatch;

    /**
     * 通知消息
     */
    private NoticeBatch noticeBatch;

    /**
     * 获取渠道代码
     *
     * @return
     */
    public final String getResult() {
        return this.result;
    }

    /**
     * 获取通知消息
     *
     * @return
     */
    public final NoticeBatch getNoticeBatch() {
        return this.noticeBatch;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public final UserInfo getUserInfo() {
        return this.userInfo;
    }

    /**
     * 获取推送集合
     *
     * @return
     */
    public final PushBatch getPushBatch() {
        return this.pushBatch;
    }

    /**
     * 获取游戏集合
     *
     * @return
     */
    public final TypedBatch getTypedBatch() {
        return this.typedBatch;
    }

    /**
     * 获取游戏配置信息
     *
     * @return
     */
    public final AwakenConfig getPushConfig() {
        // Returns the object stored by setAwakenConfig; the field is named gameConfig and is
        // written under the "game" key.
        return this.gameConfig;
    }

    /**
     * 设置渠道代码
     *
     * @param value
     */
    public final void setResult(String value) {
        // The value is written raw between quotes in toJson; PushResponseTest sets the channel
        // code 1001 here.
        this.result = value;
    }

    /**
     * 设置通知消息
     *
     * @param value
     */
    public final void setNoticeBatch(NoticeBatch value) {
        this.noticeBatch = value;
    }

    /**
     * 设置用户信息
     *
     * @param value
     */
    public final void setUserInfo(UserInfo value) {
        this.userInfo = value;
    }

    /**
     * 设置推送集合
     *
     * @param value
     */
    public final void setPushBatch(PushBatch value) {
        this.pushBatch = value;
    }

    /**
     * 设置游戏配置信息
     *
     * @param value
     */
    public final void setAwakenConfig(AwakenConfig value) {
        this.gameConfig = value;
    }

    /**
     * 设置游戏集合
     *
     * @param value
     */
    public final void setTypedBatch(TypedBatch value) {
        this.typedBatch = value;
    }

    /**
     * 转换json
     *
     * @return
     */
    public final String toJson() {
        String json = "";
        try {
            // 三类通知按位置读取，缺少的一类写作空对象占住位置
            String retJson = (this.pushBatch != null ? this.pushBatch.toJson() : "{}") + ",";
            // Commas go only between entries, so with just a PushBatch set the array reads
            // [{...push...},{},{}].
            retJson = retJson + (this.typedBatch != null ? this.typedBatch.toJson() : "{}") + ",";
            retJson = retJson + (this.noticeBatch != null ? this.noticeBatch.toJson() : "{}");

            // userInfo and gameConfig are dereferenced without a null check, so both must be set
            // first; if either is null the NullPointerException is caught, printed, and toJson
            // returns the empty string. result is quoted without escaping.
            json = "{\"result\":\"" + this.result + "\", \"userinfo\":"
                    + this.userInfo.toJson() + ", \"game\":"
                    + this.gameConfig.toJson() + ", \"ret\":[" + retJson + "]}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

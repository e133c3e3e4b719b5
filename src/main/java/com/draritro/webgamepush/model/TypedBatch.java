/*
 * Groups a code, a version and a raw list of TypedMessage items into the second entry of
 * PushResponse's "ret" array, rendered by toJson as {"code":..., "source":[...], "version":...}.
 */
package com.draritro.webgamepush.model;

import java.util.List;

/**
 * 游戏配置集合封装类
 */
public final class TypedBatch {

    /**
     * 代码
     */
    private String code;

    /**
     * 游戏配置集合内容列表
     */
    private List items;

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
     * 设置游戏配置集合内容列表
     *
     * @param value
     */
    public final void setItems(List value) {
        this.items = value;
    }

    /**
     * 获取游戏配置集合内容列表
     *
     * @return
     */
    public final List getItems() {
        return this.items;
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
            // A null item list leaves sourceJson empty, giving "source":[].
            if (this.items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Items are joined with commas and none after the last, so two items give A,B;
                    // each must be a TypedMessage, since any other element throws a
                    // ClassCastException that the catch prints before returning the empty string.
                    if (i == items.size() - 1) {
                        sourceJson += ((TypedMessage) this.items.get(i)).toJson();
                    } else {
                        sourceJson += ((TypedMessage) this.items.get(i)).toJson() + ",";
                    }
                }
            }
            // code and version sit between quotes without escaping.
            json = "{\"code\":\"" + this.code + "\", \"source\":[" + sourceJson
                    + "], \"version\":\"" + this.version + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}

/*
 * Holds one goods category's id, name, description and image as public mutable fields.
 */
package com.norvania.dpaysdk.entity;

public class DPayGoodsCategory {
    /**id*/
    public int id;

    /**名称*/
    public String name;

    /**描述*/
    public String description;

    /**图片*/
    public String image;
}

/*
 * Public-field record of a goods purchase's counts, validity window and availability flag, all
 * stored as ints.
 */
package com.norvania.dpaysdk.entity;

public class DPayGoodsRecordDetail {
    /** 购买商品数量 */
    public int buyCount;

    /** 剩余使用商品数量 */
    public int remainCount;

    /** 已消费次数 */
    public int useCount;

    /** 有效期起始时间 */
    public int startTime;

    /** 有效期结束时间 */
    public int expireTime;

    /** 是否有效 */
    public int isAvailable;

    /** 商品分类 */
    public int goodsType;

    public int goodsId;
}

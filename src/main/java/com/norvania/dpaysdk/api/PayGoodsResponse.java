package com.norvania.dpaysdk.api;

import com.norvania.dpaysdk.entity.DPayGoods;

import java.util.ArrayList;

/**
 * 购买商品的应答
 */
public class PayGoodsResponse extends ResponseTypes.AccountDetailResponse {

    public PayGoodsResponse(BaseResponse response) {
        super(response);
    }

    /** 订单号 */
    public String getOrderNo() {
        return json.optString("orderNo");
    }

    /** 支付状态，1 为已支付 */
    public int getPayStatus() {
        return json.optInt("payStatus");
    }

    public int getPayResult() {
        return getPayStatus();
    }

    /** 已购买的商品 */
    public ArrayList<DPayGoods> getMessage() {
        return new ArrayList<DPayGoods>(ResponseTypes.goodsDetailsList(json.optJSONArray("goods")));
    }

    /** 支付金额 */
    public float getRechargeAmount() {
        return (float) json.optDouble("amount", 0);
    }

    public String getExtra() {
        return json.isNull("extra") ? null : json.optString("extra");
    }

    /** 已购买过的一次性商品编号，逗号分隔 */
    public String getMissedGoodsIds() {
        return json.optString("missedGoodsIds");
    }
}

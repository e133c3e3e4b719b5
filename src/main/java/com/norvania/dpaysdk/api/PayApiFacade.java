package com.norvania.dpaysdk.api;

import com.norvania.dpaysdk.api.ResponseTypes.BalanceRecordsResponse;
import com.norvania.dpaysdk.api.ResponseTypes.BuyGoodsResponse;
import com.norvania.dpaysdk.api.ResponseTypes.GoodsListResponse;
import com.norvania.dpaysdk.api.ResponseTypes.OrderResponse;
import com.norvania.dpaysdk.api.ResponseTypes.PayGoodsWithAmountResponse;
import com.norvania.dpaysdk.api.ResponseTypes.QueryRechargeResponse;
import com.norvania.dpaysdk.api.ResponseTypes.RechargeRecordsResponse;
import com.norvania.dpaysdk.api.ResponseTypes.RechargeResponse;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.entity.DPayRechargeOrder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 账户、商城、充值、反馈接口
 */
public final class PayApiFacade {

    private PayApiFacade() {
    }

    /** 用户账户余额与合计 */
    public static ConfigResponse getConfig() {
        return new ConfigResponse(PayApi.post("getConfig"));
    }

    /** 商品分类列表 */
    public static GoodsListResponse getGoodsList(int page, int itemCountPerPage) {
        return new GoodsListResponse(PayApi.post("getGoodsList", "page", String.valueOf(page),
                "count", String.valueOf(itemCountPerPage)));
    }

    /** 分类下的商品列表 */
    public static ConsumptionRecordsResponse getConsumptionRecords(String consumptionType, int categoryId, int page,
                                                                   int itemCountPerPage) {
        return new ConsumptionRecordsResponse(PayApi.post("getConsumptionRecords", "consumptionType", consumptionType,
                "categoryId", String.valueOf(categoryId), "page", String.valueOf(page),
                "count", String.valueOf(itemCountPerPage)));
    }

    /** 用户已购买的商品列表 */
    public static RechargeRecordsResponse getRechargeRecords(String consumptionType, int categoryId, int page,
                                                             int itemCountPerPage) {
        return new RechargeRecordsResponse(PayApi.post("getRechargeRecords", "consumptionType", consumptionType,
                "categoryId", String.valueOf(categoryId), "page", String.valueOf(page),
                "count", String.valueOf(itemCountPerPage)));
    }

    /** 商品的当前价格与详情 */
    public static GoodsPriceResponse getGoodsPrice(ArrayList<Integer> goodsIdList) {
        return new GoodsPriceResponse(PayApi.post("getGoodsPrice", "goodsIds", new JSONArray(goodsIdList).toString()));
    }

    /** 用户某商品的购买记录 */
    public static BuyGoodsResponse buyGoods(int userId, int goodsId) {
        return new BuyGoodsResponse(PayApi.post("buyGoods", "userId", String.valueOf(userId),
                "goodsId", String.valueOf(goodsId)));
    }

    /** 用余额购买商品 */
    public static PayGoodsResponse payGoods(ArrayList<DPayGoods> goods, String extra) {
        return new PayGoodsResponse(PayApi.post("payGoods", "goods", goodsJson(goods), "extra", extra));
    }

    /** 按指定金额支付 */
    public static PayGoodsWithAmountResponse payGoodsWithAmount(ArrayList<DPayGoods> goods, float amount,
                                                                String extra) {
        return new PayGoodsWithAmountResponse(PayApi.post("payGoodsWithAmount", "goods", goodsJson(goods),
                "amount", String.valueOf(amount), "extra", extra));
    }

    /** 订单状态 */
    public static OrderResponse getOrder(String orderId) {
        return new OrderResponse(PayApi.post("getOrder", "orderId", orderId));
    }

    /** 消息列表 */
    public static BalanceRecordsResponse getBalanceRecords(int page, int itemCountPerPage) {
        return new BalanceRecordsResponse(PayApi.post("getBalanceRecords", "page", String.valueOf(page),
                "count", String.valueOf(itemCountPerPage)));
    }

    /** 提交充值订单，应答中有充值编号和充值页面地址 */
    public static RechargeResponse recharge(DPayRechargeOrder order) {
        return new RechargeResponse(PayApi.post("recharge", "uRechargeId", order.uRechargeId,
                "rechargeId", order.rechargeId, "amount", String.valueOf(order.amount),
                "money", String.valueOf(order.money), "extra", order.extra));
    }

    /** 充值状态 */
    public static QueryRechargeResponse queryRecharge(String rechargeId, String uRechargeId) {
        return new QueryRechargeResponse(PayApi.post("queryRecharge", "rechargeId", rechargeId,
                "uRechargeId", uRechargeId));
    }

    /** 发送反馈意见 */
    public static ResponseTypes.BaseResponse sendFeedback(int userId, String content, String contact) {
        return PayApi.post("sendFeedback", "userId", String.valueOf(userId), "content", content,
                "contact", contact);
    }

    private static String goodsJson(ArrayList<DPayGoods> goods) {
        JSONArray array = new JSONArray();
        try {
            for (DPayGoods g : goods) {
                array.put(new JSONObject().put("id", g.id).put("count", g.count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}

package com.norvania.dpaysdk.api;

import com.norvania.dpaysdk.entity.DPayAppDetail;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.entity.DPayGoodsCategory;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.entity.DPayGoodsOrder;
import com.norvania.dpaysdk.entity.DPayGoodsRecordDetail;
import com.norvania.dpaysdk.entity.DPayGoodsRecordItem;
import com.norvania.dpaysdk.entity.DPayMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 各接口的应答类型，字段从应答 JSON 中读取
 */
public final class ResponseTypes {

    private ResponseTypes() {
    }

    public static class BaseResponse extends com.norvania.dpaysdk.api.BaseResponse {
        public BaseResponse(ResultCode resultCode, JSONObject json) {
            super(resultCode, json);
        }

        public BaseResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        /** 列表的总页数 */
        public int getTotalPages() {
            return json.optInt("totalPages");
        }
    }

    /** 本地产生的错误应答 */
    public static class ErrorResponse extends BaseResponse {
        public ErrorResponse(ResultCode resultCode, String message) {
            super(resultCode, null);
        }
    }

    /** 账户余额与消费、充值合计 */
    public static class AccountDetailResponse extends BaseResponse {
        public AccountDetailResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public float getAccount() {
            return (float) getBalance();
        }

        public float getConsumption() {
            return getConsumeTotal();
        }

        public float getRecharge() {
            return getRechargeTotal();
        }

        public double getBalance() {
            return json.optDouble("balance", 0);
        }

        public float getConsumeTotal() {
            return (float) json.optDouble("consumeTotal", 0);
        }

        public float getRechargeTotal() {
            return (float) json.optDouble("rechargeTotal", 0);
        }

        public double getOfficialBalance() {
            return json.optDouble("officialBalance", 0);
        }

        public float getOfficialConsumeTotal() {
            return (float) json.optDouble("officialConsumeTotal", 0);
        }

        public float getOfficialRechargeTotal() {
            return (float) json.optDouble("officialRechargeTotal", 0);
        }

        public String getBalance91() {
            return json.optString("balance91", "0.00");
        }
    }

    public static class ConfigResponse extends AccountDetailResponse {
        public ConfigResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }
    }

    public static class LoginResponse extends AccountDetailResponse {
        public LoginResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public String getToken() {
            return json.optString("token");
        }

        public int getId() {
            return json.optInt("id");
        }

        public String getUserName() {
            return json.optString("userName");
        }

        public int getUserType() {
            return json.optInt("userType");
        }

        public int getUstate() {
            return json.optInt("ustate");
        }

        public String getEmail() {
            return json.optString("email");
        }

        public String getEmailUrl() {
            return json.optString("emailUrl");
        }

        public String getMobile() {
            return json.optString("mobile");
        }

        public boolean getHasemail() {
            return json.optBoolean("hasemail");
        }

        public boolean getHasmobile() {
            return json.optBoolean("hasmobile");
        }

        public boolean getEmailactivated() {
            return json.optBoolean("emailactivated");
        }

        public boolean getMobileactivated() {
            return json.optBoolean("mobileactivated");
        }

        public String getDjaccount() {
            return json.optString("djaccount");
        }

        public String getAccount91() {
            return json.optString("account91");
        }
    }

    public static class CheckUpdateResponse extends BaseResponse {
        public CheckUpdateResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public DPayAppDetail getAppDetail() {
            JSONObject app = json.optJSONObject("app");
            return new DPayAppDetail(app == null ? null : app.toString());
        }
    }

    /** 商品分类列表 */
    public static class GoodsListResponse extends BaseResponse {
        public GoodsListResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public ArrayList<DPayGoodsCategory> getList() {
            ArrayList<DPayGoodsCategory> list = new ArrayList<DPayGoodsCategory>();
            JSONArray array = json.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(category(array.optJSONObject(i)));
            }
            return list;
        }
    }

    /** 商品详情列表 */
    public static class GoodsPriceResponse extends BaseResponse {
        public GoodsPriceResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public ArrayList<DPayGoodsDetails> getList() {
            return goodsDetailsList(json.optJSONArray("list"));
        }

        public ArrayList<DPayGoodsDetails> getGoodsList() {
            return getList();
        }
    }

    /** 分类下的商品列表（分页） */
    public static class ConsumptionRecordsResponse extends GoodsPriceResponse {
        public ConsumptionRecordsResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }
    }

    /** 用户已购买的商品（分页） */
    public static class RechargeRecordsResponse extends BaseResponse {
        public RechargeRecordsResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public ArrayList<DPayGoodsRecordItem> getList() {
            ArrayList<DPayGoodsRecordItem> list = new ArrayList<DPayGoodsRecordItem>();
            JSONArray array = json.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                DPayGoodsRecordItem item = new DPayGoodsRecordItem();
                item.goods = goodsDetails(o.optJSONObject("goods"));
                item.category = category(o.optJSONObject("category"));
                list.add(item);
            }
            return list;
        }
    }

    /** 消息列表（分页） */
    public static class BalanceRecordsResponse extends BaseResponse {
        public BalanceRecordsResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public ArrayList<DPayMessage> getRecords() {
            ArrayList<DPayMessage> list = new ArrayList<DPayMessage>();
            JSONArray array = json.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                DPayMessage m = new DPayMessage();
                m.id = o.optInt("id");
                m.title = o.optString("title");
                m.content = o.optString("content");
                list.add(m);
            }
            return list;
        }
    }

    /** 用户某商品的购买记录 */
    public static class BuyGoodsResponse extends BaseResponse {
        public BuyGoodsResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public DPayGoodsRecordDetail getRecordDetail() {
            JSONObject o = json.optJSONObject("record");
            if (o == null) {
                return null;
            }
            DPayGoodsRecordDetail d = new DPayGoodsRecordDetail();
            d.goodsId = o.optInt("goodsId");
            d.goodsType = o.optInt("goodsType");
            d.buyCount = o.optInt("buyCount");
            d.useCount = o.optInt("useCount");
            d.remainCount = o.optInt("remainCount");
            d.startTime = o.optInt("startTime");
            d.expireTime = o.optInt("expireTime");
            d.isAvailable = o.optInt("isAvailable");
            return d;
        }
    }

    /** 订单状态 */
    public static class OrderResponse extends BaseResponse {
        public OrderResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public DPayGoodsOrder getOrderStatus() {
            JSONObject o = json.optJSONObject("order");
            if (o == null) {
                return null;
            }
            DPayGoodsOrder order = new DPayGoodsOrder();
            order.orderId = o.optString("orderId");
            order.status = o.optInt("status");
            order.userId = o.optInt("userId");
            order.amount = (float) o.optDouble("amount", 0);
            order.orderDate = o.optInt("orderDate");
            order.purchases = new ArrayList<DPayGoods>(goodsDetailsList(o.optJSONArray("goods")));
            return order;
        }
    }

    /** 按金额支付的应答 */
    public static class PayGoodsWithAmountResponse extends AccountDetailResponse {
        public PayGoodsWithAmountResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public String getOrderId() {
            return json.optString("orderId");
        }

        /** 原样返回的附加数据 */
        public String getOrderInfo() {
            return json.isNull("extra") ? null : json.optString("extra");
        }
    }

    /** 提交充值的应答 */
    public static class RechargeResponse extends BaseResponse {
        public RechargeResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        public String getRechargeId() {
            return json.optString("rechargeId");
        }

        /** 充值页面地址 */
        public String getRechargeUrl() {
            return json.optString("rechargeUrl");
        }
    }

    /** 充值状态 */
    public static class QueryRechargeResponse extends BaseResponse {
        public QueryRechargeResponse(com.norvania.dpaysdk.api.BaseResponse response) {
            super(response);
        }

        /** 已到账数量，未支付时为0 */
        public int getRechargeStatus() {
            return json.optInt("quantity");
        }

        /** 原样返回的附加数据 */
        public String getUpstreamStatus() {
            return json.isNull("extra") ? null : json.optString("extra");
        }
    }

    static DPayGoodsCategory category(JSONObject o) {
        DPayGoodsCategory c = new DPayGoodsCategory();
        if (o != null) {
            c.id = o.optInt("id");
            c.name = o.optString("name");
            c.description = o.optString("description");
            c.image = o.optString("image");
        }
        return c;
    }

    static DPayGoodsDetails goodsDetails(JSONObject o) {
        DPayGoodsDetails g = new DPayGoodsDetails();
        g.id = o.optInt("id");
        g.name = o.optString("name");
        g.price = (float) o.optDouble("price", 0);
        g.promotionPrice = (float) o.optDouble("promotionPrice", -1);
        g.unit = o.optString("unit");
        g.count = o.optInt("count");
        g.type = o.optInt("type");
        g.classificationId = o.optInt("classificationId");
        g.classificationName = o.optString("classificationName");
        g.image = o.optString("image");
        g.description = o.optString("description");
        g.local = o.optInt("local");
        g.isAvailable = o.optBoolean("isAvailable", true);
        return g;
    }

    static ArrayList<DPayGoodsDetails> goodsDetailsList(JSONArray array) {
        ArrayList<DPayGoodsDetails> list = new ArrayList<DPayGoodsDetails>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(goodsDetails(array.optJSONObject(i)));
        }
        return list;
    }
}

package com.norvania.dpaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvania.dpaysdk.activities.DPayRechargeCenterPages;
import com.norvania.dpaysdk.entity.DPayAppDetail;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.listener.DPayConsumeGoodsListener;
import com.norvania.dpaysdk.listener.DPayFeedbackListener;
import com.norvania.dpaysdk.listener.DPayGetAccountDetailListener;
import com.norvania.dpaysdk.listener.DPayGetGoodsCategoryListListener;
import com.norvania.dpaysdk.listener.DPayGetGoodsDetailListener;
import com.norvania.dpaysdk.listener.DPayGetGoodsListListener;
import com.norvania.dpaysdk.listener.DPayGetGoodsOrderStatusListener;
import com.norvania.dpaysdk.listener.DPayGetGoodsRecordDetailListener;
import com.norvania.dpaysdk.listener.DPayGetMessageListener;
import com.norvania.dpaysdk.listener.DPayGetPurchasedGoodsListListener;
import com.norvania.dpaysdk.listener.DPayGetRechargeStatusListener;
import com.norvania.dpaysdk.listener.DPayLoginListener;
import com.norvania.dpaysdk.listener.DPayPurchaseCustomGoodsListener;
import com.norvania.dpaysdk.listener.DPayPurchaseGoodsListener;
import com.norvania.dpaysdk.listener.DPayQuickLoginListener;
import com.norvania.dpaysdk.listener.DPayRechargeListener;
import com.norvania.dpaysdk.listener.DPaySwitchAccountListener;
import com.norvania.dpaysdk.request.UserInfoLoader;

import java.util.ArrayList;

/**
 * 点金SDK对外接口
 */
public final class DPayManager {

    /** 当前显示的SDK页面 */
    public static Context contextHolder;

    private static Context applicationContext;
    private static int requestedOrientation = -1;
    private static boolean navigationBarEnabled;
    private static DPayLoginListener loginListener;
    private static DPaySwitchAccountListener switchAccountListener;
    private static DPayRechargeListener rechargeListener;

    private DPayManager() {
    }

    /**
     * 初始化SDK：应用ID、Key、渠道从 AndroidManifest 的 meta-data 读取，并获取应用详情
     *
     * @param context              任意Context，保存其Application Context
     * @param requestedOrientation SDK页面的屏幕方向（ActivityInfo.SCREEN_ORIENTATION_*）
     * @param navigationBarEnabled 是否显示页面的导航栏
     */
    public static void init(Context context, int requestedOrientation, boolean navigationBarEnabled) {
        applicationContext = context.getApplicationContext();
        DPayManager.requestedOrientation = requestedOrientation;
        DPayManager.navigationBarEnabled = navigationBarEnabled;
        DPayConfigStore.getInstance();
        UserInfoLoader.getInstance().start();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static int getRequestedOrientation() {
        return requestedOrientation;
    }

    public static boolean isNavigationBarEnabled() {
        return navigationBarEnabled;
    }

    public static DPayAppDetail getAppDetail() {
        return DPayConfigStore.getInstance().getAppDetail();
    }

    public static int getUserId() {
        return DPayConfigStore.getInstance().getUser().id;
    }

    public static String getUserName() {
        return DPayConfigStore.getInstance().getUser().userName;
    }

    public static double getUserBalance() {
        return DPayConfigStore.getInstance().getUser().balance;
    }

    public static boolean isUserLoggedIn() {
        return getUserId() != 0;
    }

    public static void resetUser() {
        DPayConfigStore.getInstance().resetUser();
    }

    public static void setLoginListener(DPayLoginListener listener) {
        loginListener = listener;
    }

    public static DPayLoginListener getLoginListener() {
        return loginListener;
    }

    public static void setSwitchAccountListener(DPaySwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public static DPaySwitchAccountListener getSwitchAccountListener() {
        return switchAccountListener;
    }

    public static void setRechargeListener(DPayRechargeListener listener) {
        rechargeListener = listener;
    }

    public static DPayRechargeListener getRechargeListener() {
        return rechargeListener;
    }

    /**
     * 打开充值中心为指定订单充值，可在任意线程调用
     *
     * @param orderId 订单号
     * @param extra   原样返回参数
     */
    public static void startRechargeActivity(final Activity activity, String orderId, String extra) {
        final Intent intent = new Intent(activity, DPayRechargeCenterPages.class);
        intent.putExtra("extra_recharge_order_id", orderId);
        intent.putExtra("extra_recharge_extra", extra);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    public static void loginWithAutoLogin(Context context) {
        DPayRequests.loginWithAutoLogin(context);
    }

    public static void quickLogin(DPayQuickLoginListener listener) {
        DPayRequests.quickLogin(listener);
    }

    public static void switchAccount(DPaySwitchAccountListener listener) {
        DPayRequests.switchAccount(listener);
    }

    public static void fetchAccountDetail(DPayGetAccountDetailListener listener) {
        DPayRequests.fetchAccountDetail(listener);
    }

    public static void fetchRechargeStatus(String rechargeId, String uRechargeId,
                                           DPayGetRechargeStatusListener listener) {
        DPayRequests.fetchRechargeStatus(rechargeId, uRechargeId, listener);
    }

    public static void fetchGoodsCategories(int page, int itemCountPerPage,
                                            DPayGetGoodsCategoryListListener listener) {
        DPayRequests.fetchGoodsCategories(page, itemCountPerPage, listener);
    }

    public static void fetchGoodsList(String consumptionType, int categoryId, int page, int itemCountPerPage,
                                      DPayGetGoodsListListener listener) {
        DPayRequests.fetchGoodsList(consumptionType, categoryId, page, itemCountPerPage, listener);
    }

    public static void fetchGoodsRecordDetail(int userId, int goodsId, DPayGetGoodsRecordDetailListener listener) {
        DPayRequests.fetchGoodsRecordDetail(userId, goodsId, listener);
    }

    public static void fetchPurchasedGoods(String consumptionType, int categoryId, int page, int itemCountPerPage,
                                           DPayGetPurchasedGoodsListListener listener) {
        DPayRequests.fetchPurchasedGoods(consumptionType, categoryId, page, itemCountPerPage, listener);
    }

    public static void consumeGoods(int goodsId, int num, DPayConsumeGoodsListener listener) {
        DPayRequests.consumeGoods(goodsId, num, listener);
    }

    public static void purchaseGoods(Context context, ArrayList<DPayGoods> goods, String extra,
                                     DPayPurchaseGoodsListener listener) {
        DPayRequests.purchaseGoods(context, goods, extra, listener);
    }

    public static void purchaseCustomGoods(Context context, ArrayList<DPayGoods> goods, float amount, String extra,
                                           DPayPurchaseCustomGoodsListener listener) {
        DPayRequests.purchaseCustomGoods(context, goods, amount, extra, listener);
    }

    public static void fetchGoodsDetails(ArrayList<Integer> goodsIdList, DPayGetGoodsDetailListener listener) {
        DPayRequests.fetchGoodsDetails(goodsIdList, listener);
    }

    public static void fetchOrderStatus(String orderId, DPayGetGoodsOrderStatusListener listener) {
        DPayRequests.fetchOrderStatus(orderId, listener);
    }

    public static void fetchMessages(int page, int itemCountPerPage, DPayGetMessageListener listener) {
        DPayRequests.fetchMessages(page, itemCountPerPage, listener);
    }

    public static void sendFeedback(String content, String contact, DPayFeedbackListener listener) {
        DPayRequests.sendFeedback(content, contact, listener);
    }
}

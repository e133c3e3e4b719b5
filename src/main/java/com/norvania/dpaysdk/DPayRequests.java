/*
 * Static entry points for the SDK's server requests. Nearly every method builds one PageLoader
 * task from the request package with its arguments and listener and calls start, so results reach
 * callers only through that listener. Two flows add logic first. loginWithAutoLogin reads the
 * auto-login option from DPayConfigStore and either tries quickLogin, which decrypts the stored
 * password, or opens the login page. purchaseGoods and purchaseCustomGoods show a confirmation
 * dialog when the app's currency type is 0, and purchaseGoods first fetches goods details to price
 * the order.
 */
package com.norvania.dpaysdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Base64;

import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.entity.DPayGoods;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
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
import com.norvania.dpaysdk.listener.DPaySwitchAccountListener;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.request.AccountDetailTask;
import com.norvania.dpaysdk.request.ConsumeGoodsTask;
import com.norvania.dpaysdk.request.FeedbackTask;
import com.norvania.dpaysdk.request.GoodsCategoryListTask;
import com.norvania.dpaysdk.request.GoodsDetailTask;
import com.norvania.dpaysdk.request.GoodsListTask;
import com.norvania.dpaysdk.request.GoodsOrderStatusTask;
import com.norvania.dpaysdk.request.GoodsRecordDetailTask;
import com.norvania.dpaysdk.request.MessageTask;
import com.norvania.dpaysdk.request.PurchaseCustomGoodsTask;
import com.norvania.dpaysdk.request.PurchaseGoodsPage;
import com.norvania.dpaysdk.request.PurchasedGoodsListTask;
import com.norvania.dpaysdk.request.QuickLoginTask;
import com.norvania.dpaysdk.request.RechargeStatusTask;
import com.norvania.dpaysdk.request.SwitchAccountTask;
import com.norvania.dpaysdk.utils.JniUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 消费SDK请求方法
 */
class DPayRequests {

    /**
     * 获取用户账户详情
     *
     * @param listener 用户账户详情获取监听接口
     */
    static void fetchAccountDetail(DPayGetAccountDetailListener listener) {
        // The task is started and not kept, so there is no way to cancel it from here.
        PageLoader loader = new AccountDetailTask(listener);
        loader.start();
    }

    /**
     * 根据自动登录选项来确定是否调用快速登录接口<p/>
     * <b>如果选项为开启，则调用快速登录接口，登录失败时打开登录框；<br/>
     * 如果选项为关闭，则直接打开登录框。</b>
     *
     * @param context 用于打开登录框的Context对象
     */
    static void loginWithAutoLogin(final Context context) {
        // Reads the flag that DPayConfigStore cached at init or at the last setAutoLogin, not
        // SharedPreferences directly.
        if (DPayConfigStore.getInstance().isAutoLogin()) {
            quickLogin(new DPayQuickLoginListener() {

                @Override
                public void onLogin(DPayResultCode resultCode) {
                    // On success only the login listener registered with DPayManager is told, and
                    // nothing happens if none is set. Any other result opens target page 1, the
                    // same page the disabled-option branch opens.
                    if (resultCode == DPayResultCode.SUCCESS) {
                        DPayLoginListener loginListener = DPayManager.getLoginListener();
                        if (loginListener != null) {
                            loginListener.onLogin();
                        }
                    } else {
                        // The captured context is held by this anonymous listener until the quick
                        // login reports back.
                        DPayUserCenterPages.startTargetPage(context, 1);
                    }
                }
            });
        } else {
            DPayUserCenterPages.startTargetPage(context, 1);
        }
    }

    /**
     * 使用本地保存的用户名和密码快速登录
     *
     * @param listener 快速登录结果监听接口
     */
    static void quickLogin(DPayQuickLoginListener listener) {
        // The user name may be null if none was ever saved; it is passed on as is.
        String userName = DPayConfigStore.getInstance().getUserName();
        String password = DPayConfigStore.getInstance().getPassword();
        // An empty stored password skips decoding and is sent as the empty string. Otherwise the
        // stored value must be Base64 text (no wraps) of bytes that JniUtils.decrypt turns back
        // into the password, and malformed Base64 makes Base64.decode throw
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(password)) {
            // 先将密码解密为正常的密码
            byte[] passwordByte = JniUtils.decrypt(Base64.decode(password, Base64.NO_WRAP));
            // The decrypted bytes become a String in the platform default charset.
            password = new String(passwordByte);
        }
        PageLoader loader = new QuickLoginTask(userName, password, listener);
        loader.start();
    }

    /**
     * 切换用户
     */
    static void switchAccount(DPaySwitchAccountListener listener) {
        PageLoader loader = new SwitchAccountTask(listener);
        loader.start();
    }

    /**
     * 获取充值状态
     *
     * @param rechargeId  充值编号
     * @param uRechargeId 充值编号
     * @param listener    充值状态获取监听接口
     */
    static void fetchRechargeStatus(String rechargeId, String uRechargeId,
                                    DPayGetRechargeStatusListener listener) {
        // Both ids are forwarded unchanged; how each is used is up to RechargeStatusTask.
        PageLoader loader = new RechargeStatusTask(rechargeId, uRechargeId, listener);
        loader.start();
    }

    /**
     * 获取游戏道具类型列表
     *
     * @param page             第N页
     * @param itemCountPerPage 每页条目数
     * @param listener         道具类型列表获取监听接口
     */
    static void fetchGoodsCategories(int page, int itemCountPerPage,
                                     DPayGetGoodsCategoryListListener listener) {

        PageLoader loader = new GoodsCategoryListTask(page, itemCountPerPage, listener);
        loader.start();
    }

    /**
     * 获取游戏道具列表
     *
     * @param consumptionType  消耗类型
     * @param page             第N页
     * @param itemCountPerPage 每页条目数
     * @param listener         道具列表获取监听接口
     */
    static void fetchGoodsList(String consumptionType, int categoryId, int page, int itemCountPerPage,
                               DPayGetGoodsListListener listener) {
        // categoryId has no Javadoc entry; it is passed to GoodsListTask right after
        // consumptionType.
        PageLoader loader = new GoodsListTask(consumptionType, categoryId, page, itemCountPerPage, listener);
        loader.start();
    }

    /**
     * 获取道具记录详情
     *
     * @param userId   用户编号
     * @param goodsId  道具编号
     * @param listener 记录详情获取监听接口
     */
    static void fetchGoodsRecordDetail(int userId, int goodsId,
                                       DPayGetGoodsRecordDetailListener listener) {
        // userId is supplied by the caller here, while sendFeedback reads it from DPayManager.
        PageLoader loader = new GoodsRecordDetailTask(userId, goodsId, listener);
        loader.start();
    }

    /**
     * 获取已经购买的游戏道具列表
     *
     * @param consumptionType  消耗类型
     * @param page             第N页
     * @param itemCountPerPage 每页条目数
     * @param listener         已购买道具列表获取监听接口
     */
    static void fetchPurchasedGoods(String consumptionType, int categoryId, int page, int itemCountPerPage,
                                    DPayGetPurchasedGoodsListListener listener) {
        // Takes the same argument order as fetchGoodsList.
        PageLoader loader = new PurchasedGoodsListTask(consumptionType, categoryId, page, itemCountPerPage, listener);
        loader.start();
    }

    /**
     * 消费已购买的游戏道具
     *
     * @param goodsId  道具编号
     * @param num      消费道具数量
     * @param listener 游戏道具消费监听接口
     */
    static void consumeGoods(int goodsId, int num, DPayConsumeGoodsListener listener) {
        // num is forwarded as given; no range check happens here.
        PageLoader loader = new ConsumeGoodsTask(goodsId, num, listener);
        loader.start();
    }

    /**
     * 购买游戏道具
     *
     * @param context  用于向用户展示确认信息的Context对象
     * @param goods    要购买的游戏道具信息对象列表
     * @param extra    购买请求中的附加数据
     * @param listener 单次道具购买提交结果监听接口
     */
    static void purchaseGoods(final Context context, final ArrayList<DPayGoods> goods,
                              final String extra, final DPayPurchaseGoodsListener listener) {

        // 货币类型为0时先向用户弹出确认对话框
        if (DPayConfigStore.getInstance().getAppDetail().getCurrencyType() == 0) {

            // getAppDetail must return non-null for the check above. The dialog is shown later,
            // from the goods-detail callback, so only a weak reference to the context is kept; if
            // it has been collected by then, neither the dialog nor the purchase happens.
            final WeakReference<Context> contextRef = new WeakReference<Context>(context);
            // 要购买的商品ID集合
            ArrayList<Integer> goodsIdList = new ArrayList<Integer>();
            // Duplicate ids in goods are added once per entry.
            for (DPayGoods g : goods) {
                goodsIdList.add(g.id);
            }

            // 要购买商品的详细信息
            fetchGoodsDetails(goodsIdList, new DPayGetGoodsDetailListener() {

                @Override
                public void onGetGoodsDetail(DPayResultCode resultCode,
                                             ArrayList<DPayGoodsDetails> goodsDetailsList) {
                    // Each returned detail's count is raised by the count of every requested goods
                    // with the same id, starting from whatever count the detail already holds, and
                    // then price times count is added to total. Example: requests for id 7 with
                    // counts 2 and 3, a returned count of 0 and a price of 1.5 give count 5 and
                    // add 7.5.
                    float total = 0;
                    String msg;
                    if (resultCode == DPayResultCode.SUCCESS) {
                        for (DPayGoodsDetails detail : goodsDetailsList) {
                            for (DPayGoods g : goods) {
                                if (g.id == detail.id) {
                                    detail.count += g.count;
                                }
                            }
                            total += detail.getPrice() * detail.count; // 总价
                        }
                        // The message names only the first returned detail, so a successful but
                        // empty list makes get(0) throw IndexOutOfBoundsException.
                        msg = String.format(ResourceLookup.getString("dpay_purchase_goods_confirm"), total,
                                DPayConfigStore.getInstance().getCurrency().currencyName, goodsDetailsList.get(0).name);
                    } else {
                        // Without details the dialog still appears, using a message with no total.
                        msg = ResourceLookup.getString("dpay_purchase_goods_confirm_no_detail");
                    }

                    Context savedContext = contextRef.get();
                    // When the context is gone or the listener is already canceled, no dialog is
                    // shown, no purchase starts and the listener receives no further call.
                    if (savedContext != null && !listener.isCanceled()) {
                        new AlertDialog.Builder(savedContext).setTitle(ResourceLookup.getString("dpay_tips")).setMessage(msg)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Cancelling by back press or touching outside reports
                                        // onCanceled, like the cancel button.
                                        listener.onCanceled();
                                    }
                                }).setNegativeButton(ResourceLookup.getString("dpay_cancel"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCanceled();
                                dialog.dismiss();
                            }
                        }).setPositiveButton(ResourceLookup.getString("dpay_confirm"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the confirm button starts the purchase, and it passes the
                                // caller's goods list, not the fetched details.
                                PageLoader loader = new PurchaseGoodsPage(goods, extra, listener);
                                loader.start();
                            }
                        }).create().show();
                    }
                }
            });
        } else {
            // Other currency types skip both the detail lookup and the confirmation.
            PageLoader loader = new PurchaseGoodsPage(goods, extra, listener);
            loader.start();
        }
    }

    /**
     * 按指定金额直接支付
     *
     * @param context  用于向用户展示确认信息的Context对象
     * @param goods    游戏道具信息对象列表
     * @param amount   支付金额
     * @param extra    购买请求中的附加数据
     * @param listener 单次道具购买提交结果监听接口
     */
    static void purchaseCustomGoods(final Context context, final ArrayList<DPayGoods> goods, final float amount,
                                    final String extra, final DPayPurchaseCustomGoodsListener listener) {
        // 货币类型为0时先向用户弹出确认对话框
        if (DPayConfigStore.getInstance().getAppDetail().getCurrencyType() == 0) {

            // Uses the caller's amount and the first goods name directly, with no detail lookup,
            // so goods must not be empty.
            String msg = String.format(ResourceLookup.getString("dpay_purchase_goods_confirm"), amount,
                    DPayConfigStore.getInstance().getCurrency().currencyName, goods.get(0).name);

            // Unlike purchaseGoods, the dialog is built at once on the strong context, which must
            // still be able to show a dialog.
            new AlertDialog.Builder(context).setTitle(ResourceLookup.getString("dpay_tips")).setMessage(msg)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            listener.onCanceled();
                        }
                    }).setNegativeButton(ResourceLookup.getString("dpay_cancel"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCanceled();
                    dialog.dismiss();
                }
            }).setPositiveButton(ResourceLookup.getString("dpay_confirm"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the confirm button starts the payment.
                    PageLoader loader = new PurchaseCustomGoodsTask(goods, amount, extra, listener);
                    loader.start();
                }
            }).create().show();

        } else {
            // Other currency types start the payment without confirmation.
            PageLoader loader = new PurchaseCustomGoodsTask(goods, amount, extra, listener);
            loader.start();
        }
    }

    /**
     * 获取游戏道具的详细信息
     *
     * @param goodsIdList 道具ID列表
     * @param listener    道具详情获取监听接口
     */
    static void fetchGoodsDetails(ArrayList<Integer> goodsIdList, DPayGetGoodsDetailListener listener) {
        // The ids are sent as given, duplicates included; purchaseGoods relies on this for
        // pricing.
        PageLoader loader = new GoodsDetailTask(goodsIdList, listener);
        loader.start();
    }

    /**
     * 获取订单的状态
     *
     * @param orderId  订单编号
     * @param listener 订单信息获取监听接口
     */
    static void fetchOrderStatus(String orderId, DPayGetGoodsOrderStatusListener listener) {
        // orderId is forwarded unchanged to GoodsOrderStatusTask.
        PageLoader loader = new GoodsOrderStatusTask(orderId, listener);
        loader.start();
    }

    /**
     * 获取信息列表
     *
     * @param page             第N页
     * @param itemCountPerPage 每页条目数
     * @param listener         消息列表获取监听接口
     */
    static void fetchMessages(int page, int itemCountPerPage, DPayGetMessageListener listener) {
        // Paging values are forwarded unchanged to MessageTask.
        PageLoader loader = new MessageTask(page, itemCountPerPage, listener);
        loader.start();
    }

    /**
     * 发送反馈意见
     *
     * @param content  反馈内容
     * @param contact  联系方式
     * @param listener 发送反馈意见结果的监听接口
     */
    static void sendFeedback(String content, String contact, DPayFeedbackListener listener) {
        // The user id is read from DPayManager at call time instead of being passed by the caller.
        PageLoader loader = new FeedbackTask(DPayManager.getUserId(), content, contact, listener);
        loader.start();
    }

}

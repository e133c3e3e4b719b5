/*
 * Loads the current user's account figures. The public constructor wraps the listener in a Worker
 * and hands it to PageLoader through the private constructor, as the other tasks here do. The
 * Worker calls PayApiFacade.getConfig, and when the response code is SUCCESS it copies the
 * balances and totals into the shared DPayUser held by DPayConfigStore.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.AccountDetailResponse;
import com.norvania.dpaysdk.api.ResponseTypes.ConfigResponse;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.entity.DPayUser;
import com.norvania.dpaysdk.listener.DPayGetAccountDetailListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 获取帐户详情
 */
public class AccountDetailTask extends PageLoader{

    private AccountDetailTask(LoaderListener listener) {
        super(listener);
    }

    public AccountDetailTask(DPayGetAccountDetailListener listener){
        this(new Worker(listener));
    }

    static class Worker extends ListenerTask<DPayGetAccountDetailListener> {

        public Worker(DPayGetAccountDetailListener listener) {
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.getConfig();
        }

        @Override
        public void onTaskResult(String s, Object o) {
            // The base class runs first, so the listener is called before the stored user figures
            // below are refreshed; a caller reading DPayConfigStore from that callback still sees
            // the old values.
            super.onTaskResult(s, o);
            if (o != null){
                ConfigResponse r = (ConfigResponse)o;
                // Only a SUCCESS response updates the user; any other code leaves the stored
                // figures untouched.
                if (r.getResultCode() == ResultCode.SUCCESS){
                    DPayConfigStore cs = DPayConfigStore.getInstance();
                    DPayUser user = cs.getUser();
                    user.balance = r.getBalance();
                    user.consumeTotal = r.getConsumeTotal();
                    user.rechargeTotal = r.getRechargeTotal();
                    user.officialBalance = r.getOfficialBalance();
                    user.officialConsumeTotal = r.getOfficialConsumeTotal();
                    user.officialRechargeTotal = r.getOfficialRechargeTotal();
                    user.balance91 = r.getBalance91();
                }
            }
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            AccountDetailResponse ar = (AccountDetailResponse)result;
            listener.onGetAccountDetail(code, ar.getAccount(), ar.getConsumption(), ar.getRecharge());
        }
    }
}

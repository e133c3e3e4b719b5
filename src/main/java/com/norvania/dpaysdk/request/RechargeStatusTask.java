/*
 * Queries a recharge by its two ids through PayApiFacade.queryRecharge and passes both the
 * recharge status and the upstream status to the listener.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.QueryRechargeResponse;
import com.norvania.dpaysdk.listener.DPayGetRechargeStatusListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 获取充值状态
 */
public class RechargeStatusTask extends PageLoader{

    private RechargeStatusTask(LoaderListener listener) {
        super(listener);
    }

    public RechargeStatusTask(String rechargeId, String uRechargeId, DPayGetRechargeStatusListener listener){
        this(new Worker(rechargeId, uRechargeId,  listener));
    }

    static class Worker extends ListenerTask<DPayGetRechargeStatusListener> {

        /**
         * Both ids are sent unchanged; nothing here checks them for null or empty.
         */
        String rechargeId;
        String uRechargeId;

        public Worker(String rechargeId, String uRechargeId, DPayGetRechargeStatusListener listener) {
            this.rechargeId = rechargeId;
            this.uRechargeId = uRechargeId;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.queryRecharge(rechargeId, uRechargeId);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            // Two separate statuses are forwarded so the listener can tell the recharge's own
            // state from the upstream one; both are read whatever the code.
            QueryRechargeResponse r = (QueryRechargeResponse)result;
            listener.onGetRechargeStatus(code, r.getRechargeStatus(), r.getUpstreamStatus());
        }
    }

}

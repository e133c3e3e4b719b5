/*
 * Fetches one page of records filtered by consumption type and category through
 * PayApiFacade.getRechargeRecords. The listener receives the total page count and that page's
 * list. The query values stay in the Worker until the background call reads them.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.RechargeRecordsResponse;
import com.norvania.dpaysdk.listener.DPayGetPurchasedGoodsListListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 获取已购点数列表
 */
public class PurchasedGoodsListTask extends PageLoader{

    private PurchasedGoodsListTask(LoaderListener listener) {
        super(listener);
    }

    public PurchasedGoodsListTask(String consumptionType, int categoryId, int page, int itemCountPerPage, DPayGetPurchasedGoodsListListener listener){
        this(new Worker(consumptionType, categoryId, page, itemCountPerPage, listener));
    }

    static class Worker extends ListenerTask<DPayGetPurchasedGoodsListListener> {

        /**
         * All four query values are forwarded unchanged; nothing here checks for a null type or
         * for a non-positive page or page size.
         */
        String consumptionType;
        int categoryId;
        int page;
        int itemCountPerPage;

        public Worker(String consumptionType, int categoryId, int page, int itemCountPerPage, DPayGetPurchasedGoodsListListener listener) {
            this.consumptionType = consumptionType;
            this.categoryId = categoryId;
            this.page = page;
            this.itemCountPerPage = itemCountPerPage;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.getRechargeRecords(consumptionType, categoryId, page, itemCountPerPage);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            // Total pages and the list are read from RechargeRecordsResponse whatever the code,
            // then passed with that code to the listener.
            RechargeRecordsResponse r = (RechargeRecordsResponse)result;
            listener.onGetPurchasedGoodsList(code, r.getTotalPages(), r.getList());
        }
    }

}

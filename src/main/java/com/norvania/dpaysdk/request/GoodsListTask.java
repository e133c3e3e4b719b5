/*
 * Requests one page of records filtered by consumption type and category through
 * PayApiFacade.getConsumptionRecords. The listener receives the total page count together with
 * that page's list. The Worker keeps the four query values until the background call uses them.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.ConsumptionRecordsResponse;
import com.norvania.dpaysdk.listener.DPayGetGoodsListListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 获取点数列表
 */
public class GoodsListTask extends PageLoader{

    private GoodsListTask(LoaderListener listener) {
        super(listener);
    }

    public GoodsListTask(String consumptionType, int categoryId, int page, int itemCountPerPage, DPayGetGoodsListListener listener){
        this(new Worker(consumptionType, categoryId, page, itemCountPerPage, listener));
    }

    static class Worker extends ListenerTask<DPayGetGoodsListListener> {

        /**
         * Consumption type and category id are passed through as given, with no null or range
         * check, and narrow the records returned.
         */
        String consumptionType;
        int categoryId;
        int page;
        int itemCountPerPage;

        public Worker(String consumptionType, int categoryId, int page, int itemCountPerPage, DPayGetGoodsListListener listener) {
            this.consumptionType = consumptionType;
            this.categoryId = categoryId;
            this.page = page;
            this.itemCountPerPage = itemCountPerPage;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.getConsumptionRecords(consumptionType, categoryId, page, itemCountPerPage);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            // The cast expects the ConsumptionRecordsResponse from the background call; total
            // pages and the list are read whatever the code, so the listener should check the code
            // first.
            ConsumptionRecordsResponse response = (ConsumptionRecordsResponse)result;
            listener.onGetGoodsList(code, response.getTotalPages(), response.getList());
        }
    }

}

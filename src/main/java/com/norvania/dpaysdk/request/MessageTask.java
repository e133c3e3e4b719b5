/*
 * Fetches one page of balance records through PayApiFacade.getBalanceRecords and delivers them,
 * with the total page count, to the listener's onGetMessage.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.BalanceRecordsResponse;
import com.norvania.dpaysdk.listener.DPayGetMessageListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 获取消息
 */
public class MessageTask extends PageLoader{

    private MessageTask(LoaderListener listener) {
        super(listener);
    }

    public MessageTask(int page, int itemCountPerPage, DPayGetMessageListener listener){
        this(new Worker(page, itemCountPerPage, listener));
    }

    static class Worker extends ListenerTask<DPayGetMessageListener> {

        /**
         * Page and page size are sent unchanged, with no bounds check.
         */
        int page;
        int itemCountPerPage;

        public Worker(int page, int itemCountPerPage, DPayGetMessageListener listener) {
            this.page = page;
            this.itemCountPerPage = itemCountPerPage;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.getBalanceRecords(page, itemCountPerPage);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            // The records and total pages come from BalanceRecordsResponse and are read even when
            // the code is not SUCCESS, so the listener should check the code first.
            BalanceRecordsResponse response = (BalanceRecordsResponse)result;
            listener.onGetMessage(code, response.getTotalPages(), response.getRecords());
        }
    }

}

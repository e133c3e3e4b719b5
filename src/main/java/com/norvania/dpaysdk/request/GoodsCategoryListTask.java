/*
 * Fetches one page of the goods list through PayApiFacade.getGoodsList and gives the listener the
 * total page count and that page's items.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResponseTypes.GoodsListResponse;
import com.norvania.dpaysdk.listener.DPayGetGoodsCategoryListListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 获取点数分类列表
 */
public class GoodsCategoryListTask extends PageLoader{

    private GoodsCategoryListTask(LoaderListener listener) {
        super(listener);
    }

    public GoodsCategoryListTask(int page, int itemCountPerPage, DPayGetGoodsCategoryListListener listener){
        this(new Worker(page, itemCountPerPage, listener));
    }

    static class Worker extends ListenerTask<DPayGetGoodsCategoryListListener> {

        /**
         * Page number and page size are forwarded as given, with no bounds check here.
         */
        int page;
        int itemCountPerPage;

        public Worker(int page, int itemCountPerPage, DPayGetGoodsCategoryListListener listener) {
            this.page = page;
            this.itemCountPerPage = itemCountPerPage;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.getGoodsList(page, itemCountPerPage);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            // The cast assumes the object produced by runInBackground is a GoodsListResponse; the
            // total page count tells a caller when to stop asking for further pages.
            GoodsListResponse response = (GoodsListResponse)result;
            listener.onGetGoodsCategoryList(code, response.getTotalPages(), response.getList());
        }
    }

}

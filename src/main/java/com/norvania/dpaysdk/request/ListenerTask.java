/*
 * Base for the request Workers. It keeps the caller's listener, turns each response's result code
 * into a DPayResultCode and passes it to the subclass's onResult.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.ResponseTypes.BaseResponse;
import com.norvania.dpaysdk.listener.DPayListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 调用接口请求的任务基类
 * 封装了一些常用的处理函数
 */
public abstract class ListenerTask<T extends DPayListener > implements PageLoader.LoaderListener {

    protected T listener;

    public abstract void onResult(DPayResultCode code, Object result);

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskResult(String taskId, Object result) {
        // Nothing is delivered when no listener is set or the listener reports itself canceled;
        // otherwise the result must be a non-null BaseResponse, or the cast and the code lookup
        // throw.
        if (listener != null && !listener.isCanceled()){
            BaseResponse response = (BaseResponse) result;
            DPayResultCode code = DPayResultCode.getResultCode(response.getResultCode().code);
            onResult(code, result);
        }
    }

    @Override
    public void onTaskCancelled(String taskId) {

    }
}

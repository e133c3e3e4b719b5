/*
 * Sends a response time value to PayApi.reportResponseTime and ignores the outcome.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApi;
import com.norvania.dpaysdk.listener.DPayListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 上报Response的时延
 */
public class ReportTask extends PageLoader {


    private ReportTask(LoaderListener listener) {
        super(listener);
    }

    public ReportTask(String responseTime) {
        this(new Worker(responseTime));
    }


    static class Worker extends ListenerTask<DPayListener> {

        String responseTime;

        public Worker(String responseTime) {
            this.responseTime = responseTime;
            // With the listener left null, ListenerTask.onTaskResult skips its body, so onResult
            // is never called and the report's result is dropped.
            listener = null;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApi.reportResponseTime(responseTime);
        }

        /**
         * Left empty because no caller-facing result is delivered for a report.
         */
        @Override
        public void onResult(DPayResultCode code, Object result) {

        }
    }


}

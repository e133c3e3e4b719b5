/*
 * Sends a feedback message, with the user id and contact details, through
 * PayApiFacade.sendFeedback and tells the listener only the resulting code.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.listener.DPayFeedbackListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 提交反馈信息
 */
public class FeedbackTask extends PageLoader{

    private FeedbackTask(LoaderListener listener) {
        super(listener);
    }

    public FeedbackTask(int userId, String content, String contact, DPayFeedbackListener listener){
        this(new Worker(userId, content, contact, listener));
    }

    static class Worker extends ListenerTask<DPayFeedbackListener> {

        /**
         * These hold the constructor arguments unchanged until runInBackground sends them; null
         * content or contact is passed on without a check.
         */
        int userId;
        String content;
        String contact;

        public Worker(int userId, String content, String contact, DPayFeedbackListener listener) {
            this.userId = userId;
            this.content = content;
            this.contact = contact;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApiFacade.sendFeedback(userId, content, contact);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            // The response body is ignored; only the mapped code reaches onFeedback.
            listener.onFeedback(code);
        }
    }

}

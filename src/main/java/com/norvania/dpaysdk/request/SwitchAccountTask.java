/*
 * Switches account. At start it resets the current user and notifies the switch listener
 * registered with DPayManager. It then fetches user info for DPayManager.getUserId in the
 * background. When the result arrives, it overwrites the stored token id before the base class
 * hands the outcome to the constructor's listener.
 */
package com.norvania.dpaysdk.request;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApi;
import com.norvania.dpaysdk.listener.DPaySwitchAccountListener;
import com.norvania.dpaysdk.page.PageLoader;

/**
 * 账号切换
 */
public class SwitchAccountTask extends PageLoader{

    private SwitchAccountTask(LoaderListener listener) {
        super(listener);
    }

    public SwitchAccountTask(DPaySwitchAccountListener listener){
        this(new Worker(listener));
    }
    static class Worker extends ListenerTask<DPaySwitchAccountListener> {


        public Worker(DPaySwitchAccountListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTaskStart() {
            super.onTaskStart();
            // resetUser runs before the registered listener is told, so that listener already sees
            // the reset user.
            DPayManager.resetUser();
            notifySwitchAccount();
        }

        @Override
        public Object runInBackground(Object... objects) {
            return PayApi.getUserInfo(DPayManager.getUserId());
        }

        @Override
        public void onTaskResult(String taskId, Object result) {
            DPayConfigStore configStore = DPayConfigStore.getInstance();
            // Set before super.onTaskResult so the token is replaced even when the base class
            // skips delivery for a missing or canceled listener.
            configStore.setTokenId("00000000000000000000000000000000");
            super.onTaskResult(taskId, result);
        }

        @Override
        public void onResult(DPayResultCode code, Object result) {
            if(listener != null){
                listener.onSwitchAccount();
            }
        }

        private void notifySwitchAccount() {
            DPaySwitchAccountListener gameListener = DPayManager.getSwitchAccountListener();
            if (gameListener != null) {
                gameListener.onSwitchAccount();
            }
        }
    }


}

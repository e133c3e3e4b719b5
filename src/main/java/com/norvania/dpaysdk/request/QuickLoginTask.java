/*
 * Logs in with a user name and password. The Worker first rejects an empty name or password
 * locally, wrapping the error in a LoginResponse so it reaches the listener by the same path as a
 * server reply; otherwise it calls PayApi.loginWithPassword. On SUCCESS it copies the returned
 * profile into the shared DPayUser, turns on auto-login and builds the login UI. Only after that
 * does it tell the listener.
 */
package com.norvania.dpaysdk.request;

import android.text.TextUtils;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.api.PayApi;
import com.norvania.dpaysdk.api.ResponseTypes.ErrorResponse;
import com.norvania.dpaysdk.api.ResponseTypes.LoginResponse;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.entity.DPayUser;
import com.norvania.dpaysdk.listener.DPayQuickLoginListener;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.ui.LoginUiCreator;

/**
 * 账号登录
 */

public class QuickLoginTask extends PageLoader{

    private QuickLoginTask(LoaderListener listener) {
        super(listener);
    }

    public QuickLoginTask(String userName, String password, DPayQuickLoginListener listener){
        this(new Worker(userName, password, listener));
    }

    static class Worker extends ListenerTask<DPayQuickLoginListener> {

        /**
         * Final, so the name that is checked and sent is the same one saveUser later stores.
         */
        private final String username,password;

        public Worker(String username, String password, DPayQuickLoginListener listener) {
            this.username = username;
            this.password = password;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            // TextUtils.isEmpty is true for null and for an empty string; the name is checked
            // before the password, so with both empty the result is LOGIN_USER_NAME_NULL.
            if (TextUtils.isEmpty(username)) {
                // 用户名为空
                return new LoginResponse(new ErrorResponse(ResultCode.LOGIN_USER_NAME_NULL, ""));
            }
            if (TextUtils.isEmpty(password)) {
                // 密码为空
                return new LoginResponse(new ErrorResponse(ResultCode.PASSWORD_NULL, ""));
            }
            // 验证用户名密码
            return PayApi.loginWithPassword(username, password);
        }

        @Override
        public void onResult(DPayResultCode resultCode, Object result) {
            // Saving the user and enabling auto-login happen before the listener call, so the
            // callback already sees the logged-in state; on any other code nothing is stored.
            if(DPayResultCode.SUCCESS == resultCode){
                saveUser((LoginResponse)result);
                DPayConfigStore.getInstance().setAutoLogin(true);

                LoginUiCreator creator = new LoginUiCreator(DPayManager.getApplicationContext());
                creator.create();
            }
            if(listener != null){
                listener.onLogin(resultCode);
            }
        }

        /**
         * Copies the profile fields of the response into the DPayUser held by DPayConfigStore,
         * overwriting the values from any earlier login.
         */
        private void saveUser(LoginResponse response){
            DPayConfigStore configStore = DPayConfigStore.getInstance();
            DPayUser user = configStore.getUser();
            user.userName = response.getUserName();
            user.id = response.getId();
            user.userType = response.getUserType();
            user.balance = response.getBalance();
            user.rechargeTotal = response.getRechargeTotal();
            user.consumeTotal = response.getConsumeTotal();
            user.ustate = response.getUstate();
            user.email = response.getEmail();
            user.officialBalance = response.getOfficialBalance();
            user.officialConsumeTotal = response.getOfficialConsumeTotal();
            user.officialRechargeTotal = response.getOfficialRechargeTotal();
            user.emailUrl = response.getEmailUrl();
            user.mobile = response.getMobile();
            user.hasemail = response.getHasemail();
            user.hasmobile = response.getHasmobile();
            user.mobileactivated = response.getMobileactivated();
            user.emailactivated = response.getEmailactivated();
            user.djaccount = response.getDjaccount();
            user.account91 = response.getAccount91();
            // The stored user name is the one the caller supplied, not the name the response
            // returns.
            configStore.setUserName(username);
        }
    }
}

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

        private final String username,password;

        public Worker(String username, String password, DPayQuickLoginListener listener) {
            this.username = username;
            this.password = password;
            this.listener = listener;
        }

        @Override
        public Object runInBackground(Object... objects) {
            LoginResponse ubr = null;
            if (TextUtils.isEmpty(username)) {
                // 用户名为空
                ubr = new LoginResponse(new ErrorResponse(ResultCode.LOGIN_USER_NAME_NULL, ""));
                return ubr;
            }
            if (TextUtils.isEmpty(password)) {
                // 密码为空
                ubr = new LoginResponse(new ErrorResponse(ResultCode.PASSWORD_NULL, ""));
                return ubr;
            }
            // 验证用户名密码
            ubr = PayApi.loginWithPassword(username, password);
            return ubr;
        }

        @Override
        public void onResult(DPayResultCode resultCode, Object result) {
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

        private void saveUser(LoginResponse ubr){
            DPayConfigStore platformDataManager = DPayConfigStore.getInstance();
            DPayUser user = platformDataManager.getUser();
            user.userName = ubr.getUserName();
            user.id = ubr.getId();
            user.userType = ubr.getUserType();
            user.balance = ubr.getBalance();
            user.rechargeTotal = ubr.getRechargeTotal();
            user.consumeTotal = ubr.getConsumeTotal();
            user.ustate = ubr.getUstate();
            user.email = ubr.getEmail();
            user.officialBalance = ubr.getOfficialBalance();
            user.officialConsumeTotal = ubr.getOfficialConsumeTotal();
            user.officialRechargeTotal = ubr.getOfficialRechargeTotal();
            user.emailUrl = ubr.getEmailUrl();
            user.mobile = ubr.getMobile();
            user.hasemail = ubr.getHasemail();
            user.hasmobile = ubr.getHasmobile();
            user.mobileactivated = ubr.getMobileactivated();
            user.emailactivated = ubr.getEmailactivated();
            user.djaccount = ubr.getDjaccount();
            user.account91 = ubr.getAccount91();
            platformDataManager.setUserName(username);
        }
    }
}

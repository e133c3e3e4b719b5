package com.norvania.dpaysdk.activities.pages.user;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.DPayResultCode;
import com.norvania.dpaysdk.listener.DPayLoginListener;
import com.norvania.dpaysdk.listener.DPayQuickLoginListener;
import com.norvania.dpaysdk.page.Page;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.request.QuickLoginTask;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.utils.JniUtils;

/**
 * 用户登录页面：用户名、密码、记住密码
 */
public class UserCenterLoginView extends Page {

	private EditText userNameEdit;
	private EditText passwordEdit;
	private CheckBox savePasswordBox;
	private Button loginButton;

	public UserCenterLoginView(PageActivity activity) {
		super(activity);
	}

	@Override
	public String getTitle() {
		return ResourceLookup.getString("dpay_login");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(ResourceLookup.getLayoutId("dpay_login"), null);
		userNameEdit = (EditText) view.findViewById(ResourceLookup.getViewId("dpay_et_user"));
		passwordEdit = (EditText) view.findViewById(ResourceLookup.getViewId("dpay_et_password"));
		savePasswordBox = (CheckBox) view.findViewById(ResourceLookup.getViewId("dpay_checkbox_save_password"));
		loginButton = (Button) view.findViewById(ResourceLookup.getViewId("dpay_btn_login"));
		userNameEdit.setText(DPayConfigStore.getInstance().getUserName());
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		return view;
	}

	private void login() {
		final String userName = userNameEdit.getText().toString().trim();
		final String password = passwordEdit.getText().toString();
		loginButton.setEnabled(false);
		getLoadingView().showLoading();
		QuickLoginTask task = new QuickLoginTask(userName, password, new DPayQuickLoginListener() {
			@Override
			public void onLogin(DPayResultCode result) {
				getLoadingView().hideLoading();
				loginButton.setEnabled(true);
				if (result != DPayResultCode.SUCCESS) {
					showMessageText(result.message);
					return;
				}
				// 记住密码：加密后Base64保存，快速登录时解密读取
				DPayConfigStore.getInstance().setPassword(savePasswordBox.isChecked()
						? Base64.encodeToString(JniUtils.encrypt(password.getBytes()), Base64.NO_WRAP) : "");
				DPayLoginListener loginListener = DPayManager.getLoginListener();
				if (loginListener != null) {
					loginListener.onLogin();
				}
				// 关闭登录页，进入原本要打开的页面
				closePage();
				getActivity().updatePages();
			}
		});
		addLoader(task);
		task.start();
	}
}

package com.norvania.dpaysdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 登录成功后的欢迎提示
 */
public class LoginUiCreator {

	private final Context context;

	public LoginUiCreator(Context context) {
		this.context = context;
	}

	/**
	 * 在屏幕顶部显示“欢迎回来，用户名”
	 */
	public void create() {
		View welcome = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("dpay_welcome"), null);
		TextView userName = (TextView) welcome.findViewById(ResourceLookup.getViewId("dpay_username"));
		userName.setText(String.format(ResourceLookup.getString("dpay_tv_welcome_back"), DPayManager.getUserName()));
		Toast toast = new Toast(context);
		toast.setView(welcome);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}

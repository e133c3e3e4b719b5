package com.norvania.dpaysdk.ui.helper;

import android.app.Activity;
import android.widget.Toast;

import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 页面提示框
 */
public class DialogHelper {

	private final Activity activity;

	public DialogHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示名为resName的字符串资源
	 */
	public void showMessage(String resName) {
		showText(ResourceLookup.getString(resName));
	}

	/**
	 * 直接显示文本
	 */
	public void showText(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}

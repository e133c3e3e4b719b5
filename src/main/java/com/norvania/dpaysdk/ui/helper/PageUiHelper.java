package com.norvania.dpaysdk.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 页面加载提示框
 */
public class PageUiHelper {

	private final Activity activity;
	private Dialog loadingDialog;

	public PageUiHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示加载提示框
	 */
	public void showLoading() {
		if (activity.isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new Dialog(activity);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(ResourceLookup.getLayoutId("dpay_progress_loading"));
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 隐藏加载提示框
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 释放提示框
	 */
	public void release() {
		hideLoading();
		loadingDialog = null;
	}
}

/*
 * Links a WebView's load progress to an optional BaseProcessDialog and ProgressBar supplied
 * through setters. At progress 0 the dialog is shown. At progress 100 the dialog is stopped, the
 * bar is hidden and the WebView is left visible.
 */
package com.sdk.sunyoo;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class SdkWebChromeClient extends WebChromeClient {

	private BaseProcessDialog dialog;

	private ProgressBar progressBar;

	private View view;

	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public BaseProcessDialog getDialog() {
		return dialog;
	}

	public void setDialog(BaseProcessDialog dialog) {
		this.dialog = dialog;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Both the dialog and the bar are null-checked because their setters may never be called. At
	 * 100 the view always ends up VISIBLE, because the last setVisibility runs after the GONE set
	 * in the progress-bar branch.
	 */
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 0 && dialog != null) {
			dialog.toShow();
		}
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {
			if(dialog != null) {
				dialog.toStop();
			}
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
			view.setVisibility(View.VISIBLE);
		}
	}
}

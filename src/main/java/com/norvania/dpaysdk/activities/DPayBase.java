/*
 * Base activity for the SDK's screens. On create and resume it puts itself in the static
 * DPayManager.contextHolder. On create it also registers with the DPayActivityManager singleton.
 * On finish it clears that holder and unregisters. It runs full screen without a title, may apply
 * the SDK's configured orientation, and lazily builds one loader manager, UI helper and dialog
 * helper per activity; loaders added through addLoader are cancelled in onDestroy after the UI
 * helper is released.
 */
package com.norvania.dpaysdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.norvania.dpaysdk.DPayActivityManager;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.page.LoaderManager;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.ui.helper.DialogHelper;
import com.norvania.dpaysdk.ui.helper.PageUiHelper;

public abstract class DPayBase extends Activity {

	private LoaderManager loaderManager;

	private PageUiHelper uiHelper;

	private DialogHelper dialogHelper;
	
	@Override
	public void finish() {
		// Cleared before super.finish so the static holder no longer points at a closing activity;
		// onResume sets it again for whichever SDK activity returns to the front.
		DPayManager.contextHolder = null;
		DPayActivityManager.getInstance().remove(this);
		super.finish();
	}
	
	public final LoaderManager getPageLoaderManager() {
		if (loaderManager == null) {
			loaderManager = LoaderManager.create();
		}
		return loaderManager;
	}
	
	public final PageUiHelper getUiHelper() {
		if (uiHelper == null) {
			uiHelper = new PageUiHelper(this);
		}
		return uiHelper;
	}
	

	public final DialogHelper getDialogHelper() {
		if (dialogHelper == null) {
			dialogHelper = new DialogHelper(this);
		}
		return dialogHelper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DPayManager.contextHolder = this;
		DPayActivityManager.getInstance().add(this);
		applyRequestedOrientation();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	protected void addLoader(PageLoader loader) {
		getPageLoaderManager().addLoader(loader);
	}

	@Override
	protected void onDestroy() {
		if (uiHelper != null) {
			uiHelper.release();
		}
		getPageLoaderManager().cancelAll();
		super.onDestroy();
	}
	
	/**
	 * 展示Activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Set here as well as in onCreate, so coming back to an older SDK activity makes it the
		// held context again.
		DPayManager.contextHolder = this;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Applies the SDK's configured orientation when none was requested.
	 */
	private void applyRequestedOrientation() {
		int current = getRequestedOrientation();
		// Acts only when no orientation has been requested yet (-1, unspecified) and the SDK's
		// configured value differs from it.
		if (current == -1 && current != DPayManager.getRequestedOrientation()) {
			setRequestedOrientation(DPayManager.getRequestedOrientation());
		}
	}
	

}

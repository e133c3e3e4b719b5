/*
 * Shows a centered spinner dialog that cannot be cancelled and swaps in a layout with an animated
 * image. toShow and toStop work as a pair, and animationDrawable doubles as the "currently
 * showing" flag. A repeated call to either method does nothing until the other one has run.
 */
package com.sdk.sunyoo;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

public class BaseProcessDialog extends ProgressDialog {

	public Context _context;
	AnimationDrawable animationDrawable;

	/**
	 * The style is looked up by name at runtime. setCancelable(false) means a back press does not
	 * close the dialog, so toStop is how it goes away.
	 */
	public BaseProcessDialog(Context context) {
		super(context, MResource.getIdByName(context, "style",
				"CustomProgressDialog"));
		this._context = context;

		this.setProgressStyle(STYLE_SPINNER);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		this.setIndeterminate(true);
		this.setCancelable(false);
	}

	/**
	 * setContentView runs after show() so that the custom layout replaces the content
	 * ProgressDialog installs when it is first created. findViewById can only find the image after
	 * that.
	 */
	public void toShow() {
		if (null == animationDrawable) {
			show();
			setContentView(MResource.getIdByName(_context, "layout",
					"sy_processdialog_base"));
			ImageView img = (ImageView) findViewById(MResource.getIdByName(
					_context, "id", "id_waittingImageView"));
			animationDrawable = (AnimationDrawable) img.getBackground();
			animationDrawable.start();
		}
	}

	/**
	 * Resetting animationDrawable to null lets the next toShow display the dialog again.
	 */
	public void toStop() {
		if (null != animationDrawable) {
			dismiss();
			animationDrawable.stop();
			animationDrawable = null;
		}
	}
}

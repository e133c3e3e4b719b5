package com.norvania.dpaysdk.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

/**
 * 下拉菜单复选框：选中时在下方弹出菜单布局，取消选中或点击菜单外部时收起
 */
public class SpinnerCheckBox extends CheckBox implements CompoundButton.OnCheckedChangeListener {

	private int resId;
	private OnViewCreatedListener viewCreatedListener;
	private PopupWindow dropDown;

	public SpinnerCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnCheckedChangeListener(this);
	}

	/**
	 * 设置下拉菜单的布局和菜单创建后的回调
	 */
	public void setResIdAndViewCreatedListener(int resId, OnViewCreatedListener listener) {
		collapse();
		this.resId = resId;
		this.viewCreatedListener = listener;
		dropDown = null;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			expand();
		} else {
			collapse();
		}
	}

	private void expand() {
		if (dropDown == null && resId != 0) {
			View items = LayoutInflater.from(getContext()).inflate(resId, null);
			if (viewCreatedListener != null) {
				viewCreatedListener.onViewCreated(items);
			}
			dropDown = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			dropDown.setBackgroundDrawable(new ColorDrawable(0));
			dropDown.setOutsideTouchable(true);
			dropDown.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setChecked(false);
				}
			});
		}
		if (dropDown != null && !dropDown.isShowing()) {
			dropDown.showAsDropDown(this);
		}
	}

	/**
	 * 收起下拉菜单
	 */
	public void collapse() {
		if (dropDown != null && dropDown.isShowing()) {
			dropDown.dismiss();
		}
		setChecked(false);
	}

	public interface OnViewCreatedListener {
		void onViewCreated(View dropDownItems);
	}
}

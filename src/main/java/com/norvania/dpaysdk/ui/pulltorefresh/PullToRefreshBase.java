package com.norvania.dpaysdk.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 上拉加载容器：内容视图滚动到底部后继续上拉并松开，显示“加载中”并通知监听者
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private final T refreshableView;
	private final View footer;
	private final TextView footerText;
	private final int pullDistance;
	private OnRefreshListener refreshListener;
	private boolean dragging;
	private boolean refreshing;
	private float initialY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = LayoutInflater.from(context).inflate(ResourceLookup.getLayoutId("dpay_pull_to_refresh_header"), this, false);
		footerText = (TextView) footer.findViewById(ResourceLookup.getViewId("dpay_pull_to_refresh_text"));
		footer.setVisibility(GONE);
		addView(footer);
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容视图是否已滚动到底部 */
	protected abstract boolean isReadyForPull();

	/** 返回内容视图 */
	public final T getRefreshableView() {
		return refreshableView;
	}

	/** 加载完成，收起底部提示 */
	public final void onRefreshComplete() {
		refreshing = false;
		footer.setVisibility(GONE);
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			dragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing
				&& initialY - event.getY() > pullDistance / 3 && isReadyForPull()) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}
		boolean released = initialY - event.getY() > pullDistance;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			footer.setVisibility(VISIBLE);
			footerText.setText(ResourceLookup.getString(released ? "dpay_pull_to_refresh_from_bottom_release_label"
					: "dpay_pull_to_refresh_from_bottom_pull_label"));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (released && refreshListener != null) {
				refreshing = true;
				footer.setVisibility(VISIBLE);
				footerText.setText(ResourceLookup.getString("dpay_pull_to_refresh_from_bottom_refreshing_label"));
				refreshListener.onRefresh();
			} else {
				footer.setVisibility(GONE);
			}
			break;
		}
		return true;
	}

	/** 刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}

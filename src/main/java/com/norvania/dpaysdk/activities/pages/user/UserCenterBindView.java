package com.norvania.dpaysdk.activities.pages.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayConfigStore;
import com.norvania.dpaysdk.entity.DPayUser;
import com.norvania.dpaysdk.page.Page;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.resource.ResourceLookup;

/**
 * 邮箱绑定信息：用户的邮箱及是否已绑定、已验证
 */
public class UserCenterBindView extends Page {

	/** 1 绑定邮箱，其他 更换绑定邮箱 */
	private final int bindType;
	private TextView mailView;
	private TextView bindStateView;

	public UserCenterBindView(PageActivity activity, int bindType) {
		super(activity);
		this.bindType = bindType;
	}

	@Override
	public String getTitle() {
		return ResourceLookup.getString(bindType == 1 ? "dpay_bind_mail_title" : "dpay_title_change_bind_mail");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(ResourceLookup.getLayoutId("dpay_bind_mail"), null);
		mailView = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_tv_mail"));
		bindStateView = (TextView) view.findViewById(ResourceLookup.getViewId("dpay_bind_mail_tv"));
		return view;
	}

	@Override
	public void onShow() {
		super.onShow();
		DPayUser user = DPayConfigStore.getInstance().getUser();
		mailView.setText(user.hasemail ? user.email : "");
		bindStateView.setText(ResourceLookup.getString(!user.hasemail ? "dpay_tv_not_bind_mail"
				: user.emailactivated ? "dpay_tv_has_bind_mail" : "dpay_tv_has_not_verification"));
	}
}

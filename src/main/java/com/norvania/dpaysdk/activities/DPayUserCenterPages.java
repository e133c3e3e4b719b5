/*
 * Activity that opens one user-center page chosen by an int passed in the launching intent. It
 * sends the user to the login page first when the chosen page needs login and DPayManager reports
 * that no user is logged in.
 */
package com.norvania.dpaysdk.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.activities.pages.user.UserCenterBindView;
import com.norvania.dpaysdk.activities.pages.user.UserCenterLoginView;
import com.norvania.dpaysdk.activities.pages.user.UserCenterOrdersView;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.request.AccountDetailTask;

public class DPayUserCenterPages extends PageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -1, which makes updatePages finish the activity when no page is
		// showing.
		targetIndex = getIntent().getIntExtra("extra_user_target_index", -1);
		updatePages();
		AccountDetailTask task = new AccountDetailTask(null);
		addLoader(task);
		task.execute(null, false);
	}

	/**
	 * Only index 1, which shows the login view anyway, skips the login check.
	 */
	private boolean needsLogin(int targetIndex) {
		if (targetIndex != 1) {
			return true ;
		}
		return false ;
	}

	@Override
	public void updatePages() {
		if (targetIndex != -1) {
			if (needsLogin(targetIndex)) {
				if (!DPayManager.isUserLoggedIn()) {
					pageManager.show(new UserCenterLoginView(this));
					// Returns without clearing targetIndex, so a later updatePages call made after
					// login still opens the requested page, e.g. index 2 then shows the orders
					// view.
					return ;
				}
			}
			switch (targetIndex) {
			case 1:
				pageManager.show(new UserCenterLoginView(this));
				break;
			case 2:
				pageManager.show(new UserCenterOrdersView(this));
				break;
			case 3:
				pageManager.show(new UserCenterBindView(this, 1));
			default:
				break;
			}
			targetIndex = -1 ;
		} else {
			if (pageManager.getCurrentPage() == null) {
				finish();
			}
		}

	}

	public static void startTargetPage(Context start, int target) {
		Intent intent = new Intent(start, DPayUserCenterPages.class);
		intent.putExtra("extra_user_target_index", target) ;
		start.startActivity(intent);
	}




}

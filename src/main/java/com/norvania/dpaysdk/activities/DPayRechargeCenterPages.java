/*
 * Activity showing a RechargeCenterView. When it finishes, it first starts an AccountDetailTask
 * with a null argument, registered through addLoader, and only then runs the base finish.
 */
package com.norvania.dpaysdk.activities;

import android.os.Bundle;

import com.norvania.dpaysdk.activities.pages.recharge.RechargeCenterView;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.request.AccountDetailTask;

public class DPayRechargeCenterPages extends PageActivity {


	RechargeCenterView pageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        pageView = new RechargeCenterView(this);
        pageManager.show(pageView);
	}

	@Override
	public void finish() {
		AccountDetailTask task = new AccountDetailTask(null);
		addLoader(task);
		task.execute(null, false);
		super.finish();
	}

	
}

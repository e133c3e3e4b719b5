/*
 * Activity showing a ShoppingMallView. Right after showing it, it starts an AccountDetailTask
 * registered through addLoader, so the base class cancels it with the other loaders in onDestroy.
 */
package com.norvania.dpaysdk.activities;

import android.os.Bundle;

import com.norvania.dpaysdk.activities.cart.ShoppingMallView;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.request.AccountDetailTask;

public class DPayShoppingMallPages extends PageActivity {


	ShoppingMallView pageView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        pageView = new ShoppingMallView(this);
		pageManager.show(pageView);
		AccountDetailTask task = new AccountDetailTask(null);
		addLoader(task);
		task.execute(null, false);
	}

}

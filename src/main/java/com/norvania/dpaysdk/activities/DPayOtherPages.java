/*
 * Activity that, after the base setup, shows a single OtherPagesView through the inherited page
 * manager.
 */
package com.norvania.dpaysdk.activities;

import android.os.Bundle;

import com.norvania.dpaysdk.activities.pages.other.OtherPagesView;
import com.norvania.dpaysdk.page.PageActivity;

public class DPayOtherPages extends PageActivity {

	OtherPagesView pageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        pageView = new OtherPagesView(this);
        pageManager.show(pageView);
	}

}

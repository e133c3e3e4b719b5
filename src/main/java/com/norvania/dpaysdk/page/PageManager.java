/*
 * Abstract page stack for a PageActivity; create always returns the stack-based implementation.
 * show and pushPage both route to showPage, and bringToFront and showExistingPage both route to
 * resumePage, so subclasses implement only those two. PageActivity calls the lifecycle methods
 * from its matching callbacks.
 */
package com.norvania.dpaysdk.page;

import android.content.res.Configuration;
import android.os.Bundle;

public abstract class PageManager {

	protected PageActivity activity;

	public static final PageManager create(PageActivity activity) {
		return new StackPageManager(activity);
	}

	public PageManager(PageActivity activity) {
		this.activity = activity;
	}

	public abstract void showPage(Page page);

	public abstract boolean resumePage(String tag, Bundle argument);

	public void show(Page page) { showPage(page); }

	public void pushPage(Page page) { showPage(page); }

	public boolean bringToFront(String tag, Bundle argument) { return resumePage(tag, argument); }

	public boolean showExistingPage(String tag, Bundle argument) { return resumePage(tag, argument); }

	public abstract void clearPages();

	public abstract Page popPage();

	public abstract Page getCurrentPage();

	public abstract void onCreate();

	public abstract void onResume();

	public abstract void onPause();
	
	public abstract void onDestroy();
	
	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void refresh();

}

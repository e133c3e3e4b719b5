/*
 * Keeps pages in a LinkedList whose last element is the top of the stack, and tracks the shown
 * page separately in currentPage. Showing a page pauses the current one if the manager is resumed,
 * brings the new page to the manager's own state and appends it; resuming by tag moves an existing
 * page to the top. Popping destroys the top page and re-shows the one beneath it. The lifecycle
 * calls move only the current page, except onDestroy, which destroys every page from top to
 * bottom.
 */
package com.norvania.dpaysdk.page;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.LinkedList;

final class StackPageManager extends PageManager {

    private Page currentPage;
	private LinkedList<Page> pages;
    /**
     * Mirrors the last lifecycle call (1 created, 2 resumed, 3 paused, 4 destroyed), but onCreate,
     * onResume and onPause update it only while a page is current. For example, a first page shown
     * right after onCreate with an empty stack is moved to state 0, which does nothing, until
     * onResume moves it to 2.
     */
    int state = 0;

	public StackPageManager(PageActivity activity) {
		super(activity);
		pages = new LinkedList<Page>();
	}

	public Page findPage(String tag) {
		Page result = null;
		synchronized (pages) {
			// Searched from the top down, so the most recently pushed page with that tag wins.
			for (int i = pages.size() - 1; i >= 0; i--) {
				if (pages.get(i).getTag().equals(tag)) {
					result = pages.get(i);
					break;
				}
			}
			return result;
		}
	}

	public void showPage(Page page) {
		showOrPushPage(page, false);
	}

	@Override
	public boolean resumePage(String tag,Bundle argument) {
		boolean succeeded = false;
		Page backgroundPage = findPage(tag);
		if (backgroundPage != null) {
			// The new arguments are stored before the page is shown, so its onShow on returning
			// from pause can read them.
			backgroundPage.setArguments(argument);
			showOrPushPage(backgroundPage, true);
			succeeded = true;
		}
		return succeeded;
	}

	public void clearPages() {
		synchronized (pages) {
			// Each pop re-shows the page beneath it before that page is popped in turn, until the
			// list is empty.
			while (pages.size() > 0)
				popPage();
		}
	}

	@Override
	public Page popPage() {
		synchronized (pages) {
			Page poppedPage = removeLastPage();
			if (poppedPage != null) {
				poppedPage.transitionTo(4);
				currentPage = peekPage();
				if (currentPage != null)
					currentPage.transitionTo(2);
			}
            else {
                currentPage = null;
            }
		}
		// Null when the stack is now empty; PageActivity.onBackPressed relies on this to fall back
		// to normal back handling.
		return currentPage;
	}

	private Page removeLastPage() {
		return pages.size() == 0 ? null : pages.removeLast();
	}

	public Page peekPage() {
		return pages.size() == 0 ? null : pages.getLast();
	}

	public Page getCurrentPage() {
		return currentPage;
	}

	@Override
	public void onCreate() {
		if (currentPage != null) {
            currentPage.transitionTo(1);
		    state = 1;
        }
	}

	@Override
	public void onResume() {
		if (currentPage != null) {
            currentPage.transitionTo(2);
		    state = 2;
        }
	}

	@Override
	public void onPause() {
		if (currentPage != null) {
            currentPage.transitionTo(3);
		    state = 3;
        }
	}
	
	@Override
	public void onDestroy() {
		synchronized(pages) {
			for (int i = pages.size() - 1; i >= 0; i--)
				pages.get(i).transitionTo(4);
		}
		state = 4;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        synchronized(pages) {
        	for (Page page : pages) {
        		page.onConfigurationChanged(newConfig, LayoutInflater.from(activity), activity.getContentLayout());
        		if (page.state == 2)
                    page.pageView.setVisibility(View.VISIBLE);
        		else
        			page.pageView.setVisibility(View.INVISIBLE);
            }
        }
	}

	@Override
	public void refresh() {
		int currentIdx = pages.size() - 1;
        // Pages at a higher index than the current page, or none when the current page is the top,
        // are destroyed below.
        if (currentPage != null)
            currentIdx = pages.indexOf(currentPage);

        synchronized(pages) {
            for (int i = pages.size() - 1; i >= 0; i--) {
            	Page page = pages.get(i);
                page.onResume();
                if (i > currentIdx)
                    page.transitionTo(4);
            }
        }
	}

	private void pushPage(Page page, boolean removable) {
		synchronized (pages) {
			// removable is true only when called from resumePage, which moves an existing page to
			// the end; with false the page is appended whether or not it is already listed.
			if (pages.contains(page) && removable)
				pages.remove(page);
			pages.add(pages.size(), page);
		}
	}
	
	private void showOrPushPage(Page page, boolean removeable) {
		// Showing the page that is already current does nothing: it is neither re-added nor
		// transitioned.
		if (page != currentPage) {
			activatePage(page);
			pushPage(page, removeable);
		}
	}

	private void activatePage(Page page) {
        // The outgoing page is paused only while the manager is resumed; otherwise it keeps its
        // state.
        if (state == 2 && currentPage != null)
            currentPage.transitionTo(3);

        // With the manager at 2, a fresh page runs create and show in one call, while a previously
        // paused page takes the backward branch and fades in.
        page.transitionTo(state);
		currentPage = page;
	}
}

/*
 * Base class for one screen hosted inside a PageActivity. The page manager drives it through a
 * numeric lifecycle with transitionTo, which calls onCreate and createView once, slides the view
 * in when shown, fades or slides it out when paused or destroyed, and cancels its loaders on
 * destroy. Subclasses supply the title, the view, dialogs and optional right-side header content.
 * Background work runs through PageLoader instances registered with a lazily created
 * LoaderManager. PageTaskCallback ties their start, result and cancel events to the activity's
 * loading indicator and to shared handling of network and login failures.
 */
package com.norvania.dpaysdk.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.api.BaseResponse;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.ui.helper.DialogHelper;
import com.norvania.dpaysdk.ui.helper.PageUiHelper;

public abstract class Page {
    //开启动画
    private Animation slideInAnimation;
    //关闭动画
    private Animation slideOutAnimation;
    //覆盖动画
    private Animation fadeInAnimation;
    //消失动画
    private Animation fadeOutAnimation;
    //页面加载器
    private LoaderManager loaderManager;
    //页面参数
	private Bundle arguments;
    private InputMethodManager inputMethodManager;

    // 0 uninitialized, 1 created, 2 shown, 3 paused, 4 destroyed
    int state = 0;
    /**
     * Simple class name of the concrete page; StackPageManager.findPage matches on it, so two
     * pages of the same class share a tag.
     */
    private String pageTag;
    private final PageActivity activity;
    /**
     * Set when the page first leaves state 0; stays null when createView is not overridden, and
     * runAnimation then skips animating.
     */
    protected View pageView;

    public Page(PageActivity activity) {
        pageTag = this.getClass().getSimpleName();
		this.activity = activity;
	}

    public void onCreate(Bundle savedInstanceState) {

    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }



    public void onShow() {
    	// Makes the activity swap the title, right content and navigation to this page; an
    	// override that skips super leaves the header showing the previous page.
    	activity.showPage(this);
    }

    public void onHide() {
    	
    }

    public void clearLoaders() {
        // Cancels every registered loader and drops the arguments; transitionTo calls this only
        // when the page reaches state 4.
        getLoaderManager().cancelAll();
        arguments = null;
    }

    public void onConfigurationChanged(Configuration newConfig, LayoutInflater inflater, ViewGroup parent) {
        // On a configuration change the activity empties the old content layout before inflating a
        // new one, so the existing, now detached view is re-added to the new parent instead of
        // being recreated.
        if (pageView.getParent() == null)
            parent.addView(pageView);
    }

    public void onResume() {
    	
    }

    public void closePage() {
        // Pops whichever page is on top of the stack, which destroys it and re-shows the one
        // beneath, then lets the activity reapply its orientation; the base activity's hook does
        // nothing.
        getPageManager().popPage();
        getActivity().applyRequestedOrientation();
    }

    /**
     * Created on the first call; later calls return the same instance, so loaders added and
     * cancelled through it share one list.
     */
    public final LoaderManager getLoaderManager() {
        if (loaderManager == null) {
            loaderManager = LoaderManager.create();
        }
        return loaderManager;
    }

    public View createRightContent(LayoutInflater inflater, ViewGroup parent) {
        // Override this to add right side content
        return null;
    }

    public Dialog createDialog(int id, Bundle args) {
    	// By default ignores args and delegates to the one-argument form, so a subclass can
    	// override either; PageActivity calls this form for showDialog(id, bundle) and the other
    	// for showDialog(id).
    	return createDialog(id);
    }

    public Dialog createDialog(int id) {
        // Override this to add Dialog
        return null;
    }

    public String getTag() {
        return pageTag;
    }

	public Bundle getArguments() {
		return arguments;
	}

	public void setArguments(Bundle argument) {
		this.arguments = argument;
	}

    /**
     * When the current page returns true, PageActivity.onBackPressed does nothing at all, so back
     * neither pops nor finishes.
     */
    public boolean isOverlay() {
        return false;
    }

	protected void setActivityVisibility(int visibility) { activity.setSubtitleVisibility(visibility); }

    public PageManager getPageManager() {
        // Reads the activity's public field, which stays null until PageActivity.onCreate has run.
        return activity.pageManager;
    }

    public final PageActivity getActivity() {
        return activity;
    }

    protected String getResString(int resId) {
        return activity.getString(resId);
    }
    
    protected void addLoader(PageLoader loader) {
    	getLoaderManager().addLoader(loader);
    }

	protected void showDialogById(int id) {
		// The activity builds the dialog by asking its current page's createDialog first, which is
		// not necessarily this page.
		activity.showDialog(id);	
	}


	public void showDialogWithArgs(int id, Bundle bundle) {
		activity.showDialog(id, bundle);
	}
	
	protected void dismissDialogById(int id) {
		activity.dismissDialog(id);
	}
	
	/**
	 * The returned loader is not registered; pass it to addLoader so cancelAll can reach it.
	 */
	protected PageLoader createLoader(PageLoader.LoaderListener loadListener) {
		return new PageLoader(loadListener);
	}
	
	/**
	 * 获取加载提示框
	 * @return
	 */
	protected final PageUiHelper getLoadingView() {
		return activity.getUiHelper();
	}
	
	/**
	 * 获取页面提示框
	 * @return
	 */
	protected final DialogHelper getMessageView() {
		return activity.getDialogHelper();
	}
	
	/**
	 * 页面提示框简单实现
	 */
	public void showMessage(String resName) {
        getMessageView().showMessage(resName);
    }
	/**
	 * 页面提示框简单实现（直接显示文本）
	 */
	public void showMessageText(String noticeText){
		getMessageView().showText(noticeText);
	}
	
	public abstract String getTitle();
	
	/**
	 * 简单对话框生成方法
	 * @param titleResName
	 * @param contentView
	 * @return
	 */
	 protected AlertDialog createAlertDialog(String titleResName, View contentView) {
	        // Title and button text are looked up by resource name; the close button only
	        // dismisses the dialog.
	        return new AlertDialog.Builder(getActivity())
	                .setTitle(ResourceLookup.getString(titleResName))
	                .setPositiveButton(ResourceLookup.getString("dpay_close"), new DialogInterface.OnClickListener() {
	        
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	                })
	                .setView(contentView)
	                .create();
	   }
	 
	 public void finishActivity() {
		 activity.finish();
	 }

    /**
     * Moves the page forward by running every step between the current and the requested state.
     * The switch cases have no break, so 0 to 2 creates, attaches and shows in one call, and 0 to
     * 4 runs every step. Going backwards handles only leaving state 3; any other backward move
     * just records the new state.
     */
    void transitionTo(int newState) {
        if (newState > state) {
            switch (state) {
                case 0:
                    // Creation reads the extras of the activity's launching intent, not the bundle
                    // given to setArguments.
                    onCreate(activity.getIntent().getExtras());
                    pageView = createView(LayoutInflater.from(activity), activity.getContentLayout());
                    if (pageView != null) {
                        // Attached hidden, at full width and wrap-content height; the slide-in on
                        // reaching state 2 makes it visible.
                        pageView.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        activity.getContentLayout().addView(pageView, params);
                    }
                case 1:
                    // Each later case re-checks newState, so a call that stops at an earlier state
                    // skips the later steps; for example 0 to 1 only creates.
                    if (newState > 1) {
                        showSlideIn();
                        pageView.requestFocus();
                        onShow();
                    }
                case 2:
                    if (newState > 2) {
                        // The soft keyboard is hidden from whichever view holds focus before the
                        // page goes away.
                        if (activity.getCurrentFocus() != null)
                            getInputMethodManager().hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                        // Pausing (3) fades out and leaves the view attached but invisible, so a
                        // later fade-in can restore it; destroying (4) slides it out.
                        if (newState == 3)
                            showFadeOut();
                        else if (newState == 4)
                            showSlideOut();

                        onHide();
                    }
                case 3:
                    if (newState > 3)
                        clearLoaders();
            }
        }
        else if (newState < state){
            // Only a paused page is handled here: moving it back to 2 or lower re-runs onShow to
            // refresh the header and fades it back in.
            switch (state) {
                case 3:
                    onShow();
                    showFadeIn();
                    break;
            }
        }
        
        // Recorded even when unchanged, so a repeated call with the same state does nothing else.
        state = newState;
    }

    void showSlideIn() {
        // Each animation is loaded on first use and cached for this page.
        if (slideInAnimation == null)
            slideInAnimation = AnimationUtils.loadAnimation(activity, ResourceLookup.getAnimId("dpay_slide_in_right"));
        runAnimation(View.VISIBLE, slideInAnimation);
    }

    void showSlideOut() {
        if (slideOutAnimation == null)
            slideOutAnimation = AnimationUtils.loadAnimation(activity, ResourceLookup.getAnimId("dpay_slide_out_right"));
        runAnimation(View.INVISIBLE, slideOutAnimation);
    }

    void showFadeIn() {
        if (fadeInAnimation == null)
            fadeInAnimation = AnimationUtils.loadAnimation(activity, ResourceLookup.getAnimId("dpay_fade_in"));
        runAnimation(View.VISIBLE, fadeInAnimation);
    }

    void showFadeOut() {
        if (fadeOutAnimation == null)
            fadeOutAnimation = AnimationUtils.loadAnimation(activity, ResourceLookup.getAnimId("dpay_fade_out"));
        runAnimation(View.INVISIBLE, fadeOutAnimation);
    }

    private void runAnimation(int visibility, Animation animation) {
        if (pageView != null) {
            // The target visibility is set right after the animation starts; with a null view all
            // four show methods do nothing.
            pageView.startAnimation(animation);
            pageView.setVisibility(visibility);
        }
    }
    
   

    private InputMethodManager getInputMethodManager() {
        // The system service is fetched once and cached.
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager;
    }

    /**
     * Declared as an inner class so it can reach this page's loading view and showMessage.
     * callbacksEnabled gates only the loading indicator; onTaskComplete still runs when it is
     * false.
     */
    public abstract class PageTaskCallback implements PageLoader.LoaderListener {
        boolean callbacksEnabled = true;
        
        public abstract void onTaskComplete(String taskId, Object object, boolean errorDealt);

		@Override
		public void onTaskCancelled(String taskId) {
			if (callbacksEnabled) {
                getLoadingView().hideLoading();
            }
		}

		@Override
		public void onTaskStart() {
			 if (callbacksEnabled) {
                 getLoadingView().showLoading();
             }
		}

		@Override
		public final void onTaskResult(String taskId, Object result) {
			// The cast requires runInBackground of a listener built on this class to return a
			// BaseResponse or null; any other type throws ClassCastException here.
			boolean errorDealt = handleErrorResponse((BaseResponse) result);

            // errorDealt lets subclasses skip their own handling when the shared handler already
            // reacted; this runs before the loading indicator is hidden.
            onTaskComplete(taskId, result, errorDealt);

            if (callbacksEnabled) {
                getLoadingView().hideLoading();
            }
		}
	
		/**
		 * Null counts as handled but shows no message. A network error shows a message. An invalid
		 * login shows a message, resets the user and opens the user-centre target page 1. Every
		 * other result code is left to the caller.
		 */
		private boolean handleErrorResponse(BaseResponse response) {
			boolean handled = false;
            if (response == null)
                handled = true;
            else if (response.getResultCode() == ResultCode.NET_ERROR) {
                showMessage("dpay_net_error");
                handled = true;
            } else if (response.getResultCode() == ResultCode.INVALIDATE_LOGIN) {
                showMessage("dpay_invalidate_login");
                DPayManager.resetUser();
                DPayUserCenterPages.startTargetPage(getActivity(), 1);
                handled = true;
            }
            return handled;
		}
    }

}

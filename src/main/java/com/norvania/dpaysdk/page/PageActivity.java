/*
 * Base activity that hosts a stack of Page objects in one content frame, under a subtitle bar
 * holding a title switcher, a right-side content slot, a navigation drop-down and a close button.
 * onCreate inflates the shared layout, finds the views by resource name and creates the page
 * manager; the lifecycle callbacks are forwarded to the manager, which moves the current page
 * through its states. Each time a page is shown, showPage swaps the title, rebuilds the right
 * content and refreshes the navigation. Dialog creation asks the current page first, and the about
 * dialog is the only built-in fallback.
 */
package com.norvania.dpaysdk.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norvania.dpaysdk.DPayActivityManager;
import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.activities.DPayBase;
import com.norvania.dpaysdk.activities.DPayOtherPages;
import com.norvania.dpaysdk.activities.DPayRechargeCenterPages;
import com.norvania.dpaysdk.activities.DPayShoppingMallPages;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.ui.SpinnerCheckBox;

public abstract class PageActivity extends DPayBase {

    private FrameLayout contentLayout;
    /**
     * Public so pages can reach it through getPageManager; null until onCreate runs.
     */
    public PageManager pageManager;

    private SpinnerCheckBox navigationBox;
    private View subtitleBar;
    private ViewGroup rightContent;
    private TextSwitcher titleSwitcher;
    private ImageView closeButton;
    /**
     * Protected so subclasses can read the value stored by setTargetIndex.
     */
    protected int targetIndex;

    public View.OnClickListener topMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            // The drop-down is collapsed first, whichever item was tapped.
            PageActivity.this.navigationBox.collapse();

            // Each section is opened with FLAG_ACTIVITY_REORDER_TO_FRONT, so a running instance of
            // that activity is brought forward instead of a new one being stacked; the user-centre
            // item also passes target index 2.
            if (viewId == ResourceLookup.getViewId("dpay_btn_user_center_page")) {
                Intent userInfo = new Intent(PageActivity.this,
                        DPayUserCenterPages.class);
                userInfo.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                userInfo.putExtra("extra_user_target_index", 2);
                startActivity(userInfo);
            } else if (viewId == ResourceLookup
                    .getViewId("dpay_btn_goods_mall_page")) {
                Intent shopMall = new Intent(PageActivity.this,
                        DPayShoppingMallPages.class);
                shopMall.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(shopMall);
            } else if (viewId == ResourceLookup
                    .getViewId("dpay_btn_recharge_center_page")) {
                Intent recharge = new Intent(PageActivity.this,
                        DPayRechargeCenterPages.class);
                recharge.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(recharge);
            } else if (viewId == ResourceLookup
                    .getViewId("dpay_btn_feedback_page")) {
                Intent feedback = new Intent(PageActivity.this,
                        DPayOtherPages.class);
                feedback.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(feedback);
            } else if (viewId == ResourceLookup.getViewId("dpay_btn_about_us")) {
                // Dialog 999 is built in onCreateDialog(int) unless the current page supplies its
                // own dialog for that id.
                showDialog(999);
            }
        }
    };

    /**
     * Inflates, from the subtitle item layout, each text view the TextSwitcher alternates between
     * when the title changes.
     */
    private final ViewSwitcher.ViewFactory titleViewFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {

            return getLayoutInflater().inflate(
                    ResourceLookup.getLayoutId("dpay_subtitle_text_item"),
                    null);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both containers are emptied before setContentView replaces the layout, so
        // Page.onConfigurationChanged finds each page view detached and re-adds it to the new
        // frame. initViews must run before showPage, because showPage writes to the freshly found
        // header views.
        contentLayout.removeAllViews();
        rightContent.removeAllViews();

        setContentView(ResourceLookup.getLayoutId("dpay_base_page"));
        initViews();
        showPage(pageManager.getCurrentPage());
        pageManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // refresh calls every stacked page's onResume hook and destroys any page above the current
        // one.
        pageManager.refresh();
    }

    @Override
    public void onBackPressed() {
        // With no page, normal back handling runs; otherwise the top page is popped, and super
        // runs, finishing as usual, only when no page remains beneath it.
        Page page = pageManager.getCurrentPage();
        if (null == page) {
            super.onBackPressed();
        } else {
            if (!page.isOverlay()) {
                Page result = pageManager.popPage();
                if (result == null) {
                    super.onBackPressed();
                }
            }
        }
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    /**
     * Static background and no click handling, so the drop-down cannot be opened.
     */
    public void setupPlainNavigation() {
        navigationBox.setBackgroundDrawable(ResourceLookup.getDrawable("dpay_navigation"));
        navigationBox.setClickable(false);
    }

    public void setSubtitleVisibility(int visibility) {
        subtitleBar.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before any page is shown, because pages attach to getContentLayout
        // and showPage writes to the title switcher.
        setContentView(ResourceLookup.getLayoutId("dpay_base_page"));
        initViews();
        pageManager = PageManager.create(this);
        pageManager.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageManager.onResume();
    }

    @Override
    protected void onPause() {
        // The manager is paused and destroyed before the framework call, while the activity's
        // views are still in place.
        pageManager.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        pageManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        Page page = pageManager.getCurrentPage();
        // If the page returns null, the framework default delegates to onCreateDialog(int), so the
        // about dialog 999 is reachable through this overload too.
        if (null != page)
            dialog = page.createDialog(id, args);
        if (dialog == null)
            dialog = super.onCreateDialog(id, args);
        return dialog;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        Page page = pageManager.getCurrentPage();
        if (null != page)
            dialog = page.createDialog(id);
        if (dialog == null) {
            switch (id) {
            // 999 is the only id handled here; any other unknown id goes to the framework default.
            case 999:
                dialog = createAlertDialog("dpay_about_us",
                        createAboutDialogView());
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    protected AlertDialog createAlertDialog(String titleResName,
            View contentView) {
        return new AlertDialog.Builder(this)
                .setTitle(ResourceLookup.getString(titleResName))
                .setPositiveButton(ResourceLookup.getString("dpay_close"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).setView(contentView).create();
    }

    protected ViewGroup createAboutDialogView() {
        ViewGroup aboutDialogContentView = (ViewGroup) getLayoutInflater()
                .inflate(ResourceLookup.getLayoutId("dpay_dialog_about_us"),
                        null);
        TextView aboutTextView = (TextView) aboutDialogContentView
                .findViewById(ResourceLookup.getViewId("dpay_sdk_about"));
        aboutTextView.setText("V2.1.0\n动支付@示例科技");

        TextView aboutAppView = (TextView) aboutDialogContentView
                .findViewById(ResourceLookup.getViewId("dpay_app_about"));
        aboutAppView.setText(DPayManager.getAppDetail().getVersionName()
                + "\n" + DPayManager.getAppDetail().getAppCopyRight());

        TextView aboutAppNameView = (TextView) aboutDialogContentView
                .findViewById(ResourceLookup.getViewId("dpay_app_name"));
        aboutAppNameView.setText(DPayManager.getAppDetail().getAppName());
        return aboutDialogContentView;
    }

    final void showPage(Page page) {
        titleSwitcher.setText(page.getTitle());
        // The slot is cleared before the page is asked, so a page that returns null leaves it
        // empty; navigation is refreshed on every call because the enabled flag is read from
        // DPayManager each time.
        rightContent.removeAllViews();
        View view = page.createRightContent(getLayoutInflater(), rightContent);
        if (null != view)
            rightContent.addView(view);
        refreshNavigation();
    }

    private void initViews() {
        // Runs again after each configuration change, so these fields always point at the current
        // layout's views.
        contentLayout = (FrameLayout) findViewById(ResourceLookup
                .getViewId("dpay_page_content"));
        subtitleBar = findViewById(ResourceLookup.getViewId("dpay_subtitle"));
        rightContent = (ViewGroup) findViewById(ResourceLookup
                .getViewId("dpay_subtitle_right_content"));
        titleSwitcher = (TextSwitcher) findViewById(ResourceLookup
                .getViewId("dpay_page_title"));
        titleSwitcher.setFactory(titleViewFactory);
        navigationBox = (SpinnerCheckBox) findViewById(ResourceLookup
                .getViewId("dpay_navigation"));
        closeButton = (ImageView) findViewById(ResourceLookup
                .getViewId("dpay_closed"));
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes every activity tracked by DPayActivityManager, not only this one.
                DPayActivityManager.getInstance().closeAll();

            }
        });
        refreshNavigation();
    }

    private void refreshNavigation() {

        if (DPayManager.isNavigationBarEnabled()) {
            setupNavigationMenu();
        } else {
            setupPlainNavigation();
        }
    }

    private void setupNavigationMenu() {
        navigationBox.setBackgroundDrawable(ResourceLookup.getDrawable("dpay_cb_navigation_bg"));
        navigationBox.setClickable(true);
        // The drop-down content is the top-menu layout, and the click handlers are bound whenever
        // its view is created.
        navigationBox.setResIdAndViewCreatedListener(
                ResourceLookup.getLayoutId("dpay_top_menu"),
                new SpinnerCheckBox.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(View dropDownItems) {
                        bindTopMenuClicks(dropDownItems);
                    }
                });
    }

    /**
     * 绑定TopNavigation->SplinnerCheckBox->DropDownItems的点击事件
     * 
     * @param topMenuView
     */
    private void bindTopMenuClicks(View topMenuView) {
        topMenuView.findViewById(
                ResourceLookup.getViewId("dpay_btn_user_center_page"))
                .setOnClickListener(topMenuClickListener);
        topMenuView.findViewById(
                ResourceLookup.getViewId("dpay_btn_goods_mall_page"))
                .setOnClickListener(topMenuClickListener);
        topMenuView.findViewById(
                ResourceLookup.getViewId("dpay_btn_feedback_page"))
                .setOnClickListener(topMenuClickListener);
        topMenuView.findViewById(
                ResourceLookup.getViewId("dpay_btn_about_us"))
                .setOnClickListener(topMenuClickListener);
    }

    /**
     * Empty hook; closePage calls it after every pop.
     */
    public void applyRequestedOrientation() {
    }

    public void updatePages() {
    }

    public void setTargetIndex(int target) {
        this.targetIndex = target;
    }
}

/*
 * Shows a paged grid of goods for one consumption type and category, under a header with a
 * greeting and the user's balance. onShow reads the type and category from the arguments; when
 * either changes, it resets the page counter, empties the shared list and loads page 1. Each
 * successful non-empty load appends up to 20 items and advances pageNumber, and pull-to-refresh
 * asks for the next page through the same loader. Tapping an item pushes a GoodsDetailPage for it.
 */
package com.norvania.dpaysdk.activities.cart;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norvania.dpaysdk.DPayManager;
import com.norvania.dpaysdk.activities.DPayUserCenterPages;
import com.norvania.dpaysdk.adapter.GoodsListAdapter;
import com.norvania.dpaysdk.api.PayApiFacade;
import com.norvania.dpaysdk.api.ResultCode;
import com.norvania.dpaysdk.api.ConsumptionRecordsResponse;
import com.norvania.dpaysdk.entity.DPayGoodsDetails;
import com.norvania.dpaysdk.page.PageActivity;
import com.norvania.dpaysdk.page.PageLoader;
import com.norvania.dpaysdk.resource.ResourceLookup;
import com.norvania.dpaysdk.ui.pulltorefresh.PullToRefreshBase;
import com.norvania.dpaysdk.ui.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;

public class GoodsListPage extends CartButtonPage {

	int categoryId;
	String consumptionType;

	/**
	 * Next page to request, starting at 1; raised only after a successful, non-empty page.
	 */
	int pageNumber = 1;
	private GridView grid;
	/**
	 * First visible item, saved while scrolling so the grid can scroll back to it after a
	 * rotation.
	 */
	private int scrollPosition;
	private TextView greetingView;
	private TextView balanceView;

	private PageLoader loader;

    private final PageTaskCallback loadCallback = new PageTaskCallback() {

        @Override
        public Object runInBackground(Object... args) {
            // Requests page pageNumber with a page size of 20 for the current type and category.
            return PayApiFacade.getConsumptionRecords(consumptionType,
                    categoryId, pageNumber, 20);
        }

        @Override
        public void onTaskComplete(String taskId, Object result, boolean dealed) {
            if (!dealed) {
                ConsumptionRecordsResponse value = (ConsumptionRecordsResponse) result;
                if (value.getResultCode() == ResultCode.SUCCESS) {
                    ArrayList<DPayGoodsDetails> list = value.getGoodsList();
                    // Items are appended to the same list the adapter holds, so
                    // notifyDataSetChanged is enough to show them; an empty page shows a no-more
                    // message and leaves pageNumber unchanged.
                    if (list.size() > 0) {
                        pageNumber++;
                        goods.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        showMessage("dpay_goods_list_not_more");
                    }
                } else {
                    showMessage("dpay_goods_list_error");
                }
            }
            // Stops the pull-to-refresh indicator for every outcome, including when the result was
            // already dealt with.
            if (gridContainer != null)
                gridContainer.onRefreshComplete();
        }
    };

	PullToRefreshGridView gridContainer;
	GoodsListAdapter adapter;
	/**
	 * Created in bindViews and shared with the adapter, so it is cleared and filled in place
	 * rather than replaced.
	 */
	ArrayList<DPayGoodsDetails> goods;

	public GoodsListPage(PageActivity activity) {
		super(activity);
	}

	@Override
	public String getTitle() {
		return ResourceLookup.getString("dpay_shopping_mall");
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(ResourceLookup.getLayoutId("dpay_goods_list"),
				null);
		this.bindViews(view);
		return view;
	}

	@Override
	public void onShow() {
		super.onShow();
		Bundle args = this.getArguments();
		String newType = args.getString("extra_consumption_type");
		// A missing category keeps the current one; goods and adapter come from bindViews, so
		// createView must have run before this reset can clear them.
		int newCategoryId = args.getInt("extra_category_id", categoryId);
		if (!newType.equals(this.consumptionType)
				|| newCategoryId != this.categoryId) {
			this.consumptionType = newType;
			this.categoryId = newCategoryId;
			this.pageNumber = 1;
			this.goods.clear();
			this.adapter.notifyDataSetChanged();
			this.loadGoods();
		}
		updateUserHeader();
	}

	private void bindViews(View view) {
		this.greetingView = (TextView) view.findViewById(ResourceLookup
				.getViewId("dpay_hello"));
		this.balanceView = (TextView) view.findViewById(ResourceLookup
				.getViewId("dpay_tv_balance"));
		this.gridContainer = (PullToRefreshGridView) view.findViewById(ResourceLookup.getViewId("dpay_gridview"));
		this.grid = this.gridContainer.getRefreshableView();
		Configuration config = this.getActivity().getResources().getConfiguration();
		// Portrait shows one column and landscape two; onConfigurationChanged applies the same
		// rule.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			grid.setNumColumns(1);
		} else {
			grid.setNumColumns(2);
		}
		grid.setSelector(new ColorDrawable(0));
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				scrollPosition = firstVisibleItem;
			}
		});
		this.goods = new ArrayList<DPayGoodsDetails>();
		adapter = new GoodsListAdapter(getActivity(), this.goods);
		this.grid.setAdapter(adapter);
		this.gridContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Relies on the loader that loadGoods creates, and fetches the next page rather
				// than reloading page 1, since pageNumber is not reset here.
				loader.execute(null, false, new Object[0]);

			}
		});
		this.gridContainer.getRefreshableView()
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each tap pushes a new GoodsDetailPage carrying the tapped item as "extra_goods".
				DPayGoodsDetails goods = adapter.getGoods(position);
				Bundle args = new Bundle();
				args.putParcelable("extra_goods", goods);
				GoodsDetailPage page = new GoodsDetailPage(
						getActivity());
				page.setArguments(args);
				GoodsListPage.this.getPageManager().pushPage(page);
			}
		});
	}

	private void loadGoods() {
		// Created and registered once, then reused for every later page.
		if (this.loader == null) {
			loader = new PageLoader(loadCallback);
			addLoader(loader);
		}
		this.loader.execute(null, false, new Object[0]);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig, LayoutInflater inflater, ViewGroup container) {
		super.onConfigurationChanged(newConfig, inflater, container);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			grid.setNumColumns(1);
		} else {
			grid.setNumColumns(2);
		}
		// The view is kept rather than inflated again, so only the column count changes and the
		// grid scrolls back to the saved first visible item.
		grid.setSelection(scrollPosition);
	}

	private void updateUserHeader() {
		// Logged-in users see their name and balance with no click action; otherwise the balance
		// line becomes a login prompt that opens page 2 of DPayUserCenterPages.
		if (DPayManager.isUserLoggedIn()) {
			this.showUserHeader(
					String.format(ResourceLookup.getString("dpay_tv_hello"),
							DPayManager.getUserName()),
					String.format(ResourceLookup
							.getString("dpay_tv_user_balance"),
							DPayManager.getUserBalance(), DPayManager.getAppDetail().getCurrencyName()), null);
		} else {
			this.showUserHeader(
					ResourceLookup.getString("dpay_tv_welcome"),
					ResourceLookup.getString("dpay_tv_login"),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							DPayUserCenterPages.startTargetPage(getActivity(),
									2);

						}
					});
		}
	}

	private void showUserHeader(String greeting, String balanceText,
			View.OnClickListener clickListener) {

		this.greetingView.setText(greeting);
		this.balanceView.setText(Html.fromHtml(balanceText));
		// A null listener, as passed for logged-in users, leaves the balance line with no click
		// handler.
		this.balanceView.setOnClickListener(clickListener);
	}
}

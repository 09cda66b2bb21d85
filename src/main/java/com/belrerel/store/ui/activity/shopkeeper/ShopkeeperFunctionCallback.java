/*
 * Merges one page of a list request into the dataList of ShopkeeperFunctionActivity and updates
 * its views. On code 1000, a non-empty page becomes the list when none is held, or is appended
 * when refresh is set, after first clearing the list if clearBeforeAppend is set. Then either the
 * list or the no-data layout is shown, and the OrderListAdapter is created once and notified on
 * later loads. Other codes set hasMore false and, on page 0, show the no-data layout. Every
 * success path stops the refresh indicator, clears isLoading and hides the footer.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import app.net.ListTask;
import callback.RequestCallback;
import com.belrerel.store238.R;
import shopkeeper.adapter.OrderListAdapter;

class ShopkeeperFunctionCallback implements RequestCallback {

	final ShopkeeperFunctionActivity activity;
	private final ListTask response;
	private final boolean refresh;
	private final boolean clearBeforeAppend;
	private final String type;
	private final int page;

	ShopkeeperFunctionCallback(ShopkeeperFunctionActivity activity,
			ListTask response, boolean refresh,
			boolean clearBeforeAppend, String type, int page) {
		this.activity = activity;
		this.response = response;
		this.refresh = refresh;
		this.clearBeforeAppend = clearBeforeAppend;
		this.type = type;
		this.page = page;
	}

	@Override
	public void onSuccess() {
		this.activity.refreshView.onRefreshComplete();
		this.activity.isLoading = false;
		if (this.response.resultCode == 1000) {

			if ((this.response.results != null)
					&& (this.response.results.size() != 0)) {

				if ((this.activity.dataList == null)
						|| (this.activity.dataList.size() == 0)) {
					// The response's list object is adopted by reference, so later appends go into
					// that same list.
					this.activity.dataList = this.response.results;
				} else {

					if (this.refresh == true) {

						// For example, with 10 items held, refresh and clearBeforeAppend both
						// true, and a page of 5, the list ends with 5 items; with only refresh
						// true it ends with 15.
						if ((this.clearBeforeAppend == true)
								&& (this.activity.dataList != null)) {
							this.activity.dataList
									.removeAll(this.activity.dataList);
						}

						for (int i = 0; i < this.response.results.size(); i++) {
							this.activity.dataList
									.add(this.response.results.get(i));
						}
					}
				}
			}

			if (this.activity.dataList == null
					|| this.activity.dataList.size() == 0) {
				this.activity.noDataLayout.setVisibility(View.VISIBLE);
				this.activity.refreshView.setVisibility(View.GONE);
			} else {
				this.activity.noDataLayout.setVisibility(View.GONE);
				this.activity.refreshView.setVisibility(View.VISIBLE);
			}

			this.activity.hasMore = true;
			this.activity.loadingLayout.setVisibility(View.GONE);
			// Created on the first successful load with the current dataList and type; later loads
			// only notify it.
			if (this.activity.adapter == null) {
				this.activity.adapter = new OrderListAdapter(this.activity,
						this.activity.dataList, this.type);
				this.activity.listView.setAdapter(this.activity.adapter);
			} else {

				this.activity.adapter.notifyDataSetChanged();
			}
		} else {

			this.activity.hasMore = false;
			this.activity.loadingLayout.setVisibility(View.VISIBLE);
			// On page 0 the empty state replaces the list, and the loading layout shown just above
			// is hidden again.
			if (this.page == 0) {
				this.activity.noDataLayout.setVisibility(View.VISIBLE);
				this.activity.refreshView.setVisibility(View.GONE);
				this.activity.loadingLayout.setVisibility(View.GONE);
			}
		}
		// Runs on both success branches, so the footer is hidden after every response.
		this.activity.loadingFooter.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {

		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();

		// Failure shows the empty state and the loading layout, hides the list and the footer, and
		// clears hasMore and isLoading.
		this.activity.refreshView.onRefreshComplete();

		this.activity.noDataLayout.setVisibility(View.VISIBLE);

		this.activity.refreshView.setVisibility(View.GONE);
		this.activity.loadingFooter.setVisibility(View.GONE);
		this.activity.loadingLayout.setVisibility(View.VISIBLE);
		this.activity.hasMore = false;
		this.activity.isLoading = false;
	}
}

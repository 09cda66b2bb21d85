/*
 * Merges one page of withdrawal records from a list request into the activity's records and
 * updates the screen. On code 1000, a non-empty page becomes the list when none is held, or is
 * appended when refresh is set, after first clearing the list if clearBeforeAppend is set. Then
 * either the list or the no-data layout is shown, noGoodsText is hidden, and the RecordAdapter is
 * created once and notified on later loads. Other codes set hasMore false and show noGoodsText,
 * plus the no-data layout on page 0. Both outcomes stop the refresh indicator, clear loadingMore
 * and hide loadingLayout.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import app.net.ListTask;
import callback.RequestCallback;
import com.belrerel.store238.R;
import shopkeeper.adapter.RecordAdapter;

class WithdrawalsRecordCallback implements RequestCallback {

	final ShopkeeperWithdrawalsRecordActivity activity;
	private final boolean refresh;
	private final ListTask response;
	private final boolean clearBeforeAppend;
	private final int page;

	WithdrawalsRecordCallback(ShopkeeperWithdrawalsRecordActivity activity,
			ListTask response, boolean refresh, boolean clearBeforeAppend,
			int page) {
		this.activity = activity;
		this.response = response;
		this.refresh = refresh;
		this.clearBeforeAppend = clearBeforeAppend;
		this.page = page;
	}

	@Override
	public void onSuccess() {
		activity.refreshView.onRefreshComplete();
		activity.loadingMore = false;
		if (this.response.resultCode == 1000) {
			if (this.response.results != null
					&& this.response.results.size() != 0) {
				if (activity.records == null || activity.records.size() == 0) {
					// The response's list is taken by reference, so later appends change it in
					// place.
					activity.records = this.response.results;
				} else {
					if (this.refresh == true) {
						// For example, with 20 records held, refresh true and a page of 10,
						// clearBeforeAppend true leaves 10 and false leaves 30.
						if (this.clearBeforeAppend == true
								&& activity.records != null) {
							this.activity.records
									.removeAll(this.activity.records);
						}
						for (int i = 0; i < this.response.results.size(); i++) {
							this.activity.records.add(this.response.results
									.get(i));
						}
					}
				}
			}
			if (this.activity.records == null
					|| this.activity.records.size() == 0) {
				this.activity.noDataLayout.setVisibility(View.VISIBLE);
				this.activity.refreshView.setVisibility(View.GONE);
			} else {
				this.activity.noDataLayout.setVisibility(View.GONE);
				this.activity.refreshView.setVisibility(View.VISIBLE);
			}

			this.activity.hasMore = true;
			this.activity.noGoodsText.setVisibility(View.GONE);
			if (activity.adapter == null) {
				activity.adapter = new RecordAdapter(this.activity,
						this.activity.records);
				activity.listView.setAdapter(activity.adapter);
			} else {

				activity.adapter.notifyDataSetChanged();
			}
		} else {

			this.activity.hasMore = false;
			this.activity.noGoodsText.setVisibility(View.VISIBLE);
			// Only on page 0 does a non-1000 code replace the list with the empty layout; later
			// pages keep what is shown.
			if (this.page == 0) {
				this.activity.noDataLayout.setVisibility(View.VISIBLE);
				this.activity.refreshView.setVisibility(View.GONE);
			}
		}
		this.activity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		// Unlike the non-1000 branch, failure hides noGoodsText and shows the empty layout
		// whatever the page.
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
		this.activity.refreshView.onRefreshComplete();
		this.activity.noDataLayout.setVisibility(View.VISIBLE);
		this.activity.loadingLayout.setVisibility(View.GONE);
		this.activity.noGoodsText.setVisibility(View.GONE);
		this.activity.hasMore = false;
		this.activity.loadingMore = false;
	}

}

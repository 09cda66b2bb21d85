/*
 * Updates the order list screen after a page request. It ends the pull-to-refresh and clears
 * loadingMore. On code 1000 it shows or hides the empty layout based on the size of the shared
 * AppState.orderList, then binds or notifies the list adapter. Other codes and failures stop
 * paging through hasMore, and on page 0 they show the empty layout.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import shopkeeper.adapter.OrderListAdapter3;
import callback.RequestCallback;
import com.belrerel.store238.R;
import app.net.OrderListResponse;
import app.shop.AppState;

class MyOrderLoadCallback implements RequestCallback {
	final MyOrderActivity myOrderActivity;
	private final OrderListResponse response;
	private final int page;
	
	MyOrderLoadCallback(MyOrderActivity myOrderActivity, OrderListResponse response, int page) {
		this.myOrderActivity = myOrderActivity;
		this.response = response;
		this.page = page;
	}

	@Override
	public void onSuccess() {
		myOrderActivity.refreshView.onRefreshComplete();
		myOrderActivity.loadingMore = false;

		if (response.resultCode == 1000) {
			// Emptiness is judged from the shared AppState.orderList, not from the page carried in
			// this reply.
			if (AppState.orderList.size() == 0) {
				myOrderActivity.noDataLayout.setVisibility(View.VISIBLE);
				myOrderActivity.refreshView.setVisibility(View.GONE);
			} else {
				myOrderActivity.noDataLayout.setVisibility(View.GONE);
				myOrderActivity.refreshView.setVisibility(View.VISIBLE);
			}
			// Any 1000 reply allows another page, even one that added nothing; only a later
			// non-1000 reply or a failure sets hasMore to false.
			myOrderActivity.hasMore = true;

			myOrderActivity.noGoodsText.setVisibility(View.GONE);

			if (myOrderActivity.adapter == null) {
				myOrderActivity.adapter = new OrderListAdapter3(myOrderActivity, AppState.orderList, myOrderActivity.handler,
						myOrderActivity.fromSource);
				myOrderActivity.listView.setAdapter(myOrderActivity.adapter);
			} else {
				myOrderActivity.adapter.notifyDataSetChanged();
			}
		} else {
			// On a later page an error keeps the rows already shown and only shows the end-of-list
			// text.
			if (page == 0) {
				myOrderActivity.noDataLayout.setVisibility(View.VISIBLE);
				myOrderActivity.refreshView.setVisibility(View.GONE);
			}
			myOrderActivity.hasMore = false;

			myOrderActivity.noGoodsText.setVisibility(View.VISIBLE);
		}

		myOrderActivity.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		Toast.makeText(myOrderActivity, myOrderActivity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		myOrderActivity.refreshView.onRefreshComplete();
		if (page == 0) {
			myOrderActivity.noDataLayout.setVisibility(View.VISIBLE);
			myOrderActivity.refreshView.setVisibility(View.GONE);
		}
		myOrderActivity.loadingLayout.setVisibility(View.GONE);
		myOrderActivity.noGoodsText.setVisibility(View.VISIBLE);
		myOrderActivity.hasMore = false;
		myOrderActivity.loadingMore = false;
	}
}

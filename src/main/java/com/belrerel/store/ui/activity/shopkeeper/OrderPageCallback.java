/*
 * Applies one page of orders to the order list screen. It always stops the refresh indicator and
 * clears isLoadingMore, and on result code 1000 merges the results into activity.orders. It then
 * toggles the list and no-data views and builds or notifies an OrderListAdapter2 that gets
 * refreshHandler and type. Any other code marks isFirstPage false and shows the no-more text, or
 * the full no-data view when pageIndex is 0.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import shopkeeper.adapter.OrderListAdapter2;
import callback.RequestCallback;
import app.net.ListTask;

class OrderPageCallback implements RequestCallback {

    final ShopkeeperMyOrderActivity activity;
    private final ListTask response;
    private final boolean refresh;
    private final boolean clearFirst;
    private final String type;
    private final int pageIndex;

    OrderPageCallback(ShopkeeperMyOrderActivity activity, ListTask response,
                      boolean refresh, boolean clearFirst, String type, int pageIndex) {
        this.activity = activity;
        this.response = response;
        this.refresh = refresh;
        this.clearFirst = clearFirst;
        this.type = type;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.onRefreshComplete();
        activity.isLoadingMore = false;

        if (response.resultCode == 1000) {
            if (response.results != null && response.results.size() != 0) {
                // When orders are already held, the page is merged only if refresh is true, after
                // emptying the list first when clearFirst is also true; with refresh false the
                // page is dropped. For example, 10 held orders with refresh true, clearFirst false
                // and 10 results give 20 rows.
                if (activity.orders != null && activity.orders.size() != 0) {
                    if (refresh) {
                        if (clearFirst && activity.orders != null) {
                            activity.orders.removeAll(activity.orders);
                        }

                        for (int i = 0; i < response.results.size(); i++) {
                            activity.orders.add(response.results.get(i));
                        }
                    }
                } else {
                    // When no orders are held, the response list becomes the activity's list and
                    // the adapter is dropped so a new one is bound below.
                    activity.orders = response.results;
                    activity.orderAdapter = null;
                }
            }

            if (activity.orders != null && activity.orders.size() != 0) {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }

            // isFirstPage is set to true on every accepted reply, whatever pageIndex was.
            activity.isFirstPage = true;
            activity.noGoodsText.setVisibility(View.GONE);

            if (activity.orderAdapter == null) {
                activity.orderAdapter = new OrderListAdapter2(activity, activity.orders, activity.refreshHandler, type);
                //绑定适配器
                activity.orderList.setAdapter(activity.orderAdapter);
            } else {
                activity.orderAdapter.notifyDataSetChanged();
            }
        } else {
            activity.isFirstPage = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
            // On the first page the whole no-data layout replaces the list, and the no-more text
            // is hidden again so it does not show on an empty screen.
            if (pageIndex == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
                activity.noGoodsText.setVisibility(View.GONE);
            }
        }

        // The loading overlay is hidden on both the accepted and the rejected path.
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.refreshView.onRefreshComplete();
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);
        activity.isFirstPage = false;
        activity.isLoadingMore = false;
    }
}

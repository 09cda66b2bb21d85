/*
 * Builds the shopkeeper's store selector from a map reply and then starts the order load. It first
 * resets the screen to the not-loaded, no-data state and empties cachedOrders. It then adds the
 * maps found under "shop", "mall" and "yk", tagged with platform 1, 2 and 3 in that order. If at
 * least one was added, it shows the list and selector, labels the selector from the first entry,
 * builds a ShopListPopup over cachedOrders with pageHandler, copies that entry's uid and platform
 * into the activity, and calls loadOrdersByStatus with currentStatus. Because the reset runs
 * first, an empty or rejected reply leaves the no-data view showing.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.data.DataMap;
import app.ui.dialog.ShopListPopup;
import app.net.MapTask;

class OrderListCallback implements RequestCallback {

    final ShopkeeperMyOrderActivity activity;
    private final MapTask response;

    OrderListCallback(ShopkeeperMyOrderActivity activity, MapTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        activity.isDataLoaded = false;
        activity.refreshView.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);

        if (activity.cachedOrders != null && activity.cachedOrders.size() != 0) {
            // removeAll with the list itself empties it in place, so the same list object is
            // reused rather than replaced.
            activity.cachedOrders.removeAll(activity.cachedOrders);
        }

        if (response.resultCode == 1000 && response.result != null && response.result.size() != 0) {
            String shopName = "";

            // cachedOrders must be non-null here. A failing cast or a null list throws inside this
            // block and stops the remaining keys from being added, while the exception is
            // swallowed and entries already added stay.
            try {
                if (response.result.get("shop") != null && !response.result.get("shop").equals("")) {
                    DataMap shops = (DataMap) response.result.get("shop");
                    // put changes the response's own map. The platform is stored as an Integer and
                    // later read back with toString(), so 1 becomes "1".
                    shops.put("platform", 1);
                    activity.cachedOrders.add(shops);
                }
                if (response.result.get("mall") != null && !response.result.get("mall").equals("")) {
                    DataMap mall = (DataMap) response.result.get("mall");
                    mall.put("platform", 2);
                    activity.cachedOrders.add(mall);
                }
                if (response.result.get("yk") != null && !response.result.get("yk").equals("")) {
                    DataMap yk = (DataMap) response.result.get("yk");
                    yk.put("platform", 3);
                    activity.cachedOrders.add(yk);
                }
            } catch (Exception e) {
                // ignored
            }

            if (activity.cachedOrders != null && activity.cachedOrders.size() != 0) {
                activity.isDataLoaded = true;
                activity.refreshView.setVisibility(View.VISIBLE);
                activity.noDataLayout.setVisibility(View.GONE);

                activity.spinnerLayout.setVisibility(View.VISIBLE);

                String platform = "";
                if (activity.cachedOrders.get(0).get("platform") != null && !activity.cachedOrders.get(0).get("platform").equals("")) {
                    platform = activity.cachedOrders.get(0).get("platform").toString();
                }
                // The default label follows the platform: "1" gives the_shops, "2" gives
                // the_market and any other value gives the_chain_store. A non-empty "name" then
                // overrides it.
                if (platform.equals("1")) {
                    shopName = activity.getResources().getString(R.string.the_shops);
                } else if (platform.equals("2")) {
                    shopName = activity.getResources().getString(R.string.the_market);
                } else {
                    shopName = activity.getResources().getString(R.string.the_chain_store);
                }
                if (activity.cachedOrders.get(0).get("name") != null && !activity.cachedOrders.get(0).get("name").equals("")) {
                    shopName = activity.cachedOrders.get(0).get("name").toString();
                }
                activity.spinnerText.setText(shopName);

                activity.statusPopup = new ShopListPopup(activity, activity.pageHandler, activity.cachedOrders);

                if (activity.cachedOrders.get(0).get("uid") != null && !activity.cachedOrders.get(0).get("uid").equals("")) {
                    // If the first entry lacks "uid" or "platform", merchantId and platform keep
                    // their previous values for the load below.
                    activity.merchantId = activity.cachedOrders.get(0).get("uid").toString();
                }
                if (activity.cachedOrders.get(0).get("platform") != null && !activity.cachedOrders.get(0).get("platform").equals("")) {
                    activity.platform = activity.cachedOrders.get(0).get("platform").toString();
                }

                // The reload keeps the current status filter, while a selector pick in
                // OrderPlatformHandler always loads status "1".
                activity.loadOrdersByStatus(activity.currentStatus);
            }
        }
    }

    @Override
    public void onFailure() {
        // A request failure applies the same reset but does not empty cachedOrders.
        activity.isDataLoaded = false;
        activity.refreshView.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}

/*
 * Reacts to a pick in the store selector. For what 1 it reads the cachedOrders entry at the
 * "position" sent in the message bundle and sets the selector label. It then copies the entry's
 * uid and platform into merchantId and platform and reloads orders with status "1". Other what
 * values do nothing.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belrerel.store238.R;

class OrderPlatformHandler extends Handler {

    final ShopkeeperMyOrderActivity activity;

    OrderPlatformHandler(ShopkeeperMyOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            Bundle bundle = msg.getData();
            String positionString = bundle.getString("position");
            // A non-numeric position throws a NumberFormatException here, and an out-of-range
            // index throws at the first get below. Both are caught and only printed, before any
            // field changes.
            int position = Integer.valueOf(positionString);

            String platform = "";
            String shopName = "";

            switch (msg.what) {
                case 1:
                    // The platform was stored as an Integer by OrderListCallback, so toString()
                    // yields "1", "2" or "3".
                    if (activity.cachedOrders.get(position).get("platform") != null && !activity.cachedOrders.get(position).get("platform").equals("")) {
                        platform = activity.cachedOrders.get(position).get("platform").toString();
                    }
                    // The label rules match OrderListCallback: "1" gives the_shops, "2" gives
                    // the_market and any other value gives the_chain_store, and a non-empty "name"
                    // overrides them.
                    if (platform.equals("1")) {
                        shopName = activity.getResources().getString(R.string.the_shops);
                    } else if (platform.equals("2")) {
                        shopName = activity.getResources().getString(R.string.the_market);
                    } else {
                        shopName = activity.getResources().getString(R.string.the_chain_store);
                    }
                    if (activity.cachedOrders.get(position).get("name") != null && !activity.cachedOrders.get(position).get("name").equals("")) {
                        shopName = activity.cachedOrders.get(position).get("name").toString();
                    }
                    activity.spinnerText.setText(shopName);

                    if (activity.cachedOrders.get(position).get("uid") != null && !activity.cachedOrders.get(position).get("uid").equals("")) {
                        // A missing "uid" keeps the previous merchantId, so orders would then load
                        // for the earlier merchant under the new platform.
                        activity.merchantId = activity.cachedOrders.get(position).get("uid").toString();
                    }
                    if (activity.cachedOrders.get(position).get("platform") != null && !activity.cachedOrders.get(position).get("platform").equals("")) {
                        activity.platform = activity.cachedOrders.get(position).get("platform").toString();
                    }

                    // Picking a store always resets the status filter to "1" instead of keeping
                    // the current one.
                    activity.loadOrdersByStatus("1");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

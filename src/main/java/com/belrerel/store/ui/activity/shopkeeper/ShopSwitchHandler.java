/*
 * Handles a message with what 1 carrying a "position" string that indexes activity.cachedList.
 * That list is filled by the load callback, so position 0 is the shop entry when both entries
 * exist. Other what values are ignored.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store238.R;

/**
 * Applies the shop picked at a list position. It updates the label, mid and platform from
 * cachedList, then reloads the goods list.
 */
class ShopSwitchHandler extends Handler {
    final ShopkeeperGoodsListActivity activity;

    ShopSwitchHandler(ShopkeeperGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A missing or non-numeric position, or one past the end of cachedList, throws before
            // anything changes. The exception is only logged, so the label, mid and platform stay
            // as they were.
            int position = Integer.valueOf(msg.getData().getString("position"));
            switch (msg.what) {
                case 1:
                    String shop_platform = "";
                    if (activity.cachedList.get(position).get("platform") != null
                            && !activity.cachedList.get(position).get("platform").equals(""))
                        shop_platform = activity.cachedList.get(position).get("platform").toString();
                    // The same rule as the initial load applies: platform "1" gives the_shops, and
                    // any other or missing value gives the_chain_store, used only when the entry
                    // has no name.
                    String titleStr = shop_platform.equals("1") ?
                            activity.
                                    getResources().
                                    getString(R.string.the_shops) :
                            activity.getResources().getString(R.string.the_chain_store);

                    String name = titleStr;
                    if (activity.cachedList.get(position).get("name") != null
                            && !activity.cachedList.get(position).get("name").equals(""))
                        name = activity.cachedList.get(position).get("name").toString();

                    activity.spinnerText.setText(name);

                    // An entry without uid or platform leaves the previous shop's mid or platform
                    // in place for the reload below.
                    if (activity.cachedList.get(position).get("uid") != null
                            && !activity.cachedList.get(position).get("uid").equals(""))
                        activity.mid = activity.cachedList.get(position).get("uid").toString();

                    if (activity.cachedList.get(position).get("platform") != null
                            && !activity.cachedList.get(position).get("platform").equals(""))
                        activity.platform = activity.cachedList.get(position).get("platform").toString();


                    // Runs after mid and platform are updated. It passes "1", where the
                    // initial load passes activity.status.
                    activity.reload("1");
                    break;
            }
        } catch (Exception e) {
            // Failures are only printed, so the user sees no error and the goods list is not
            // reloaded.
            e.printStackTrace();

        }
    }
}

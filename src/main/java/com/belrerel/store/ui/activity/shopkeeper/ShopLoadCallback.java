/*
 * Handles the shop-list request result and picks the shop whose goods are shown. onSuccess first
 * puts the activity in its no-data state and empties cachedList. It then refills cachedList from
 * the "shop" and "yk" result entries, tagging them with platform 1 and 3. If any entry was added,
 * it selects the first one: it sets the spinner label, builds a ShopListPopup over cachedList with
 * activity.switchHandler, copies the entry's uid and platform into activity.mid and
 * activity.platform, and reloads with activity.status.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.data.DataMap;
import app.net.MapTask;
import app.ui.dialog.ShopListPopup;

class ShopLoadCallback implements RequestCallback {
    final ShopkeeperGoodsListActivity activity;
    private final MapTask response;

    ShopLoadCallback(ShopkeeperGoodsListActivity activity, MapTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // Only a non-empty result below turns the list view back on, so every other outcome ends
        // in the no-data view.
        activity.tabMode = false;
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.GONE);

        if (activity.cachedList != null && activity.cachedList.size() != 0) {
            // The list is emptied in place rather than replaced, because the popup built below is
            // handed this same list object.
            activity.cachedList.removeAll(activity.cachedList);
        }

        // Only result code 1000 with a non-empty result map counts as success.
        if (response.resultCode == 1000
                && response.result != null
                && response.result.size() != 0) {
            // The catch is empty, so a failing cast on "shop" also skips "yk", and the list may
            // stay empty.
            try {
                // platform 1 marks the shop entry, 3 the "yk" entry
                if (response.result.get("shop") != null
                        && !response.result.get("shop").equals("")) {
                    DataMap dataMap = (DataMap) response.result.get("shop");
                    dataMap.put("platform", 1);
                    activity.cachedList.add(dataMap);
                }
                if (response.result.get("yk") != null
                        && !response.result.get("yk").equals("")) {
                    DataMap dataMap = (DataMap) response.result.get("yk");
                    dataMap.put("platform", 3);
                    activity.cachedList.add(dataMap);
                }
            } catch (Exception e) {
            }


            // "shop" is added before "yk", so index 0 is the shop entry whenever both are present.
            if (activity.cachedList != null && activity.cachedList.size() != 0) {
                activity.tabMode = true;
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
                activity.spinnerLayout.setVisibility(View.VISIBLE);

                String shop_platform = "";
                if (activity.cachedList.get(0).get("platform") != null
                        && !activity.cachedList.get(0).get("platform").equals(""))
                    shop_platform = activity.cachedList.get(0).get("platform").toString();
                // This label is a fallback used only when the entry has no name: platform "1"
                // gives the_shops, and anything else, including 3 or a missing platform, gives
                // the_chain_store.
                String titleStr = shop_platform.equals("1") ?
                        activity.getResources().
                                getString(R.string.the_shops) :
                        activity.getResources().getString(R.string.the_chain_store);

                String name = titleStr;
                if (activity.cachedList.get(0).get("name") != null
                        && !activity.cachedList.get(0).get("name").equals(""))
                    name = activity.cachedList.get(0).get("name").toString();

                activity.spinnerText.setText(name);
                activity.platformPopup = new ShopListPopup(activity, activity.switchHandler, activity.cachedList);

                // When the first entry lacks uid or platform, mid or platform keeps its value from
                // before this load.
                if (activity.cachedList.get(0).get("uid") != null
                        && !activity.cachedList.get(0).get("uid").equals(""))
                    activity.mid = activity.cachedList.get(0).get("uid").toString();

                if (activity.cachedList.get(0).get("platform") != null
                        && !activity.cachedList.get(0).get("platform").equals(""))
                    activity.platform = activity.cachedList.get(0).get("platform").toString();

                // Runs last, after mid and platform already describe the first entry.
                activity.reload(activity.status);
            }
        }
    }

    @Override
    public void onFailure() {
        // Hides the list but keeps cachedList, mid and platform from the previous load.
        activity.tabMode = false;
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.GONE);
    }
}

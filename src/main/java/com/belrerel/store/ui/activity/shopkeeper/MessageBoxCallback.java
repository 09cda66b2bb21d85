/*
 * Handles the reply listing the shops a shopkeeper can read messages for, then starts loading
 * messages for the first one. The activity's cachedList is emptied and refilled from the reply's
 * shop, mall and yk entries, each tagged with a platform number. If any entry was added, the first
 * becomes the current selection: its name or platform label goes on the spinner and its uid and
 * platform go into the activity. A ShopListPopup is then built over the list and reloadMessages is
 * called. Until then the empty layout stays visible and platformLoaded stays false.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;

import callback.RequestCallback;
import app.ui.dialog.ShopListPopup;
import app.data.DataMap;
import app.net.MapTask;

import com.belrerel.store238.R;

class MessageBoxCallback implements RequestCallback {
    final ShopkeeperMessageBoxActivity activity;
    private final MapTask task;

    MessageBoxCallback(ShopkeeperMessageBoxActivity activity, MapTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // Reset to the empty state before parsing, so a reply with an error code or no usable
        // entries leaves the screen showing no data.
        activity.platformLoaded = false;
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.GONE);

        if (activity.cachedList != null && activity.cachedList.size() != 0) {
            // The list is emptied in place rather than replaced, so any object already holding
            // this list sees the cleared contents.
            activity.cachedList.removeAll(activity.cachedList);
        }
        if (task.resultCode == 1000) {
            if (task.result != null && task.result.size() != 0) {
                try {
                    if (task.result.get("shop") != null && !task.result.get("shop").equals("")) {
                        // Entries are tagged 1, 2 and 3 and added in that order, so the first one
                        // present becomes the default selection. A value that is not DataMap
                        // throws, and the catch keeps the entries added before it.
                        DataMap itemShop = (DataMap) task.result.get("shop");
                        itemShop.put("platform", 1);
                        activity.cachedList.add(itemShop);
                    }
                    if (task.result.get("mall") != null && !task.result.get("mall").equals("")) {
                        DataMap itemMall = (DataMap) task.result.get("mall");
                        itemMall.put("platform", 2);
                        activity.cachedList.add(itemMall);
                    }
                    if (task.result.get("yk") != null && !task.result.get("yk").equals("")) {
                        DataMap itemYK = (DataMap) task.result.get("yk");
                        itemYK.put("platform", 3);
                        activity.cachedList.add(itemYK);
                    }
                } catch (Exception e) {
                    //ignore
                }
                if (activity.cachedList != null && activity.cachedList.size() != 0) {
                    activity.platformLoaded = true;
                    activity.noDataLayout.setVisibility(View.GONE);
                    activity.refreshView.setVisibility(View.VISIBLE);

                    activity.spinnerLayout.setVisibility(View.VISIBLE);
                    String pm1 = "";
                    // The platform tag added above decides the fallback label: 1 gives shop, 2
                    // gives market, and anything else, including a missing tag, gives chain store.
                    // The label is shown only when the entry has no name.
                    if (activity.cachedList.get(0).get("platform") != null && !activity.cachedList.get(0).get("platform").equals("")) {
                        pm1 = activity.cachedList.get(0).get("platform").toString();
                    }
                    String text;
                    if (pm1.equals("1")) {
                        text = activity.getResources().getString(R.string.the_shops);
                    } else if (pm1.equals("2")) {
                        text = activity.getResources().getString(R.string.the_market);
                    } else {
                        text = activity.getResources().getString(R.string.the_chain_store);
                    }
                    String the_name1 = text;
                    if (activity.cachedList.get(0).get("name") != null && !activity.cachedList.get(0).get("name").equals("")) {
                        the_name1 = activity.cachedList.get(0).get("name").toString();
                    }
                    activity.spinnerText.setText(the_name1);
                    // The popup is rebuilt on every load that yields entries and is given
                    // cachedList together with switchHandler.
                    activity.platformPopup = new ShopListPopup(activity, activity.switchHandler, activity.cachedList);

                    // If the first entry lacks a uid or platform, the values from the previous
                    // selection stay in the activity and are passed to reloadMessages.
                    if (activity.cachedList.get(0).get("uid") != null && !activity.cachedList.get(0).get("uid").equals("")) {
                        activity.uuid = activity.cachedList.get(0).get("uid").toString();
                    }

                    if (activity.cachedList.get(0).get("platform") != null && !activity.cachedList.get(0).get("platform").equals("")) {
                        activity.platform = activity.cachedList.get(0).get("platform").toString();
                    }

                    activity.reloadMessages(activity.uuid, activity.platform);
                }
            }
        }
    }

    @Override
    public void onFailure() {
        activity.platformLoaded = false;
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.GONE);
    }
}

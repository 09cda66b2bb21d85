/*
 * Switches the message box to another shop when a message arrives. The message carries a list
 * position as a string under "position". For what 1, the handler reads that cachedList entry and
 * shows its name or platform label on the spinner. It then stores the entry's uid and platform in
 * the activity and reloads the messages, matching the first selection made when the list loads.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store238.R;

class MessageBoxHandler extends Handler {
    final ShopkeeperMessageBoxActivity activity;

    MessageBoxHandler(ShopkeeperMessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            String strIndex = msg.getData().getString("position");
            // The position is parsed before the switch, so every message, whatever its what, needs
            // a numeric position string. A missing or non-numeric string, or an index outside
            // cachedList, throws and is only logged below.
            int index = Integer.valueOf(strIndex);
            switch (msg.what) {
                case 1:   // switch to the shop at the given position
                    String pm = "";
                    if (activity.cachedList.get(index).get("platform") != null && !activity.cachedList.get(index).get("platform").equals("")) {
                        pm = activity.cachedList.get(index).get("platform").toString();
                    }
                    String text;
                    // Same fallback labels as on load: 1 gives shop, 2 gives market, and anything
                    // else gives chain store.
                    if (pm.equals("1")) {
                        text = activity.getResources().getString(R.string.the_shops);
                    } else if (pm.equals("2")) {
                        text = activity.getResources().getString(R.string.the_market);
                    } else {
                        text = activity.getResources().getString(R.string.the_chain_store);
                    }
                    String the_name = text;
                    if (activity.cachedList.get(index).get("name") != null && !activity.cachedList.get(index).get("name").equals("")) {
                        the_name = activity.cachedList.get(index).get("name").toString();
                    }
                    activity.spinnerText.setText(the_name);
                    if (activity.cachedList.get(index).get("uid") != null && !activity.cachedList.get(index).get("uid").equals("")) {
                        activity.uuid = activity.cachedList.get(index).get("uid").toString();
                    }
                    if (activity.cachedList.get(index).get("platform") != null && !activity.cachedList.get(index).get("platform").equals("")) {
                        activity.platform = activity.cachedList.get(index).get("platform").toString();
                    }
                    activity.reloadMessages(activity.uuid, activity.platform);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Turns a shelf-toggle request into a confirmation prompt. For a message with what 1, it reads the
 * goods id, current shelf status and list position from the message bundle. It then calls
 * activity.confirmAction with the prompt text and the status the item should move to. Other what
 * values are ignored.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belrerel.store238.R;

class GoodsShelfHandler extends Handler {
    final ShopkeeperGoodsListActivity activity;

    GoodsShelfHandler(ShopkeeperGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            Bundle bundle = msg.getData();
            String id = bundle.getString("gid");
            String shelf_status = bundle.getString("status");
            // A missing or non-numeric "position" makes Integer.valueOf throw, so the whole
            // message is dropped and only logged below.
            int position = Integer.valueOf(bundle.getString("position"));
            switch (msg.what) {
                case 1:
                    // Status codes differ by platform: platform "3" uses "2" for off-shelf, and
                    // other platforms use "0". The last argument is the target status, so status
                    // "1" on platform "3" passes 2, while status "1" elsewhere passes 0.
                    if (activity.platform.equals("3")) {
                        if (shelf_status.equals("1"))
                            activity.confirmAction(activity.getResources().getString(R.string.confirm_off_the_shelf),
                                    id, position, 2);
                        else if (shelf_status.equals("2"))
                            activity.confirmAction(activity.getResources().getString(R.string.confirm_shelves), id, position, 1);
                    } else {
                        if (shelf_status.equals("1"))
                            activity.confirmAction(activity.getResources().getString(R.string.confirm_off_the_shelf),
                                    id, position, 0);
                        else if (shelf_status.equals("0"))
                            activity.confirmAction(activity.getResources().getString(R.string.confirm_shelves), id, position, 1);
                    }
                    break;
            }
        } catch (Exception e) {
            // A missing "status" key also lands here, as a NullPointerException from
            // shelf_status.equals, so no prompt is shown.
            e.printStackTrace();

        }
    }
}

/*
 * Handles a tap on the info window that ReverseGeoListener shows. It hides the window, then opens
 * ClassifyGoodsListActivity for the branch at the activity's currentIndex when that branch has a
 * non-empty uid.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

class InfoWindowClickListener implements View.OnClickListener {
    final ReverseGeoListener listener;

    InfoWindowClickListener(ReverseGeoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.activity.baiduMap.hideInfoWindow();
        // The branch is read from currentIndex when the tap happens, not when the window was
        // built. If currentIndex changes in between, a different branch opens.
        if (listener.activity.branchList != null && listener.activity.branchList.size() != 0 &&
                (listener.activity.branchList.get(listener.activity.currentIndex).get("uid") != null && !listener.activity.branchList.get(listener.activity.currentIndex).get("uid").equals(""))) {
            String resultUid = listener.activity.branchList.get(listener.activity.currentIndex).get("uid").toString();
            Intent intent = new Intent(listener.activity, ClassifyGoodsListActivity.class);
            intent.putExtra("cid", resultUid);
            intent.putExtra("from", "2");
            listener.activity.startActivity(intent);
        }
    }
}

/*
 * Handles a tap on a branch marker's info window. It closes the window, then looks up the branch
 * at the marker item's index in the activity's branchList. If that branch has a non-empty uid, it
 * opens ClassifyGoodsListActivity for it.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

class BranchInfoClickListener implements View.OnClickListener {
    final ClusterInfoWindowAdapter adapter;
    private final BaiduMapsActivity.BranchMarkerItem item;

    BranchInfoClickListener(ClusterInfoWindowAdapter adapter, BaiduMapsActivity.BranchMarkerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.baiduMap.hideInfoWindow();
        // The index comes from the marker item, so it must still be in range for branchList. The
        // size check only rules out an empty list.
        if(adapter.activity.branchList!=null && adapter.activity.branchList.size()!=0 &&
                (adapter.activity.branchList.get(item.getIndex()).get("uid")!=null && !adapter.activity.branchList.get(item.getIndex()).get("uid").equals(""))){
            String resultUid = adapter.activity.branchList.get(item.getIndex()).get("uid").toString();
            Intent intent = new Intent(adapter.activity, ClassifyGoodsListActivity.class);
            intent.putExtra("cid", resultUid);
            intent.putExtra("from", "2");
            adapter.activity.startActivity(intent);
        }
    }
}

/*
 * Reacts to a tap on a cluster of branch markers by showing a short toast with the number of
 * points in the cluster, then returns false.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import cluster.Cluster;
import cluster.MarkerClusterManager;

class ClusterToastListener implements MarkerClusterManager.ClusterClickListener<BaiduMapsActivity.BranchMarkerItem> {
    final BaiduMapsActivity activity;

    ClusterToastListener(BaiduMapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClusterClick(Cluster<BaiduMapsActivity.BranchMarkerItem> cluster) {
        Toast.makeText(activity, "有" + cluster.getSize() + "个点", Toast.LENGTH_SHORT).show();
        return false;
    }
}

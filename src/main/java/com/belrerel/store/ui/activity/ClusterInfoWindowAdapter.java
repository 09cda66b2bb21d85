/*
 * Builds and shows the info window for a tapped single marker on a clustered branch map. It reads
 * the branch at the marker's index from the activity's branchList to fill in a label, a name and a
 * distance. The label is coloured by whether that branch's uid equals the activity's own uid. It
 * attaches a BranchInfoClickListener so that tapping the window opens the branch's goods list. The
 * window is stored in activity.infoWindow before it is shown, so other code can reach the window
 * that is currently open.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.belrerel.store238.R;

import cluster.MarkerClusterManager;
import app.navigation.MarkerLabelUtil;
import app.shop.Constants;

class ClusterInfoWindowAdapter implements MarkerClusterManager.ClusterItemListener<BaiduMapsActivity.BranchMarkerItem> {
    final BaiduMapsActivity activity;

    ClusterInfoWindowAdapter(BaiduMapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClusterItemClick(BaiduMapsActivity.BranchMarkerItem clusterItem) {
        View view = activity.getLayoutInflater().inflate(R.layout.baidu_branch_info_lay_item2, null);
        TextView BranchName = (TextView) view.findViewById(R.id.branch_name);
        TextView TheDistance = (TextView) view.findViewById(R.id.the_distance);
        RelativeLayout GoodsItem = (RelativeLayout) view.findViewById(R.id.goods_item);
        TextView text = (TextView) view.findViewById(R.id.text);
        GoodsItem.setVisibility(View.VISIBLE);
        // The label text depends only on the item's index, which is the same index used below to
        // look up the branch in branchList.
        text.setText(MarkerLabelUtil.getLabel(clusterItem.getIndex()));
        if(activity.branchList!=null && activity.branchList.size()!=0 &&
                (activity.branchList.get(clusterItem.getIndex()).get("uid")!=null && !activity.branchList.get(clusterItem.getIndex()).get("uid").equals(""))){
            String resultUid = activity.branchList.get(clusterItem.getIndex()).get("uid").toString();
            // xd_dw_a marks the branch whose uid equals activity.uid. Any other branch, or a
            // branch with no uid, gets xd_dw_b.
            if(activity.uid!=null && !activity.uid.equals("") && resultUid.equals(activity.uid)){
                text.setBackgroundResource(R.drawable.xd_dw_a);
            }else{
                text.setBackgroundResource(R.drawable.xd_dw_b);
            }
        }else{
            text.setBackgroundResource(R.drawable.xd_dw_b);
        }
        if(activity.branchList!=null && activity.branchList.size()!=0){
            if(activity.branchList.get(clusterItem.getIndex()).get("appname")!=null&&
                    !activity.branchList.get(clusterItem.getIndex()).get("appname").equals("")){
                // If appname is missing or empty, the name view keeps whatever text the inflated
                // layout gives it.
                String appname = activity.branchList.get(clusterItem.getIndex()).get("appname").toString();
                BranchName.setText(appname);
            }
            // Distance is shown only when both lat and lon are present and non-empty and the own
            // position is known. Otherwise the distance text is left unset.
            if(activity.branchList.get(clusterItem.getIndex()).get("lat")!=null && !activity.branchList.get(clusterItem.getIndex()).get("lat").equals("")
                    && activity.branchList.get(clusterItem.getIndex()).get("lon")!=null && !activity.branchList.get(clusterItem.getIndex()).get("lon").equals("")
                    && activity.currentLatLng != null){
                // lat and lon are stored as objects and parsed through toString. A non-numeric
                // value would throw NumberFormatException here.
                double target_lat = Double.parseDouble(activity.branchList.get(clusterItem.getIndex()).get("lat").toString());
                double target_lon = Double.parseDouble(activity.branchList.get(clusterItem.getIndex()).get("lon").toString());
                LatLng lstart = new LatLng(target_lat, target_lon);
                // The distance is divided by 1000 to match the km unit string appended below. For
                // example, 2345.6 becomes 2.3456 before twoDecimalFormat formats it.
                double the_distance = DistanceUtil.getDistance(lstart, activity.currentLatLng) / 1000;
                TheDistance.setText(Constants.twoDecimalFormat.format(the_distance)
                        + activity.getResources().getString(R.string.the_km));
            }
        }

        view.setOnClickListener(new BranchInfoClickListener(this, clusterItem));

        activity.infoWindow = new InfoWindow(view, clusterItem.getPosition(), 0);
        activity.baiduMap.showInfoWindow(activity.infoWindow);

        return false;
    }
}

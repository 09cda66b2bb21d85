/*
 * Receives geocoder results and acts only on reverse-geocoding ones. For a result that has a
 * location, it shows an info window at that location, made of an ImageView holding a marker bitmap
 * for the branch at currentIndex. It makes the image open that branch's goods list when tapped. It
 * also puts the returned address into the activity's title.
 */
package com.belrerel.store.ui.activity;

import android.widget.ImageView;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import app.navigation.MarkerLabelUtil;

class ReverseGeoListener implements OnGetGeoCoderResultListener {
    final BaiduMapsActivity activity;

    ReverseGeoListener(BaiduMapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or location leaves nothing to place, so the info window and the title are
        // left as they were.
        if (result == null || result.getLocation() == null) {
            return;
        }
        ImageView imageView = new ImageView(activity.getApplicationContext());
        // The bitmap label and uid come from the branch at currentIndex.
        imageView.setImageBitmap(activity.createMarkerBitmap(MarkerLabelUtil.getLabel(activity.currentIndex), String.valueOf(activity.branchList.get(activity.currentIndex).get("uid"))));
        activity.infoWindow = new InfoWindow(imageView, result.getLocation(), 0);
        activity.baiduMap.showInfoWindow(activity.infoWindow);
        imageView.setOnClickListener(new InfoWindowClickListener(this));
        activity.titleName.setText(result.getAddress());
    }
}

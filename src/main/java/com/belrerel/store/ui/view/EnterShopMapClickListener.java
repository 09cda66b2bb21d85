/*
 * Opens the map activity when the shop view is tapped, passing "from" = "2" and the shop's uid
 * from chainMap. A missing or empty uid is sent as an empty string.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.ui.activity.BaiduMapsActivity;

class EnterShopMapClickListener implements View.OnClickListener {
    final ColumnViewPicturesEnterShop shop;
    EnterShopMapClickListener(ColumnViewPicturesEnterShop shop) {
        this.shop = shop;
    }

	@Override
    public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.95f);
		String uid="";
 		if (shop.chainMap.get("uid") != null&& !shop.chainMap.get("uid").equals("")){
           	uid = shop.chainMap.get("uid").toString();
       	}
 		Intent intent = new Intent(shop.context, BaiduMapsActivity.class);
 		intent.putExtra("from", "2");
		intent.putExtra("uid",uid);
 		shop.context.startActivity(intent);
    }
}

/*
 * Opens the map screen for the home header's chain. It passes the chain's uid, or an empty string
 * when chainMap has none, together with a from value of "2".
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.BaiduMapsActivity;

class HomeHeadMapClickListener implements View.OnClickListener {
    final ColumnViewHomeHead owner;

    HomeHeadMapClickListener(ColumnViewHomeHead owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.85f);
        // A missing or empty uid is sent as an empty string, so the map screen always gets the
        // extra.
        String cid = (this.owner.chainMap.get("uid") == null || this.owner.chainMap.get("uid").equals("")) ? "" : this.owner.chainMap.get("uid").toString();
        Intent intent = new Intent(this.owner.context, BaiduMapsActivity.class);
        intent.putExtra("from", "2");
        intent.putExtra("uid", cid);
        this.owner.context.startActivity(intent);
    }
}

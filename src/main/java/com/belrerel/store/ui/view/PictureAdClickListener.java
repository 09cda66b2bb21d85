/*
 * Routes a tap on one of the two-picture ads through NavigationHelper.openByType, using adjump and
 * link from the adapter's data at this position.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.data.DataMap;
import app.navigation.NavigationHelper;
import app.navigation.ViewUtils;

class PictureAdClickListener implements View.OnClickListener {
    final ColumnViewPictureAdsTwo.AdsAdapter owner;
    private final int position;

    PictureAdClickListener(ColumnViewPictureAdsTwo.AdsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.98f);
        // A null or empty data list means the tap only animates.
        if (this.owner.data != null && this.owner.data.size() != 0) {
            int adjump = 0;
            // adjump stays 0 when missing; otherwise it is parsed as a float and truncated, so
            // "1.0" gives 1.
            if (((DataMap) this.owner.data.get(this.position)).get("adjump") != null && !((DataMap) this.owner.data.get(this.position)).get("adjump").equals("")) {
                adjump = (int) Float.parseFloat(((DataMap) this.owner.data.get(this.position)).get("adjump").toString());
            }
            // A missing link is passed as an empty string, never null.
            String link = (((DataMap) this.owner.data.get(this.position)).get("link") == null || ((DataMap) this.owner.data.get(this.position)).get("link").equals("")) ? "" : ((DataMap) this.owner.data.get(this.position)).get("link").toString();
            NavigationHelper.openByType(this.owner.outer.context, adjump, link);
        }
    }
}

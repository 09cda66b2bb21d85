/*
 * Opens the target of a home-header carousel ad through NavigationHelper.openByType. It reads
 * adjump and link from the outer column's advList at this page's position.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.data.DataMap;
import app.navigation.NavigationHelper;
import app.navigation.ViewUtils;

class HomeHeadAdClickListener implements View.OnClickListener {
    final ColumnViewHomeHead.ImagePagerAdapter owner;
    private final int position;

    HomeHeadAdClickListener(ColumnViewHomeHead.ImagePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The bounce is applied to the pager page stored at this position in owner.views, not to
        // the clicked view v.
        ViewUtils.bounceScale((View) this.owner.views.get(this.position), 0.98f);
        // Views and advList are read separately, so the position must be valid in both.
        if (this.owner.outer.advList != null && this.owner.outer.advList.size() != 0) {
            String link;
            int adjump = 0;
            // adjump stays 0 when missing; otherwise it is parsed as a float and truncated, so
            // "4.0" gives 4.
            if (((DataMap) this.owner.outer.advList.get(this.position)).get("adjump") != null && !((DataMap) this.owner.outer.advList.get(this.position)).get("adjump").equals("")) {
                adjump = (int) Float.parseFloat(((DataMap) this.owner.outer.advList.get(this.position)).get("adjump").toString());
            }
            // A missing or empty link is sent as an empty string.
            if (((DataMap) this.owner.outer.advList.get(this.position)).get("link") == null || ((DataMap) this.owner.outer.advList.get(this.position)).get("link").equals("")) {
                link = "";
            } else {
                link = ((DataMap) this.owner.outer.advList.get(this.position)).get("link").toString();
            }
            NavigationHelper.openByType(this.owner.outer.context, adjump, link);
        }
    }
}

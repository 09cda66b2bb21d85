/*
 * Routes a tap on a focus-column ad through NavigationHelper.openByType, using the ad's adjump
 * type and link read from the adapter's items.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.data.DataMap;
import app.navigation.NavigationHelper;
import app.navigation.ViewUtils;

class FocusAdClickListener implements View.OnClickListener {
    final ColumnViewFocus.FocusAdapter owner;
    private final int position;

    FocusAdClickListener(ColumnViewFocus.FocusAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int adjump = 0;
        ViewUtils.bounceScale(v, 0.92f);
        // adjump stays 0 when missing or empty. Otherwise it is parsed as a float and truncated,
        // so "3.0" gives 3 and "2.9" gives 2.
        if (((DataMap) this.owner.items.get(this.position)).get("adjump") != null && !((DataMap) this.owner.items.get(this.position)).get("adjump").equals("")) {
            adjump = (int) Float.parseFloat(((DataMap) this.owner.items.get(this.position)).get("adjump").toString());
        }
        // A missing link is passed as an empty string, never null.
        String link = (((DataMap) this.owner.items.get(this.position)).get("link") == null || ((DataMap) this.owner.items.get(this.position)).get("link").equals("")) ? "" : ((DataMap) this.owner.items.get(this.position)).get("link").toString();
        NavigationHelper.openByType(this.owner.outer.context, adjump, link);
    }
}

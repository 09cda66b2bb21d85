/*
 * Handles a tap on one service cell by reading the id and url of the adapter item at the cell's
 * position and passing them, with the cell's title, to openService. Position and title are fixed
 * when the listener is made, so it keeps that index even if the items change.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

class ServiceClickListener implements View.OnClickListener {
    final ColumnViewConvenienceService.ServiceAdapter owner;
    private final int position;
    private final String title;

    ServiceClickListener(ColumnViewConvenienceService.ServiceAdapter owner, int position, String title) {
        this.owner = owner;
        this.position = position;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.95f);
        // The item at this position must be a DataMap and still within the list, or the tap
        // throws.
        DataMap item = (DataMap) this.owner.items.get(this.position);
        // A missing id or url is passed as "", which opens nothing for the web-backed services.
        String id = (item.get("id") == null || item.get("id").equals("")) ? "" : item.get("id").toString();
        String url = (item.get("url") == null || item.get("url").equals("")) ? "" : item.get("url").toString();
        this.owner.outer.openService(id, url, this.title);
    }
}

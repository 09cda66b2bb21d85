/*
 * Opens the mall event page for one event tile, passing the tile's aid.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.MallEventActivity;

class MallEventClickListener implements View.OnClickListener {
    final ColumnViewEvent.EventAdapter owner;
    private final int position;

    MallEventClickListener(ColumnViewEvent.EventAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.98f);
        // An empty or null items list means the tap only animates.
        if (this.owner.items != null && this.owner.items.size() != 0) {
            // A missing or empty aid is sent as an empty string, so the activity starts anyway
            // with that value.
            String id = (((DataMap) this.owner.items.get(this.position)).get("aid") == null || ((DataMap) this.owner.items.get(this.position)).get("aid").equals("")) ? "" : ((DataMap) this.owner.items.get(this.position)).get("aid").toString();
            Intent intent = new Intent(this.owner.outer.context, MallEventActivity.class);
            intent.putExtra("aid", id);
            this.owner.outer.context.startActivity(intent);
        }
    }
}

/*
 * Click handler for one row of the address list. It plays a bounce on the tapped view and, when
 * that row has a non-empty "aid", asks the activity to confirm deleting it.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import app.navigation.ViewUtils;

class AddressItemClickListener implements View.OnClickListener {

    final AddressActivity.AddressAdapter adapter;

    /**
     * Index into adapter.items, fixed when the row was bound; it must still be valid for the list
     * the adapter holds at click time.
     */
    private final int position;

    AddressItemClickListener(AddressActivity.AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
        if (adapter.items.get(position).get("aid") != null && !adapter.items.get(position).get("aid").equals("")) {
            adapter.activity.showDeleteConfirm(adapter.items.get(position).get("aid").toString(), (ViewGroup) adapter.activity.listLayout);
        }
    }
}

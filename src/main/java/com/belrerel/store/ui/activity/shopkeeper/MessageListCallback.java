/*
 * Applies the result of a message-list request to the details screen. With result code 1000 it
 * swaps in the returned list, toggles between the no-data layout and the list, then builds or
 * refreshes the adapter and scrolls to the last row. Any other code, and any request failure,
 * shows only the no-data layout.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import shopkeeper.adapter.MessageDetailsAdapter;
import callback.RequestCallback;
import app.net.ListTask;

class MessageListCallback implements RequestCallback {

    final ShopkeeperMessageDetailsActivity activity;
    private final ListTask response;

    MessageListCallback(ShopkeeperMessageDetailsActivity activity, ListTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {

            // A non-empty old list and its adapter are dropped here so that a fresh adapter is
            // built below over the new list. An empty old list keeps its adapter, which is then
            // only notified.
            if (activity.messages != null && activity.messages.size() != 0) {
                activity.messages = null;
                activity.messageAdapter = null;
            }

            // A null or empty result is ignored, so messages stays null after the reset above and
            // the no-data layout is shown.
            if (response.results != null && response.results.size() != 0) {
                activity.messages = response.results;
            }

            if (activity.messages != null && activity.messages.size() != 0) {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.messageList.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.messageList.setVisibility(View.GONE);
            }

            if (activity.messageAdapter == null) {
                activity.messageAdapter = new MessageDetailsAdapter(activity, activity.messages);
                //绑定适配器
                activity.messageList.setAdapter(activity.messageAdapter);
            } else {
                activity.messageAdapter.notifyDataSetChanged();
            }

            // Jumps to the newest message at the end of the list; with 5 messages this selects
            // position 4.
            activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
        } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.messageList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.messageList.setVisibility(View.GONE);
    }
}

/*
 * Handles the bank-card list response for ShopkeeperTieOnCardActivity. A successful, non-empty
 * list is shown in the activity's card list view. An empty list, a non-1000 result code or a
 * failed request all send the user to AddBankCardActivity and close this screen.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;

import callback.RequestCallback;
import app.net.ListTask;
import shopkeeper.adapter.BankCardListAdapter;

/**
 * Callback for the bank card list load.
 */
class BankCardCallback implements RequestCallback {
    final ShopkeeperTieOnCardActivity activity;
    private final ListTask response;

    BankCardCallback(ShopkeeperTieOnCardActivity activity, ListTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // Success needs all three checks: code 1000, a non-null list and at least one card. Code
        // 1000 with zero cards takes the add-card branch.
        if (response.resultCode == 1000 && response.results != null && response.results.size() != 0) {
            activity.cardList = response.results;
            // The adapter is built once on the first good response and later responses only ask it
            // to redraw.
            if (activity.cardAdapter == null) {
                activity.cardAdapter = new BankCardListAdapter(activity, activity.cardList);
                activity.cardListView.setAdapter(activity.cardAdapter);
            } else {
                activity.cardAdapter.notifyDataSetChanged();
            }
        } else {
            Intent intent = new Intent(activity, AddBankCardActivity.class);
            activity.startActivity(intent);
            // Finishing here keeps the card list screen off the back stack behind the add-card
            // screen.
            activity.finish();
        }
    }

    @Override
    public void onFailure() {
        Intent intent = new Intent(activity, AddBankCardActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Decides which confirm dialog to show before a withdrawal. If the bank card request returns code
 * 1000 with at least one card, it offers to apply with the first card's id. Otherwise, including
 * on request failure, it prompts the user to bind a card.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import callback.RequestCallback;
import app.net.ListTask;
import com.belrerel.store238.R;

/**
 * Callback for checking if user has bank card before withdrawal apply.
 */
class WithdrawalCheckCallback implements RequestCallback {
    final ShopkeeperWithdrawalsActivity activity;

    private final ListTask response;
    /**
     * Card number captured when the request was made, passed through unchanged to every dialog.
     */
    private final String cardNumber;

    WithdrawalCheckCallback(ShopkeeperWithdrawalsActivity activity, ListTask response, String cardNumber) {
        this.activity = activity;
        this.response = response;
        this.cardNumber = cardNumber;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000 && response.results != null && response.results.size() != 0) {
            // The first card in the results is the one used for the withdrawal.
            String id = "";
            // A null or empty "id" becomes "". Otherwise the value is turned into a string with
            // toString, whatever its type.
            if (response.results.get(0).get("id") == null || response.results.get(0).get("id").equals("")) {
                id = "";
            } else {
                id = response.results.get(0).get("id").toString();
            }
            String title = activity.getResources().getString(R.string.application_for_withdrawal);
            String tip = activity.getResources().getString(R.string.the_audit_through);
            String btnStr = activity.getResources().getString(R.string.determine);
            // The last argument 1 selects the apply-withdrawal dialog. 1 and 2 are the action
            // values that WithdrawalsDialogClickListener branches on.
            activity.showConfirmDialog(title, tip, btnStr, cardNumber, id, 1);
        } else {
            String title = activity.getResources().getString(R.string.bind_bank_card);
            String tip = activity.getResources().getString(R.string.not_bind_bank_card);
            String btnStr = activity.getResources().getString(R.string.tie_card);
            // Action 2 with an empty id selects the bind-card prompt.
            activity.showConfirmDialog(title, tip, btnStr, cardNumber, "", 2);
        }
    }

    @Override
    public void onFailure() {
        // A failed request is treated the same as having no card.
        String title = activity.getResources().getString(R.string.bind_bank_card);
        String tip = activity.getResources().getString(R.string.not_bind_bank_card);
        String btnStr = activity.getResources().getString(R.string.tie_card);
        activity.showConfirmDialog(title, tip, btnStr, cardNumber, "", 2);
    }
}

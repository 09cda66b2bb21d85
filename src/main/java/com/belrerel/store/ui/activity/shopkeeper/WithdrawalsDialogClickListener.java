/*
 * Runs the confirm button of a withdrawal dialog. Action 1 applies for a withdrawal with the
 * stored card id and name. Any other action opens AddBankCardActivity.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener for dialog actions (apply withdrawal or navigate to add card).
 */
class WithdrawalsDialogClickListener implements DialogInterface.OnClickListener {
    final ShopkeeperWithdrawalsActivity activity;

    private final int action;
    private final String cardId;
    private final String cardName;

    WithdrawalsDialogClickListener(ShopkeeperWithdrawalsActivity activity, int action, String cardId, String cardName) {
        this.activity = activity;
        // 1 means apply, and every other value, such as 2, means add a card.
        this.action = action;
        this.cardId = cardId;
        this.cardName = cardName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (action == 1) {
            // Uses the id and name given when the listener was built, not values read from the
            // dialog.
            activity.applyWithdrawal(cardId, cardName);
        } else {
            Intent intent = new Intent(activity, AddBankCardActivity.class);
            // Unlike BankCardCallback, this does not finish the activity, so going back returns to
            // the withdrawals list.
            activity.startActivity(intent);
        }
    }
}

/*
 * Dialog button handler that only closes the dialog it was pressed in, leaving the activity and
 * its state untouched.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {

    final CommentEditActivity activity;

    DialogDismissClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}

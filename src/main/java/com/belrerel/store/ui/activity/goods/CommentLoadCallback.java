/*
 * Fills the comment text view with an earlier comment that the server returns for this item.
 */
package com.belrerel.store.ui.activity.goods;

import callback.RequestCallback;
import app.net.ListTask;

class CommentLoadCallback implements RequestCallback {

    final CommentEditActivity activity;
    private final ListTask result;

    CommentLoadCallback(CommentEditActivity activity, ListTask result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSuccess() {
        // Only the first row's "comtent" value is used. A missing or empty value blanks the view,
        // while a non-1000 code, an empty list or a failed request leave the view as it was.
        if (result.resultCode == 1000) {
            if (result.results != null && result.results.size() != 0) {
                if (result.results.get(0).get("comtent") != null && !result.results.get(0).get("comtent").equals("")) {
                    activity.commentContentTv.setText(result.results.get(0).get("comtent") + "");
                } else {
                    activity.commentContentTv.setText("");
                }
            }
        }

    }

    @Override
    public void onFailure() {
    }

}

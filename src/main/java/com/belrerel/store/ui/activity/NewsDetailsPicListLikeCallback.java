/*
 * Applies the reply to a like request on NewsDetailsPicListActivity through updateLikeIcon rather
 * than setting a drawable directly. Result code 1000 calls updateLikeIcon(true) and sets likeState
 * to 0. Other codes call updateLikeIcon(false) and set 1, and onFailure does the same after a
 * failure toast.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.GetTask;

class NewsDetailsPicListLikeCallback implements RequestCallback {
    final NewsDetailsPicListActivity activity;
    private final GetTask result;

    NewsDetailsPicListLikeCallback(
            NewsDetailsPicListActivity newsDetailsPicListActivity,
            GetTask getTask) {
        activity = newsDetailsPicListActivity;
        result = getTask;
    }

    @Override
    public void onSuccess() {

        if (result.resultCode == 1000) {
            //浅灰
            activity.updateLikeIcon(true);
            activity.likeState = 0;
        } else {
            //未点赞
            activity.updateLikeIcon(false);
            activity.likeState = 1;
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

        //未点赞
        activity.updateLikeIcon(false);
        activity.likeState = 1;
    }
}

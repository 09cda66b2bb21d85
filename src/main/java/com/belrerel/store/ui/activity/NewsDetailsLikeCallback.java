/*
 * Applies the reply to a like request on NewsDetailsActivity by swapping the like button image and
 * setting likeState. Result code 1000 shows give_the_thumbs2 and sets likeState to 0. Any other
 * code, or a failed request with a toast, shows give_the_thumbs and sets likeState to 1.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.GetTask;

class NewsDetailsLikeCallback implements RequestCallback {
    final NewsDetailsActivity activity;
    private final GetTask result;

    NewsDetailsLikeCallback(NewsDetailsActivity newsDetailsActivity, GetTask getTask) {
        activity = newsDetailsActivity;
        result = getTask;
    }

    @Override
    public void onSuccess() {
            if (result.resultCode == 1000) {
                //浅灰
                activity.likeButton.setImageResource(R.drawable.give_the_thumbs2);
                // likeState 0 goes with give_the_thumbs2 here, the same pairing
                // NewsDetailsLoadCallback uses for a zan of 0 with a logged-in user.
                activity.likeState = 0;
            } else {
                //未点赞
                activity.likeButton.setImageResource(R.drawable.give_the_thumbs);
                activity.likeState = 1;
            }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

        //未点赞
        activity.likeButton.setImageResource(R.drawable.give_the_thumbs);
        activity.likeState = 1;
    }
}

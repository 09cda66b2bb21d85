/*
 * Keeps the first rating bar at one star or more: a mark below 1, say 0.5, is set back to 1.
 */
package com.belrerel.store.ui.activity.goods;

import com.belrerel.store.ui.view.StarBar;

class FirstStarBarListener implements StarBar.StarBarListener {

    final CommentEditActivity activity;

    FirstStarBarListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarChanged(float mark) {
        if (mark < 1f) {
            activity.ratingBar.setStarMark(1f);
        }
    }

}

/*
 * Runs a search for a fixed keyword when its view is tapped. The keyword goes into the search box,
 * a CommonGoodsListActivity is opened with it and with from set to "3", and the search screen then
 * closes.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;

class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;
    private final String keyword;

    SearchClickListener(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        // The bounce runs before the empty check, so tapping with a null or empty keyword animates
        // but does nothing else.
        ViewUtils.bounceScale(v, 0.85f);

        if ((keyword == null) || (keyword.equals(""))) {
            return;
        }
        activity.searchEdit.setText(keyword + "");

        Intent intent = new Intent(activity, CommonGoodsListActivity.class);
        intent.putExtra("search_wrod", keyword);
        intent.putExtra("from", "3");
        activity.startActivity(intent);
        activity.finish();
    }
}

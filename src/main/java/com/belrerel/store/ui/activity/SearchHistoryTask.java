/*
 * Keeps a reference to SearchActivity for a BaseAsyncTask whose result type is a list of strings.
 */
package com.belrerel.store.ui.activity;

import java.util.List;

import app.json.BaseAsyncTask;

class SearchHistoryTask extends BaseAsyncTask<List<String>> {
    final SearchActivity activity;

    SearchHistoryTask(SearchActivity activity) {
        this.activity = activity;
    }
}

/*
 * Carries ArrayList<DataMap<String, Object>> as the target type for SignUtil.fromJson when a
 * picture list is decoded, and keeps the NewsDetailsPicListLoadCallback that created it as owner.
 */
package com.belrerel.store.ui.activity;

import java.util.ArrayList;

import app.data.DataMap;
import app.json.BaseAsyncTask;

class NewsPicListParser extends
        BaseAsyncTask<ArrayList<DataMap<String, Object>>> {
    NewsPicListParser(NewsDetailsPicListLoadCallback newsDetailsPicListLoadCallback) {
        super();
        this.owner = newsDetailsPicListLoadCallback;
    }

    final NewsDetailsPicListLoadCallback owner;
}

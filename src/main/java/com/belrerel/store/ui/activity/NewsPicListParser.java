package com.belrerel.store.ui.activity;

import java.util.ArrayList;

/**
 * Given to SignUtil.parseJson when reading the content field as a list. owner keeps the creating
 * callback.
 */
class NewsPicListParser extends
        dc.a_2<ArrayList<da.t_2<String, Object>>> {
    NewsPicListParser(NewsDetailsPicListLoadCallback newsDetailsPicListLoadCallback) {
        super();
        this.owner = newsDetailsPicListLoadCallback;
    }

    final NewsDetailsPicListLoadCallback owner;
}

package app.category;

import app.json.BaseAsyncTask;
import app.data.DataMap;

class NewsLoadCallback2 extends BaseAsyncTask<DataMap<String, Object>> {
    final NewsFragment fragment;

    /**
     * Passed to SignUtil.parse from onCreateView with its owning fragment.
     */
    NewsLoadCallback2(NewsFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Pull-down handler that, unless a load is running, sets loading and reloads page 0 for the
 * current ncid. It passes the refresh view and clean true so the rows are replaced.
 */
package app.category;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class NewsRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final NewsTypeFragment owner;

    NewsRefreshListener(NewsTypeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!owner.loading) {
            owner.loading = true;
            owner.loadNews(owner.ncid, 0, view, true, true);
        }
    }
}

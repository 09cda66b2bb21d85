/*
 * Applies a ListTask response to NewsTypeFragment's list, footer, no-data layout and
 * pull-to-refresh view. With code 1000, a non-empty result becomes newsList when the list is still
 * null or empty. Otherwise the result is appended, but only when append is set, and clearFirst
 * empties the list first. The no-data layout shows whenever the list ends up empty, and the
 * adapter is built once and notified afterwards. Any other code, or a failure, stops paging and
 * shows the footer text.
 */
package app.category;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import app.data.DataMap;
import app.net.ListTask;
import callback.RequestCallback;
import shopkeeper.adapter.NewsListAdapter;

class NewsLoadCallback implements RequestCallback {
    final NewsTypeFragment owner;
    private final ListTask task;
    private final boolean append;
    private final boolean clearFirst;
    private final int page;

    NewsLoadCallback(NewsTypeFragment owner, ListTask task, boolean append, boolean clearFirst, int page) {
        this.owner = owner;
        this.task = task;
        this.append = append;
        this.clearFirst = clearFirst;
        this.page = page;
    }

    @Override
    public void onSuccess() {
        owner.refreshView.onRefreshComplete();
        owner.loading = false;
        if (task.resultCode == 1000) {
            if (task.results != null && task.results.size() != 0) {
                // An empty list adopts the result object itself, even on a refresh, so the
                // clearing step below never runs in that case.
                if (owner.newsList == null || owner.newsList.size() == 0) {
                    owner.newsList = task.results;
                } else if (append) {
                    // A refresh passes clearFirst true: with 30 rows loaded and 10 returned, the
                    // list ends with just those 10.
                    if (clearFirst && owner.newsList != null) {
                        owner.newsList.removeAll(owner.newsList);
                    }
                    for (int i = 0; i < task.results.size(); i++) {
                        owner.newsList.add((DataMap<String, Object>) task.results.get(i));
                    }
                }
            }
            if (owner.newsList == null || owner.newsList.size() == 0) {
                owner.noDataLayout.setVisibility(View.VISIBLE);
                owner.refreshView.setVisibility(View.GONE);
            } else {
                owner.noDataLayout.setVisibility(View.GONE);
                owner.refreshView.setVisibility(View.VISIBLE);
            }
            // hasMore stays true after any 1000 response, even an empty one, so the next idle
            // scroll at the end asks again.
            owner.hasMore = true;
            owner.noGoodsText.setVisibility(View.GONE);
            if (owner.adapter == null) {
                owner.adapter = new NewsListAdapter(owner.context,owner.newsList, owner.screenWidth);
                owner.listView.setAdapter(owner.adapter);
            } else {
                owner.adapter.notifyDataSetChanged();
            }
        } else {
            // A non-1000 code on page 0 swaps the list for the no-data layout; later pages keep
            // the rows already shown.
            if (page == 0) {
                owner.noDataLayout.setVisibility(View.VISIBLE);
                owner.refreshView.setVisibility(View.GONE);
            }
            owner.hasMore = false;
            owner.noGoodsText.setVisibility(View.VISIBLE);
        }
        owner.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(owner.context, owner.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        owner.refreshView.onRefreshComplete();
        // Only a failed first page hides the list and shows the no-data layout; rows already
        // loaded stay.
        if (page == 0) {
            owner.noDataLayout.setVisibility(View.VISIBLE);
            owner.refreshView.setVisibility(View.GONE);
        }
        owner.loadingLayout.setVisibility(View.GONE);
        owner.noGoodsText.setVisibility(View.VISIBLE);
        owner.hasMore = false;
        owner.loading = false;
    }
}

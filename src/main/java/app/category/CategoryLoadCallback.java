/*
 * Handles the response of a CategoryTask started by HomeCategoryFragment.loadCategory and writes
 * the outcome straight into that fragment's package-visible fields. Code 1000 keeps paging open
 * and either builds the VideoListAdapter or notifies the existing one. Any other code, or a
 * failure, stops paging. Both handlers clear the loading flag and hide the spinner.
 */
package app.category;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import app.net.CategoryTask;
import callback.RequestCallback;
import shopkeeper.adapter.VideoListAdapter;

class CategoryLoadCallback implements RequestCallback {
    final HomeCategoryFragment owner;
    private final CategoryTask task;
    private final int page;

    CategoryLoadCallback(HomeCategoryFragment owner, CategoryTask task, int page) {
        this.owner = owner;
        this.task = task;
        this.page = page;
    }

    @Override
    public void onSuccess() {
        owner.loading = false;
        if (task.resultCode == 1000) {
            owner.hasMore = true;
            owner.noGoodsText.setVisibility(View.GONE);

            if (owner.adapter == null) {
                owner.adapter = new VideoListAdapter(owner.context, owner.videoList, owner.screenWidth,
                        owner.viewStyle);
                owner.listView.setAdapter(owner.adapter);
            } else {
                owner.adapter.notifyDataSetChanged();
            }
        } else {
            owner.hasMore = false;
            owner.noGoodsText.setVisibility(View.VISIBLE);
            // For the first request (count 0) a non-1000 code hides the no-goods text again, so an
            // empty first load shows no end-of-list note.
            if (page == 0)
                owner.noGoodsText.setVisibility(View.GONE);
        }
        owner.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(owner.context, owner.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        owner.loadingLayout.setVisibility(View.GONE);
        owner.noGoodsText.setVisibility(View.GONE);
        owner.hasMore = false;
        owner.loading = false;
    }
}

/*
 * Handles taps on the second image block of a type-8 row. After the bounce it opens the detail
 * screen for the following article's id, or for the row's own id when no following id was bound.
 * When both ids are null or empty, nothing opens.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.NewsDetailsActivity;

import app.navigation.ViewUtils;

class OpenNextClickListener implements View.OnClickListener {

    /**
     * Empty when the item has no next entry, or when that entry could not be read. getView passes
     * this value as the first constructor argument.
     */
    private final String nextNid;
    private final String nid;
    final NewsListAdapter adapter;

    OpenNextClickListener(NewsListAdapter adapter, String nextNid, String nid) {
        this.adapter = adapter;
        this.nextNid = nextNid;
        this.nid = nid;
    }

    @Override
    public void onClick(View view) {

        ViewUtils.bounceScale(view, 0.98F);

        // Prefer the following article; fall back to the current one
        if (null == nextNid || nextNid.equals("")) {

            if (null == nid || nid.equals("")) {
                return;
            } else {
                Intent intent = new Intent(adapter.context,
                        NewsDetailsActivity.class);
                intent.putExtra("nid", nid);
                adapter.context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(adapter.context,
                    NewsDetailsActivity.class);
            intent.putExtra("nid", nextNid);
            adapter.context.startActivity(intent);
        }
    }

}

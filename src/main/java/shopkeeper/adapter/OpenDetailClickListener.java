/*
 * Opens the detail screen for a fixed article id when the first image block of a type-8 row is
 * tapped, after the same bounce other rows use. A null or empty id makes the tap do nothing beyond
 * the bounce.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.NewsDetailsActivity;

import app.navigation.ViewUtils;

class OpenDetailClickListener implements View.OnClickListener {

    private final String nid;
    final NewsListAdapter adapter;

    OpenDetailClickListener(NewsListAdapter adapter, String nid) {
        this.adapter = adapter;
        this.nid = nid;
    }

    @Override
    public void onClick(View view) {

        ViewUtils.bounceScale(view, 0.98F);

        if (null == nid || nid.equals("")) {
            return;
        } else {
            Intent intent = new Intent(adapter.context,
                    NewsDetailsActivity.class);
            intent.putExtra("nid", nid);
            adapter.context.startActivity(intent);
        }
    }

}

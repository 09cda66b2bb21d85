/*
 * Handles a tap on one news row. It first plays a short scale bounce on the tapped view, then
 * opens the article whose nid is at the captured position in the adapter's items. The row's view
 * type picks the route: type 5 goes through the adapter's detail request, type 9 opens the
 * picture-list screen, and any other type opens the standard detail screen.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.NewsDetailsActivity;
import com.belrerel.store.ui.activity.NewsDetailsPicListActivity;

import app.navigation.ViewUtils;

class ItemClickListener implements View.OnClickListener {

    /**
     * Position and type are fixed when getView binds the row, but the item itself is read again on
     * each click.
     */
    private final int position;
    private final int viewType;
    final NewsListAdapter adapter;

    ItemClickListener(NewsListAdapter adapter, int position, int viewType) {
        this.adapter = adapter;
        this.position = position;
        this.viewType = viewType;
    }

    @Override
    public void onClick(View view) {

        ViewUtils.bounceScale(view, 0.98F);

        // This check runs after the bounce, so a row with a missing or empty nid still animates
        // but opens nothing.
        if (adapter.items.get(position).get("nid") == null || adapter.items.get(position).get("nid").equals("")) {
            return;
        }

        if (viewType == 5) {//视频文章做特殊处理

            adapter.requestNewsDetail(adapter.context, adapter.items.get(position).get("nid").toString());

        } else if (viewType == 9) {

            Intent intent = new Intent(adapter.context,
                    NewsDetailsPicListActivity.class);
            intent.putExtra("nid", adapter.items.get(position).get("nid").toString());
            adapter.context.startActivity(intent);
        } else {

            Intent intent = new Intent(adapter.context,
                    NewsDetailsActivity.class);
            intent.putExtra("nid", adapter.items.get(position).get("nid").toString());
            adapter.context.startActivity(intent);
        }
    }

}

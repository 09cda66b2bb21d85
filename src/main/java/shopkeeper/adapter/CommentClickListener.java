/*
 * Routes a review tap on an order row to one of three screens. With no user token it opens login.
 * When the listener was built with a non-empty id it opens the comment editor. Otherwise it opens
 * the pending-review list for the row's order. Every value except the order id is fixed at
 * construction; the order id is read from the adapter's orders list at click time.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.shop.AppState;
import app.data.DataMap;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.goods.CommentEditActivity;
import com.belrerel.store.ui.activity.goods.CommentWaitListActivity;

/**
 * Review
 *
 */
class CommentClickListener implements View.OnClickListener {

    final private String id;
    final private String commentType;
    final private String goodsId;
    final private String picUrl;
    final private String goodsName;
    final private int position;

    final OrderListAdapter3 adapter;

    CommentClickListener(OrderListAdapter3 adapter, String id, String commentType, String goodsId, String picUrl, String goodsName, int position) {
        this.adapter = adapter;
        this.id = id;
        this.commentType = commentType;
        this.goodsId = goodsId;
        this.picUrl = picUrl;
        this.goodsName = goodsName;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        ViewUtils.bounceScale(v, 0.8f);
        Intent intent;

        // Without a logged-in user token, go to the login screen
        if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
            intent = new Intent(adapter.context, LoginActivity.class);
            adapter.context.startActivity(intent);
            return;
        }

        // A non-empty id selects the editor, which gets the comment type, id, goods id, picture
        // URL and goods name captured at construction, all tagged with from "orderlist".
        if (id != null && !id.equals("")) {
            intent = new Intent(adapter.context, CommentEditActivity.class);

            intent.putExtra("comment_type", commentType);
            intent.putExtra("id", id);
            intent.putExtra("gid", goodsId);
            intent.putExtra("pic", picUrl);
            intent.putExtra("gname", goodsName);
            intent.putExtra("from", "orderlist");
            adapter.context.startActivity(intent);
        } else {
            // Without an id, the row's oid is required; a missing or empty oid ends the click with
            // no screen opened.
            if (((DataMap) adapter.orders.get(position)).get("oid") == null || ((DataMap) adapter.orders.get(position)).get("oid").equals(""))
                return;

            String oid = ((DataMap) adapter.orders.get(position)).get("oid").toString();

            intent = new Intent(adapter.context, CommentWaitListActivity.class);
            intent.putExtra("from", "orderlist");
            intent.putExtra("oid", oid);
            adapter.context.startActivity(intent);
        }

    }

}

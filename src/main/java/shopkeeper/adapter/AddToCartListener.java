/*
 * Handles a tap on a goods tile's add-to-cart control. After a bounce animation it reads the item
 * at the stored position from the adapter's items and acts only when that item has a non-empty
 * "gid". With stock above zero and a logged-in user it adds one unit through CartHelper.addToCart,
 * without login it opens LoginActivity, and with no stock it shows a long toast. Position and
 * stock are fixed when the adapter builds the listener.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;

import app.navigation.CartHelper;
import app.navigation.ViewUtils;
import app.shop.AppState;

class AddToCartListener implements View.OnClickListener {
    final GoodsGridAdapter adapter;
    private final int position;
    /**
     * Stock as read at bind time; zero or a negative value blocks the add.
     */
    private final float stock;

    AddToCartListener(GoodsGridAdapter adapter, int position, float stock) {
        this.adapter = adapter;
        this.position = position;
        this.stock = stock;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.75F);

        // A missing or empty gid makes the tap do nothing beyond the animation.
        if (adapter.items.get(position).get("gid") != null
                && !adapter.items.get(position).get("gid").equals("")) {
            if (stock > 0) {
                // A non-empty "token" in AppState.user is the login check. Without it the
                // tap opens LoginActivity and nothing is added.
                if (AppState.user != null
                        && !AppState.user.equals("")
                        && AppState.user.get("token") != null
                        && !AppState.user.get("token").equals("")) {
                    CartHelper.addToCart(
                            adapter.context,
                            adapter.parentView,
                            adapter.items.get(position).get("gid").toString(),
                            1, "", null, "1");
                } else {
                    Intent intent = new Intent(adapter.context,
                            LoginActivity.class);
                    adapter.context.startActivity(intent);
                }
            } else {
                Toast.makeText(
                        adapter.context,
                        adapter.context.getResources().getString(
                                R.string.canot_add_to_cart),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}

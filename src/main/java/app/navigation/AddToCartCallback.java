/*
 * Handles the reply to an add-to-cart request. On result code 1000 it raises a per-account item
 * count kept in shared preferences, sets CartHelper.addedToCart, tells a goods-detail screen and
 * shows a success toast. Any other code, or a failed request, clears the flag and shows a failure
 * toast.
 */
package app.navigation;

import android.content.Context;
import android.widget.Toast;

import app.net.GetTask;
import callback.RequestCallback;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store238.R;

class AddToCartCallback implements RequestCallback {
    private final GetTask task;
    private final int quantity;
    private final Context context;

    AddToCartCallback(GetTask task, int quantity, Context context) {
        this.task = task;
        this.quantity = quantity;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000) {
            // The stored account string is itself the preference key for the count, so each
            // account keeps its own total.
            String spec = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
            int count = PrefsManager.getInstance().getPreferences().getInt(spec, 0);
            // Example: a stored count of 3 and a quantity of 2 write 5; commit() writes
            // synchronously.
            PrefsManager.getInstance().getEditor().putInt(spec, count + quantity).commit();
            CartHelper.addedToCart = true;
            if (context instanceof GoodsDetailsActivity) {
                ((GoodsDetailsActivity) context).cartAdded();
            }
            Toast.makeText(context, context.getResources().getString(R.string.success_addto_cart), Toast.LENGTH_SHORT).show();
        } else {
            CartHelper.addedToCart = false;
            Toast.makeText(context, context.getResources().getString(R.string.failed_addto_cart), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        CartHelper.addedToCart = false;
        Toast.makeText(context, context.getResources().getString(R.string.failed_addto_cart), Toast.LENGTH_SHORT).show();
    }
}

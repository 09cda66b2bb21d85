/*
 * Handles the checkout tap in the cart popup. A user who is not logged in is sent to
 * LoginActivity. Otherwise, when the quick cart has items, a non-positive total shows the
 * not_provide message and a positive total opens MyCheckOrderActivity. A null or empty cart does
 * nothing after the login check.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import app.shop.AppState;

class OrderClickListener implements View.OnClickListener {

  final CartSheetPopup adapter;
  private final Context context;

  OrderClickListener(CartSheetPopup adapter, Context context) {
    this.adapter = adapter;
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    // Passes the tapped view and 0.9f to ViewUtils.bounceScale before any branch runs.
    ViewUtils.bounceScale(v, 0.9f);
    // A missing user or a null or empty token sends the user to login instead.
    if (null == AppState.user || AppState.user.equals("") || null == AppState.user.get("token") || AppState.user.get("token").equals("")) {
      Intent intent = new Intent(context, LoginActivity.class);
      context.startActivity(intent);
    } else if (null != AppState.quickCart && AppState.quickCart.size() > 0) {
      // Example: a cart whose items add up to 0 gives totalPrice 0, which shows the toast instead
      // of opening checkout.
      if (adapter.totalPrice <= 0) {
        Toast.makeText(context, context.getResources().getString(R.string.not_provide), Toast.LENGTH_LONG).show();
      } else {
        Intent intent = new Intent(context, MyCheckOrderActivity.class);
        // Checkout is started with from set to "4" and an empty gid for this path.
        intent.putExtra("from", "4");
        intent.putExtra("gid", "");
        context.startActivity(intent);
      }
    }
  }
}

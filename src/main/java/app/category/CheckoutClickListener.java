/*
 * Handles the buy button. After a bounce on the tapped view, a user without a token is sent to
 * login, and a logged-in user with a non-empty cart goes to the order screen only when the cart
 * total is above 0.
 */
package app.category;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import app.shop.AppState;

class CheckoutClickListener implements View.OnClickListener {
    final CategoryFragment2 fragment;

    CheckoutClickListener(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        ViewUtils.bounceScale(view, 0.9f);

        // A logged-in user with an empty or null cart gets no response.
        if (AppState.user == null || AppState.user.equals("")
                || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {

            Intent intent = new Intent(fragment.context, LoginActivity.class);
            fragment.startActivity(intent);

        } else if (AppState.quickCart != null && AppState.quickCart.size() > 0) {

            // totalPrice is whatever refreshCartSummary last computed; a cart of zero-priced items
            // shows a long toast instead.
            if (fragment.totalPrice <= 0) {

                Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.not_provide), Toast.LENGTH_LONG).show();

            } else {

                Intent intent = new Intent(fragment.context, MyCheckOrderActivity.class);
                intent.putExtra("from", "4");
                intent.putExtra("gid", "");
                fragment.startActivity(intent);

            }

        }
    }
}

/*
 * Opens the bottom cart sheet when the cart bar is tapped, but only when the shared quick cart
 * holds at least one entry.
 */
package app.category;

import android.view.View;

import shopkeeper.adapter.BottomProductAdapter;
import app.shop.AppState;
import app.ui.dialog.CartSheetPopup;

class CartClickListener implements View.OnClickListener {
    final CategoryFragment2 fragment;

    CartClickListener(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (AppState.quickCart == null || AppState.quickCart.size() == 0) {
            return;
        }
        // A new adapter and popup are built on each tap and stored on the fragment, so clearCart
        // and updateCartItem later refresh or dismiss this same popup.
        fragment.cartAdapter = new BottomProductAdapter(fragment.context, AppState.quickCart, fragment, fragment.categoryAdapter, fragment.goodsAdapter);
        fragment.popupWindow = new CartSheetPopup(fragment.context, 0, fragment.handler, fragment.cartAdapter);
        fragment.popupWindow.showAtBottom(view);
        fragment.popupWindow.updateCart(AppState.quickCart);
    }
}

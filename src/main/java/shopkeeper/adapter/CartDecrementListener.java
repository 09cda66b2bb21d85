/*
 * Handles the minus button on a BottomProductAdapter row: it calls cart.updateCartItem with 0, the
 * line's SparseArray key and its CartItem, then refreshes listAdapter and summaryAdapter.
 */
package shopkeeper.adapter;

import android.view.View;

import app.navigation.ViewUtils;

class CartDecrementListener implements View.OnClickListener {
    final BottomProductAdapter adapter;
    private final int position;
    private final BottomProductAdapter.ProductViewHolder holder;

    CartDecrementListener(BottomProductAdapter adapter, int position, BottomProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.7F);
        // The quantity is read before the update, so a line at 1 or less hides its count and
        // button right away.
        if (adapter.products.valueAt(position).getQuantity() < 2) {
            holder.removeButton.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
        }
        adapter.cart.updateCartItem(0, adapter.products.keyAt(position),
                adapter.products.valueAt(position), false);
        adapter.listAdapter.notifyDataSetChanged();
        adapter.summaryAdapter.notifyDataSetChanged();
    }
}

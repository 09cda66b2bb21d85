/*
 * Handles the plus button on a BottomProductAdapter row: it calls cart.updateCartItem with 1, the
 * line's SparseArray key and its CartItem, then refreshes listAdapter and summaryAdapter.
 */
package shopkeeper.adapter;

import android.view.View;

import app.navigation.ViewUtils;

class CartIncrementListener implements View.OnClickListener {
    final BottomProductAdapter adapter;
    private final int position;
    private final BottomProductAdapter.ProductViewHolder holder;

    CartIncrementListener(BottomProductAdapter adapter, int position, BottomProductAdapter.ProductViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.7F);
        // The quantity is read before the update, so a line at 0 shows its count and minus button
        // at once, ahead of the refresh.
        if (adapter.products.valueAt(position).getQuantity() < 1) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
        }
        adapter.cart.updateCartItem(1, adapter.products.keyAt(position),
                adapter.products.valueAt(position), false);
        adapter.listAdapter.notifyDataSetChanged();
        adapter.summaryAdapter.notifyDataSetChanged();
    }
}

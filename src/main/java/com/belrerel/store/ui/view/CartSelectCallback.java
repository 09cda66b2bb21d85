package com.belrerel.store.ui.view;

import android.widget.ImageView;
import android.widget.Toast;

import callback.RequestCallback;
import app.net.GetTask;
import app.shop.AppState;
import com.belrerel.store238.R;

import java.util.Map;

/**
 * Applies a confirmed selection change. When selectAll is false, position is a cart row. When it
 * is true, position is a shopGroupMap key, and every row under it changes together.
 */
class CartSelectCallback implements RequestCallback {
    final ColumnViewShoppingCartList cartList;
    private final GetTask item;
    private final boolean selectAll;
    private final String selectedValue;
    private final ImageView checkImage;
    private final int position;
    CartSelectCallback(ColumnViewShoppingCartList cartList, GetTask item, boolean selectAll,
                       String selectedValue, ImageView checkImage, int position) {
        this.cartList = cartList;
        this.item = item;
        this.selectAll = selectAll;
        this.selectedValue = selectedValue;
        this.checkImage = checkImage;
        this.position = position;
    }

	@Override
	public void onSuccess() {
        // Only result code 1000 counts as success. Local state is touched only when choiceMap is
        // non-empty.
        if (item.resultCode == 1000) {
            if (AppState.choiceMap != null && AppState.choiceMap.size() != 0) {
                if (!selectAll) {
                    // Only "1" means selected. Any other value, including null, shows the
                    // unchecked icon and removes the row from selectedMap.
                    if (selectedValue!=null&&selectedValue.equals("1")) {
                        checkImage.setImageResource(R.drawable.gwc_xz2x);
                        AppState.selectedMap.put(String.valueOf(position), String.valueOf(position));
                    } else {
                        checkImage.setImageResource(R.drawable.gwc_wxz2x);
                        if (AppState.selectedMap.containsKey(String.valueOf(position))) {
                            AppState.selectedMap.remove(String.valueOf(position));
                        }
                    }
                    // choiceMap keeps the raw selectedValue for each row, even null. selectedMap holds
                    // only selected rows, with the position as both key and value.
                    AppState.choiceMap.put(String.valueOf(position), selectedValue);
                    if (AppState.shopGroupMap != null && AppState.shopGroupMap.size() != 0) {
                        // The row's value is updated in every shop map that lists it, so each
                        // shop's view stays in step with choiceMap.
                        for (Map.Entry<String, Map<String, String>> entry : AppState.shopGroupMap.entrySet()) {
                            String shop = entry.getKey();
                            Map<String, String> itemsMap = entry.getValue();
                            if (itemsMap != null && itemsMap.size() != 0) {
                                if (itemsMap.containsKey(String.valueOf(position))) {
                                    AppState.shopGroupMap.get(String.valueOf(shop)).put(String.valueOf(position), selectedValue);
                                }
                            }
                        }
                    }
                } else {
                    if (AppState.shopGroupMap != null && AppState.shopGroupMap.size() != 0) {
                        // If this key or its map is missing or empty, nothing changes here. The
                        // adapter is still refreshed and message 0 is still posted.
                        if (AppState.shopGroupMap.containsKey(String.valueOf(position))) {
                            Map<String, String> itemsMap = AppState.shopGroupMap.get(String.valueOf(position));
                            if (itemsMap != null && itemsMap.size() != 0) {
                                if (selectedValue!=null&&selectedValue.equals("1")) {
                                    checkImage.setImageResource(R.drawable.gwc_xz2x);
                                    // put here only replaces values for keys already in itemsMap,
                                    // so the map being iterated keeps the same set of keys.
                                    for (Map.Entry<String, String> entry : itemsMap.entrySet()) {
                                        AppState.choiceMap.put(entry.getKey(), selectedValue);
                                        AppState.selectedMap.put(entry.getKey(), entry.getKey());
                                        AppState.shopGroupMap.get(String.valueOf(position)).put(entry.getKey(), selectedValue);
                                    }
                                } else {
                                    checkImage.setImageResource(R.drawable.gwc_wxz2x);
                                    // This mirrors the select branch: every row in the shop is
                                    // stored with the new value and removed from selectedMap.
                                    for (Map.Entry<String, String> entry : itemsMap.entrySet()) {
                                        AppState.choiceMap.put(entry.getKey(), selectedValue);
                                        if (AppState.selectedMap.containsKey(entry.getKey())) {
                                            AppState.selectedMap.remove(entry.getKey());
                                        }
                                        AppState.shopGroupMap.get(String.valueOf(position)).put(entry.getKey(), selectedValue);
                                    }
                                }
                            }
                        }
                    }
                }
                if (cartList.adapter != null) {
                    cartList.adapter.notifyDataSetChanged();
                }
                cartList.handler.sendEmptyMessage(0);
            }
		} else {
			Toast.makeText(cartList.context, cartList.context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(cartList.context, cartList.context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
	}
}

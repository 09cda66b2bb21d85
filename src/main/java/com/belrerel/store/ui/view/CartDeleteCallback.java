/*
 * Applies a confirmed delete of one cart row. On result code 1000 it removes the row from
 * AppState.cartList and renumbers choiceMap, selectedMap and the shop maps, which are keyed by
 * position, so their keys match list indexes again. It then refreshes the adapter and posts
 * message 2 to the list's handler. A failed request or any other result code only shows the
 * delete-failed toast.
 */
package com.belrerel.store.ui.view;

import android.widget.Toast;

import callback.RequestCallback;
import app.net.GetTask;
import app.shop.AppState;
import com.belrerel.store238.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class CartDeleteCallback implements RequestCallback {
    final ColumnViewShoppingCartList cartList;
    private final GetTask item;
    private final int position;
    CartDeleteCallback(ColumnViewShoppingCartList cartList, GetTask item, int position) {
        this.cartList = cartList;
        this.item = item;
        this.position = position;
    }

	@Override
	public void onSuccess() {
        if (item.resultCode == 1000) {
            // Local state changes only when choiceMap is non-empty. Otherwise a successful reply
            // leaves the lists and views as they were.
            if (AppState.choiceMap != null && AppState.choiceMap.size() != 0) {
                // Removal from cartList is by index. The maps below drop the key for this
                // position and shift later keys down by one.
                AppState.cartList.remove(position);
                if (AppState.choiceMap.containsKey(String.valueOf(position))) {
                    AppState.choiceMap.remove(String.valueOf(position));
                }
                // Deleting before shifting matters. Shifting first would move the key at position
                // + 1 onto position, and the delete would then drop that moved row instead of the
                // deleted one.
                shiftKeysDown(AppState.choiceMap, position);
                if (AppState.selectedMap.containsKey(String.valueOf(position))) {
                    AppState.selectedMap.remove(String.valueOf(position));
                }
                shiftKeysDown(AppState.selectedMap, position);
                // After the shift, the values in selectedMap still hold the old indexes. This
                // resets each value to its new key, so key and value stay equal.
                for (Map.Entry<String, String> selected : AppState.selectedMap.entrySet()) {
                    selected.setValue(selected.getKey());
                }

                if (AppState.shopGroupMap != null && AppState.shopGroupMap.size() != 0) {
                    for (Map.Entry<String, Map<String, String>> entry : AppState.shopGroupMap.entrySet()) {
                        String shop = entry.getKey();
                        Map<String, String> itemsMap = entry.getValue();
                        if (itemsMap != null && itemsMap.size() != 0) {
                            if (itemsMap.containsKey(String.valueOf(position))) {
                                AppState.shopGroupMap.get(String.valueOf(shop)).remove(String.valueOf(position));
                            }
                            shiftKeysDown(itemsMap, position);
                        }
                    }
                    // shiftKeysDown parses every key as an int, so shop keys must be numeric
                    // strings. They are renumbered by the same rule as row keys.
                    shiftKeysDown(AppState.shopGroupMap, position);
                }
                if (cartList.adapter != null) {
                    cartList.adapter.notifyDataSetChanged();
                }
                cartList.handler.sendEmptyMessage(2);
            }
        } else {
            Toast.makeText(cartList.context, cartList.context.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
        }
	}

    /**
     * Keys above position drop by one and the rest stay. For example, with position 1, keys 0, 2,
     * 3 become 0, 1, 2. Moved entries go into a side map and are removed through the iterator, so
     * the map is not changed during the walk and a new key cannot overwrite one not yet visited.
     */
    private static <V> void shiftKeysDown(Map<String, V> map, int position) {
        if (map == null) {
            return;
        }
        Map<String, V> moved = new HashMap<>();
        Iterator<Map.Entry<String, V>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, V> e = it.next();
            int key = Integer.parseInt(e.getKey());
            if (key > position) {
                moved.put(String.valueOf(key - 1), e.getValue());
                it.remove();
            }
        }
        map.putAll(moved);
    }

	@Override
	public void onFailure() {
        Toast.makeText(cartList.context, cartList.context.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
	}
}

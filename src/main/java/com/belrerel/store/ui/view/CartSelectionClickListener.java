/*
 * Builds a comma-separated id list for a cart group's select-all box and hands it to updateChoice
 * with the chosen direction. Group membership and checked state come from the shared
 * AppState.shopGroupMap, keyed by the group position as a string. The row indices in that map
 * point into the adapter's items.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.data.DataMap;

import java.util.Map;

/**
 * Toggles a whole group of cart rows at once. shopGroupMap maps a group position to {row index in
 * items: "1" checked, otherwise unchecked}.
 */
class CartSelectionClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartAdapter owner;
    private final int position;

    CartSelectionClickListener(ColumnViewShoppingCartList.CartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map;
        String value;
        String id;
        StringBuilder sb = new StringBuilder();
        // "1": check the group's unchecked items, "2": uncheck its checked items
        String trend = "2";
        // If there is no entry for this group, or the map is null or empty, the tap does nothing
        // at all.
        if (!(app.shop.AppState.shopGroupMap == null || app.shop.AppState.shopGroupMap.size() == 0 || !app.shop.AppState.shopGroupMap.containsKey(String.valueOf(this.position)))) {
            map = app.shop.AppState.shopGroupMap.get(String.valueOf(this.position));
            if (!(map == null || map.size() == 0)) {
                // When none are checked the result is "1", when all are checked it is "2", and a
                // mix gives "1". A partly checked group therefore becomes fully checked on the
                // first tap.
                if (!map.containsValue("1")) {
                    trend = "1";
                } else if (!map.containsValue("2")) {
                    trend = "2";
                } else if (map.containsValue("2")) {
                    trend = "1";
                }
                // For example, {"3":"1","4":"2"} is mixed, so trend is "1" and only row 4's id is
                // added, giving "<id4>,". Rows without an id are skipped, and each id keeps a
                // trailing comma.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Keys must parse as integers and must index into items.
                    int i = Integer.parseInt(entry.getKey());
                    value = entry.getValue();
                    if (!(((DataMap) this.owner.items.get(i)).get("id") == null || ((DataMap) this.owner.items.get(i)).get("id").equals(""))) {
                        id = ((DataMap) this.owner.items.get(i)).get("id").toString();
                        if (!trend.equals("1")) {
                            if (value.equals("1")) {
                                sb.append(id + ",");
                            }
                        } else if (!value.equals("1")) {
                            sb.append(id + ",");
                        }
                    }
                }
                // The final true marks this as a group change; the single-row toggle passes false.
                this.owner.outer.updateChoice((ImageView) v, sb.toString(), this.position, (ViewGroup) this.owner.outer.contentLayout, trend, true);
            }
        }
    }
}

package app.category;

import android.text.TextUtils;
import android.widget.Toast;

import callback.RequestCallback;
import app.net.GetTask;
import app.shop.AppState;

import com.belrerel.store.ui.view.ColumnViewShoppingCartList;
import com.belrerel.store238.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Callback for cart update
 */
class CartUpdateCallback implements RequestCallback {
    private final String checked;
    private final GetTask result;
    final HomeFragment fragment;

    /**
     * checked is the select-all state that was sent. Only "1" counts as selected; null or any
     * other value clears the selection.
     */
    CartUpdateCallback(HomeFragment fragment, GetTask result, String checked) {
        this.fragment = fragment;
        this.result = result;
        this.checked = checked;
    }

    @Override
    public void onSuccess() {
        // Only result code 1000 applies the state locally. Any other code leaves every map
        // untouched and shows the modify-failed toast.
        if (this.result.resultCode == 1000) {
            if (checked != null && checked.equals("1")) {
                fragment.selectAllImage.setImageResource(R.drawable.gwc_xz2x);
                // choiceMap and selectedMap are keyed by item index as a string. With three items the
                // keys are "0", "1" and "2", and selectedMap maps each index to itself.
                for (int i = 0; i < AppState.cartList.size(); i++) {
                    AppState.choiceMap.put(String.valueOf(i), checked);
                    AppState.selectedMap.put(String.valueOf(i), String.valueOf(i));
                }
            } else {
                fragment.selectAllImage.setImageResource(R.drawable.gwc_wxz2x);
                for (int i = 0; i < AppState.cartList.size(); i++) {
                    AppState.choiceMap.put(String.valueOf(i), checked);
                }
                // selectedMap is emptied rather than overwritten, so it only ever holds the indexes
                // that are selected.
                AppState.selectedMap.clear();
            }

            Map<String, String> groupMap = null;
            int position = 0;
            // Group consecutive items with the same suid, keyed by the index of the group's first item
            for (int i = 0; i < AppState.cartList.size(); i++) {
                String suid = "";
                if (AppState.cartList.get(i).get("suid") != null && !AppState.cartList.get(i).get("suid").equals("")) {
                    suid = AppState.cartList.get(i).get("suid").toString();
                }
                // A missing or empty suid counts as "", so neighbouring items without a suid fall
                // into one group. The same suid split by another suid makes two separate groups.
                // For suids A, A, B this gives "0"→{"0","1"} and "2"→{"2"}.
                String suidCompare = "";
                if (i > 0) {
                    if (AppState.cartList.get(i - 1).get("suid") != null && !AppState.cartList.get(i - 1).get("suid").equals("")) {
                        suidCompare = AppState.cartList.get(i - 1).get("suid").toString();
                    }
                }
                if (i == 0) {

                    groupMap = new HashMap<String, String>();
                    position = i;
                } else {
                    if (!TextUtils.equals(suid, suidCompare)) {
                        if (groupMap != null) {
                            AppState.shopGroupMap.put(String.valueOf(position), groupMap);
                        }
                        groupMap = new HashMap<String, String>();
                        position = i;
                    }
                }
                if (groupMap != null) {
                    groupMap.put(String.valueOf(i), checked);
                    // The last group has no later suid change to store it, so it is stored here.
                    // An empty list writes nothing, and earlier shopGroupMap keys are never removed.
                    if (i == AppState.cartList.size() - 1) {
                        AppState.shopGroupMap.put(String.valueOf(position), groupMap);
                    }
                }

            }
            // This is sent only after all three maps are updated, so the handler and the refreshed
            // cart views read the new state.
            fragment.handler.sendEmptyMessage(0);
            if (fragment.shoppingCartViews != null && !fragment.shoppingCartViews.equals("") && fragment.shoppingCartViews.size() != 0) {
                for (int j = 0; j < fragment.shoppingCartViews.size(); j++) {
                    if (fragment.shoppingCartViews.get(j) != null) {
                        ColumnViewShoppingCartList shopCar = (ColumnViewShoppingCartList) fragment.shoppingCartViews.get(j);
                        shopCar.refresh();

                    }
                }
            }
        } else {
            Toast.makeText(fragment.context,
                    fragment.context.getResources().getString(R.string.modify_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the reply to the cart-list request that HomeFragment.loadCartData starts. On result code
 * 1000 with a non-empty list, it stores the list on the fragment and saves the summed item counts
 * in preferences under the phone account. Any other outcome stores a null list and a total of
 * zero. The failure callback keeps the total already saved. Both callbacks pass the list, or null,
 * to the fragment's cart views through updateSignOnDisplay.
 */
package app.category;

import com.belrerel.store.common.util.PrefsManager;

import app.data.DataMap;
import app.net.ListTask;
import callback.RequestCallback;

import java.util.ArrayList;

class CartLoadCallback implements RequestCallback {
    final HomeFragment fragment;
    private final ListTask loadTask;

    CartLoadCallback(HomeFragment fragment, ListTask loadTask) {
        this.fragment = fragment;
        this.loadTask = loadTask;
    }

    /**
     * 成功的回调
     */
    @Override
    public void onSuccess() {

        // The phone account is the preference key for the cart total, the same key HomeHandler
        // writes under.
        String usename = PrefsManager.getInstance().getPreferences().getString("phone_account", "");// 以用户帐号为键
        if (loadTask.resultCode == 1000) {// 请求成功的状态码
            // Only a non-empty list counts as a cart. A missing or empty list takes the zero
            // branch below.
            if (loadTask.results != null && !loadTask.results.equals("") && loadTask.results.size() != 0) {
                fragment.cartList = loadTask.results;//刷新到最新的购物车物品list
                int count = 0;
                for (int i = 0; i < fragment.cartList.size(); i++) {
                    int id = 0;
                    if (fragment.cartList.get(i).get("count") != null && !fragment.cartList.get(i).get("count").equals("")) {
                        // Counts are parsed as float and truncated, so "2.0" gives 2 and "1.9"
                        // gives 1. A missing or empty count adds 0.
                        id = (int) Float.parseFloat(fragment.cartList.get(i).get("count").toString());
                    }
                    count += id;
                }
                // Example: counts "2" and "3.0" store 5 under the account key.
                PrefsManager.getInstance().getEditor().putInt(usename, count).commit();
            } else {
                fragment.cartList = null;
                PrefsManager.getInstance().getEditor().putInt(usename, 0).commit();
            }
        } else {
            // Any code other than 1000 is handled like an empty cart. The early return keeps the
            // shared view update below from running a second time.
            fragment.cartList = null;
            PrefsManager.getInstance().getEditor().putInt(usename, 0).commit();
            fragment.updateSignOnDisplay(fragment.cartList);//空数据
            return;
        }

        // 刷新购物车ListView
        fragment.updateSignOnDisplay(fragment.cartList);
    }

    /**
     * 失败的回调
     */
    @Override
    public void onFailure() {
        // 更新底部数量
        String usename = PrefsManager.getInstance().getPreferences().getString("phone_account", "");// 以用户帐号为键
        // A failed load keeps the total already stored and gives the cart views null.
        int num = PrefsManager.getInstance().getPreferences().getInt(usename, 0);
        PrefsManager.getInstance().getEditor().putInt(usename, num).commit();
        fragment.updateSignOnDisplay((ArrayList<DataMap<String, Object>>) null);
        return;
    }
}

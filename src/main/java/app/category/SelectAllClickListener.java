/*
 * Toggles the whole cart's selection on a select-all click. It gathers the ids to change into a
 * comma-separated string and sends them with the target state through HomeFragment.updateChoice.
 * The target is "2" (unselect) when allSelected is set and "1" otherwise.
 */
package app.category;

import android.view.View;
import android.view.ViewGroup;

import app.shop.AppState;

/**
 * 当选择购物车的时候，全选的Click事件
 */
class SelectAllClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    SelectAllClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        StringBuilder builder = new StringBuilder();
        String choice = "1";
        // With no recorded choices, every item id is sent. For example, ids 4 and 9 give "4,9,".
        if (AppState.choiceMap == null || AppState.choiceMap.size() == 0) {
            choice = fragment.allSelected ? "2" : "1";
            for (int i = 0; i < AppState.cartList.size(); i++) {
                if (AppState.cartList.get(i).get("id") != null && !AppState.cartList.get(i).get("id").equals("")) {
                    String id = AppState.cartList.get(i).get("id").toString();// 源数据的ID
                    builder.append(id + ",");// 选中
                }
            }
        } else {
            choice = fragment.allSelected ? "2" : "1";
            for (int i = 0; i < AppState.cartList.size(); i++) {
                if (AppState.cartList.get(i).get("id") != null && !AppState.cartList.get(i).get("id").equals("")) {
                    String id = AppState.cartList.get(i).get("id").toString();// 源数据的ID
                    // choiceMap is keyed by position as a string. Only items whose state differs
                    // from the target are sent.
                    String temp = AppState.choiceMap.get(String.valueOf(i));
                    // With recorded choices, only items whose state differs from the target are
                    // added. Unselecting sends items at "1", and selecting sends all the others.
                    if (fragment.allSelected) {
                        if (temp.equals("1")) {// 已选中   取消选中
                            builder.append(id + ",");
                        }
                    } else {
                        if (!temp.equals("1")) {// 取消选中   选中
                            builder.append(id + ",");
                        }
                    }
                }
            }
        }
        // 修改选中状态
        fragment.updateChoice(builder.toString(),(ViewGroup) fragment.rootView, choice);
    }
}

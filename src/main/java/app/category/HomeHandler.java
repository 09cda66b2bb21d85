/*
 * Runs cart work posted to the fragment's handler. Message 0 syncs the select-all icon with
 * AppState.choiceMap and totals the items chosen in AppState.selectedMap. It also saves the count
 * of all cart items under the phone account, shows the selected count, and then submits the
 * selected goods or opens login. Message 1 hides the checkout bar and message 2 reloads the cart.
 * The handler reads and writes HomeFragment fields directly and only reads the AppState
 * collections.
 */
package app.category;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;

import app.data.DataMap;
import app.shop.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 处理类
class HomeHandler extends Handler {
    final HomeFragment fragment;

    HomeHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // 购物车
            case 0:
                // The checkout bar shows only for module "3".
                if (fragment.moduleId.equals("3")) {
                    fragment.bottomLayout.setVisibility(View.VISIBLE);
                } else
                    fragment.bottomLayout.setVisibility(View.GONE);

                // choiceMap values are "1" for selected and "2" for unselected. No "1" means
                // nothing is selected, and no "2" means everything is. A mix leaves select-all
                // off.
                if (!AppState.choiceMap.containsValue("1")) { // 没有选中项
                    fragment.selectAllImage.setImageResource(R.drawable.gwc_wxz2x);// 未选中图标
                    fragment.allSelected = false;
                } else if (!AppState.choiceMap.containsValue("2")) {// 全部选中
                    fragment.selectAllImage.setImageResource(R.drawable.gwc_xz2x);// 选中图标
                    fragment.allSelected = true;
                } else if (AppState.choiceMap.containsValue("2")) {
                    fragment.selectAllImage.setImageResource(R.drawable.gwc_wxz2x);// 未选中图标
                    fragment.allSelected = false;
                }
                // 刷新价格
                float sum = 0;
                // sum and num cover only selected items, while allCount covers every item in the
                // cart.
                int num = 0;
                int allCount = 0;// 全部商品的购物车数量
                List<HashMap<String, String>> goods = new ArrayList<>();
                if (AppState.cartList != null && AppState.cartList.size() != 0) {
                    for (int i = 0; i < AppState.cartList.size(); i++) {
                        // 计算出选中商品的总计数量
                        int countItem = 0;
                        if (AppState.cartList.get(i).get("count") != null && !AppState.cartList.get(i).get("count").equals("")) {
                            // Here the count must be integer text, since it is parsed with
                            // Integer.valueOf.
                            countItem = Integer.valueOf(AppState.cartList.get(i).get("count").toString());
                        }
                        // allCount grows before the selection check below, so unselected items
                        // still add to the saved total.
                        allCount = allCount + countItem;// 通过 订餐信息中的count总和

                        // 只统计选中的商品
                        if (AppState.selectedMap == null || !AppState.selectedMap.containsValue(String.valueOf(i)))
                            continue;
                        // 计算出选中商品的总计金额
                        float temp = 0;
                        // An item counts only when selectedMap holds its position i as a value. A
                        // zero or empty price adds nothing. A nonzero dprice replaces price: price
                        // 10, dprice 8 and count 3 give 24.
                        if (AppState.cartList.get(i).get("price") != null && !AppState.cartList.get(i).get("price").equals("")
                                && Float.valueOf(AppState.cartList.get(i).get("price").toString()) != 0f) {
                            if (AppState.cartList.get(i).get("dprice") != null && !AppState.cartList.get(i).get("dprice").equals("")
                                    && Float.valueOf(AppState.cartList.get(i).get("dprice").toString()) != 0f) {// 打折价格
                                temp = Float.valueOf(AppState.cartList.get(i).get("dprice").toString()) * countItem;// 打折后 * 数量
                            } else
                                temp = Float.valueOf(AppState.cartList.get(i).get("price").toString()) * countItem;// 原始价格
                        }
                        sum = sum + temp;// 价格=所有Item的价格和
                        num = num + countItem;// 选中商品数量

                        // Each selected item becomes one map. A missing count is sent as "1", and
                        // the item's aid is sent under the key "pid".
                        HashMap<String, String> map = new HashMap<>();
                        if (AppState.cartList.get(i).get("gid") != null && !AppState.cartList.get(i).get("gid").equals("")) {
                            map.put("gid", AppState.cartList.get(i).get("gid").toString());// 数据信息ID
                        }
                        if (AppState.cartList.get(i).get("count") != null && !AppState.cartList.get(i).get("count").equals("")) {
                            map.put("count", AppState.cartList.get(i).get("count").toString());
                        } else
                            map.put("count", "1");
                        if (AppState.cartList.get(i).get("aid") != null && !AppState.cartList.get(i).get("aid").equals("")) {
                            map.put("pid", AppState.cartList.get(i).get("aid").toString());// 订单商品属性规格ID
                        }
                        if (AppState.cartList.get(i).get("mid") != null && !AppState.cartList.get(i).get("mid").equals("")) {
                            map.put("mid", AppState.cartList.get(i).get("mid").toString());// 模块id
                        }
                        if (AppState.cartList.get(i).get("suid") != null && !AppState.cartList.get(i).get("suid").equals("")) {
                            map.put("suid", AppState.cartList.get(i).get("suid").toString());// 商户id
                        }
                        // 满减优惠
                        try {
                            // Any exception while reading cutmarketing is caught and ignored, and
                            // the item keeps the fields already set.
                            if (AppState.cartList.get(i).get("cutmarketing") != null && !AppState.cartList.get(i).get("cutmarketing").equals("")) {
                                ArrayList<DataMap<String, String>> cutmarketing = (ArrayList<DataMap<String, String>>) AppState.cartList.get(i).get("cutmarketing");
                                if (cutmarketing != null && cutmarketing.size() != 0) {
                                    StringBuilder builder = new StringBuilder();
                                    for (int j = 0; j < cutmarketing.size(); j++) {
                                        String temp2 = "";
                                        // The separator depends only on position. Entries with
                                        // kids 5, 6 and 7 give "5;6;7", but if the last entry has
                                        // no kid the result is "5;6;".
                                        if (cutmarketing.size() > 1 && j < cutmarketing.size() - 1) {// 最后一个不加；
                                            temp2 = ";";
                                        }
                                        if (cutmarketing.get(j).get("kid") != null && !cutmarketing.get(j).get("kid").equals("")) {
                                            String kid = cutmarketing.get(j).get("kid").toString();
                                            builder.append(kid + temp2);
                                        }
                                    }
                                    map.put("kid", builder.toString());// 满减优惠营销活动id
                                }
                            }
                        } catch (Exception e) {
                        }
                        goods.add(map);
                    }
                }
                // 保存得到的总计数量
                String usename = PrefsManager.getInstance().getPreferences().getString("phone_account", "");// 以用户帐号为键
                // Saves the count of all items, selected or not, under the same key
                // CartLoadCallback uses.
                PrefsManager.getInstance().getEditor().putInt(usename, allCount).commit();

                // Shows the selected count in parentheses, for example "(3)".
                fragment.buyNumText.setText("(" + num + ")");// 商家结算中的数量

                if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
                    Intent intent = new Intent(fragment.context, LoginActivity.class);
                    fragment.startActivity(intent);
                } else {// 提交选中的商品
                    // Submits even when nothing is selected, in which case goods is an empty list
                    // and sum is 0.
                    fragment.submitCart(goods, (ViewGroup) fragment.rootView, sum);
                }
                break;
           
            case 1:// 隐藏底部的结算栏目
                fragment.bottomLayout.setVisibility(View.GONE);
                break;
           
            case 2:// 刷新购物车
                // Reloads the cart only if the token is present, through refreshCartData.
                fragment.refreshCartData();
                break;
            
            default:
                break;
        }
    }
}

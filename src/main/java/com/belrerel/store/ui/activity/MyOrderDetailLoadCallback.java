/*
 * Fills MyOrderDetailActivity's order screen from a MapTask reply. On result code 1000 with a
 * non-empty map, onSuccess stores the map as shopInfo and binds the goods list to a new
 * GoodsAdapter. It then writes the order number, shop name, payment way, amounts and time, and
 * decodes the saddress JSON into orderInfo for the receiver and address. Last, it picks the status
 * text and which action buttons to show. Every other outcome, including onFailure, binds an
 * adapter over a null list and shows a failure toast. The callback writes straight into the
 * activity's fields, so when a key is missing that field keeps its earlier value.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;
import com.belrerel.store.common.util.SignUtil;

import callback.RequestCallback;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.shop.Constants;

import java.util.ArrayList;

class MyOrderDetailLoadCallback implements RequestCallback {
    final MyOrderDetailActivity activity;
    /**
     * The task is only read when a callback method runs, not at construction.
     */
    private final MapTask response;

    MyOrderDetailLoadCallback(MyOrderDetailActivity activity, MapTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess() {
            // Only 1000 counts as success; any other code falls to the outer else, which resets
            // the list and shows the failure toast like onFailure.
            if (response.resultCode == 1000) {
                // An empty or null result map takes the same reset-and-toast path as a bad result
                // code.
                if (response.result != null && !response.result.equals("")
                        && response.result.size() != 0) {
                    // From here on shopInfo and response.result are the same map object, so later
                    // reads of either see the same entries.
                    activity.shopInfo = response.result;
                    // goodsList is only replaced when goods is present and non-empty; otherwise it
                    // keeps whatever the activity already held, possibly null, and that value is
                    // what the new adapter receives.
                    if (activity.shopInfo.get("goods") != null && !activity.shopInfo.get("goods").equals("")) {
                        activity.goodsList = (ArrayList) activity.shopInfo.get("goods");//放到商品列表
                    }
                    // A new adapter is built and bound on every load, so a reload replaces the
                    // previous list rather than adding to it.
                    activity.goodsAdapter = activity.new GoodsAdapter(activity, activity.goodsList);
                    activity.listView.setAdapter(activity.goodsAdapter);
                    if (activity.shopInfo.get("ocode") != null && !activity.shopInfo.get("ocode").equals("")) {
                        activity.orderNumberText.setText(activity.shopInfo.get("ocode").toString());
                    }
                    if (activity.shopInfo.get("appname") != null && !activity.shopInfo.get("appname").equals("")) {
                        activity.shopNameText.setText(activity.shopInfo.get("appname").toString());
                        // The same appname feeds both the shop label and the deliver-goods line,
                        // which is appname followed by the send_out_goods string.
                        activity.deliverGoodsText.setText(activity.shopInfo.get("appname").toString() + activity.getResources().getString(R.string.send_out_goods));
                    }
                    // paytype must equal one of the strings "1" to "4"; a missing value or any
                    // other value falls to the not_selected_payment_method text.
                    if (activity.shopInfo.get("paytype") != null && activity.shopInfo.get("paytype").equals("1")) {
                        activity.paywayText.setText(activity.getResources().getString(R.string.cash_on_delivery));
                    } else if (activity.shopInfo.get("paytype") != null && activity.shopInfo.get("paytype").equals("2")) {
                        activity.paywayText.setText(activity.getResources().getString(R.string.small_change_payment));
                    } else if (activity.shopInfo.get("paytype") != null && activity.shopInfo.get("paytype").equals("3")) {
                        activity.paywayText.setText(activity.getResources().getString(R.string.alipay_payment));
                    } else if (activity.shopInfo.get("paytype") != null && activity.shopInfo.get("paytype").equals("4")) {
                        activity.paywayText.setText(activity.getResources().getString(R.string.wechat_payment));
                    } else {
                        activity.paywayText.setText(activity.getResources().getString(R.string.not_selected_payment_method));
                    }
                    if (activity.shopInfo.get("express") != null && !activity.shopInfo.get("express").equals("")) {
                        // express is stored in immediateMinusAmount and shown in freightText,
                        // while cut_money below is stored in freightAmount and shown in
                        // immediateMinusText; the goods total depends on this pairing.
                        // Float.parseFloat throws NumberFormatException on a non-numeric string,
                        // which escapes onSuccess.
                        activity.immediateMinusAmount = Float.parseFloat(activity.shopInfo.get("express").toString());
                    }
                    // Always written, even when express was absent, using whatever
                    // immediateMinusAmount already held, formatted by Constants.twoDecimalFormat
                    // after the currency symbol.
                    activity.freightText.setText(activity.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(activity.immediateMinusAmount));
                    if (activity.shopInfo.get("oamount") != null && !activity.shopInfo.get("oamount").equals("")) {
                        activity.paySum = activity.shopInfo.get("oamount").toString();
                        // oamount is kept both as the raw string paySum and as the float payAmount
                        // used for the split price and the goods total.
                        activity.payAmount = Float.parseFloat(activity.paySum);
                    }
                    // The price is split into integer and fraction: for payAmount 12.5, bold is
                    // 12, priceText shows "12" and priceDecimalText shows "." followed by
                    // ViewUtils.toDiscountText(12.5, 12).
                    int bold = (int)Math.floor(activity.payAmount);
                    activity.priceText.setText(bold + "");
                    activity.priceDecimalText.setText("." + ViewUtils.toDiscountText(activity.payAmount, bold));
                    if (response.result.get("cut_money") != null && !response.result.get("cut_money").equals("")) {
                        activity.freightAmount = Float.parseFloat(response.result.get("cut_money").toString());
                    }
                    activity.immediateMinusText.setText("- " + activity.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(activity.freightAmount));
                    // The row is hidden when freightAmount is zero or negative, including when
                    // cut_money was absent and the field kept a zero value.
                    if (activity.freightAmount > 0) {
                        activity.immediateMinusLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.immediateMinusLayout.setVisibility(View.GONE);
                    }
                    // Goods money is payAmount minus express plus cut_money: for oamount 100,
                    // express 10 and cut_money 5 this shows 95.00 after the currency symbol.
                    activity.goodsMoneyText.setText(activity.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(activity.payAmount - activity.immediateMinusAmount + activity.freightAmount));
                    if (activity.shopInfo.get("addtime") != null && !activity.shopInfo.get("addtime").equals("")) {
                        activity.orderTimeText.setText(activity.shopInfo.get("addtime").toString());
                    }

                    /* ------------保存用户信息------------- */
                    if (activity.shopInfo.get("saddress") != null && !activity.shopInfo.get("saddress").equals("")) {
                        // The saddress string is decoded by SignUtil.fromJson, with
                        // OrderAddressParser fixing the target type as DataMap<String, String>;
                        // when saddress is absent, orderInfo keeps its earlier value.
                        String content = activity.shopInfo.get("saddress").toString();
                        if (content != null && !content.equals("")) {
                            activity.orderInfo = SignUtil.fromJson(content, new OrderAddressParser(this));
                        }
                    }

                    // The receiver and address views are left untouched when orderInfo is null or
                    // empty.
                    if (activity.orderInfo != null && activity.orderInfo.size() != 0) {
                        if (activity.orderInfo.get("uname") != null && !activity.orderInfo.get("uname").equals("")) {
                            activity.receiverNameText.setText(activity.orderInfo.get("uname"));
                        }
                        if (activity.orderInfo.get("phone") != null && !activity.orderInfo.get("phone").equals("")) {
                            activity.receiverPhoneText.setText(activity.orderInfo.get("phone"));
                        }
                        //参数设置 通过地址库获得地址并设定到界面
                        String detailAddress = "";
                        if (activity.orderInfo.get("address") != null && !activity.orderInfo.get("address").equals("")) {
                            detailAddress = activity.orderInfo.get("address");
                        }
                        // Area codes are parsed as floats and truncated to int, so "110000.0"
                        // gives 110000; 0 is kept when the key is missing and means no lookup.
                        int province = 0;
                        if (activity.orderInfo.get("province") != null && !activity.orderInfo.get("province").equals("")) {
                            province = (int) Float.parseFloat(activity.orderInfo.get("province"));
                        }
                        int city = 0;
                        if (activity.orderInfo.get("city") != null && !activity.orderInfo.get("city").equals("")) {
                            city = (int) Float.parseFloat(activity.orderInfo.get("city"));
                        }
                        int district = 0;
                        if (activity.orderInfo.get("district") != null && !activity.orderInfo.get("district").equals("")) {
                            district = (int) Float.parseFloat(activity.orderInfo.get("district"));
                        }
                        String provinceName = "";
                        // A name is looked up only for a non-zero code and only when the activity
                        // has a cityPicker; otherwise that part of the address stays an empty
                        // string.
                        if(province != 0 && activity.cityPicker != null){
                            provinceName = activity.cityPicker.getAreaName(province);
                        }
                        String cityName = "";
                        if(city != 0 && activity.cityPicker != null){
                            cityName = activity.cityPicker.getAreaName(city);
                        }
                        String districtName = "";
                        if(district != 0 && activity.cityPicker != null){
                            districtName = activity.cityPicker.getAreaName(district);
                        }
                        // Parts are joined with no separator: province, city and district names,
                        // then the detail address.
                        activity.addressText.setText(provinceName + cityName + districtName + detailAddress);
                    }

                    // The title starts as the_total_amount on every load and is replaced by
                    // need_to_pay only in the unpaid, awaiting-payment branch below.
                    activity.priceTitleText.setText(activity.getResources().getString(R.string.the_total_amount));
                    // Two branch trees: paytype other than "1" checks pstatus and then ostatus,
                    // while paytype "1" checks ostatus only. A missing paytype fails this test and
                    // so also takes the ostatus-only branch.
                    if (activity.shopInfo.get("paytype") != null && !activity.shopInfo.get("paytype").equals("1")) {        //非货到付款的
                        // Only a pstatus of exactly "0" counts as unpaid; a missing or different
                        // value takes the paid branch.
                        if (activity.shopInfo.get("pstatus") != null && activity.shopInfo.get("pstatus").equals("0")) {    //未支付的
                            if (activity.shopInfo.get("ostatus") != null && activity.shopInfo.get("ostatus").equals("1")) {//1:等待买家付款
                                activity.orderStatusText.setText(activity.getResources().getString(R.string.wait_for_payment));

                                // The branches below only set buttons VISIBLE and never hide any,
                                // so a button not named in the chosen branch keeps whatever
                                // visibility it already had, including from an earlier load.
                                activity.toPayButton.setVisibility(View.VISIBLE);
                                activity.cancelOrderButton.setVisibility(View.VISIBLE);
                                activity.priceTitleText.setText(activity.getResources().getString(R.string.need_to_pay));
                            } else {    //已取消
                                // Any unpaid order whose ostatus is not "1", including a missing
                                // ostatus, gets the cancelled text with buy-again and delete.
                                activity.orderStatusText.setText(activity.getResources().getString(R.string.the_canc));

                                activity.buyAgainButton.setVisibility(View.VISIBLE);
                                activity.deleteOrderButton.setVisibility(View.VISIBLE);
                            }
                        } else {        //已支付的
                            if (activity.shopInfo.get("ostatus") != null && activity.shopInfo.get("ostatus").equals("1")) {    //代发货
                                activity.orderStatusText.setText(activity.getResources().getString(R.string.in_delivery));

                                activity.buyAgainButton.setVisibility(View.VISIBLE);
                            } else if (activity.shopInfo.get("ostatus") != null && activity.shopInfo.get("ostatus").equals("2")) {    //已发货
                                activity.orderStatusText.setText(activity.getResources().getString(R.string.already_shipped));

                                activity.buyAgainButton.setVisibility(View.VISIBLE);
                            } else if (activity.shopInfo.get("ostatus") != null && activity.shopInfo.get("ostatus").equals("3")) {    //已完成
                                activity.orderStatusText.setText(activity.getResources().getString(R.string.the_complete));

                                activity.buyAgainButton.setVisibility(View.VISIBLE);
                                activity.deleteOrderButton.setVisibility(View.VISIBLE);
                            } else {                                                                                        //已取消
                                activity.orderStatusText.setText(activity.getResources().getString(R.string.the_canc));

                                activity.buyAgainButton.setVisibility(View.VISIBLE);
                                activity.deleteOrderButton.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {        //货到付款的
                        if (activity.shopInfo.get("ostatus") != null && activity.shopInfo.get("ostatus").equals("1")) {    //代发货
                            activity.orderStatusText.setText(activity.getResources().getString(R.string.in_delivery));

                            // The cancel button appears only in two cases: the unpaid,
                            // awaiting-payment branch, and this paytype "1" branch while ostatus
                            // is "1".
                            activity.cancelOrderButton.setVisibility(View.VISIBLE);
                            activity.buyAgainButton.setVisibility(View.VISIBLE);
                        } else if (activity.shopInfo.get("ostatus") != null && activity.shopInfo.get("ostatus").equals("2")) {    //已发货
                            activity.orderStatusText.setText(activity.getResources().getString(R.string.already_shipped));

                            activity.buyAgainButton.setVisibility(View.VISIBLE);
                        } else if (activity.shopInfo.get("ostatus") != null && activity.shopInfo.get("ostatus").equals("3")) {    //已完成
                            activity.orderStatusText.setText(activity.getResources().getString(R.string.the_complete));

                            activity.buyAgainButton.setVisibility(View.VISIBLE);
                            activity.deleteOrderButton.setVisibility(View.VISIBLE);
                        } else {                                                                                        //已取消
                            activity.orderStatusText.setText(activity.getResources().getString(R.string.the_canc));

                            activity.buyAgainButton.setVisibility(View.VISIBLE);
                            activity.deleteOrderButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // GoodsAdapter is given a null list here and in the other failure paths, so
                    // the adapter must cope with null data.
                    activity.goodsAdapter = activity.new GoodsAdapter(activity, null);
                    activity.listView.setAdapter(activity.goodsAdapter);
                    Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                }
            } else {
                activity.goodsAdapter = activity.new GoodsAdapter(activity, null);
                activity.listView.setAdapter(activity.goodsAdapter);
                Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
            }
        }

    @Override
    public void onFailure() {
        // This repeats the reset used by the error branches of onSuccess: an adapter over a null
        // list, then a failure toast.
        activity.goodsAdapter = activity.new GoodsAdapter(activity, null);
        activity.listView.setAdapter(activity.goodsAdapter);
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}

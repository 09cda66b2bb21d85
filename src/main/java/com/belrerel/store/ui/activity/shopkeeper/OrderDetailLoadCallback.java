/*
 * Fills the order detail screen from a map response. On result code 1000 with a non-empty map it
 * stores the map, builds the item adapter from the "good" list and picks the shop header or the
 * contact-seller layout by activity.platform. It then writes the order code, payment way, freight,
 * totals, time and receiver, and sets up the status-dependent bottom bar. Any other reply, and any
 * request failure, binds an adapter over a null list and shows the failure toast. Fields left
 * absent in the map keep whatever values the activity already held.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import java.util.ArrayList;

import callback.RequestCallback;
import app.data.DataMap;
import app.shop.Constants;
import app.net.MapTask;
import app.navigation.ViewUtils;

class OrderDetailLoadCallback implements RequestCallback {

    final ShopkeeperMyOrderDetailActivity activity;
    private final MapTask response;

    OrderDetailLoadCallback(ShopkeeperMyOrderDetailActivity activity, MapTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // The null and size checks are what reject an empty map, because comparing a map with ""
        // is never true.
        if (response.resultCode == 1000 && response.result != null && !response.result.equals("") && response.result.size() != 0) {
            activity.orderData = response.result;

            if (activity.orderData.get("good") != null && !activity.orderData.get("good").equals("")) {
                // The unchecked cast expects a list of DataMap. Any other type throws a
                // ClassCastException that is not caught here, and if "good" is absent orderItems
                // keeps its previous contents.
                activity.orderItems = (ArrayList<DataMap<String, Object>>) activity.orderData.get("good");
            }

            // OrderItemAdapter is an inner class of the activity, so it needs the activity
            // instance through the activity.new syntax.
            activity.itemAdapter = activity.new OrderItemAdapter(activity, activity.orderItems);
            activity.detailList.setAdapter(activity.itemAdapter);

            // activity.platform must be non-null before this reply arrives. "2" shows the shop
            // image and name, and any other value shows the contact-seller layout instead.
            if (activity.platform.equals("2")) {
                activity.shopImage.setVisibility(View.VISIBLE);
                activity.shopNameText.setVisibility(View.VISIBLE);

                activity.contactSellerLayout.setVisibility(View.GONE);

                if (activity.orderData.get("name") != null && !activity.orderData.get("name").equals("")) {
                    activity.shopNameText.setText(activity.orderData.get("name").toString());
                }
            } else {
                activity.shopImage.setVisibility(View.GONE);
                activity.shopNameText.setVisibility(View.GONE);

                activity.contactSellerLayout.setVisibility(View.VISIBLE);
            }

            if (activity.orderData != null && activity.orderData.size() != 0) {
                if (activity.orderData.get("order_code") != null && !activity.orderData.get("order_code").equals("")) {
                    activity.orderNumberText.setText(activity.orderData.get("order_code").toString());
                }

                // payway defaults to "", so a missing "paytype" falls through to the final else
                // branch and clears the text.
                String payway = "";
                if (activity.orderData.get("paytype") != null && !activity.orderData.get("paytype").equals("")) {
                    payway = activity.orderData.get("paytype").toString();
                }
                // "1" shows cash_on_delivery, "3" shows alipay_payment and "4" shows
                // wechat_payment. "2" shows small_change_payment on platform "3" and
                // alipay_payment otherwise. "5" shows by_stages on platform "3" and
                // small_change_payment otherwise.
                if (payway.equals("1")) {
                    activity.paywayText.setText(activity.getResources().getString(R.string.cash_on_delivery));
                } else if (payway.equals("2")) {
                    if (activity.platform.equals("3")) {
                        activity.paywayText.setText(activity.getResources().getString(R.string.small_change_payment));
                    } else {
                        activity.paywayText.setText(activity.getResources().getString(R.string.alipay_payment));
                    }
                } else if (payway.equals("3")) {
                    activity.paywayText.setText(activity.getResources().getString(R.string.alipay_payment));
                } else if (payway.equals("4")) {
                    activity.paywayText.setText(activity.getResources().getString(R.string.wechat_payment));
                } else if (payway.equals("5")) {
                    if (activity.platform.equals("3")) {
                        activity.paywayText.setText(activity.getResources().getString(R.string.by_stages));
                    } else {
                        activity.paywayText.setText(activity.getResources().getString(R.string.small_change_payment));
                    }
                } else {
                    activity.paywayText.setText("");
                }

                if (activity.orderData.get("kd") != null && !activity.orderData.get("kd").equals("")) {
                    // The "kd" value goes into totalPrice and is shown as the freight. A
                    // non-numeric value makes Float.parseFloat throw, and nothing here catches it.
                    activity.totalPrice = Float.parseFloat(activity.orderData.get("kd").toString());
                }
                activity.freightText.setText(activity.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(activity.totalPrice));

                if (activity.orderData.get("sum") != null && !activity.orderData.get("sum").equals("")) {
                    // The "sum" value is kept both as the raw string displayTotal and as the float
                    // freightAmount, which drives the large price display.
                    activity.displayTotal = activity.orderData.get("sum").toString();
                    activity.freightAmount = Float.parseFloat(activity.displayTotal);
                }
                // The amount is split into a whole part and a fraction. For a sum of 25.8,
                // priceText shows "25", and the decimal text is "." followed by
                // ViewUtils.toDiscountText(25.8, 25).
                int dollor = (int) Math.floor(activity.freightAmount);
                activity.priceText.setText(dollor + "");
                activity.priceDecimalText.setText("." + ViewUtils.toDiscountText(activity.freightAmount, dollor));
                // The goods amount is sum minus kd; for a sum of 25.8 and kd of 5 it formats 20.8
                // after the currency symbol.
                activity.goodsMoneyText.setText(activity.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(activity.freightAmount - activity.totalPrice));

                if (activity.orderData.get("addtime") != null && !activity.orderData.get("addtime").equals("")) {
                    activity.orderTimeText.setText(activity.orderData.get("addtime").toString());
                }

                if (activity.orderData.get("receiver") != null && !activity.orderData.get("receiver").equals("")) {
                    activity.receiverNameText.setText(activity.orderData.get("receiver").toString());
                }
                if (activity.orderData.get("phone") != null && !activity.orderData.get("phone").equals("")) {
                    activity.phoneText.setText(activity.orderData.get("phone").toString());
                }
                if (activity.orderData.get("address") != null && !activity.orderData.get("address").equals("")) {
                    activity.addressText.setText(activity.orderData.get("address").toString());
                }

                // orderTypeStr defaults to "". Only the value "0" shows the unpaid layout and,
                // except for payway "1", hides the action button.
                String orderTypeStr = "";
                if (activity.orderData.get("type") != null && !activity.orderData.get("type").equals("")) {
                    orderTypeStr = activity.orderData.get("type").toString();
                }
                if (activity.orderData.get("status") != null && !activity.orderData.get("status").equals("")) {
                    // orderStatus keeps its previous value when "status" is absent, so it must
                    // already be non-null for the equals checks below.
                    activity.orderStatus = activity.orderData.get("status").toString();
                }

                // Statuses "1" and "2" share the same bottom-bar rules and differ only in the
                // status text and the button label. The button is visible when payway is "1" or
                // the type is not "0". For example, payway "4" with type "0" shows the unpaid
                // layout and hides the button.
                if (activity.orderStatus.equals("1")) {
                    activity.orderStatusText.setText(activity.getResources().getString(R.string.the_tobe_shipped));

                    activity.bottomLayout.setVisibility(View.VISIBLE);

                    if (orderTypeStr.equals("0")) {
                        activity.unpaidLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.unpaidLayout.setVisibility(View.GONE);
                    }

                    activity.confirmShipmentButton.setText(activity.getResources().getString(R.string.confirm_shipment));

                    if (payway.equals("1")) {
                        activity.confirmShipmentButton.setVisibility(View.VISIBLE);
                    } else {
                        if (!orderTypeStr.equals("0")) {
                            activity.confirmShipmentButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.confirmShipmentButton.setVisibility(View.GONE);
                        }
                    }
                } else if (activity.orderStatus.equals("2")) {
                    activity.orderStatusText.setText(activity.getResources().getString(R.string.in_delivery));

                    activity.bottomLayout.setVisibility(View.VISIBLE);

                    if (orderTypeStr.equals("0")) {
                        activity.unpaidLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.unpaidLayout.setVisibility(View.GONE);
                    }

                    activity.confirmShipmentButton.setText(activity.getResources().getString(R.string.confirm_receipt));

                    if (payway.equals("1")) {
                        activity.confirmShipmentButton.setVisibility(View.VISIBLE);
                    } else {
                        if (!orderTypeStr.equals("0")) {
                            activity.confirmShipmentButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.confirmShipmentButton.setVisibility(View.GONE);
                        }
                    }
                } else if (activity.orderStatus.equals("3")) {
                    activity.orderStatusText.setText(activity.getResources().getString(R.string.the_complete));

                    // For status "3" and any other status, INVISIBLE hides the bottom bar but
                    // keeps its space in the layout.
                    activity.bottomLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.orderStatusText.setText(activity.getResources().getString(R.string.the_canc));

                    activity.bottomLayout.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Binding an adapter over null still replaces whatever items were shown before the
            // failed load.
            activity.itemAdapter = activity.new OrderItemAdapter(activity, null);
            activity.detailList.setAdapter(activity.itemAdapter);

            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        activity.itemAdapter = activity.new OrderItemAdapter(activity, null);
        activity.detailList.setAdapter(activity.itemAdapter);

        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}

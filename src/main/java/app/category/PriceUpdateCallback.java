/*
 * Shows the cart totals on HomeFragment after a price request. With resultCode 1000 and a
 * non-empty result, express, sum and cut_money are read, each 0 when missing. The discount row
 * appears only when cut_money is above zero, total sum shows sum minus express, and total amount
 * adds cut_money back to it. Any other result, or a failed request, hides the discount row and
 * shows the price given to the constructor.
 */
package app.category;

import android.view.View;

import app.net.MapTask;
import callback.RequestCallback;
import app.shop.Constants;

import com.belrerel.store238.R;

/**
 * Callback for price update
 */
class PriceUpdateCallback implements RequestCallback {
    /**
     * Fallback total shown when the response is unusable or the request fails.
     */
    private final float price;
    private final MapTask result;
    final HomeFragment fragment;

    PriceUpdateCallback(HomeFragment fragment, MapTask result, float price) {
        this.fragment = fragment;
        this.result = result;
        this.price = price;
    }

    @Override
    public void onSuccess() {
        if (result.resultCode == 1000 && result.result != null && !result.result.equals("") && result.result.size() != 0) {
            float express = 0.0f;
            float sum = 0.0f;
            float cutMoney = 0.0f;
            if (result.result.get("express") != null && !result.result.get("express").equals("")) {
                // A value that is not a number throws NumberFormatException here.
                express = Float.parseFloat(result.result.get("express").toString());
            }
            if (result.result.get("sum") != null && !result.result.get("sum").equals("")) {
                sum = Float.parseFloat(result.result.get("sum").toString());
            }
            if (result.result.get("cut_money") != null && !result.result.get("cut_money").equals("")) {
                cutMoney = Float.parseFloat(result.result.get("cut_money").toString());
            }

            if (cutMoney > 0.00f) {
                fragment.minusLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.minusLayout.setVisibility(View.GONE);

            }
            fragment.minusText.setText(fragment.context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(cutMoney));
            // With sum 100, express 10 and cut_money 5, total amount shows the currency symbol
            // with 95.00 and total sum shows it with 90.00.
            fragment.totalAmountText.setText(fragment.context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(cutMoney + (sum - express)));
            fragment.totalSumText.setText(fragment.context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format((sum - express)));
        } else {
            fragment.minusLayout.setVisibility(View.GONE);
            fragment.totalSumText.setText(fragment.context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(price));
        }
    }

    @Override
    public void onFailure() {
        fragment.minusLayout.setVisibility(View.GONE);
        fragment.totalSumText.setText(fragment.context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(price));
    }
}

/*
 * Fills the three order-count badges of the order column once a count request finishes. The
 * callback holds the same MapTask that made the request, so onSuccess reads resultCode and result
 * from that task instead of from arguments. Each badge gets its own key from the result, and
 * values are shown as whole numbers.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import callback.RequestCallback;
import app.net.MapTask;

class OrderCountCallback implements RequestCallback {
    final ColumnViewOrderRelated owner;
    private final MapTask counts;

    OrderCountCallback(ColumnViewOrderRelated owner, MapTask counts) {
        this.owner = owner;
        this.counts = counts;
    }

    /**
     * Failures change nothing, so badges keep whatever they showed before.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        // Badges update only when resultCode is 1000 and result is non-empty; any other code
        // leaves all three untouched.
        if (this.counts.resultCode == 1000 && this.counts.result != null && !this.counts.result.equals("") && this.counts.result.size() != 0) {
            int num;
            // For each count: missing hides the badge; the value is truncated ("2.7" shows 2); 0
            // or less hides it. INVISIBLE keeps its layout space.
            if (this.counts.result.get("daifukuan") == null || this.counts.result.get("daifukuan").equals("")) {
                this.owner.pendingPaymentNum.setVisibility(View.INVISIBLE);
            } else {
                num = (int) Float.parseFloat(this.counts.result.get("daifukuan").toString());
                // The text is set even when num is 0, so "0" gives text "0" on a hidden badge.
                this.owner.pendingPaymentNum.setText(num + "");
                if (num > 0) {
                    this.owner.pendingPaymentNum.setVisibility(View.VISIBLE);
                } else {
                    this.owner.pendingPaymentNum.setVisibility(View.INVISIBLE);
                }
            }
            // Keys map to badges as written: daishouhuo feeds alreadyShippedNum.
            if (this.counts.result.get("daishouhuo") == null || this.counts.result.get("daishouhuo").equals("")) {
                this.owner.alreadyShippedNum.setVisibility(View.INVISIBLE);
            } else {
                num = (int) Float.parseFloat(this.counts.result.get("daishouhuo").toString());
                this.owner.alreadyShippedNum.setText(num + "");
                if (num > 0) {
                    this.owner.alreadyShippedNum.setVisibility(View.VISIBLE);
                } else {
                    this.owner.alreadyShippedNum.setVisibility(View.INVISIBLE);
                }
            }
            // daipingjia feeds toBeShippedNum; the early return skips only this last badge's
            // parsing.
            if (this.counts.result.get("daipingjia") == null || this.counts.result.get("daipingjia").equals("")) {
                this.owner.toBeShippedNum.setVisibility(View.INVISIBLE);
                return;
            }
            num = (int) Float.parseFloat(this.counts.result.get("daipingjia").toString());
            this.owner.toBeShippedNum.setText(num + "");
            if (num > 0) {
                this.owner.toBeShippedNum.setVisibility(View.VISIBLE);
            } else {
                this.owner.toBeShippedNum.setVisibility(View.INVISIBLE);
            }
        }
    }
}

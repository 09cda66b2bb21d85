/*
 * Starts payment for one recharge option. A tap bounces the row, reads that record's beans and
 * money (empty strings when missing), and opens PayWayActivity with them, with from set to "2" and
 * the activity's categoryId as cid.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.PayWayActivity;

class RechargeItemClickListener implements View.OnClickListener {
    final BeanRechargeListActivity.RechargeRecordAdapter adapter;
    /**
     * Fixed at construction, so each row needs its own listener; a view rebound to another row
     * while keeping an old listener would pay for the wrong record.
     */
    private final int position;

    RechargeItemClickListener(BeanRechargeListActivity.RechargeRecordAdapter adapter, int index) {
        this.adapter = adapter;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.75f);
        if (adapter.records == null || adapter.records.size() == 0 || adapter.records.equals("")) {
            return;
        }
        String beans = (adapter.records.get(position).get("beans") != null && !adapter.records.get(position).get("beans").equals("")) ? adapter.records.get(position).get("beans").toString() : "";
        String sum = (adapter.records.get(position).get("money") != null && !adapter.records.get(position).get("money").equals("")) ? adapter.records.get(position).get("money").toString() : "";
        Intent intent = new Intent(adapter.activity, PayWayActivity.class);
        intent.putExtra("from", "2");
        intent.putExtra("beans", beans);
        intent.putExtra("sum", sum);
        intent.putExtra("cid", adapter.activity.categoryId);
        adapter.activity.startActivity(intent);
    }
}

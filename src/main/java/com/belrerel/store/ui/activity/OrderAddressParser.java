/*
 * Supplies DataMap<String, String> as the target type when SignUtil.fromJson decodes an order's
 * saddress JSON, keeping the creating MyOrderDetailLoadCallback as owner.
 */
package com.belrerel.store.ui.activity;

import app.data.DataMap;
import app.json.BaseAsyncTask;

class OrderAddressParser extends
        BaseAsyncTask<DataMap<String, String>> {
    OrderAddressParser(MyOrderDetailLoadCallback myOrderDetailLoadCallback) {
        super();
        this.owner = myOrderDetailLoadCallback;
    }

    final MyOrderDetailLoadCallback owner;
}

package com.belrerel.store.ui.activity;

/**
 * Given to SignUtil.parseJson when reading the saddress field. owner keeps the creating callback.
 */
class OrderAddressParser extends
        dc.a_2<da.t_2<String, String>> {
    OrderAddressParser(MyOrderDetailLoadCallback myOrderDetailLoadCallback) {
        super();
        this.owner = myOrderDetailLoadCallback;
    }

    final MyOrderDetailLoadCallback owner;
}

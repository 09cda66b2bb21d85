package shopkeeper.adapter;

import android.view.View;

import app.navigation.ViewUtils;

/**
 * The "view logistics" button of an order row. It is built without the row's position and the
 * app has no logistics screen or endpoint, so a tap only plays the button's press animation.
 */
class OrderLogisticsClickListener implements View.OnClickListener {

    final OrderListAdapter3 adapter;

    OrderLogisticsClickListener(OrderListAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
    }
}

/*
 * Handler that CutMarketingCallback gives to the SKU popup; a message with what 1 continues the
 * purchase flow using the values captured when the handler was built.
 */
package app.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

class CartHandler extends Handler {
    final CutMarketingCallback owner;
    private final Context context;
    private final String tag;
    private final int quantity;
    private final ViewGroup group;
    private final String extra;
    private final String total;

    CartHandler(CutMarketingCallback owner, Context context, String tag, int quantity, ViewGroup group, String extra, String total) {
        this.owner = owner;
        this.context = context;
        this.tag = tag;
        this.quantity = quantity;
        this.group = group;
        this.extra = extra;
        this.total = total;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 1:
                    // The bundle's "pid" replaces the product id passed in earlier, and total
                    // carries the semicolon-joined marketing ids as the order's kid.
                    String specs = msg.getData().getString("pid");
                    CartHelper.checkOrderOrAddToCart(context, tag, quantity, specs, group, extra, total);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Receives messages on the handler that CartClickListener passes to the cart popup; a message
 * whose what is 1 empties the cart through clearCart, and any exception from that is printed and
 * swallowed.
 */
package app.category;

import android.os.Handler;
import android.os.Message;

class CartHandler extends Handler {
    final CategoryFragment2 fragment;

    CartHandler(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        try {
            switch (message.what) {
                case 1:
                    fragment.clearCart();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lets other code select a category tab by message: what 1 selects the tab at the int extra
 * "position"; all other codes do nothing.
 */
package app.category;

import android.os.Handler;
import android.os.Message;

class CategoryHandler extends Handler {
    final CategoryFragment fragment;

    CategoryHandler(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // getData creates an empty bundle when none was set, so a missing position reads as 0.
            int position = msg.getData().getInt("position");
            switch (msg.what) {
                case 1:
                    fragment.tabStrip.setSelectedViewPager(position);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

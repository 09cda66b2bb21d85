package shopkeeper.adapter;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Makes the two image areas of a two-goods row square once their width is known. Both cells take
 * the measured width of the left one.
 */
class ImageLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GoodsGridAdapter2 adapter;
    private final RelativeLayout imageLay;
    private final RelativeLayout imageLay2;

    ImageLayoutPreDrawListener(GoodsGridAdapter2 adapter, RelativeLayout imageLay, RelativeLayout imageLay2) {
        this.adapter = adapter;
        this.imageLay = imageLay;
        this.imageLay2 = imageLay2;
    }

    @Override
    public boolean onPreDraw() {
        // Removed at once, so it runs a single time.
        imageLay.getViewTreeObserver().removeOnPreDrawListener(this);
        int width = imageLay.getMeasuredWidth();
        LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) imageLay.getLayoutParams();
        cp.height = width;
        imageLay.setLayoutParams(cp);

        LinearLayout.LayoutParams cp2 = (LinearLayout.LayoutParams) imageLay2.getLayoutParams();
        cp2.height = width;
        imageLay2.setLayoutParams(cp2);
        // Returning true lets this frame draw.
        return true;
    }
}

/*
 * Handles a tap on a product's share button: it animates the button, then passes the product's
 * name, image and link to ShareHelper with the adapter's context. Name and image are captured when
 * the row is bound, while sharelink is read from the adapter's list at click time.
 */
package shopkeeper.adapter;

import android.view.View;

import app.navigation.ViewUtils;
import app.share.ShareHelper;

class ShareClickListener implements View.OnClickListener {
    ShareClickListener(DistributionProductAdapter adapter, int position, String goodsName, String imagePath) {
        this.adapter = adapter;
        this.position = position;
        title = goodsName;
        this.imageUrl = imagePath;
    }

    final DistributionProductAdapter adapter;
    private final int position;
    private final String title;
    private final String imageUrl;

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.80f);
        String goodsUrl = "";
        // Reads the record at the stored position, so the list must still hold that index when the
        // button is tapped; a missing sharelink shares an empty link.
        if (adapter.items.get(position).get("sharelink") != null
                && !adapter.items.get(position).get("sharelink").equals("")) {
            goodsUrl = adapter.items.get(position).get("sharelink").toString();
        }
        ShareHelper.shareOneKey(adapter.context, title, imageUrl, goodsUrl);
    }
}

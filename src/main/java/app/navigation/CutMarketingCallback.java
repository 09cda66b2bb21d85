/*
 * Handles the goods-detail reply for the add-to-cart flow. It joins the marketing ids from
 * "cutmarketing" into one string. When spec attributes exist it opens SkuSelectPopup with a
 * CartHandler; otherwise it calls CartHelper.checkOrderOrAddToCart directly. Failures and empty
 * replies still continue the flow, only with no marketing ids.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.data.DataMap;
import app.net.MapTask;
import app.ui.dialog.SkuSelectPopup;
import callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

class CutMarketingCallback implements RequestCallback {
    private final MapTask task;
    private final Context context;
    private final View view;
    private final String tag;
    private final int quantity;
    private final String pid;
    private final ViewGroup group;
    private final String extra;

    CutMarketingCallback(MapTask task, Context context, View view, String tag, int quantity, String pid, ViewGroup group, String extra) {
        this.task = task;
        this.context = context;
        this.view = view;
        this.tag = tag;
        this.quantity = quantity;
        this.pid = pid;
        this.group = group;
        this.extra = extra;
    }

    @Override
    public void onSuccess() {
        // An unusable reply does not stop the purchase; it goes on with an empty kid list.
        if (task.resultCode != 1000 || task.result == null || task.result.equals("") || task.result.size() == 0) {
            CartHelper.checkOrderOrAddToCart(context, tag, quantity, pid, group, extra, "");
            return;
        }

        String cutMarketing = "";
        if (task.result.get("cutmarketing") != null && !task.result.get("cutmarketing").equals("")) {
            List<DataMap> list = (ArrayList<DataMap>) task.result.get("cutmarketing");
            if (list != null && list.size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    // The separator depends only on the index. Three entries with kids a, b and c
                    // give "a;b;c". An entry without a kid is skipped, but its neighbour's
                    // separator stays, so a, b and a last entry with no kid give "a;b;".
                    String separator = list.size() > 1 && i < list.size() - 1 ? ";" : "";
                    if (list.get(i).get("kid") != null && !list.get(i).get("kid").equals("")) {
                        String marketingId = list.get(i).get("kid").toString();
                        sb.append(marketingId + separator);
                    }
                }
                cutMarketing = sb.toString();
            }
        }

        // The handler captures the marketing ids and the caller's values, so a later message with
        // what 1 can finish the flow with them.
        CartHandler handler = new CartHandler(this, context, tag, quantity, group, extra, cutMarketing);

        String maxSku = "";
        if (task.result.get("maid") != null && !task.result.get("maid").equals("")) {
            maxSku = task.result.get("maid").toString();
        }

        ArrayList<DataMap<String, Object>> specList = null;
        if (task.result.get("goodattr") != null && !task.result.get("goodattr").equals("")) {
            specList = (ArrayList<DataMap<String, Object>>) task.result.get("goodattr");
        }

        if (specList != null && specList.size() != 0 && !specList.equals("")) {
            // context must be an Activity here because of the cast; the popup is anchored at the
            // bottom centre of view.
            SkuSelectPopup popup = new SkuSelectPopup((Activity) context, handler, "1", specList, maxSku);
            popup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // Without spec attributes no choice is needed, so the original pid is used.
            CartHelper.checkOrderOrAddToCart(context, tag, quantity, pid, group, extra, cutMarketing);
        }
    }

    @Override
    public void onFailure() {
        CartHelper.checkOrderOrAddToCart(context, tag, quantity, pid, group, extra, "");
    }
}

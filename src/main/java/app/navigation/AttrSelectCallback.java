/*
 * Turns a successful product-attribute reply into an AttributeDialog that is given the caller's
 * Handler, the goods name, the attribute list and the maid value; a failed request does nothing.
 */
package app.navigation;

import android.content.Context;
import android.os.Handler;

import app.data.DataMap;
import app.net.MapTask;
import app.ui.dialog.AttributeDialog;
import callback.RequestCallback;

import java.util.ArrayList;

class AttrSelectCallback implements RequestCallback {
    private final MapTask task;
    private final Context context;
    private final Handler handler;

    AttrSelectCallback(MapTask task, Context context, Handler handler) {
        this.task = task;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onSuccess() {
        // Any result code other than 1000, or a null or empty result map, ends here without
        // showing anything.
        if (task.resultCode != 1000 || task.result == null || task.result.equals("") || task.result.size() == 0) {
            return;
        }

        ArrayList<DataMap<String, Object>> specs = null;
        String maxSku = "";
        String goodName = "";

        // Each field falls back to an empty string or null when absent or empty, so a missing name
        // or maid still reaches the dialog as "".
        if (task.result.get("maid") != null && !task.result.get("maid").equals("")) {
            maxSku = task.result.get("maid").toString();
        }
        if (task.result.get("goodattr") != null && !task.result.get("goodattr").equals("")) {
            specs = (ArrayList<DataMap<String, Object>>) task.result.get("goodattr");
        }
        if (task.result.get("gname") != null && !task.result.get("gname").equals("")) {
            goodName = task.result.get("gname").toString();
        }

        // The dialog is shown only when at least one attribute entry came back.
        if (specs != null && specs.size() != 0 && !specs.equals("")) {
            new AttributeDialog.Builder(context, handler, "1", goodName, specs, maxSku).build().show();
        }
    }

    @Override
    public void onFailure() {
    }
}

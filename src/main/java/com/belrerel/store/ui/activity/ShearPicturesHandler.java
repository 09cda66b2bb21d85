/*
 * Handles what == 1 messages for the picture screen. The image reference is read from
 * activity.statusText. If it is empty, the handler re-enables saving, closes the progress dialog,
 * toasts a failure and finishes the screen. Otherwise it sends a signed user-info update carrying
 * that reference, and ShearUploadCallback completes the flow. Other what values are ignored.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belrerel.store238.R;

import api2.ApiUrls;
import api2.ApiClient;
import app.net.GetTask;
import app.shop.AppState;
import com.belrerel.store.common.util.SignUtil;

import java.util.HashMap;

class ShearPicturesHandler extends Handler {

    final ShearPicturesActivity activity;

    ShearPicturesHandler(ShearPicturesActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (activity.statusText == null || activity.statusText.equals("")
                        || activity.statusText.length() == 0) {
                    // canSave is reset before finishing so the save gate is not left closed.
                    activity.canSave = true;
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        // The dialog field is nulled after dismissal so a later check does not
                        // dismiss it twice.
                        activity.progressDialog = null;
                    }
                    Toast.makeText(activity, activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", (String) AppState.user.get("token"));
                    params.put("clogo", activity.statusText);
                    // putAll runs after token and clogo, so a common parameter with the same key
                    // would replace them; interface is set last, so its value always stands.
                    // SignUtil.sign then turns the map into the request URL.
                    params.putAll(ApiClient.buildCommonParams());
                    params.put("interface", ApiUrls.updUserInfoPath);
                    String url = SignUtil.sign(params);

                    GetTask task_user_info = new GetTask("", null, null, url);
                    // The task is handed to its own callback so the callback can read its result
                    // code.
                    task_user_info.execute(new ShearUploadCallback(this, task_user_info));
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Finishes the information-submission flow when a message with what 1 arrives. If both
 * uploadedLogoUrls and uploadedBusinessUrls hold entries, it calls submitInfo with the name,
 * address, introduction, the first logo URL and the business URLs joined by ListUtils.join.
 * Otherwise it re-enables submitting, closes the progress dialog and shows the send_fail toast.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belrerel.store.common.util.ListUtils;
import com.belrerel.store238.R;

class PerfectInfoHandler extends Handler {

    final ShopkeeperPerfectInformationActivity activity;

    PerfectInfoHandler(ShopkeeperPerfectInformationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                if (activity.uploadedLogoUrls != null && activity.uploadedLogoUrls.size() != 0 &&
                        activity.uploadedBusinessUrls != null && activity.uploadedBusinessUrls.size() != 0) {
                    // Only the first logo URL is sent, and any others in the list are ignored.
                    activity.submitInfo(activity.applyName, activity.address, activity.introduction,
                            activity.uploadedLogoUrls.get(0), ListUtils.join(activity.uploadedBusinessUrls));
                } else {
                    // canSubmit is set back to true so the user can try again. The dialog
                    // reference is cleared after dismissing so that no dismissed dialog is reused.
                    activity.canSubmit = true;
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }

                    Toast.makeText(activity, activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

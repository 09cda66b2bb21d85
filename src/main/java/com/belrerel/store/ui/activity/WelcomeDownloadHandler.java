/*
 * Drives the upgrade dialog's download view from messages with what codes 0 to 4. Code 0 updates
 * progress, 1 shows completion text, 2 shows a download failure, 3 shows completion and launches
 * the installer for the File in msg.obj, and 4 shows an install failure. Every message first hides
 * the positive button, shows the progress area and hides the bar, so only code 0 makes the bar
 * visible. Each of the five cases hands the dialog view back to the builder.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belrerel.store238.R;
import com.belrerel.store.common.util.StatusBarUtil;

import java.io.File;

class WelcomeDownloadHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeDownloadHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.positiveButton.setVisibility(View.GONE);
        activity.progressLayout.setVisibility(View.VISIBLE);
        // Hiding the bar up front means messages 1 to 4 show text only; case 0 turns the bar back
        // on.
        activity.progressBar.setVisibility(View.INVISIBLE);
        switch (msg.what) {
            case 0:
                activity.progressBar.setVisibility(View.VISIBLE);
                // A payload equal to the string "0", or no payload, draws no progress.
                if (msg != null && msg.obj != null && !msg.obj.equals("0")) {
                    String progress = msg.obj.toString();
                    if (progress != null && !progress.equals("")) {
                        // Integer.valueOf throws NumberFormatException for a non-numeric payload.
                        int progressId = Integer.valueOf(progress).intValue();
                        activity.progressBar.setProgress(progressId);
                        // Secondary progress is one and a half times the primary: 40 gives sec 20
                        // and secondary 60. At 80 it would be 120, which the bar clamps to its
                        // maximum (100 unless set otherwise).
                        int sec = progressId / 2;
                        activity.progressBar.setSecondaryProgress(progressId + sec);
                        activity.progressText.setText(activity.getResources().getString(R.string
                                .download_the_update) + "：" + progress + "%");
                    }
                }
                activity.upgradeInfo.setCustomView(activity.upgradeDialogView);
                break;
            case 1:
                activity.progressText.setText(activity.getResources().getString(R.string
                        .download_complete));
                activity.upgradeInfo.setCustomView(activity.upgradeDialogView);
                break;
            case 2:
                activity.progressText.setText(activity.getResources().getString(R.string
                        .download_failed) + " ！");
                activity.upgradeInfo.setCustomView(activity.upgradeDialogView);
                break;
            case 3:
                activity.progressText.setText(activity.getResources().getString(R.string
                        .download_complete));
                activity.upgradeInfo.setCustomView(activity.upgradeDialogView);
                if (msg != null && msg.obj != null && !msg.obj.equals("")) {
                    Intent intent = StatusBarUtil.getInstallIntent((File) msg.obj);
                    // The installer is started for a result, with request code 2 identifying it.
                    activity.startActivityForResult(intent, 2);
                }
                break;
            case 4:
                activity.progressText.setText(activity.getResources().getString(R.string
                        .installation_failed) + " ！");
                activity.upgradeInfo.setCustomView(activity.upgradeDialogView);
                break;
        }
    }
}

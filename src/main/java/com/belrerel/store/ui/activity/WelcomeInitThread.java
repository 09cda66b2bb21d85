/*
 * Runs the splash screen's startup work on a background thread: a startup check, caching two
 * server strings in preferences, and an update query whose reply decides what happens next. A
 * reply with code 5002 and an updateUrl builds an upgrade dialog whose cancel continues to the
 * splash timer. Code 5001 builds one whose cancel exits the process. Every other outcome,
 * including an exception while reading the reply, schedules the splash timer. Dialogs are built
 * here but shown through runOnUiThread, and the static UpdateInfo fields are set before the
 * download listeners can read them.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store238.R;

import api2.ApiClient;
import app.data.DataMap;
import update.UpdateDownloader;
import update.UpdateInfo;
import app.ui.dialog.UpgradeDialog;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StartupChecker;

import java.util.HashMap;

class WelcomeInitThread extends Thread {
    final WelcomeActivity activity;

    WelcomeInitThread(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            check();
        } catch (RuntimeException e) {
            // a reply that can't be read (not JSON, or of another shape) must not leave the splash up
            e.printStackTrace();
            activity.scheduleSplashTimer();
        }
    }

    private void check() {
        // The startup check gets a do-nothing callback, so nothing in this method reacts to its
        // outcome.
        new StartupChecker().check(activity, new WelcomeEmptyCallback(this));

        String indexAdvertStr = ApiClient.getIndexAdvert();
        // A null or empty reply stores an empty string, overwriting any value cached by an earlier
        // launch; ShopInput below follows the same rule.
        if (indexAdvertStr != null && !indexAdvertStr.equals("") && indexAdvertStr.length() != 0) {
            PrefsManager.getInstance().getEditor().putString("guang_gao", indexAdvertStr).commit();
        } else {
            PrefsManager.getInstance().getEditor().putString("guang_gao", "").commit();
        }
        String shopInputStatus = ApiClient.getShopInput();
        if (shopInputStatus != null && !shopInputStatus.equals("") && shopInputStatus.length() != 0) {
            PrefsManager.getInstance().getEditor().putString("ShopInput", shopInputStatus).commit();
        } else {
            PrefsManager.getInstance().getEditor().putString("ShopInput", "").commit();
        }

        String upgradeResponseStr = UpdateDownloader.fetchUpdateInfo();
        if (upgradeResponseStr != null && !upgradeResponseStr.equals("") && upgradeResponseStr.length() != 0) {
            // The reply is parsed into a map whose "result" entry is cast to DataMap and whose
            // "code" entry is compared after numeric parsing.
            HashMap<String, Object> data = SignUtil.fromJson(upgradeResponseStr, new WelcomeResultType(this));
            DataMap<String, String> updateData = null;
            if (data != null && !data.equals("") && data.get("result") != null && !data.get("result").equals("")) {
                // The unchecked cast throws ClassCastException if result is some other type; run
                // catches it and schedules the splash timer.
                updateData = (DataMap<String, String>) data.get("result");
            }
            // Parsing through Double accepts "5002" as well as "5002.0", both giving 5002. A code
            // such as "1000" falls through to the final else. A non-numeric code throws
            // NumberFormatException, which run catches.
            if (data != null && !data.equals("") && data.get("code") != null && !data.get("code").equals("") && Double.valueOf(data.get("code").toString()).intValue() == 5002) {
                if (updateData != null && !updateData.equals("") && updateData.get("updateUrl") != null && !updateData.get("updateUrl").equals("")) {
                    // The URL is also saved under APPURL, so it stays in preferences after this
                    // process ends.
                    PrefsManager.getInstance().getEditor().putString("APPURL", updateData.get("updateUrl").toString()).commit();
                    // UpdateInfo is static and must be filled before the dialog appears, because
                    // the download listeners read UpdateInfo.url when clicked.
                    UpdateInfo.version = updateData.get("updateVersion");
                    UpdateInfo.url = updateData.get("updateUrl");
                    UpdateInfo.content = updateData.get("updateContent");
                    // A new builder replaces any earlier one; the runnable posted below reads
                    // activity.upgradeInfo, so it must be assigned first.
                    activity.upgradeInfo = new UpgradeDialog.UpgradeDialogBuilder(activity);
                    activity.upgradeInfo.setCustomView(activity.upgradeDialogView);
                    activity.upgradeInfo.setTitle(activity.getResources().getString(R.string
                                    .version_update)
                    );
                    activity.upgradeInfo.setType(5002);
                    // Not cancelable, so the user has to pick a button; here cancel continues to
                    // the splash timer.
                    activity.upgradeInfo.setCancelable(false);
                    activity.upgradeInfo.setMessages(UpdateInfo.content);
                    activity.upgradeInfo.setPositiveButton(activity.getResources().getString(R.string
                            .go_upgrade), new WelcomeUpdateOpenListener(this));
                    activity.upgradeInfo.setNegativeButton(activity.getResources().getString(R.string.cancel), new WelcomeUpdateCancelListener(this));
                    // Dialogs must be shown on the UI thread, so showing is posted there rather
                    // than done on this thread.
                    activity.runOnUiThread(new WelcomeShowUpdateDialogRunnable(this));
                } else {
                    // A 5002 reply with no updateUrl is treated like a reply with no update.
                    activity.scheduleSplashTimer();
                }
            } else if (data != null && !data.equals("") && data.get("code") != null && !data.get("code").equals("") && Double.valueOf(data.get("code").toString()).intValue() == 5001) {
                if (updateData != null && !updateData.equals("") && updateData.get("updateUrl") != null && !updateData.get("updateUrl").equals("")) {
                    PrefsManager.getInstance().getEditor().putString("APPURL", updateData.get("updateUrl").toString()).commit();
                    UpdateInfo.version = updateData.get("updateVersion");
                    UpdateInfo.url = updateData.get("updateUrl");
                    UpdateInfo.content = updateData.get("updateContent");
                    activity.upgradeInfo = new UpgradeDialog.UpgradeDialogBuilder(activity);
                    activity.upgradeInfo.setCustomView(activity.upgradeDialogView);
                    activity.upgradeInfo.setTitle(activity.getResources().getString(R.string
                                    .version_update)
                    );
                    activity.upgradeInfo.setType(5001);
                    activity.upgradeInfo.setCancelable(false);
                    activity.upgradeInfo.setMessages(UpdateInfo.content);
                    activity.upgradeInfo.setPositiveButton(activity.getResources().getString(R.string
                            .go_upgrade), new WelcomeForceUpdateListener(this));
                    // Apart from the value given to setType, this negative button is the only
                    // difference in behaviour from the 5002 dialog: it ends the process instead of
                    // continuing.
                    activity.upgradeInfo.setNegativeButton(activity.getResources().getString(R.string.cancel), new WelcomeForceExitListener(this));
                    activity.runOnUiThread(new WelcomeForceShowDialogRunnable(this));
                } else {
                    activity.scheduleSplashTimer();
                }
            } else {
                activity.scheduleSplashTimer();
            }
        } else {
            // A null or empty update reply still moves on through the splash timer.
            activity.scheduleSplashTimer();
        }
    }
}

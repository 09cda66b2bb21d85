/*
 * Reports the outcome of saving an edited address with a toast, then closes the edit screen in
 * every case. The user leaves this screen whether the save worked, was refused with a code other
 * than 1000, or never reached the server.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store238.R;

import app.net.GetTask;
import callback.RequestCallback;

class AddressEditSaveCallback implements RequestCallback {
    final AddressEditActivity activity;
    private final GetTask request;

    AddressEditSaveCallback(AddressEditActivity activity, GetTask request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        if (request.resultCode == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}

/*
 * A callback that ignores both outcomes, given to the startup check so nothing reacts to its
 * result; the thread field is stored but never read.
 */
package com.belrerel.store.ui.activity;

import callback.RequestCallback;

class WelcomeEmptyCallback implements RequestCallback {
    final WelcomeInitThread thread;

    WelcomeEmptyCallback(WelcomeInitThread thread) {
        this.thread = thread;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}

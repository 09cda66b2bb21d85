package com.belrerel.store.ui.activity;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Lets the web pages of HtmlGraphicDetailsActivity use the location (the screen turns geolocation
 * on and asks the system for the location permissions), without asking again for each page.
 */
class WebChromeHandler extends WebChromeClient {

    WebChromeHandler(HtmlGraphicDetailsActivity activity) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}

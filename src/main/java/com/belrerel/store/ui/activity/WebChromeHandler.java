package com.belrerel.store.ui.activity;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Lets the web pages of HtmlGraphicDetailsActivity use the location (the screen turns geolocation
 * on and asks the system for the location permissions), without asking again for each page. Only
 * the site of the page the screen opened gets it; a followed link to another site does not.
 */
class WebChromeHandler extends WebChromeClient {
    private final HtmlGraphicDetailsActivity activity;

    WebChromeHandler(HtmlGraphicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Uri page = Uri.parse(String.valueOf(activity.url));
        Uri asking = Uri.parse(origin);
        boolean sameSite = page.getHost() != null && page.getHost().equals(asking.getHost())
                && String.valueOf(page.getScheme()).equals(asking.getScheme()) && page.getPort() == asking.getPort();
        callback.invoke(origin, sameSite, false);
    }
}

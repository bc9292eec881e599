package com.brimelio.homeinsurance.services.self_install;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.brimelio.homeinsurance.managers.device_install.JavaScriptEvents;
import com.brimelio.homeinsurance.managers.device_install.JavaScriptExposedNetwork;
import com.brimelio.homeinsurance.managers.device_install.JavaScriptExposedUser;

/**
 * Makes the native objects of the device install flow reachable from the web app's JavaScript.
 * The objects must be exposed before the page is loaded.
 */
public class JavaScriptService {

    // The page reaches each object under the name of its class.
    private static final String USER_INTERFACE_NAME = "JavaScriptExposedUser";
    private static final String EVENTS_INTERFACE_NAME = "JavaScriptEvents";
    private static final String NETWORK_INTERFACE_NAME = "JavaScriptExposedNetwork";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public JavaScriptService(WebView webView) {
        this.webView = webView;
        this.webView.getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    public void exposeModel(JavaScriptExposedUser user) {
        webView.addJavascriptInterface(user, USER_INTERFACE_NAME);
    }

    @SuppressLint("JavascriptInterface")
    public void exposeEvents(JavaScriptEvents events) {
        webView.addJavascriptInterface(events, EVENTS_INTERFACE_NAME);
    }

    @SuppressLint("JavascriptInterface")
    public void exposeNetwork(JavaScriptExposedNetwork network) {
        webView.addJavascriptInterface(network, NETWORK_INTERFACE_NAME);
    }
}

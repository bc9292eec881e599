/*
 * Bridges page script to native actions: each method marked @JavascriptInterface becomes callable
 * from a WebView's script once this object is registered on it, and forwards straight to the chat
 * manager or the callback.
 */
package com.brimelio.homeinsurance.managers.device_install;

import android.webkit.JavascriptInterface;

import com.brimelio.homeinsurance.activities.self_install.ExposedMethodsCallbacks;
import com.brimelio.homeinsurance.managers.chat.SupportChatManger;

//it enables exposing events to javascript, so calling java methods from JS
public class JavaScriptEvents {

    private SupportChatManger chatManger;
    private ExposedMethodsCallbacks callback;

    public JavaScriptEvents(SupportChatManger chat, ExposedMethodsCallbacks callback) {
        this.chatManger = chat;
        this.callback = callback;
    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread, so receivers
     * must switch threads before touching views.
     */
    @JavascriptInterface
    public void onSupportChatOpen() {
        chatManger.showChat();
    }

    @JavascriptInterface
    public void onAppClose() {
        callback.onDeviceInstallClose();
    }

    @JavascriptInterface
    public void onHeaderChange(final String title, final int backBtnState) {
        // Unknown state numbers become CLOSE through fromInteger, e.g. 5 closes.
        callback.onHeaderChange(title, EnumBackArrowState.fromInteger(backBtnState));
    }

    @JavascriptInterface
    public void startHubInstall() {
        callback.startHubInstall();
    }

    @JavascriptInterface
    public void startSmartCamInstall() {
        callback.startSmartCamInstall();
    }

    @JavascriptInterface
    public void startLeakbotInstall() {
        callback.startLeakbotInstall();
    }

    @JavascriptInterface
    public void startRoostFloodSensorInstall() {
        callback.startRoostFloodSensorInstall();
    }

    @JavascriptInterface
    public void startRoostGarageSensorInstall() {
        callback.startRoostGarageSensorInstall();
    }

    @JavascriptInterface
    public void startRoostSmartBatteryInstall() {
        callback.startRoostSmartBatteryInstall();
    }

}

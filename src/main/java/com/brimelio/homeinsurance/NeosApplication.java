package com.brimelio.homeinsurance;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.brimelio.homeinsurance.components.DaggerNeosAppComponent;
import com.brimelio.homeinsurance.components.NeosAppComponent;
import com.brimelio.homeinsurance.managers.chat.SupportChatManger;
import com.brimelio.homeinsurance.modules.NeosAppModule;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.rollbar.android.Rollbar;

import javax.inject.Inject;

public class NeosApplication extends Application {

    public static Context applicationContext;

    @Inject
    SupportChatManger supportChat;

    private NeosAppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;

        component = DaggerNeosAppComponent.builder()
                .neosAppModule(new NeosAppModule(this))
                .build();
        component.inject(this);

        Rollbar.init(this, KeyUtils.getRollbarKey(), BuildConfig.FLAVOR);
        supportChat.initChat();
    }

    public NeosAppComponent getComponent() {
        return component;
    }

    /**
     * True on the SDK's emulator images (generic builds, "sdk" products and emulator models), where
     * the camera SDK and its native libraries can't run.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk")
                || Build.MANUFACTURER.contains("Genymotion");
    }
}

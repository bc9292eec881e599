/*
 * Binds the splash screen's optional client logo from a source view and clears it on unbind.
 */
package com.brimelio.homeinsurance.activities.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

@SuppressWarnings("ALL")
public class SplashViewActivity_ViewBinding implements Unbinder {
    private SplashViewActivity target;
    @UiThread
    public SplashViewActivity_ViewBinding(SplashViewActivity target) {
        // Uses the window's decor view as the source, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashViewActivity_ViewBinding(SplashViewActivity target, View source) {
        this.target = target;

        // An optional lookup: when the layout has no such view, the field is left null instead of
        // throwing.
        target.clientLogo = Utils.findOptionalViewAsType(source, R.id.splash_client_logo, "field 'clientLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashViewActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clientLogo = null;
    }
}

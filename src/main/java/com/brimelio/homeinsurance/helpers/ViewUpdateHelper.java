/*
 * Applies one enabled or focusable flag to any number of views in a loop; the focusable version
 * sets both normal and touch-mode focus, so the two never disagree.
 */
package com.brimelio.homeinsurance.helpers;

import android.view.View;

public class ViewUpdateHelper {

    public static void updateEnableState(boolean isEnabled, View... views) {
        for (View view : views) {
            view.setEnabled(isEnabled);
        }
    }

    public static void updateFocusableState(boolean isFocusable, View... views) {
        for (View view : views) {
            view.setFocusable(isFocusable);
            view.setFocusableInTouchMode(isFocusable);
        }
    }
}

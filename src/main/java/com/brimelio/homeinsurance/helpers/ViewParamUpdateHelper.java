/*
 * Replaces a view's layout params with new FrameLayout params of the given size, offset by left
 * and top margins while right and bottom margins stay zero.
 */
package com.brimelio.homeinsurance.helpers;

import android.view.View;
import android.widget.FrameLayout;

public class ViewParamUpdateHelper {

    public static void setFrameLayoutViewParams(View view, int width, int height, int marginLeft, int marginTop) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.setMargins(marginLeft, marginTop, 0, 0);
        view.setLayoutParams(lp);
    }
}

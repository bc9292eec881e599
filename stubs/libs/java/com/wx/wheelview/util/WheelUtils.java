// Stand-in for the unpublished wheel-view library (com.wx.wheelview): its unit helper.
package com.wx.wheelview.util;

import android.content.Context;

public class WheelUtils {

    /**
     * Converts a length in dp to whole pixels for the context's screen density.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

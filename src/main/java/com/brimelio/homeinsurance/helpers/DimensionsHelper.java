/*
 * Converts dp to whole pixels using the display density; the cast truncates, so 1.5 dp at density
 * 2.0 gives 3, and 1.7 dp gives 3 as well (from 3.4).
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.util.TypedValue;

public class DimensionsHelper {

    public static int convertDpToPixel(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}

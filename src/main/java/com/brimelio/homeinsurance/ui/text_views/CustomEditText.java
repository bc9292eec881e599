/*
 * Applies a font chosen in XML to an edit text inflated from a layout, and skips this for the
 * build variants that the flavor check matches.
 */
package com.brimelio.homeinsurance.ui.text_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.ui.TextFont;
import com.brimelio.homeinsurance.utils.FlavorsUtils;

/**
 * {@link AppCompatEditText} with ability to use in xml layout custom font.
 */

public class CustomEditText extends AppCompatEditText {

    /**
     * Built in code, it has no attributes to read and keeps the default typeface.
     */
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the first attribute of the CustomEditText styleable as a font id, defaulting to 0,
        // and maps it through TextFont. The TypedArray is recycled afterwards, as that class
        // requires.
        if (!FlavorsUtils.isNeosOrANWBAppVariant()) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.CustomEditText);

            Typeface typeface = TextFont.fromId(typedArray.getInt(0, 0)).asTypeface(context);
            setTypeface(typeface);

            typedArray.recycle();
        }
    }
}

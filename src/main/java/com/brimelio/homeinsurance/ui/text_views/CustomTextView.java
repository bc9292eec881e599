/*
 * Sets both font and style on a text view from two XML attributes when it is inflated; it uses a
 * narrower variant check than the edit texts do.
 */
package com.brimelio.homeinsurance.ui.text_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.ui.TextFont;
import com.brimelio.homeinsurance.utils.FlavorsUtils;

/**
 * {@link AppCompatTextView} with ability to use in xml layout custom font and style.
 */

public class CustomTextView extends AppCompatTextView {

    /**
     * Built in code, it keeps the default typeface.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!FlavorsUtils.isANWBAppVariant()) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.CustomTextView);

            // Index 0 is the font id and index 1 the style type, each defaulting to 0. TextFont
            // combines them, and the typeface and its style are applied in one call.
            TextFont font =
                    TextFont.fromIdAndType(typedArray.getInt(0, 0), typedArray.getInt(1, 0));
            setTypeface(font.asTypeface(context), font.asTypefaceStyle());

            typedArray.recycle();
        }
    }
}

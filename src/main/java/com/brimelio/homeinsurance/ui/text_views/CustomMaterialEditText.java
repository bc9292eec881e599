/*
 * Gives a MaterialEditText the font chosen in XML when it is inflated from a layout, for every
 * build variant except those the flavor check matches.
 */
package com.brimelio.homeinsurance.ui.text_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.ui.TextFont;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * {@link MaterialEditText} with ability to use in xml layout custom font.
 */

public class CustomMaterialEditText extends MaterialEditText {

    /**
     * There is no attribute set here, so the default typeface stays.
     */
    public CustomMaterialEditText(Context context) {
        super(context);
    }

    public CustomMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the CustomMaterialEditText styleable holds the font id, which is 0 when
        // absent. The TypedArray is recycled once the typeface is set so the pooled array can be
        // reused.
        if (!FlavorsUtils.isNeosOrANWBAppVariant()) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.CustomMaterialEditText);

            Typeface typeface = TextFont.fromId(typedArray.getInt(0, 0)).asTypeface(context);
            setTypeface(typeface);

            typedArray.recycle();
        }
    }
}

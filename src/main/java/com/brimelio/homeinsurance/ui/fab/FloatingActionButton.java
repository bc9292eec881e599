/*
 * Lays out, in code, a label TextView followed by a mini design-library floating button, pushed to
 * the end of the row and centred vertically. The label starts hidden and is shown only after
 * setLabelText gets non-empty text.
 */
package com.brimelio.homeinsurance.ui.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small round button, with the icon given as android:src, and a label on its left. The whole
 * row takes the click. Shown and hidden by the FloatingActionMenu it is placed in.
 */
public class FloatingActionButton extends LinearLayout {

    private final TextView label;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setClickable(true);
        // 8 dp in pixels, for example 16 at density 2. It also sets the label's 4 dp corner radius
        // and vertical padding, and its gap to the button.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        label = new TextView(context);
        GradientDrawable labelBackground = new GradientDrawable();
        labelBackground.setColor(Color.WHITE);
        labelBackground.setCornerRadius(padding / 2f);
        label.setBackground(labelBackground);
        label.setTextColor(Color.DKGRAY);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        // Hidden until setLabelText gives it text; while GONE it takes no space in the row.
        label.setVisibility(GONE);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.rightMargin = padding;
        addView(label, labelParams);

        android.support.design.widget.FloatingActionButton button =
                new android.support.design.widget.FloatingActionButton(context);
        button.setSize(android.support.design.widget.FloatingActionButton.SIZE_MINI);
        // touches go to this row, which holds the click listener
        button.setClickable(false);
        button.setFocusable(false);
        // Reads android:src from this view's XML attributes; with no attrs or no src, the drawable
        // is null and the button shows no icon.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
        button.setImageDrawable(a.getDrawable(0));
        // The TypedArray must be recycled once the drawable has been read.
        a.recycle();
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabelText(String text) {
        label.setText(text);
        // Null or empty text hides the label again.
        label.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}

/*
 * Shows a long-duration error snackbar with the app's error background and a single-line, centred
 * label that has an arrow at its right. The label font depends on the app flavor. showErrorMessage
 * creates the bar, styles its view and text, wires the optional click and callback, shows the bar
 * and returns it so the caller can dismiss it later.
 */
package com.brimelio.homeinsurance.ui.snackbar;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.TextFont;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;

public class SnackBarUtils {

    public static Snackbar showErrorMessage(View mainView, SpannableString text, OnSingleClickListener onBarClick,
                                            Snackbar.Callback snackbarCallback) {

        final Snackbar snackBar = Snackbar.make(mainView, text, Snackbar.LENGTH_LONG);
        View snackView = snackBar.getView();

        snackView.setBackgroundColor(ContextCompat.getColor(snackView.getContext(), R.color.colorSnackBarError));
        // snackbar_text is the design library's message view inside the snackbar layout.
        prepareTextView((TextView) snackView.findViewById(R.id.snackbar_text));

        // With a null listener the bar simply has no click handler.
        if (onBarClick != null) {
            snackView.setOnClickListener(onBarClick);
        }
        snackBar.addCallback(snackbarCallback);
        snackBar.show();
        return snackBar;
    }

    private static void prepareTextView(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorSnackBarText));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // One line with end ellipsis, so a long message is cut off with an ellipsis rather than
        // wrapping.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (FlavorsUtils.isANWBAppVariant()) {
            textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), R.font.sf_ui), Typeface.NORMAL);
            // The 13 sp size is applied only in this flavor. The other branch keeps the default
            // text size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        } else {
            textView.setTypeface(TextFont.BOLD.asTypeface(textView.getContext()));
        }
        // setCompoundDrawables uses the drawable's existing bounds, which is why prepareImage sets
        // them. A null drawable leaves the right side empty.
        textView.setCompoundDrawables(null, null, prepareImage(textView.getContext()), null);
    }

    private static Drawable prepareImage(Context context) {
        // The dimension comes back in pixels and is rounded, so 18.6 px becomes 19.
        int size = Math.round(context.getResources().getDimension(R.dimen.snack_bar_image_size));
        Drawable arrow = ContextCompat.getDrawable(context, R.drawable.arrow_right_black_18dp);
        // ContextCompat.getDrawable may return null, in which case bounds are skipped and null is
        // returned.
        if (arrow != null) {
            arrow.setBounds(0, 0, size, size);
        }
        return arrow;
    }
}

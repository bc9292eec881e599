/*
 * A frame view that shows an image beside a text label, centered, with both configured from
 * ButtonWithImage XML attributes. The XML constructor builds a wrap-content LinearLayout holding
 * the ImageView first and a CustomTextView second. Each child reads the styled attributes
 * separately and recycles them. The image is a square sized from the label's text size, so the
 * icon scales with the label.
 */
package com.brimelio.homeinsurance.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.helpers.DimensionsHelper;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;

public class ButtonWithImage extends FrameLayout {

    public ButtonWithImage(Context context) {
        // Instances created in code get no children; only the XML constructor builds the image and
        // the label.
        super(context);
    }

    public ButtonWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        addView(createLinearLayout(context, attrs));
    }

    private LinearLayout createLinearLayout(Context context, AttributeSet attrs) {
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A LinearLayout defaults to horizontal orientation, so the image sits at the start of the
        // row and the label follows it.
        llp.gravity = Gravity.CENTER;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(llp);

        linearLayout.addView(createImageView(context, attrs));
        linearLayout.addView(createTextView(context, attrs));

        return linearLayout;
    }

    private ImageView createImageView(Context context, AttributeSet attrs) {
        int defaultTextSizeSp = 14;
        // The 14sp default is converted using the display's scaled density; at a scale of 2 this
        // gives 28px.
        int defaultTextSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                defaultTextSizeSp,
                getResources().getDisplayMetrics());

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonWithImage);

        // styleable indices: 0 image, 1 image margin, 5 text size
        Drawable src = a.getDrawable(0);
        int marginImg = (int) a.getDimension(1,
                DimensionsHelper.convertDpToPixel(5, context));
        // The square side is 1.2 times the text size, truncated. With 28px text, 33.6 becomes a
        // 33px image.
        int imgSize = (int) (1.2F * a.getDimension(5,
                defaultTextSizePx));
        // The TypedArray must not be read after recycle, so every value is taken before this call.
        a.recycle();

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgSize, imgSize);
        lp.gravity = Gravity.CENTER;

        // The image margin, 5dp by default, is applied at both start and end.
        lp.setMarginStart(marginImg);
        lp.setMarginEnd(marginImg);

        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(src);

        return imageView;
    }

    private TextView createTextView(Context context, AttributeSet attrs) {
        int defaultTextSizeSp = 14;
        int defaultTextSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                defaultTextSizeSp,
                getResources().getDisplayMetrics());

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonWithImage);

        // styleable indices: 4 margin, 5 text size, 2 text, 3 text color, 6 font
        int margin = (int) a.getDimension(4,
                DimensionsHelper.convertDpToPixel(15, context));
        // The size is already in pixels, which is why it is later set with COMPLEX_UNIT_PX to
        // avoid scaling it twice.
        float textSize = a.getDimension(5,
                defaultTextSizePx);
        String text = a.getString(2);
        int textColor = a.getColor(3, Color.WHITE);
        int textFontInt = a.getInt(6, 0);
        // An unknown or missing font id falls back to NORMAL, and the constant's text type is
        // reset to BASIC.
        TextFont textFont = TextFont.fromId(textFontInt);
        CustomTextView textView = new CustomTextView(context);

        // The margin attribute becomes vertical padding only, 15dp above and below by default,
        // with no horizontal padding.
        textView.setPadding(0, margin, 0, margin);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // asTypeface can return null; setTypeface(null, style) then uses the default family in the
        // given style.
        textView.setTypeface(textFont.asTypeface(context), textFont.asTypefaceStyle());
        textView.setTextColor(textColor);

        a.recycle();

        return textView;
    }

}

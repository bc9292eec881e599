/*
 * Builds a wheel row entirely in code. A FrameLayout holds a centred horizontal LinearLayout 45dp
 * tall, which in turn holds an ImageView and a TextView. The image stays hidden until setImage is
 * called, and setText fills the single-line black label.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wx.wheelview.util.WheelUtils;

public class WheelItem extends FrameLayout {
    private TextView mText;
    private ImageView mImage;

    public WheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WheelItem(Context context) {
        super(context);
        init();
    }
    
    private void init() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        // WheelUtils.dip2px converts the 45dp row height to pixels, while the padding on the
        // following lines is given in raw pixels.
        LayoutParams leftParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, WheelUtils.dip2px(getContext(), 45));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(20, 20, 20, 20);
        linearLayout.setGravity(Gravity.CENTER);
        addView(linearLayout,leftParams);
        
        mImage = new ImageView(getContext());
        mImage.setTag(100);
        // GONE removes the image from layout, so text-only rows leave no gap or margin for it.
        mImage.setVisibility(GONE);
        LayoutParams imageParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        imageParams.rightMargin = 20;
        linearLayout.addView(mImage,imageParams);
        
        mText = new TextView(getContext());
        mText.setTag(101);
        // Together with setSingleLine, this cuts text too long for the row with a trailing
        // ellipsis instead of wrapping it.
        mText.setEllipsize(TextUtils.TruncateAt.END);
        mText.setSingleLine();
        mText.setIncludeFontPadding(false);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(0xff000000);
        // Filling the parent lets the text take the width left after the image, so the centred
        // gravity centres it in that space.
        LayoutParams textParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(mText,textParams);
    }
    
    public void setText(CharSequence cs) {
        mText.setText(cs);
    }
    
    /**
     * The image is shown once a resource is set and is never hidden again here.
     */
    public void setImage(int image) {
        mImage.setVisibility(VISIBLE);
        mImage.setImageResource(image);
    }
    
}

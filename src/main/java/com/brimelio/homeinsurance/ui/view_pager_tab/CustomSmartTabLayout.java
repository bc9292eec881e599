/*
 * Gives every tab title view that SmartTabLayout builds by default the app's TextFont.NORMAL
 * typeface, in place of the library's default font.
 */
package com.brimelio.homeinsurance.ui.view_pager_tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brimelio.homeinsurance.ui.TextFont;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class CustomSmartTabLayout extends SmartTabLayout
{
    public CustomSmartTabLayout(Context context)
    {
        super(context);
    }

    public CustomSmartTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected TextView createDefaultTabView(CharSequence title)
    {
        // The library builds and styles the view first, and only the typeface is swapped
        // afterwards, so its other text styling stays as it was.
        TextView textView = super.createDefaultTabView(title);
        setDefaultFont(textView);
        return textView;
    }

    private void setDefaultFont(TextView textView)
    {
        textView.setTypeface(TextFont.NORMAL.asTypeface(getContext()));
    }
}

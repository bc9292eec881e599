package com.brimelio.homeinsurance.ui.segmented_control;

import android.view.View;
import android.widget.TextView;

/**
 * One segment: its root view, which carries the background, and its text.
 */
public class SegmentedViewHolder {

    private View mainView;
    private TextView textView;

    public SegmentedViewHolder(View mainView, TextView textView) {
        this.mainView = mainView;
        this.textView = textView;
    }

    public View getMainView() {
        return mainView;
    }

    public TextView getTextView() {
        return textView;
    }
}

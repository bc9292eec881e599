/*
 * Lays out one inflated item per string and styles the item whose index equals selectedItem as
 * selected. setButtons and setTextAndColor rebuild every item view. setSelectedItem and
 * setViewColors only restyle the existing views through refreshItemsData. A tap goes through
 * selectItem, which restyles the items and then notifies the callback. Each item's background is
 * built fresh, with outer corners rounded only on the first and last items.
 */
package com.brimelio.homeinsurance.ui.segmented_control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aviva.connectedhome.R;

/**
 * Segmented control similar to the iOS one
 * easy to configure and to use with this class
 */

public class SegmentedView extends LinearLayout {

    private SegmentedViewCallback callback;
    private SegmentedViewColors viewColors = new SegmentedViewColors();
    /**
     * Holders indexed by position, sized to buttonsText. The array starts empty, so restyling
     * before any buttons are set does nothing.
     */
    private SegmentedViewHolder[] textViews = new SegmentedViewHolder[0];
    private String[] buttonsText = new String[0];

    /**
     * Defaults to 0 and is never range-checked. A value outside 0..n-1 leaves every item
     * unselected.
     */
    private int selectedItem;
    /**
     * Stroke width in pixels, also used as the negative left inset in prepareBackground.
     */
    private int strokeSize = 3;
    private int cornerRadius = 8;

    public SegmentedView(Context context) {
        super(context);
        prepareDefaultCallback();
    }

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        prepareDefaultCallback();
    }

    /**
     * The callback fires even when the position is unchanged. setSelectedItem restyles without
     * notifying.
     */
    public void selectItem(int position) {
        setSelectedItem(position);
        callback.onSelectedItemChanged(position);
    }

    public void setSelectedItem(int currentItem) {
        selectedItem = currentItem;
        refreshItemsData();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setCallback(SegmentedViewCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    public void setTextAndColor(String[] buttonsText, SegmentedViewColors viewColors) {
        if (viewColors != null) {
            this.viewColors = viewColors;
        }
        // A null or empty array keeps the previous text and holders, but initViews below still
        // rebuilds the views from that old text.
        if (buttonsText != null && buttonsText.length > 0) {
            this.buttonsText = buttonsText;
            textViews = new SegmentedViewHolder[buttonsText.length];
        }
        initViews();
    }

    public void setViewColors(SegmentedViewColors viewColors) {
        if (viewColors != null) {
            this.viewColors = viewColors;
        }
        refreshItemsData();
    }

    public void setButtons(String[] buttonsText) {
        if (buttonsText != null && buttonsText.length > 0) {
            this.buttonsText = buttonsText;
            textViews = new SegmentedViewHolder[buttonsText.length];
        }
        initViews();
    }

    private void initViews() {
        // Clearing first stops repeated calls from appending duplicate items. prepareItem then
        // refills every holder slot.
        removeAllViews();
        for (int i = 0; i < buttonsText.length; i++) {
            prepareItem(i);
        }
    }

    private void refreshItemsData() {
        for (int i = 0; i < textViews.length; i++) {
            updateItemView(i, textViews[i]);
        }
    }

    private void prepareItem(int position) {
        View view = LayoutInflater
                .from(getContext())
                .inflate(com.aviva.connectedhome.R.layout.segmented_view_item, null);

        TextView textView = view.findViewById(com.aviva.connectedhome.R.id.segmented_view_text);
        textView.setOnClickListener(onItemClick(position));
        SegmentedViewHolder holder = new SegmentedViewHolder(view, textView);
        updateItemView(position, holder);
        addView(view);
        textViews[position] = holder;
    }

    private void updateItemView(int position, SegmentedViewHolder holder) {
        holder.getTextView().setText(buttonsText[position]);
        holder.getTextView().setTextColor(position == selectedItem ? viewColors.getSelectedTextColor() : viewColors.getUnselectedTextColor());
        holder.getMainView().setBackground(prepareBackground(position));
    }

    private LayerDrawable prepareBackground(int position) {
        boolean isSelected = position == selectedItem;

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        shape.setCornerRadii(getCornerRadii(position));
        shape.setColor(isSelected ? viewColors.getSelectedFillColor() : viewColors.getUnselectedFillColor());
        shape.setStroke(strokeSize, isSelected ? viewColors.getSelectedBorderColor() : viewColors.getUnselectedBorderColor());

        LayerDrawable background = new LayerDrawable(new Drawable[]{shape});
        // Every item after the first has its shape extended strokeSize pixels to the left (3 with
        // the default). Its left border therefore lies outside its own bounds instead of beside
        // the previous item's right border.
        background.setLayerInset(0, position == 0 ? 0 : -strokeSize, 0, 0, 0);
        return background;
    }

    /**
     * Pairs are (x, y) radii in GradientDrawable's order: top-left, top-right, bottom-right,
     * bottom-left. Position 0 is checked first, so a lone item gets only left rounding.
     * textViews.length equals the button count once setButtons has run.
     */
    private float[] getCornerRadii(int position) {
        if (position == 0) {
            return new float[]{
                    cornerRadius, cornerRadius,  // top left
                    0, 0, // top right
                    0, 0, // bottom right
                    cornerRadius, cornerRadius  // bottom left
            };
        } else if (position == (textViews.length - 1)) {
            return new float[]{
                    0, 0,  // top left
                    cornerRadius, cornerRadius, // top right
                    cornerRadius, cornerRadius, // bottom right
                    0, 0  // bottom left
            };
        } else {
            return new float[]{
                    0, 0,  // top left
                    0, 0, // top right
                    0, 0, // bottom right
                    0, 0  // bottom left
            };
        }
    }

    private OnClickListener onItemClick(int position) {
        // Each listener captures its own position, so tapping the third item always selects index
        // 2.
        return view -> {
            selectItem(position);
        };
    }

    private void prepareDefaultCallback() {
        callback = item -> {
        };
    }
}

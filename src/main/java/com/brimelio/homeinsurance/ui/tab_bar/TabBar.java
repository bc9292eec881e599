/*
 * Builds a horizontal row of equal-width tabs from an array of TabItemData, inflating one item
 * view per entry and keeping its image, label and badge views in a parallel TabItem array. Callers
 * supply the data and optionally a callback. Clicks go through selectItem, which updates the
 * stored index, restyles every item and notifies the callback. The two arrays are walked together
 * by position, so they must stay the same length and index-aligned.
 */
package com.brimelio.homeinsurance.ui.tab_bar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aviva.connectedhome.R;

public class TabBar extends LinearLayout {

    /**
     * Fixed position of the tab whose badge setActivityBadgeValue updates; that call needs at
     * least two items to exist.
     */
    private final int ACTIVITY_TAB_INDEX = 1;
    private TabBarCallback callback;
    /**
     * Starts empty so the inflating constructor builds no items until setItemsData supplies data.
     */
    private TabItemData[] itemsData = new TabItemData[]{};

    private TabItem[] items;
    /**
     * Index into itemsData of the highlighted tab; it starts at 0, so the first tab is selected by
     * default.
     */
    private int selectedItem;

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A no-op callback is installed first so selectItem can call it before any caller
        // registers one.
        setDefaultCallback();

        setOrientation(LinearLayout.HORIZONTAL);
        prepareTabBarItems();
    }

    /**
     * Unlike the XML constructor, this leaves the orientation unset and items null until
     * setItemsData runs.
     */
    public TabBar(Context context) {
        super(context);
        setDefaultCallback();
    }

    public void setCallback(TabBarCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the data and rebuilds every item view; selectedItem is kept as it is, and
     * getSelectedItemType guards against it lying outside the new array.
     */
    public void setItemsData(TabItemData[] data) {
        this.itemsData = data;
        prepareTabBarItems();
    }

    /**
     * Does nothing when position equals the current index; a position at or past the item count
     * keeps the old index, so with 5 items selectItem(7) leaves selectedItem unchanged.
     */
    public void selectItem(final int position) {
        if (position != selectedItem) {
            selectedItem = (position >= itemsSize()) ? selectedItem : position;

            refreshItems();
            callback.onItemSelected(getSelectedItemType(), position);
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public MenuItemType getSelectedItemType() {
        // Falls back to HOME when the index lies outside the data, for example after a shorter
        // array is set.
        return selectedItem >= 0 && selectedItem < itemsData.length ? itemsData[selectedItem].getType()
                : MenuItemType.HOME;
    }

    /**
     * Splits the full display width, not this view's width, evenly: a 1080-pixel screen with 4
     * tabs gives 270 each. Integer division drops the remainder, and this is only reached while at
     * least one item exists.
     */
    private int getItemWidth() {
        return (getScreenWidth() / itemsSize());
    }

    private int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @SuppressWarnings("unused")
    private int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private int itemsSize() {
        return itemsData.length;
    }

    /**
     * Rebuilds from scratch: a fresh TabItem array and no child views, then one inflated view per
     * entry appended in order.
     */
    private void prepareTabBarItems() {
        items = new TabItem[itemsSize()];
        removeAllViews();

        for (int i = 0; i < itemsSize(); i++) {
            items[i] = prepareItem(i);
        }

        invalidate();
    }

    /**
     * Inflates with a null parent, so the layout params are set explicitly, with the computed
     * width and the tab_bar_size dimension as the height.
     */
    private TabItem prepareItem(int i) {
        View tabItemView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.tab_bar_item, null);

        LayoutParams lp = new LayoutParams(getItemWidth(),
                getResources().getDimensionPixelSize(R.dimen.tab_bar_size));

        tabItemView.setLayoutParams(lp);

        TabItem tabItem = new TabItem();
        tabItem.setImage(getImageView(tabItemView));
        tabItem.setText(getTextView(tabItemView));
        tabItem.setBadge(getBadgeTextView(tabItemView));

        // The item is styled before it is added. The click listener captures i, so each view
        // selects its own position.
        setItemData(tabItem, itemsData[i], i);

        addView(tabItemView);

        tabItemView.setOnClickListener(setOnItemClick(i));

        return tabItem;
    }

    private TextView getTextView(View view) {
        return view.findViewById(R.id.tab_bar_item_text);
    }

    private ImageView getImageView(View view) {
        return view.findViewById(R.id.tab_bar_item_image);
    }

    private TextView getBadgeTextView(View view) {
        return view.findViewById(R.id.tab_bar_item_badge);
    }

    /**
     * Picks the selected or normal colour and drawable by comparing position with selectedItem.
     * The colour tints both the label and the icon, and SRC_IN keeps the drawable's shape while
     * replacing its colour.
     */
    private void setItemData(final TabItem item, final TabItemData itemData, final int position) {
        TextView textView = item.getText();
        textView.setText(itemData.getText());
        textView.setTextColor(position == selectedItem ?
                itemData.getSelectedItemColor() : itemData.getItemColor());

        ImageView imageView = item.getImage();
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                position == selectedItem ? itemData.getDrawableSelectedId() : itemData.getDrawableId()));
        imageView.setColorFilter(position == selectedItem ? itemData.getSelectedItemColor() :
                itemData.getItemColor(), PorterDuff.Mode.SRC_IN);
    }

    private OnClickListener setOnItemClick(final int position) {
        return view -> selectItem(position);
    }

    /**
     * Restyles the existing items in place rather than re-inflating them, so badges and click
     * listeners survive a selection change.
     */
    private void refreshItems() {
        for (int i = 0; i < itemsSize(); i++) {
            setItemData(items[i], itemsData[i], i);
        }
    }

    private void setDefaultCallback() {
        callback = (type, position) -> {};
    }

    /**
     * Writes the number on the second tab's badge and hides the badge entirely when the value is
     * 0; negative values stay visible.
     */
    public void setActivityBadgeValue(int value) {
        items[ACTIVITY_TAB_INDEX].getBadge().setText(String.valueOf(value));
        items[ACTIVITY_TAB_INDEX].getBadge().setVisibility((value != 0) ? VISIBLE : GONE);
    }
}

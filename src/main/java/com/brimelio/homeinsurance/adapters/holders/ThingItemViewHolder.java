/*
 * Holds one row of a section: status colour view, icon, title, description, status text, linear
 * layout, status icon and divider, each bound by id through annotations.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

public class ThingItemViewHolder extends BaseSectionItemViewHolder {
    /**
     * statusColor and itemDivider are plain Views, so the binding checks only that they exist, not
     * their type.
     */
    @BindView(R.id.list_things_status_color)
    public View statusColor;
    @BindView(R.id.list_things_imageView_icon)
    public ImageView imageView;
    @BindView(R.id.list_things_textView_title)
    public TextView textViewTitle;
    @BindView(R.id.list_things_textView_desc)
    public TextView textViewDesc;
    @BindView(R.id.list_things_textView_status)
    public TextView textViewStatus;
    @BindView(R.id.list_things_linear_layout)
    public LinearLayout linearLayout;
    @BindView(R.id.list_things_status_icon)
    public ImageView deviceStatusIcon;
    @BindView(R.id.list_things_items_divider)
    public View itemDivider;


    public ThingItemViewHolder(final View view) {
        super(view);
    }
}

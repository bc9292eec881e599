package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

/**
 * This is a section item holder. ThingItemViewHolder_ViewBinding assigns its eight public view
 * fields and nulls them in unbind(), so they are null after unbinding.
 */
public class ThingItemViewHolder extends BaseSectionItemViewHolder {
    @BindView()
    public View statusColor;
    @BindView()
    public ImageView imageView;
    @BindView()
    public TextView textViewTitle;
    @BindView()
    public TextView textViewDesc;
    @BindView()
    public TextView textViewStatus;
    @BindView()
    public LinearLayout linearLayout;
    @BindView()
    public ImageView deviceStatusIcon;
    @BindView()
    public View itemDivider;


    public ThingItemViewHolder(final View view) {
        super(view);
    }
}

package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

/**
 * InsuranceViewHolder_ViewBinding sets these public fields and sets them back to null in its
 * unbind().
 */
public class InsuranceViewHolder extends BaseViewHolder {

    @BindView
    public ImageView imageView;
    @BindView
    public TextView textViewTitle;
    @BindView
    public TextView textViewDesc;
    @BindView
    public TextView textViewStatus;
    @BindView
    public TextView textViewStatusTime;
    @BindView
    public View mainView;

    protected InsuranceViewHolder() {
        super(null);
    }
}

/*
 * Declares an insurance row's icon, title, description, status, status time and main container as
 * id-annotated fields, which the matching view binding fills.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

public class InsuranceViewHolder extends BaseViewHolder {

    /**
     * Fields are public and non-final because the binding class assigns them directly and nulls
     * them on unbind.
     */
    @BindView(R.id.list_insurance_imageView_icon)
    public ImageView imageView;
    @BindView(R.id.list_insurance_title)
    public TextView textViewTitle;
    @BindView(R.id.list_insurance_desc)
    public TextView textViewDesc;
    @BindView(R.id.list_insurance_status)
    public TextView textViewStatus;
    @BindView(R.id.list_insurance_status_time)
    public TextView textViewStatusTime;
    @BindView(R.id.insurance_main_view)
    public View mainView;

    public InsuranceViewHolder(View view) {
        super(view);
    }
}

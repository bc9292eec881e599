/*
 * Holds the single text view of a provider row, bound from the row view by BaseViewHolder's
 * constructor.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * One insurance provider name.
 */
public class ProvideItemViewHolder extends BaseViewHolder {

    @BindView(R.id.insurance_provider_item_text)
    public TextView itemText;

    public ProvideItemViewHolder(View view) {
        super(view);
    }
}

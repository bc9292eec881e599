package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.brimelio.homeinsurance.utils.stickyheaders.SectioningAdapter;

/**
 * Section item holder for SectioningAdapter lists. The subclass's @BindView fields are filled
 * from the row view on construction.
 */
public class BaseSectionItemViewHolder extends SectioningAdapter.ItemViewHolder {

    public BaseSectionItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}

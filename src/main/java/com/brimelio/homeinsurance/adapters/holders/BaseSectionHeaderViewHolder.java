package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.brimelio.homeinsurance.utils.stickyheaders.SectioningAdapter;

/**
 * Section header holder for SectioningAdapter lists. The subclass's @BindView fields are filled
 * from the row view on construction.
 */
public class BaseSectionHeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

    public BaseSectionHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}

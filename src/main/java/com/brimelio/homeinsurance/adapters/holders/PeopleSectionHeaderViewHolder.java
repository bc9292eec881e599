package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

/**
 * Header of a people list section. It uses the common list header layout and its bindings.
 */
public class PeopleSectionHeaderViewHolder extends SectionHeaderViewHolder {

    public PeopleSectionHeaderViewHolder(View view) {
        super(view);
    }
}

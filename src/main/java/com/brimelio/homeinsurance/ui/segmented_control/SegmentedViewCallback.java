package com.brimelio.homeinsurance.ui.segmented_control;

/**
 * Told the index of the segment the user selected.
 */
public interface SegmentedViewCallback {
    void onSelectedItemChanged(int item);
}

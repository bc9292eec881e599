/*
 * Holds six color ints read by SegmentedView, a selected and an unselected variant each for
 * border, fill and text. No setters exist, so the values are fixed at construction.
 */
package com.brimelio.homeinsurance.ui.segmented_control;

/**
 * Color configuration for the selected and unselected layout
 */

public class SegmentedViewColors {

    /**
     * Packed ARGB ints, as passed to GradientDrawable.setColor and TextView.setTextColor.
     */
    private int selectedBorderColor;
    private int selectedFillColor;
    private int unselectedBorderColor;
    private int unselectedFillColor;
    private int selectedTextColor;
    private int unselectedTextColor;

    public SegmentedViewColors(int selectedBorderColor, int selectedFillColor, int unselectedBorderColor, int unselectedFillColor,
                               int selectedTextColor, int unselectedTextColor) {
        this.selectedBorderColor = selectedBorderColor;
        this.selectedFillColor = selectedFillColor;
        this.unselectedBorderColor = unselectedBorderColor;
        this.unselectedFillColor = unselectedFillColor;
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
    }

    /**
     * Leaves all six colors at 0, which is fully transparent, so items using these defaults draw
     * invisible fills, borders and text.
     */
    public SegmentedViewColors() {

    }

    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public int getSelectedFillColor() {
        return selectedFillColor;
    }

    public int getUnselectedBorderColor() {
        return unselectedBorderColor;
    }

    public int getUnselectedFillColor() {
        return unselectedFillColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getUnselectedTextColor() {
        return unselectedTextColor;
    }
}

/*
 * Mutable bundle of display settings for an arming switch: on/off and arming flags, progress
 * visibility, background and text colours, header and side texts, and the slider drawable, with
 * one getter and one setter per field.
 */
package com.brimelio.homeinsurance.ui.arming_switch;

import android.graphics.drawable.Drawable;

public class SwitchParams {

    /**
     * Flags start false, the int fields start at 0 and sliderDrawable starts null, so callers read
     * these defaults for anything never set.
     */
    private boolean switchOn, isArming, progressVisible;
    /**
     * The header, left and right texts are held as ints, not strings, so callers store and read
     * back whatever int identifies each text.
     */
    private int backColor, textHeader, textLeft, textRight, textColor;
    private Drawable sliderDrawable;

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public int getTextLeft() {
        return textLeft;
    }

    public void setTextLeft(int textLeft) {
        this.textLeft = textLeft;
    }

    public int getTextRight() {
        return textRight;
    }

    public void setTextRight(int textRight) {
        this.textRight = textRight;
    }

    public Drawable getSliderDrawable() {
        return sliderDrawable;
    }

    public void setSliderDrawable(Drawable sliderDrawable) {
        this.sliderDrawable = sliderDrawable;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    public boolean isArming() {
        return isArming;
    }

    /**
     * The parameter is named arming, so the field is assigned without this.
     */
    public void setArming(boolean arming) {
        isArming = arming;
    }

    public int getTextHeader() {
        return textHeader;
    }

    public void setTextHeader(int textHeader) {
        this.textHeader = textHeader;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}

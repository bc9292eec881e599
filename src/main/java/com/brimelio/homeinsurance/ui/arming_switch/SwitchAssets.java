/*
 * Holds the five colours and three thumb icons in plain fields, with a getter and setter for each.
 * It checks nothing, so a colour never set reads 0 and an icon never set reads null.
 */
package com.brimelio.homeinsurance.ui.arming_switch;

import android.graphics.drawable.Drawable;

/**
 * Colours and thumb icons of the arming switch for each alarm state, as set for the app variant.
 */
public class SwitchAssets {

    private int armedColor, armingColor, disarmedColor, warningColor, textColor;
    /**
     * The Drawables are stored by reference as passed, so a change to the bounds or state of one
     * is seen by everyone holding this object.
     */
    private Drawable iconTriggered, iconArmed, iconEmpty;

    public int getArmedColor() {
        return armedColor;
    }

    public void setArmedColor(int armedColor) {
        this.armedColor = armedColor;
    }

    public int getArmingColor() {
        return armingColor;
    }

    public void setArmingColor(int armingColor) {
        this.armingColor = armingColor;
    }

    public int getDisarmedColor() {
        return disarmedColor;
    }

    public void setDisarmedColor(int disarmedColor) {
        this.disarmedColor = disarmedColor;
    }

    public int getWarningColor() {
        return warningColor;
    }

    public void setWarningColor(int warningColor) {
        this.warningColor = warningColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Drawable getIconTriggered() {
        return iconTriggered;
    }

    public void setIconTriggered(Drawable iconTriggered) {
        this.iconTriggered = iconTriggered;
    }

    public Drawable getIconArmed() {
        return iconArmed;
    }

    public void setIconArmed(Drawable iconArmed) {
        this.iconArmed = iconArmed;
    }

    public Drawable getIconEmpty() {
        return iconEmpty;
    }

    public void setIconEmpty(Drawable iconEmpty) {
        this.iconEmpty = iconEmpty;
    }
}

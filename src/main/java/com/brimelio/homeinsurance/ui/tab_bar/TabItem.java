/*
 * Plain holder for one tab's three views, filled through the setters; no constructor fills them,
 * so each getter returns null until its setter has been called.
 */
package com.brimelio.homeinsurance.ui.tab_bar;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one tab: its icon, its label and its badge.
 */
public class TabItem {

    private ImageView image;
    private TextView text;
    private TextView badge;

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public TextView getText() {
        return text;
    }

    public void setText(TextView text) {
        this.text = text;
    }

    public TextView getBadge() {
        return badge;
    }

    public void setBadge(TextView badge) {
        this.badge = badge;
    }
}

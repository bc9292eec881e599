/*
 * A click listener that ignores clicks arriving within spaceBetweenClicks milliseconds of the last
 * accepted click and passes the rest to onSingleClick.
 */
package com.brimelio.homeinsurance.ui;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {


    private long lastClickTime = 0;
    private int spaceBetweenClicks = 2000;

    @Override
    public void onClick(final View view) {
        // The gap must be strictly greater than the window, and ignored clicks do not move it.
        // Example: clicks at t, t+1500 and t+2100 fire only at t and t+2100. Because lastClickTime
        // starts at 0, the first click always passes.
        if (System.currentTimeMillis() - lastClickTime > spaceBetweenClicks) {
            lastClickTime = System.currentTimeMillis();
            onSingleClick(view);
        }
    }

    public abstract void onSingleClick(View view);

    public int getSpaceBetweenClicks() {
        return spaceBetweenClicks;
    }

    public void setSpaceBetweenClicks(int spaceBetweenClicks) {
        this.spaceBetweenClicks = spaceBetweenClicks;
    }
}

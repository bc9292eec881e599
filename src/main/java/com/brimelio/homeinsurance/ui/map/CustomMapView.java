/*
 * A MapView that turns each lifted finger into a call on one stored click listener. The map's own
 * touch handling is bypassed: every event is consumed here and never passed to super, so the map's
 * gesture handling never sees it.
 */
package com.brimelio.homeinsurance.ui.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {

    private OnClickListener clickListener;

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onMapClicked();
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of each gesture
        // coming to this view.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here and not handed to super, so only onMapClicked ever calls it.
        clickListener = l;
    }

    private void onMapClicked() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }
}

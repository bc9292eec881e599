/*
 * Gives a RelativeLayout pinch zoom: its own ScaleGestureDetector sends scale steps to a
 * ZoomingHelper, and each touch event goes to that same helper with the first child view and the
 * parent. Nothing in this class feeds events to the detector itself; only the helper holds it.
 */
package com.brimelio.homeinsurance.ui.zoomables;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.brimelio.homeinsurance.helpers.ZoomingHelper;

public class ZoomableViewGroup extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener
{
    private ZoomingHelper zoomingHelper;

    /**
     * Initialized after the RelativeLayout constructor returns, so getContext() is valid and the
     * detector is ready before initHelper runs.
     */
    final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), this);

    public ZoomableViewGroup(Context context)
    {
        super(context);
        initHelper();
    }

    public ZoomableViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initHelper();
    }

    public ZoomableViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initHelper();
    }

    private void initHelper()
    {
        zoomingHelper = new ZoomingHelper(scaleDetector);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        zoomingHelper.onScale(detector);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        // Returning true keeps the detector reporting onScale for the rest of the gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Always returning true consumes every touch, so later events of the gesture reach this
        // view and RelativeLayout's own handling is skipped.
        zoomingHelper.onTouchEvent(ev, getChild(), getParent());
        return true;
    }

    private View getChild()
    {
        // Null when the layout has no children; only the first child is handed to the helper.
        return getChildAt(0);
    }
}

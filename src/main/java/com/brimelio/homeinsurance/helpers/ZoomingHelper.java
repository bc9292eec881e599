/*
 * Tracks pinch-zoom and drag state for a single view and applies it as scale and translation. The
 * owner forwards each MotionEvent to onTouchEvent, and also calls onScale with detector callbacks.
 * onTouchEvent sets the mode from the pointer actions and feeds the ScaleGestureDetector. When
 * dragging or zooming, it clamps the translation to the zoomed view's bounds and writes it to the
 * view.
 */
package com.brimelio.homeinsurance.helpers;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

public class ZoomingHelper {

    private enum Mode {
        NONE,
        DRAG,
        ZOOM
    }

    private Mode mode = Mode.NONE;
    /**
     * Kept within 1 to 4 by onScale; for example 3.5 times a factor of 1.5 gives 5.25, which
     * clamps to 4.
     */
    private float scale = 1f;
    /**
     * Zero means no previous factor, so the sign comparison in onScale is skipped.
     */
    private float lastScaleFactor = 0f;

    // These two variables keep track of the X and Y coordinate of the finger when it first
    // touches the screen
    private float startX = 0f;
    private float startY = 0f;

    // These two variables keep track of the amount we need to translate the canvas along the X
    // and the Y coordinate
    private float dx = 0f;
    private float dy = 0f;
    /**
     * Translation at the last ACTION_UP, so the next drag continues from where the previous one
     * stopped.
     */
    private float prevDx = 0f;
    private float prevDy = 0f;

    private ScaleGestureDetector scaleDetector;

    /**
     * Set once one of several fingers lifts; while it is set, moves are ignored and nothing is
     * applied until ACTION_UP.
     */
    private boolean wasPointerUp = false;

    public ZoomingHelper(ScaleGestureDetector scaleDetector) {
        this.scaleDetector = scaleDetector;
    }

    public void onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        // A factor whose sign differs from the previous one is dropped and the history is reset
        // instead of changing the scale.
        if (lastScaleFactor != 0 && (Math.signum(scaleFactor) != Math.signum(lastScaleFactor))) {
            lastScaleFactor = 0;
        } else {
            scale *= scaleFactor;
            scale = Math.max(1f, Math.min(scale, 4.0f));
            lastScaleFactor = scaleFactor;
        }
    }

    private void applyScaleAndTranslation(View view) {
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX(dx);
        view.setTranslationY(dy);
    }

    public void onTouchEvent(MotionEvent ev, View view, ViewParent viewParent) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A drag only starts when the view is zoomed in; subtracting prevDx keeps dx equal
                // to prevDx at the touch point.
                if (scale > 1) {
                    mode = Mode.DRAG;
                    startX = ev.getX() - prevDx;
                    startY = ev.getY() - prevDy;
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mode == Mode.DRAG && !wasPointerUp) {
                    dx = ev.getX() - startX;
                    dy = ev.getY() - startY;
                }

                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                mode = Mode.ZOOM;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                wasPointerUp = true;
                mode = Mode.DRAG;
                break;

            case MotionEvent.ACTION_UP: {
                wasPointerUp = false;
                mode = Mode.NONE;
                prevDx = dx;
                prevDy = dy;
                break;
            }
        }

        // Every event goes to the detector after the mode switch, including those that start or
        // end the gesture.
        scaleDetector.onTouchEvent(ev);

        if (((mode == Mode.DRAG && scale >= 1) || mode == Mode.ZOOM) && !wasPointerUp) {
            // Stops the parent from intercepting the gesture while this view drags or zooms.
            viewParent.requestDisallowInterceptTouchEvent(true);
            // Equals width times (scale minus 1) divided by 2; width 1000 at scale 2 gives (1000 -
            // 500) / 2 * 2 = 500, and scale 1 gives 0, so no translation.
            float maxDx = (view.getWidth() - (view.getWidth() / scale)) / 2 * scale;
            float maxDy = (view.getHeight() - (view.getHeight() / scale)) / 2 * scale;
            dx = Math.min(Math.max(dx, -maxDx), maxDx);
            dy = Math.min(Math.max(dy, -maxDy), maxDy);
            applyScaleAndTranslation(view);
        }
    }

}

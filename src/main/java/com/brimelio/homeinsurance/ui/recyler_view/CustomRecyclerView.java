/*
 * Reports the vertical direction of each scroll step of more than one pixel to a
 * MoveDirectionListener. The built-in scroll listener forwards to whichever direction listener is
 * current, and that listener defaults to a no-op.
 */
package com.brimelio.homeinsurance.ui.recyler_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Field initializers run before the constructor bodies, so this listener exists when
     * addOnScrollListener is called.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Steps of 0 or 1 pixel are ignored. For example, dy = 5 gives onMove(true), dy = -4
            // gives onMove(false), and dy = -1 is dropped.
            if (Math.abs(dy) > 1) {
                moveDirectionListener.onMove(dy > 0);
            }
        }
    };

    /**
     * Starts as a no-op, and the setter ignores null, so onScrolled never needs a null check.
     */
    private MoveDirectionListener moveDirectionListener = direction -> {};

    public CustomRecyclerView(Context context) {
        super(context);
        addOnScrollListener(scrollListener);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor registers the scroll listener.
        addOnScrollListener(scrollListener);
    }

    public void setMoveDirectionListener(MoveDirectionListener moveDirectionListener) {
        if (moveDirectionListener != null) {
            this.moveDirectionListener = moveDirectionListener;
        }
    }
}

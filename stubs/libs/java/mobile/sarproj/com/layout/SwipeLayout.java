// Stand-in for the swipe-to-reveal row layout (mobile.sarproj.com.layout.SwipeLayout).
// The last child is the row's content; the children before it lie behind it. The content
// follows a horizontal drag; released after moving a third of the width (or flung sideways) it
// slides fully out and the layout is open, otherwise it slides back and the layout is closed.
// Direction 1 means the content went to the left, -1 to the right.
package mobile.sarproj.com.layout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private static final float OPEN_FRACTION = 1f / 3f;
    private static final float FLING_VELOCITY_DP = 600f;

    private ViewDragHelper dragHelper;
    private float minFlingVelocity;
    private SwipeActionsListener listener;
    private int restLeft;
    private int offset;
    private boolean open;
    private int openDirection;
    private boolean continuousSwipe;

    public interface SwipeActionsListener {

        /**
         * isContinuous is true when the drag itself carried the content past the threshold,
         * false when a fling opened it.
         */
        void onOpen(int direction, boolean isContinuous);

        void onClose();
    }

    public SwipeLayout(Context context) {
        super(context);
        init();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        minFlingVelocity = FLING_VELOCITY_DP * getResources().getDisplayMetrics().density;
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setOnActionsListener(SwipeActionsListener listener) {
        this.listener = listener;
    }

    /**
     * Slides the content back into place; calls onClose if the layout was open.
     */
    public void close() {
        View content = getContent();
        if (content != null && dragHelper.smoothSlideViewTo(content, restLeft, content.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onSettled();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContent();
        if (content != null) {
            // Keep the content where the swipe left it.
            restLeft = content.getLeft();
            content.offsetLeftAndRight(offset);
        }
    }

    private View getContent() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void onSettled() {
        View content = getContent();
        if (content == null) {
            return;
        }
        offset = content.getLeft() - restLeft;
        if (offset == 0) {
            if (open) {
                open = false;
                if (listener != null) {
                    listener.onClose();
                }
            }
        } else {
            int direction = offset < 0 ? 1 : -1;
            if (!open || direction != openDirection) {
                open = true;
                openDirection = direction;
                if (listener != null) {
                    listener.onOpen(direction, continuousSwipe);
                }
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            View content = getContent();
            if (child != content) {
                // A touch on what lies behind still moves the content.
                dragHelper.captureChildView(content, pointerId);
                return false;
            }
            return true;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(restLeft - getWidth(), Math.min(restLeft + getWidth(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = left - restLeft;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int target = 0;
            if (Math.abs(xvel) >= minFlingVelocity && Math.abs(xvel) > Math.abs(yvel)) {
                // A fling away from the rest position opens that way; one back towards it closes.
                if (offset == 0 || (xvel < 0) == (offset < 0)) {
                    target = xvel < 0 ? -getWidth() : getWidth();
                }
                continuousSwipe = false;
            } else if (Math.abs(offset) > getWidth() * (open ? 1f - OPEN_FRACTION : OPEN_FRACTION)) {
                // An open layout closes once dragged a third of the way back.
                target = offset < 0 ? -getWidth() : getWidth();
                continuousSwipe = true;
            }
            if (dragHelper.settleCapturedViewAt(restLeft + target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                onSettled();
            }
        }
    }
}

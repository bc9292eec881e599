/*
 * Draws its own track, thumb and text in place of CompoundButton's standard look, and keeps the
 * thumb's place in thumbPosition as a fraction of its travel. Touches drag that fraction; on
 * release, the checked state follows the side the thumb is on, and onDraw then moves the thumb
 * toward the checked end by a fixed step per frame until it arrives. updateSwitchView applies the
 * colours, icon and both texts from a SwitchParams and sets the state. Each frame also reports the
 * thumb centre to an optional callback whenever it changes.
 */
package com.brimelio.homeinsurance.ui.arming_switch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * The arming slider: a rounded track with a round thumb that is slid right to switch on and left
 * to switch off. The on text shows left of the thumb while on, the off text right of it while
 * off. A tap does not flip it; it only reaches the click listener.
 */
public class SwitchButton extends CompoundButton {

    /**
     * Told where the thumb is: the x of its centre in the parent's coordinates, and its width.
     */
    public interface SwitchThumbCallback {
        /**
         * Called from onDraw, so at most once per frame, and only when the x differs from the last
         * reported value.
         */
        void onThumbMoved(int xPosition, int width);
    }

    /**
     * Fraction of the full travel the thumb moves per drawn frame while settling: a full slide
     * from 0 to 1 takes seven frames, because six steps reach 0.9 and the seventh is clamped at 1.
     */
    private static final float ANIMATION_STEP = 0.15f;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * The horizontal movement in pixels a touch must exceed before it counts as a drag rather than
     * a tap; the system supplies this value already scaled.
     */
    private final int touchSlop;

    /**
     * Never null: setText replaces null with an empty string, which onDraw can still ellipsize and
     * draw.
     */
    private CharSequence onText = "";
    private CharSequence offText = "";
    /**
     * When null, onDraw draws a plain circle in thumbPaint instead.
     */
    private Drawable thumbDrawable;
    private SwitchThumbCallback thumbCallback;

    /**
     * 0 with the thumb at the left end, 1 at the right end; negative until first drawn.
     */
    private float thumbPosition = -1;
    /**
     * downX and downPosition record the touch x and the thumb fraction at ACTION_DOWN; each move
     * then sets the thumb to downPosition plus the finger's travel divided by getThumbTravel.
     */
    private float downX;
    private float downPosition;
    /**
     * While true, onDraw leaves thumbPosition to the finger instead of animating it toward the
     * checked end.
     */
    private boolean dragging;
    /**
     * The last x passed to the callback, kept so that repeat reports of the same x are skipped.
     */
    private int reportedThumbX = Integer.MIN_VALUE;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        backPaint.setColor(Color.GRAY);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        // Text size and typeface are copied into textPaint only here, from the view's own
        // attributes.
        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getTypeface());
        // With CENTER alignment, the x given to drawText is the middle of the text, and onDraw
        // sets it to the middle of the free space.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSwitchThumbCallback(SwitchThumbCallback thumbCallback) {
        this.thumbCallback = thumbCallback;
        // Makes the next draw report the thumb to the new callback even if the thumb has not
        // moved.
        reportedThumbX = Integer.MIN_VALUE;
        invalidate();
    }

    public void setText(CharSequence onText, CharSequence offText) {
        this.onText = onText == null ? "" : onText;
        this.offText = offText == null ? "" : offText;
        invalidate();
    }

    /**
     * Shows the alarm state: colours, thumb icon, texts and position.
     */
    public void updateSwitchView(SwitchParams params) {
        backPaint.setColor(params.getBackColor());
        textPaint.setColor(params.getTextColor());
        thumbDrawable = params.getSliderDrawable();
        // getTextLeft and getTextRight are used as string resource ids; the left one becomes the
        // on text and the right one the off text.
        setText(getContext().getString(params.getTextLeft()), getContext().getString(params.getTextRight()));
        // Goes through the overridden setChecked, so a change of state slides the thumb rather
        // than making it jump.
        setChecked(params.isSwitchOn());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // the thumb slides to its new end on the next frames
        invalidate();
    }

    /**
     * Switches without sliding the thumb there.
     */
    public void setCheckedImmediately(boolean checked) {
        super.setChecked(checked);
        // With the thumb already at the end, onDraw has nothing left to animate.
        thumbPosition = checked ? 1 : 0;
        invalidate();
    }

    /**
     * A tap is left to the click listener.
     */
    @Override
    public void toggle() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 240 × 56 dp, and resolveSize keeps that unless the parent's spec is exact or
        // caps it lower. For example, at density 2 it asks for 480 × 112 px, and an AT_MOST width
        // of 400 px gives 400.
        setMeasuredDimension(resolveSize((int) (240 * density), widthMeasureSpec),
                resolveSize((int) (56 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes nothing, so its touches pass on.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Before the first draw thumbPosition is negative, so the drag starts from the end
                // that matches the checked state.
                downPosition = thumbPosition < 0 ? (isChecked() ? 1 : 0) : thumbPosition;
                dragging = false;
                // Keeps a scrolling parent, such as a ViewPager, from taking over the horizontal
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Once the slop is passed, the gesture stays a drag even if the finger comes back
                // within it. The result is clamped to 0..1; for example, with a travel of 184 px,
                // starting at 0 and moving 92 px right gives 0.5.
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = true;
                    thumbPosition = Math.max(0, Math.min(1, downPosition + dx / getThumbTravel()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // The thumb decides the state: past halfway means on, and exactly 0.5 counts
                    // as off. onDraw then slides the thumb to that end.
                    setChecked(thumbPosition > 0.5f);
                } else {
                    // A touch without a drag only fires the click listener; toggle is empty, so
                    // the checked state stays as it was.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag leaves thumbPosition where it was, and with dragging now false
                // the next draw slides it back to the checked end.
                dragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float target = isChecked() ? 1 : 0;
        // The first draw puts the thumb at the checked end without animating.
        if (thumbPosition < 0) {
            thumbPosition = target;
        } else if (!dragging && thumbPosition != target) {
            // Each frame moves the thumb 0.15 toward the target without passing it and asks for
            // another frame until it arrives; for example, from 0.4 to 1 it goes 0.55, 0.7, 0.85,
            // 1.
            thumbPosition = target > thumbPosition
                    ? Math.min(target, thumbPosition + ANIMATION_STEP)
                    : Math.max(target, thumbPosition - ANIMATION_STEP);
            postInvalidateOnAnimation();
        }

        // The track is the view minus its padding, with fully rounded ends because the corner
        // radius is half its height.
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = track.height() / 2;
        canvas.drawRoundRect(track, radius, radius, backPaint);

        // The thumb is inset by a tenth of the track height on every side; for example, a 112 px
        // track gives an 11.2 px inset and an 89.6 px thumb.
        float inset = track.height() / 10;
        float thumbSize = track.height() - 2 * inset;
        // At 0 the thumb meets the left inset. At 1 it is shifted by the full travel, which is
        // track width minus track height, so it meets the right inset.
        float thumbLeft = track.left + inset + thumbPosition * getThumbTravel();
        float thumbTop = track.top + inset;
        if (thumbDrawable != null) {
            // A drawable thumb is fitted into the same square, with its bounds cut to whole
            // pixels.
            thumbDrawable.setBounds((int) thumbLeft, (int) thumbTop, (int) (thumbLeft + thumbSize), (int) (thumbTop + thumbSize));
            thumbDrawable.draw(canvas);
        } else {
            canvas.drawCircle(thumbLeft + thumbSize / 2, thumbTop + thumbSize / 2, thumbSize / 2, thumbPaint);
        }

        // the text fills the free part of the track beside the thumb
        boolean onSide = thumbPosition > 0.5f;
        // On the on side (past halfway) the text sits between the rounded left end and the thumb;
        // otherwise it sits between the thumb and the rounded right end.
        float textLeft = onSide ? track.left + radius : thumbLeft + thumbSize;
        float textRight = onSide ? thumbLeft : track.right - radius;
        // Text too wide for the gap is cut with an ellipsis, and a negative gap is treated as 0.
        CharSequence text = TextUtils.ellipsize(onSide ? onText : offText, textPaint,
                Math.max(0, textRight - textLeft), TextUtils.TruncateAt.END);
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
        // the track.
        float baseline = track.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, 0, text.length(), (textLeft + textRight) / 2, baseline, textPaint);

        // The thumb is reported after each draw, during a drag and during the slide alike.
        reportThumb((int) (thumbLeft + thumbSize / 2), (int) thumbSize);
    }

    private float getThumbTravel() {
        // Track width minus track height, which is how far the thumb's left edge can move. It is
        // at least 1, so dividing a drag by it never divides by zero, for example in a view that
        // is not laid out yet.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private void reportThumb(int thumbCenter, int thumbSize) {
        // Adding getLeft() turns the centre from this view's coordinates into the parent's.
        int x = getLeft() + thumbCenter;
        if (thumbCallback != null && x != reportedThumbX) {
            reportedThumbX = x;
            thumbCallback.onThumbMoved(x, thumbSize);
        }
    }
}

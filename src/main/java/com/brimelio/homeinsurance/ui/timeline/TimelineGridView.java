/*
 * Draws one timeline cell: a baseline, tall ticks at both edges, shorter evenly spaced ticks, and
 * coloured bars for camera state spans. Every position is a fraction of the view's width or
 * height, so the drawing scales with the cell size. setStates swaps the span list and schedules a
 * redraw.
 */
package com.brimelio.homeinsurance.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.brimelio.homeinsurance.backend.models.camera.TimelineCameraState;
import com.brimelio.homeinsurance.helpers.DimensionsHelper;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

public class TimelineGridView extends View {
    private List<TimelineCameraState> states = new ArrayList<>();
    private Paint paint = new Paint();
    private Paint statePaint = new Paint();
    /**
     * Number of tick intervals; ticks fall at 0, 1/5 and so on up to 4/5 of the width, while the
     * right edge gets the tall edge tick.
     */
    private int lines = 5;
    /**
     * Vertical fractions are measured from the top, and ticks run from their fraction down to the
     * bottom: 0.85 gives short ticks and 0.7 gives the taller edge ticks.
     */
    private float smallLineHeight = 0.85f;
    private float bigLineHeight = 0.7f;
    /**
     * In drawRect, statusEndHeight (0) is the bar's top and statusStartHeight (0.55) its bottom,
     * so state bars fill the upper 55 percent of the cell.
     */
    private float statusStartHeight = 0.55f;
    private float statusEndHeight = 0f;
    /**
     * Stroke width in whole pixels for 1.2 dp, computed once per instance.
     */
    private int paintSize;

    public TimelineGridView(Context context) {
        super(context);
        paintSize = DimensionsHelper.convertDpToPixel(1.2f, context);
    }

    public TimelineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintSize = DimensionsHelper.convertDpToPixel(1.2f, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        paint.setAntiAlias(true);
        paint.setStrokeWidth(paintSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gridLineColor));

        // The baseline is inset by half the stroke so its full thickness stays inside the view
        // instead of being clipped at the bottom edge.
        canvas.drawLine(0, h - paintSize / 2f, w, h - paintSize / 2f, paint);
        canvas.drawLine(0, h * bigLineHeight, 0, h, paint);
        canvas.drawLine(w, h * bigLineHeight, w, h, paint);

        for (int i = 0; i < lines; i++) {
            // The cast comes before the division so the result isn't truncated to 0; i = 2 gives
            // 0.4 of the width.
            float point = (float) i / lines;
            canvas.drawLine(w * point, h * smallLineHeight, w * point,
                    h, paint);
        }

        // state 0 draws nothing, state 1 is active, any other is unavailable
        for (TimelineCameraState state : states) {
            if (state.getState() != 0) {
                int color = state.getState() == 1
                        ? R.color.gridCameraActiveColor
                        : R.color.gridCameraUnavailableColor;
                statePaint.setColor(ContextCompat.getColor(getContext(), color));
                // Span percents are fractions of the width: 0.25 to 0.5 on a 200-pixel view fills
                // x from 50 to 100.
                canvas.drawRect(w * state.getStartStatePercent(), h * statusEndHeight,
                        w * state.getEndStatePercent(),
                        h * statusStartHeight, statePaint);
            }
        }
    }

    /**
     * postInvalidate lets this be called off the UI thread; the list is kept by reference, not
     * copied.
     */
    public void setStates(List<TimelineCameraState> states) {
        this.states = states;
        postInvalidate();
    }
}

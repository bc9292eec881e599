// Stand-in for the chart library's pie chart view (com.github.mikephil.charting.charts.PieChart):
// draws the data set's slices clockwise from the top, as a ring when the hole is on, with the
// centre text in the middle and an optional description in the bottom-right corner.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    /**
     * This stub keeps the legend only for its enabled flag and never draws it, unlike the
     * library's chart, which draws a legend while it is enabled.
     */
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint descriptionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private PieData data;
    /**
     * Null by default, so this stub draws no description until one is set, unlike the library's
     * chart, which shows a default description text.
     */
    private CharSequence description;
    private CharSequence centerText;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private boolean touchEnabled = true;

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        holePaint.setColor(Color.WHITE);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(sp(12f));
        descriptionPaint.setColor(Color.BLACK);
        descriptionPaint.setTextSize(sp(8f));
        descriptionPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Null draws no description.
     */
    public void setDescription(CharSequence description) {
        this.description = description;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
        invalidate();
    }

    /**
     * The hole's radius in percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Touches only go to the plain View here, so dragging does not rotate the pie and tapping does
     * not highlight a slice, as both do by default in the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float centerX = left + width / 2f;
        float centerY = top + height / 2f;
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;

        // With no data this stub draws an empty view, unlike the library, which draws a no-data
        // message.
        if (data != null && data.getDataSet() != null) {
            drawSlices(canvas, data.getDataSet(), centerX, centerY, radius, holeRadius);
        }
        // This stub draws only the hole, without the semi-transparent circle the library draws
        // around the hole by default.
        if (holeRadius > 0 && Color.alpha(holePaint.getColor()) > 0) {
            canvas.drawCircle(centerX, centerY, holeRadius, holePaint);
        }
        if (centerText != null) {
            drawCenterText(canvas, centerX, centerY, holeRadius > 0 ? holeRadius : radius);
        }
        if (description != null) {
            canvas.drawText(description, 0, description.length(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom() - descriptionPaint.descent(), descriptionPaint);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float centerX, float centerY,
                            float radius, float holeRadius) {
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getValue());
        }
        if (total <= 0f) {
            return;
        }

        // With a hole each slice is a thick arc between the hole and the rim, so whatever is
        // behind the chart shows through a transparent hole.
        float arcRadius;
        if (holeRadius > 0) {
            slicePaint.setStyle(Paint.Style.STROKE);
            slicePaint.setStrokeWidth(radius - holeRadius);
            arcRadius = (radius + holeRadius) / 2f;
        } else {
            slicePaint.setStyle(Paint.Style.FILL);
            arcRadius = radius;
        }
        arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);

        valuePaint.setTextSize(dp(data.getValueTextSize()));
        float valueRadius = holeRadius > 0 ? arcRadius : radius * 0.6f;
        float startAngle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.abs(entries.get(i).getValue()) / total;
            if (sweep > 0f) {
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(arcBounds, startAngle, sweep, holeRadius <= 0, slicePaint);
                if (set.isDrawValuesEnabled()) {
                    double middle = Math.toRadians(startAngle + sweep / 2f);
                    float x = centerX + (float) (valueRadius * Math.cos(middle));
                    float y = centerY + (float) (valueRadius * Math.sin(middle))
                            - (valuePaint.ascent() + valuePaint.descent()) / 2f;
                    // Only the value is drawn on each slice; the entry's label is never drawn
                    // here, unlike the library, which draws entry labels by default.
                    canvas.drawText(formatValue(entries.get(i).getValue()), x, y, valuePaint);
                }
            }
            startAngle += sweep;
        }
    }

    private void drawCenterText(Canvas canvas, float centerX, float centerY, float radius) {
        // The text is wrapped to the square inside the circle.
        int textWidth = (int) (radius * 2f * 0.707f);
        if (textWidth <= 0) {
            return;
        }
        StaticLayout layout = new StaticLayout(centerText, centerTextPaint, textWidth,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(centerX - textWidth / 2f, centerY - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private static String formatValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}

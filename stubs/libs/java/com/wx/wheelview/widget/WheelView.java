// Stand-in for the unpublished wheel-view library (com.wx.wheelview): a scrolling list of the
// adapter's rows in which a tap selects one row; the selected row is drawn on a light band.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

public class WheelView extends ListView {
    private final Paint mSelectionPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // NestedScrollView finds the wheel by this tag.
        setTag("com.wx.wheelview");
        setChoiceMode(CHOICE_MODE_SINGLE);
        setVerticalScrollBarEnabled(false);
        mSelectionPaint.setColor(0xffe0e0e0);
        setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<?> adapter) {
        setAdapter(adapter);
        if (adapter.getCount() > 0) {
            setSelection(0);
        }
    }

    /**
     * Marks the row at position as the selected one and scrolls it into view.
     */
    @Override
    public void setSelection(int position) {
        setItemChecked(position, true);
        super.setSelection(position);
    }

    public int getCurrentPosition() {
        return getCheckedItemPosition();
    }

    public Object getSelectionItem() {
        int position = getCheckedItemPosition();
        return position == INVALID_POSITION ? null : getAdapter().getItem(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the wheel is touched, a scrolling parent must not take the gesture from it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View selected = getChildAt(getCheckedItemPosition() - getFirstVisiblePosition());
        if (selected != null) {
            canvas.drawRect(0, selected.getTop(), getWidth(), selected.getBottom(), mSelectionPaint);
        }
        super.dispatchDraw(canvas);
    }
}

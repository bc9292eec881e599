/*
 * Draws a divider drawable under each visible RecyclerView row, inset from both sides by the list
 * edge padding. The drawable is loaded once in the constructor, while the padding dimension is
 * read again on every draw.
 */
package com.brimelio.homeinsurance.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aviva.connectedhome.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private Context context;

    public SimpleDividerItemDecoration(Context context) {
        this.context = context;
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = context.getResources().getDimensionPixelOffset(R.dimen.list_edge_padding);
        int right = parent.getWidth() -
                context.getResources()
                        .getDimensionPixelOffset(R.dimen.list_edge_padding);

        // Only children currently attached are drawn, and the last row also gets a divider.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // No item offsets are reserved for the divider, so it is drawn over whatever lies just
            // below the child's bottom margin.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}

package com.brimelio.homeinsurance.utils.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical list layout for a SectioningAdapter. Every row but the headers is laid out one under
 * the other. Each header is drawn over its section's ghost header while that is on screen, sticks
 * to the top once the ghost has scrolled away, and is pushed up by the end of its section.
 * <p>
 * Header views are kept after all other children, so they are drawn on top and get touches first.
 */
public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {

    private RecyclerView recyclerView;
    private SectioningAdapter adapter;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        adapter = (SectioningAdapter) view.getAdapter();
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        adapter = (SectioningAdapter) newAdapter;
    }

    /**
     * The first item row that is on screen, or only one wholly on screen when fullyVisible is set;
     * null when there is none.
     */
    public SectioningAdapter.ItemViewHolder getFirstVisibleItemViewHolder(boolean fullyVisible) {
        for (int i = 0; i < getFlowChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible = fullyVisible
                    ? getDecoratedTop(child) >= getPaddingTop() && getDecoratedBottom(child) <= getBottomEdge()
                    : getDecoratedBottom(child) > getPaddingTop() && getDecoratedTop(child) < getBottomEdge();
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (visible && holder instanceof SectioningAdapter.ItemViewHolder) {
                return (SectioningAdapter.ItemViewHolder) holder;
            }
        }
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        // The first row on screen stays where it is, so a data change does not move the list.
        int anchorPosition = 0;
        int anchorTop = getPaddingTop();
        if (getFlowChildCount() > 0) {
            View first = getChildAt(0);
            anchorPosition = Math.min(getPosition(first), state.getItemCount() - 1);
            anchorTop = getDecoratedTop(first);
        }
        if (isHeader(anchorPosition)) {
            anchorPosition++;
        }

        detachAndScrapAttachedViews(recycler);

        addFlowRow(recycler, anchorPosition, anchorTop, true);
        fillDown(recycler, state);
        fillUp(recycler);

        // No rows left above a gap at the top: the list starts at the top edge.
        int topGap = getDecoratedTop(getChildAt(0)) - getPaddingTop();
        if (topGap > 0) {
            offsetChildrenVertical(-topGap);
            fillDown(recycler, state);
        }
        // No rows left below a gap at the bottom: rows above come down to fill it.
        int bottomGap = getBottomEdge() - getDecoratedBottom(getChildAt(getFlowChildCount() - 1));
        if (bottomGap > 0 && getBottomEdge() != Integer.MAX_VALUE) {
            moveRows(-bottomGap, recycler, state);
        }
        layoutHeaders(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getFlowChildCount() == 0) {
            return 0;
        }
        int scrolled = moveRows(dy, recycler, state);
        layoutHeaders(recycler);
        return scrolled;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getFlowChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        return rowsBefore(getPosition(first)) * getAverageRowHeight()
                + Math.max(0, getPaddingTop() - getDecoratedTop(first));
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getFlowChildCount() == 0 ? 0 : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        if (getFlowChildCount() == 0) {
            return 0;
        }
        View last = getChildAt(getFlowChildCount() - 1);
        int below = (state.getItemCount() - 1 - getPosition(last)) * getAverageRowHeight()
                + Math.max(0, getDecoratedBottom(last) - getBottomEdge());
        return computeVerticalScrollOffset(state) + computeVerticalScrollExtent(state) + below;
    }

    /**
     * Moves the rows by up to dy, adding rows on the side that comes into view and recycling those
     * that leave it. Returns how far it moved, which is less than asked at either end of the list.
     */
    private int moveRows(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = 0;
        while (scrolled != dy) {
            if (dy > 0) {
                View last = getChildAt(getFlowChildCount() - 1);
                int hidden = getDecoratedBottom(last) - getBottomEdge();
                if (hidden > 0) {
                    int step = Math.min(dy - scrolled, hidden);
                    offsetChildrenVertical(-step);
                    scrolled += step;
                } else if (getPosition(last) + 1 < state.getItemCount()) {
                    addFlowRow(recycler, nextFlowPosition(getPosition(last)), getDecoratedBottom(last), true);
                } else {
                    break;
                }
            } else {
                View first = getChildAt(0);
                int hidden = getPaddingTop() - getDecoratedTop(first);
                int previous = previousFlowPosition(getPosition(first));
                if (hidden > 0) {
                    int step = Math.min(scrolled - dy, hidden);
                    offsetChildrenVertical(step);
                    scrolled -= step;
                } else if (previous >= 0) {
                    addFlowRow(recycler, previous, getDecoratedTop(first), false);
                } else {
                    break;
                }
            }
        }
        recycleHiddenRows(recycler);
        return scrolled;
    }

    private void fillDown(RecyclerView.Recycler recycler, RecyclerView.State state) {
        View last = getChildAt(getFlowChildCount() - 1);
        while (getDecoratedBottom(last) < getBottomEdge() && getPosition(last) + 1 < state.getItemCount()) {
            last = addFlowRow(recycler, nextFlowPosition(getPosition(last)), getDecoratedBottom(last), true);
        }
    }

    private void fillUp(RecyclerView.Recycler recycler) {
        View first = getChildAt(0);
        while (getDecoratedTop(first) > getPaddingTop() && previousFlowPosition(getPosition(first)) >= 0) {
            first = addFlowRow(recycler, previousFlowPosition(getPosition(first)), getDecoratedTop(first), false);
        }
    }

    /**
     * Lays out the row at position below edge (when below) or above it. A ghost header takes the
     * height of its header, which is added to the list for it if it is not there yet.
     */
    private View addFlowRow(RecyclerView.Recycler recycler, int position, int edge, boolean below) {
        View view = recycler.getViewForPosition(position);
        addView(view, below ? getFlowChildCount() : 0);
        if (getItemViewType(view) == SectioningAdapter.TYPE_GHOST_HEADER) {
            view.getLayoutParams().height = getRowHeight(getHeaderView(recycler, position - 1));
        }
        measureChildWithMargins(view, 0, 0);
        int height = getRowHeight(view);
        int top = below ? edge : edge - height;
        layoutRow(view, top, height);
        return view;
    }

    private View getHeaderView(RecyclerView.Recycler recycler, int headerPosition) {
        for (int i = getFlowChildCount(); i < getChildCount(); i++) {
            if (getPosition(getChildAt(i)) == headerPosition) {
                return getChildAt(i);
            }
        }
        View header = recycler.getViewForPosition(headerPosition);
        addView(header);
        measureChildWithMargins(header, 0, 0);
        return header;
    }

    /**
     * Puts each header of a section that has rows on screen at the top of its section, or at the
     * top of the list once its ghost header has gone above it, but never below its section's end.
     * Headers of sections that are off screen are recycled.
     */
    private void layoutHeaders(RecyclerView.Recycler recycler) {
        for (int i = getChildCount() - 1; i >= getFlowChildCount(); i--) {
            View header = getChildAt(i);
            int section = adapter.getSectionForAdapterPosition(getPosition(header));
            if (findFlowChild(section, true) == null) {
                removeAndRecycleView(header, recycler);
            }
        }

        int flowCount = getFlowChildCount();
        for (int i = 0; i < flowCount; i++) {
            int section = adapter.getSectionForAdapterPosition(getPosition(getChildAt(i)));
            int headerPosition = adapter.getAdapterPositionForSectionHeader(section);
            boolean firstOfSection = i == 0
                    || adapter.getSectionForAdapterPosition(getPosition(getChildAt(i - 1))) != section;
            if (headerPosition == RecyclerView.NO_POSITION || !firstOfSection) {
                continue;
            }

            View header = getHeaderView(recycler, headerPosition);
            View first = getChildAt(i);
            int height = getRowHeight(header);
            int top = getPaddingTop();
            if (getPosition(first) == headerPosition + 1) {
                top = Math.max(top, getDecoratedTop(first));
            }
            View last = findFlowChild(section, false);
            if (!hasRowsAfter(last, section)) {
                top = Math.min(top, getDecoratedBottom(last) - height);
            }
            layoutRow(header, top, height);
        }
    }

    private boolean hasRowsAfter(View last, int section) {
        int next = getPosition(last) + 1;
        return next < getItemCount() && adapter.getSectionForAdapterPosition(next) == section;
    }

    /**
     * The first or last laid out row of the section, not counting its header.
     */
    private View findFlowChild(int section, boolean first) {
        View found = null;
        for (int i = 0; i < getFlowChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.getSectionForAdapterPosition(getPosition(child)) == section) {
                found = child;
                if (first) {
                    break;
                }
            }
        }
        return found;
    }

    private void recycleHiddenRows(RecyclerView.Recycler recycler) {
        for (int i = getFlowChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (getFlowChildCount() > 1
                    && (getDecoratedBottom(child) <= getPaddingTop() || getDecoratedTop(child) >= getBottomEdge())) {
                removeAndRecycleView(child, recycler);
            }
        }
    }

    private void layoutRow(View view, int top, int height) {
        int left = getPaddingLeft();
        layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view) + getHorizontalMargins(view), top + height);
    }

    private int getRowHeight(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    private int getHorizontalMargins(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return params.leftMargin + params.rightMargin;
    }

    /**
     * Children before this index are list rows, the ones after it are headers.
     */
    private int getFlowChildCount() {
        int count = getChildCount();
        while (count > 0 && getItemViewType(getChildAt(count - 1)) == SectioningAdapter.TYPE_HEADER) {
            count--;
        }
        return count;
    }

    /**
     * The bottom of the space rows are laid out in. When measured with no height limit every row
     * is laid out.
     */
    private int getBottomEdge() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : getHeight() - getPaddingBottom();
    }

    private boolean isHeader(int position) {
        return adapter.getItemViewType(position) == SectioningAdapter.TYPE_HEADER;
    }

    private int nextFlowPosition(int position) {
        return isHeader(position + 1) ? position + 2 : position + 1;
    }

    private int previousFlowPosition(int position) {
        return position > 0 && isHeader(position - 1) ? position - 2 : position - 1;
    }

    private int rowsBefore(int position) {
        return isHeader(0) ? position - 1 : position;
    }

    private int getAverageRowHeight() {
        int flowCount = getFlowChildCount();
        int height = getDecoratedBottom(getChildAt(flowCount - 1)) - getDecoratedTop(getChildAt(0));
        return height / flowCount;
    }
}

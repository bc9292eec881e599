package com.brimelio.homeinsurance.ui.recyler_view;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the list nears its end, then waits until the item count grows
 * before it can fire again.
 */
abstract public class EndlessRecyclerOnScrollListener
        extends RecyclerView.OnScrollListener {

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        RecyclerViewPositionHelper mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(view);

        int visibleItemCount = view.getChildCount();
        int totalItemCount = mRecyclerViewHelper.getItemCount();
        int firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();

        // loading starts true, so nothing fires until the count first rises above 0. If a load
        // adds no items, onLoadMore is never called again.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 20 items, 5 visible, first visible 14 gives 15 <= 15, so it fires.
        if (!loading
                && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + 1)) {
            // End has been reached
            onLoadMore();

            loading = true;
        }
    }

    public abstract void onLoadMore();
}

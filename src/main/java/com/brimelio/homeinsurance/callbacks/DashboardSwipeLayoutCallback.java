package com.brimelio.homeinsurance.callbacks;

import mobile.sarproj.com.layout.SwipeLayout;

/**
 * A clip row was swiped open to delete the clip with the given id.
 */
public interface DashboardSwipeLayoutCallback {
    void onSwipe(SwipeLayout layout, String clipIdToDelete);
}

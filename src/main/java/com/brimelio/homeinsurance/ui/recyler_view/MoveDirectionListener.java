package com.brimelio.homeinsurance.ui.recyler_view;

/**
 * Told which way a list scrolls: true towards its end, false towards its start.
 */
public interface MoveDirectionListener {
    void onMove(boolean direction);
}

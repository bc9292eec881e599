package com.brimelio.homeinsurance.ui.tab_bar;

/**
 * Told the type and the index of the tab the user selected.
 */
public interface TabBarCallback {
    void onItemSelected(MenuItemType type, int position);
}

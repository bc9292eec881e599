/*
 * Lists the five tab kinds and maps an integer index onto one of them.
 */
package com.brimelio.homeinsurance.ui.tab_bar;

public enum MenuItemType {
    HOME,
    ACTIVITY,
    PEOPLE,
    INSURANCE,
    SETTINGS,;

    /**
     * Maps 0 to 4 onto the constants in declaration order; any other value, negative or above 4,
     * falls back to HOME.
     */
    public static MenuItemType mapFromInt(int intType) {
        switch (intType) {
            case 0:
                return HOME;
            case 1:
                return ACTIVITY;
            case 2:
                return PEOPLE;
            case 3:
                return INSURANCE;
            case 4:
                return SETTINGS;
        }

        return HOME;
    }
}

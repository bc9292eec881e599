/*
 * Turns the integer back-button state sent from page script into a value: 0 gives NONE, 1 gives
 * BACK and any other number gives CLOSE.
 */
package com.brimelio.homeinsurance.managers.device_install;

public enum EnumBackArrowState {
    NONE, BACK, CLOSE;

    public static EnumBackArrowState fromInteger(int x) {
        switch (x) {
            case 0:
                return NONE;
            case 1:
                return BACK;
        }
        return CLOSE;
    }
}

/*
 * Lists five snackbar status values; the enum carries no data.
 */
package com.brimelio.homeinsurance.ui.snackbar;

public enum SnackBarStatus {
    NONE,
    INTERNET,
    BACKEND,
    HUB,
    GEO_FENCE
}

package com.brimelio.homeinsurance.interfaces.insurance;

/**
 * An item was picked from a list. The callers give the meaning of type: a negative one means
 * nothing was picked.
 */
public interface ItemSelectedCallback {
    void onItemSelected(int type, String value);
}

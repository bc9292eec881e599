/*
 * Reports a tapped home list row with its view, position, Home and requestPermission flag.
 */
package com.brimelio.homeinsurance.adapters.callbacks;

import android.view.View;

import com.brimelio.homeinsurance.backend.models.home.Home;

public interface HomeListItemCallback {

    void onItemClick(final View v, final int position, final Home home, final boolean requestPermission);

}

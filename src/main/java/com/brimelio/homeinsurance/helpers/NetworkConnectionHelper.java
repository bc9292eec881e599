/*
 * Reports whether an active network exists; a null context or a missing ConnectivityManager gives
 * false, and having an active network counts as connected.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkConnectionHelper {

    public static boolean checkForInternetConnection(Context context) {
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            isConnected = manager != null && manager.getActiveNetworkInfo() != null;
        }

        return isConnected;
    }
}

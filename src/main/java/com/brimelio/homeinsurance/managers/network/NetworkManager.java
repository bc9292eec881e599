/*
 * Implements the network interface by passing the Wi-Fi checks to WiFiHelper with the stored
 * context, and by running an InternetConnectionUtils task for the internet check. That result
 * comes back through a callback rather than a return value.
 */
package com.brimelio.homeinsurance.managers.network;

import android.content.Context;

import com.brimelio.homeinsurance.helpers.WiFiHelper;
import com.brimelio.homeinsurance.utils.internet.InternetConnectionUtils;
import com.brimelio.homeinsurance.utils.internet.InternetResultCallback;

public class NetworkManager implements NetworkManagerInterface {
    private Context context;


    public NetworkManager(Context context) {
        this.context = context;
    }

    @Override
    public boolean isConnectedToWifi() {
        return WiFiHelper.isConnectedToWifi(context);
    }

    @Override
    public boolean isConnectedToNeosNetwork() {
        return WiFiHelper.isConnectedToNeosNetwork(context);
    }

    @Override
    public void getInternetConnectionState(final InternetStateCallback callback) {
        // Adapts the utility's Boolean result to the InternetStateCallback that callers supply.
        InternetResultCallback resultCallback = new InternetResultCallback() {
            @Override
            public void onInternetResult(Boolean state) {
                callback.onStateChange(state);
            }
        };

        // A new task object is built for every call.
        new InternetConnectionUtils(resultCallback).execute();
    }

}

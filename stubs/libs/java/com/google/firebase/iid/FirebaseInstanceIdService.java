// Stand-in for the push service's token-refresh service (com.google.firebase.iid.FirebaseInstanceIdService).
// No push service runs here, so onTokenRefresh is only called by whoever starts the service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Called when the registration token changes.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Handles Firebase instance-ID refreshes. When a new push token arrives, it clears the stored
 * notification token. It then re-sends the new token through the notification data manager, but
 * only if the token manager reports a saved token. The API client and data manager are injected in
 * onCreate.
 */
package com.brimelio.homeinsurance.services;

import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import javax.inject.Inject;

public class FirebaseMyInstanceIdService extends FirebaseInstanceIdService {

    @Inject
    protected ApiClient apiClient;

    @Inject
    protected DataManager dataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ((NeosApplication) getApplication()).getComponent().inject(this);
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // A null token skips the whole update, so the previously stored notification token is left
        // in place.
        if (refreshedToken != null)
            sendRegistrationToServer(refreshedToken);
    }


    private void sendRegistrationToServer(String refreshedToken) {
        // Once a non-null token arrives, the old token is cleared even when no saved token exists
        // and nothing is sent afterwards.
        dataManager.getNotificationDataManager().cleanToken();

        if (refreshedToken != null) {
            if (dataManager.getTokenManger().isSavedToken()) {
                dataManager.getNotificationDataManager().sendToken(
                        getApplication(),
                        refreshedToken,
                        apiClient);
            }
        }
    }

}

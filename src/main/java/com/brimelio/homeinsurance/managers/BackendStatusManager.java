/*
 * Polls a backend status page and keeps the latest result. Construction runs statusChecker at
 * once, and each run requests a new status and reposts itself every 60 000 ms. A successful
 * response goes through setStatusData, which stores it and emits it on a PublishSubject. The query
 * methods read only the stored StatusPage, so they give the "no problem" answers until the first
 * response arrives.
 */
package com.brimelio.homeinsurance.managers;

import android.os.Handler;

import com.brimelio.homeinsurance.backend.models.status.StatusIncident;
import com.brimelio.homeinsurance.backend.models.status.StatusPage;
import com.brimelio.homeinsurance.backend.requests.APICallback;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;

import rx.subjects.PublishSubject;

public class BackendStatusManager {


    private final int REFRESH_STATUS_INTERVAL = 60000;//ms
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this manager; that thread must have one.
     */
    private Handler handler = new Handler();
    private Runnable statusChecker;
    private StatusPage statusData;
    private ApiClient apiClient;
    private PublishSubject<StatusPage> statusStateChangeObservable = PublishSubject.create();

    public BackendStatusManager(ApiClient apiClient) {
        this.apiClient = apiClient;
        statusChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    getNewStatus();
                } finally {
                    if (handler != null) {
                        handler.postDelayed(statusChecker, REFRESH_STATUS_INTERVAL);
                    }
                }
            }
        };
        statusChecker.run();
    }

    public void setStatusData(StatusPage statusData) {
        this.statusData = statusData;
        // A PublishSubject emits only to current subscribers; a later subscriber gets the next
        // poll result, not this one.
        statusStateChangeObservable.onNext(statusData);
    }

    public boolean isProblemWithBackend() {
        // True only when at least one incident exists and the page object is also present.
        return statusData != null
            && statusData.getIncidents() != null
            && statusData.getIncidents().size() > 0
            && statusData.getPage() != null;
    }

    public String getErrorDetailsUrl() {
        if (statusData != null
            && statusData.getPage() != null
            && statusData.getPage().getUrl() != null
            && !statusData.getPage().getUrl().isEmpty()) {
            String statusURL = statusData.getPage().getUrl();
            if (!statusURL.startsWith("http://") && !statusURL.startsWith("https://")) {
                return "http://" + statusURL;
            } else {
                return statusURL;
            }
        }
        return "";
    }

    public StatusIncident getStatusIncident() {
        if (statusData == null || statusData.getIncidents() == null || statusData.getIncidents().size() <= 0) {
            return null;
        }
        return statusData.getIncidents().get(0);
    }

    public PublishSubject<StatusPage> getStatusStateChangeObservable() {
        return statusStateChangeObservable;
    }

    public void getNewStatus() {
        apiClient.getBackendStatus(KeyUtils.getBackendStatusURL(), new APICallback<StatusPage>() {
            @Override
            public void onSuccess(StatusPage data) {
                setStatusData(data);
            }

            // A failed request leaves the previous statusData in place, and the next timed run
            // tries again.
            @Override
            public void onError(final int errorCode, final String errorMessage) {

            }
        });
    }
}

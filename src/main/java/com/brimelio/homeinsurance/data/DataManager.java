/*
 * Holds one shared instance of each data holder the app uses (tokens, the data container, geofence
 * data, lifecycle and the notification token), all built from the same Context. It also keeps a
 * few in-memory session values such as the current user, the device name and the device-connect
 * model. Callers reach the holders through the getters and share their state; nothing here saves
 * the session fields. Setting the current user also forwards it to analytics when an
 * AnalyticsManager was supplied. clearUserData resets the container and can also reset the
 * geofence settings.
 */
package com.brimelio.homeinsurance.data;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.backend.models.retailapp.RetailAppUserResponseData;
import com.brimelio.homeinsurance.data.token.TokenManager;
import com.brimelio.homeinsurance.data.token.TokenMangerInterface;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.managers.lifecycle.LifecycleManager;
import com.brimelio.homeinsurance.models.RoostDeviceConnectDataModel;

public class DataManager {

    private TokenMangerInterface tokenManger;
    private DataContainer dataContainer;
    private GeoFenceData geoFenceData;
    private LifecycleManager lifecycleManager;
    private NotificationTokenManager notificationDataManager;
    private RetailAppUserResponseData retailAppUser;
    private User currentUser;
    private RoostDeviceConnectDataModel roostDeviceConnectDataModel;
    private String deviceName;
    private AnalyticsManager analyticsManager;

    /**
     * Runs the one-argument constructor first so every holder exists, then attaches analytics.
     * Only instances built this way forward the user to analytics in setCurrentUser.
     */
    public DataManager(Context context, AnalyticsManager analyticsManager) {
        this(context);
        this.analyticsManager = analyticsManager;
    }

    public DataManager(Context context) {
        tokenManger = new TokenManager(context);
        dataContainer = new DataContainer(context);
        geoFenceData = new GeoFenceData(context);
        lifecycleManager = new LifecycleManager();
        notificationDataManager = new NotificationTokenManager(context);
        roostDeviceConnectDataModel = new RoostDeviceConnectDataModel();
    }

    public TokenMangerInterface getTokenManger() {
        return tokenManger;
    }

    public DataContainer getDataContainer() {
        return dataContainer;
    }

    public LifecycleManager getLifecycleManager() { return lifecycleManager; }

    public GeoFenceData getGeoFenceData() {
        return geoFenceData;
    }

    public NotificationTokenManager getNotificationDataManager() {
        return notificationDataManager;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * The user, null included, is also pushed to analytics when present. With the one-argument
     * constructor analyticsManager stays null, so this is a plain setter.
     */
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
        if(analyticsManager != null) {
            analyticsManager.setUserData(currentUser);
        }
    }

    /**
     * The result comes from PrepareDataHelper applied to the current user and the container's
     * selected home, so it depends on setCurrentUser having been called first.
     */
    public boolean isMyHome() {
        return PrepareDataHelper.isUsersHome(currentUser, dataContainer.getSelectedHome());
    }

    /**
     * With true, the geofence reset runs first: it clears the stored message and permission flags,
     * which also starts the geolocation service and emits change events. The current user, the
     * tokens and the notification token are not reset here.
     */
    public void clearUserData(boolean clearGeoFenceData) {
        if (clearGeoFenceData) {
            geoFenceData.clearAll();
        }

        dataContainer.clearAll();
    }

    public void setRetailAppUser(RetailAppUserResponseData retailAppUser) {
        this.retailAppUser = retailAppUser;
    }

    public RoostDeviceConnectDataModel getRoostDeviceConnectDataModel() {
        return roostDeviceConnectDataModel;
    }

    public void setRoostDeviceConnectDataModel(RoostDeviceConnectDataModel roostDeviceConnectDataModel) {
        this.roostDeviceConnectDataModel = roostDeviceConnectDataModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}

/*
 * Backs the home overview's people panel and auto-arming notice from the DataManager's selected
 * home. The constructor counts the home's users and builds sortedUsers with those the geofence
 * lists as at home placed first. The position-based getters and the tap listener all index into
 * that sorted list, so positions must be below getNumberOfUsers. A user counts as at home only
 * when the "geofencing" feature is enabled and the geofence for the container's home id includes
 * the user's id parsed as an integer.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.brimelio.homeinsurance.activities.account.MyProfileActivity;
import com.brimelio.homeinsurance.activities.people.ManageUserActivity;
import com.brimelio.homeinsurance.activities.settings.geo_fence.GeoFenceDetailsActivity;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.backend.requests.client.HomeApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

public class HomeOverviewViewModel extends BaseViewModel {
    /**
     * Set once at construction, so later changes to the home's user list do not update it.
     */
    private int numberOfUsers;
    private DataManager dataManager;
    private HomeApiClient homeApiClient;
    private ArmDisarmListener armDisarmListener;
    private List<User> sortedUsers = new ArrayList<>();

    public HomeOverviewViewModel(Context context, DataManager dataManager, HomeApiClient homeApiClient, ArmDisarmListener armDisarmListener) {
        super(context);
        this.dataManager = dataManager;
        this.homeApiClient = homeApiClient;
        this.armDisarmListener = armDisarmListener;

        // A null user list counts as zero users, which leaves sortedUsers empty and the loops
        // idle.
        numberOfUsers = dataManager.getDataContainer().getSelectedHome().getUsers() != null ? dataManager.getDataContainer().getSelectedHome().getUsers().size() : 0;
        bringAtHomeUsersToTheFront();
    }


    public int getAutoArmingStatusVisibility() {
        // This is the inverse of getUsersVisibility: with auto-arming on, the users show and this
        // notice hides.
        return dataManager.getDataContainer().getSelectedHome().getAutoArming() ? View.GONE : View.VISIBLE;
    }

    public OnSingleClickListener getOnClickListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(context, GeoFenceDetailsActivity.class);
                context.startActivity(intent);
            }
        };
    }

    private void bringAtHomeUsersToTheFront() {
        // Each at-home user is inserted at index 0, so at-home users end up in reverse of their
        // original order. For example, A(home), B(away), C(home) become C, A, B.
        for (int i = 0; i < numberOfUsers; i++) {
            // Thanks to && short-circuiting, Integer.parseInt only runs when geofencing is enabled
            // and a geofence exists. A non-numeric user id then throws NumberFormatException.
            if (dataManager.getDataContainer().isFeatureEnable("geofencing")
                    && dataManager.getGeoFenceData().getGeoFenceForHome(dataManager.getDataContainer().getHomeId()) != null
                    && dataManager.getGeoFenceData().getGeoFenceForHome(dataManager.getDataContainer().getHomeId()).getPeopleAtHome().contains(Integer.parseInt(dataManager.getDataContainer().getSelectedHome().getUsers().get(i).getId()))
                    ) {
                sortedUsers.add(0, dataManager.getDataContainer().getSelectedHome().getUsers().get(i));
            } else {
                sortedUsers.add(dataManager.getDataContainer().getSelectedHome().getUsers().get(i));
            }
        }
    }

    public int getUsersVisibility() {
        return dataManager.getDataContainer().getSelectedHome().getAutoArming() ? View.VISIBLE : View.GONE;
    }

    public String getUserFirstLetter(int elementPostion) {
        // Expects a non-empty first name; charAt(0) throws on an empty one.
        return String.valueOf(sortedUsers.get(elementPostion).getFirstName().charAt(0));
    }

    public String getUserStatus(int usersPostion) {
        // Starts with the away text and switches to the at-home text when the geofence check
        // passes for the user at usersPostion. With zero users the loop never runs and the away
        // text is returned.
        String status = context.getString(R.string.dashboard_people_user_status_away);
        for (int i = 0; i < numberOfUsers; i++) {
            if (dataManager.getDataContainer().isFeatureEnable("geofencing")
                    && dataManager.getGeoFenceData().getGeoFenceForHome(dataManager.getDataContainer().getHomeId()) != null
                    && dataManager.getGeoFenceData().getGeoFenceForHome(dataManager.getDataContainer().getHomeId()).getPeopleAtHome().contains(Integer.parseInt(sortedUsers.get(usersPostion).getId()))
                    ) {
                status = context.getString(R.string.dashboard_people_user_status_at_home);
            }

        }
        return status;
    }

    public int getUserFadeOutVisibility(int usersPosition) {
        // Compares against the localised at-home text, so it returns GONE for at-home users and
        // VISIBLE for everyone else.
        return getUserStatus(usersPosition).equals(context.getString(R.string.dashboard_people_user_status_at_home)) ? View.GONE : View.VISIBLE;
    }

    public int getNumberOfUsers() {
        return numberOfUsers;
    }

    public OnSingleClickListener getOpenUserDetailsOnClickListener(final int elementPosition) {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // The user's string id is compared with the current user's id converted to a
                // string. A match opens the user's own profile. Any other user is passed to
                // ManageUserActivity, and the Parcelable cast throws at runtime if User does not
                // implement it.
                if (sortedUsers.get(elementPosition).getId().equals(String.valueOf(dataManager.getCurrentUser().getId()))) {
                    Intent intent = new Intent(context, MyProfileActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ManageUserActivity.class);
                    intent.putExtra("user_data", (Parcelable) sortedUsers.get(elementPosition));
                    context.startActivity(intent);
                }
            }
        };
    }


    public interface ArmDisarmListener {
    }
}

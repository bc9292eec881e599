/*
 * Presents one Home as a list row. The title is the home name from PrepareDataHelper for the
 * current user, and the subtitle is the address or an empty string. The picture is a red or green
 * house depending on whether any active incidents exist, and the icon comes from the first active
 * incident's category. A null home is replaced with an empty Home so the getters can dereference
 * it.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.backend.models.home.ActiveIncident;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.helpers.IncidentHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.aviva.connectedhome.R;

public class HomeViewModel extends BaseViewModel {
    private Home home = new Home();
    private User currentUser;

    public HomeViewModel(Context context, User currentUser, Home home) {
        super(context);
        this.currentUser = currentUser;

        if (home != null) {
            this.home = home;
        }
    }

    public String getTitle() {
        return PrepareDataHelper.getHomeName(home, currentUser);
    }

    public String getSubTitle() {
        return home.getAddress() != null ? home.getAddress() : "";
    }

    public int getDrawableResources() {
        boolean hasIncidents = false;
        if(home.getActiveIncidents() != null && home.getActiveIncidents().size() > 0){
            hasIncidents = true;
        }
        return hasIncidents ? R.drawable.red_house_fire : R.drawable.green_house;
    }

    public int getIncidentIcon() {
        String category = "";
        boolean canFetchCategory = false;
        // With no active incidents the category stays "", and IncidentHelper picks the icon for
        // that empty category. Otherwise the first list entry is cast to ActiveIncident, which
        // throws if it is another type.
        if (home.getActiveIncidents() != null && home.getActiveIncidents().size() > 0) {
            canFetchCategory = true;
        }

        if (canFetchCategory) {
            category = ((ActiveIncident) home.getActiveIncidents().get(0)).getCategory();
        }

        return IncidentHelper.getIconForTypeWithMargin(category);
    }

    public long getId() {
        long idHome;
        // A null id maps to 0. Otherwise Integer.valueOf parses the id and it is widened to long,
        // so "42" gives 42L, while a non-numeric id or one outside int range throws
        // NumberFormatException.
        if (home.getId() == null) {
            idHome = 0;
        } else {
            idHome = Integer.valueOf(home.getId());
        }
        return idHome;
    }

    public Home getHome() {
        return home;
    }

    public int getItemType() {
        return 0;
    }
}

/*
 * Supplies the incident detail screen with one Incident's text, start date and action flags.
 * Status and category come from the human-readable fields, with fallbacks. The start date comes
 * from the creation time, and resolve-button visibility from the raw state. Camera behaviour looks
 * up the triggering thing in the DataManager's container, then asks CameraDataHelper whether it is
 * a camera to stream and whether streaming is available given the incident's update time.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.utils.StringUtils;

import java.util.Calendar;

public class IncidentLogViewModel extends BaseViewModel {
    private DataManager dataManager;
    /**
     * An empty Incident stands in when the constructor receives null, so the getters can
     * dereference it.
     */
    private Incident incident = new Incident();
    private Calendar currentTime;

    public IncidentLogViewModel(Context context, DataManager dataManager, Incident incident) {
        super(context);
        this.dataManager = dataManager;
        if (incident != null) {
            this.incident = incident;
        }
    }

    public String getStatus() {
        return incident.getHumanState() != null ? incident.getHumanState() : "";
    }

    public String getCategory() {
        // The human category is preferred, then the raw category, each with its first letter
        // upper-cased by StringUtils. When both are null the result is "".
        if (incident.getHumanCategory() != null) {
            return StringUtils.upFirstLetter(incident.getHumanCategory());
        }

        return incident.getCategory() != null ? StringUtils.upFirstLetter(incident.getCategory()) : "";
    }

    public String getStartDate() {
        Calendar calendar;
        if (currentTime == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = currentTime;
        }
        // The calendar is set from the creation time, unlike getIncidentTime, which uses the
        // update time.
        calendar.setTimeInMillis(DateHelper.parserAllDateFormats(incident.getCreatedAt()).getTime());
        return DateHelper.prepareDateForIncidentsListHeader(calendar, context.getResources());
    }

    public boolean isResolveButtonVisible() {

        // Visible only for a non-null state other than the three listed ones: null or "resolved"
        // hides the button, while any other string shows it.
        return (incident.getState() != null &&
                !"dismissed".equals(incident.getState()) &&
                !"made_safe".equals(incident.getState()) &&
                !"resolved".equals(incident.getState()));
    }


    public boolean shouldOpenCameraStream() {
        Thing thing = getThing();
        // Streams only when the thing exists, is a camera by CameraDataHelper's first check, and
        // is not matched by its second check.
        return (thing != null
                    && CameraDataHelper.isCameraThing(thing)
                    && !CameraDataHelper.isNetatmoCamera(thing));
    }

    public Thing getThing(){
        return dataManager.getDataContainer().getThingById(getThingId());
    }

    private String getThingId() {
        // A missing triggering id becomes "", so the container lookup never receives null.
        return (incident.getTriggeringThingId() != null) ? incident.getTriggeringThingId() : "";
    }

    public boolean isStreamAvailable() {
        // Passes the current time in milliseconds and the incident's update time to
        // CameraDataHelper, which makes the decision.
        return CameraDataHelper.isStreamAvailable(Calendar.getInstance().getTimeInMillis(), getIncidentTime());
    }

    public long getIncidentTime() {
        return DateHelper.parserAllDateFormats(incident.getUpdatedAt()).getTime();
    }

    public String getHomeId() {
        return incident.getHomeId();
    }

    public String getIncidentId() {
        return incident.getId();
    }
}

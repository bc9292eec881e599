/*
 * Prepares one list row for either an incident or an activity-feed event: title, location, time,
 * status colour, arrow visibility and a click action. Each constructor fills the fields through
 * its own setter path. When its inputs are missing, the fields keep their defaults: empty texts,
 * the OK colour, no arrow and no click listener. Incident rows open the incident log on click.
 * Event rows look up the event's device in the DataContainer and, for cameras with preview, open a
 * stream or show a message that none is available.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brimelio.homeinsurance.activities.dashboards.CameraStreamActivity;
import com.brimelio.homeinsurance.activities.incidents.IncidentsLogActivity;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.data.DataContainer;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.utils.StringUtils;
import com.aviva.connectedhome.R;

import java.util.Calendar;

public class SectionItemViewModel extends BaseViewModel {

    private String title = "";
    private String status = "";
    private String humanState = "";
    private String place = "";
    private String time = "";
    /**
     * Holds a colour resource id, not a drawable; the OK colour stays the default until a data
     * path sets it.
     */
    private int drawable = R.color.colorStatusOK;
    private View.OnClickListener itemClick;
    /**
     * Set only on the event path, where both the arrow check and the click handler read it.
     */
    private DataContainer dataContainer;
    private boolean arrowVisible;
    private boolean isArchivedIncidentList;

    /**
     * The archive flag is stored before setIncidentData runs because the colour and the status
     * depend on it.
     */
    public SectionItemViewModel(Context ctx, Incident incidentData, boolean shouldBeShownAsArchive) {
        super(ctx);
        isArchivedIncidentList = shouldBeShownAsArchive;
        if (ctx != null && incidentData != null) {
            setIncidentData(incidentData);
        }
    }

    /**
     * All three arguments must be present; the container must be set before setEventData because
     * isCameraEvent queries it.
     */
    public SectionItemViewModel(Context ctx, Event eventData, DataContainer data) {
        super(ctx);
        if (ctx != null && eventData != null && data != null) {
            dataContainer = data;
            setEventData(eventData);
        }
    }

    /**
     * Returns the human-readable state, which only the incident path sets; event rows return an
     * empty string.
     */
    public String getStatus() {
        return humanState;
    }

    public String getTitle() {
        return title;
    }

    public String getPlace() {
        return place;
    }

    public String getTime() {
        return time;
    }

    public int getDrawable() {
        return drawable;
    }

    public View.OnClickListener getOnItemClickListener() {
        return itemClick;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    private void setIncidentData(Incident incidentData) {
        title = prepareTitleFromCategory(incidentData);
        // Open incidents show the danger colour; the same incident in the archived list shows OK.
        drawable = isArchivedIncidentList ? R.color.colorStatusOK : R.color.colorStatusDanger;
        place = context.getString(R.string.home);
        arrowVisible = true;
        time = prepareTime(incidentData.getUpdatedAt(), true);
        // The raw state is kept only for the archived list and is otherwise blank.
        status = prepareStatus(incidentData.getState());
        humanState = incidentData.getHumanState();
        prepareOnClickIncident(incidentData);
    }

    /**
     * Prefers the human-readable category and falls back to the raw one, capitalising the first
     * letter of either; with neither it returns an empty string.
     */
    private String prepareTitleFromCategory(Incident incidentData) {
        if (incidentData.getHumanCategory() != null) {
            return StringUtils.upFirstLetter(incidentData.getHumanCategory());
        } else if (incidentData.getCategory() != null) {
            return StringUtils.upFirstLetter(incidentData.getCategory());
        } else {
            return "";
        }
    }

    private void setEventData(Event eventData) {
        title = eventData.getHuman() != null ? eventData.getHuman() : "";
        drawable = prepareColor(eventData.getStatus());
        place = StringUtils.upFirstLetter(eventData.getLocation() != null ? eventData.getLocation() : "");
        // The arrow marks rows whose click can lead to a stream, using the same camera check the
        // click handler repeats.
        arrowVisible = isCameraEvent(eventData);
        time = prepareTime(eventData.getRecorded(), false);
        prepareOnClickCameraEvent(eventData);
    }

    //onClick
    private void prepareOnClickIncident(Incident incident) {
        itemClick = v -> {
            Intent intent = new Intent(context, IncidentsLogActivity.class);
            intent.putExtra("incident.data", incident);
            context.startActivity(intent);
        };
    }

    private boolean isCameraEvent(Event event) {
        Thing thing = dataContainer.getThingById(getEventThingId(event));
        return isCameraWithPreview(thing);
    }

    /**
     * A thing qualifies only if it is a camera and is neither of the two camera kinds excluded
     * through CameraDataHelper; a null thing never qualifies.
     */
    private boolean isCameraWithPreview(Thing thing) {
        return thing != null && CameraDataHelper.isCameraThing(thing)
                && !CameraDataHelper.isNetatmoCamera(thing) && !CameraDataHelper.isSmartCam(thing);
    }

    private void prepareOnClickCameraEvent(Event event) {
        itemClick = v -> {
            // The thing is looked up again at click time, so the container's contents at that
            // moment decide, not those at construction.
            Thing thing = dataContainer.getThingById(getEventThingId(event));
            if (isCameraWithPreview(thing)) {

                // The event time and the current time are both in epoch milliseconds;
                // CameraDataHelper compares them to decide whether a stream is still available for
                // that event.
                long cameraEventTime = DateHelper.parserAllDateFormats(event.getRecorded()).getTime();
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (CameraDataHelper.isStreamAvailable(currentTime, cameraEventTime)) {
                    // One generic type is excluded here: for it a click does nothing, with neither
                    // a stream nor a message.
                    if (!thing.getGenericType().equals("Neos SmartCam")) {
                        Intent intent = new Intent(context, CameraStreamActivity.class);
                        intent.putExtra("camera.data.id", thing.getId());
                        // The event time is passed with the camera id under the start-stream key.
                        intent.putExtra("camera.start.stream.info", cameraEventTime);
                        context.startActivity(intent);
                    }

                } else {
                    // When no stream is available, an info dialog is shown instead.
                    DialogHelper.showInfoMessage(context,
                            context.getString(R.string.activity_feed_no_stream_title),
                            context.getString(R.string.activity_feed_no_stream_text),
                            null);
                }
            }
        };
    }

    /**
     * Missing metadata makes the call throw a NullPointerException, which is turned into a null
     * id; getThingById then receives null.
     */
    private String getEventThingId(Event event) {
        try {
            return event.getMetadata().getThingId();
        } catch (NullPointerException ex) {
            return null;
        }
    }

    //helpers
    private String prepareTime(String time, boolean hasTime) {
        // A null timestamp gives an empty text instead of reaching DateHelper; incident rows pass
        // true and event rows pass false.
        if (time == null) {
            return "";
        }
        // date text format: 3 with time, 1 date only
        return DateHelper.prepareDateText(context, time, hasTime ? 3 : 1);
    }

    /**
     * The status stays blank unless this row belongs to the archived list.
     */
    private String prepareStatus(String status) {
        return isArchivedIncidentList && status != null ? status : "";
    }

    /**
     * Compares case-sensitively, so "Warning" or a null status falls through to the OK colour.
     */
    private int prepareColor(String status) {
        if ("warning".equals(status)) {
            return R.color.colorStatusWarning;
        } else if ("danger".equals(status)) {
            return R.color.colorStatusDanger;
        } else {
            return R.color.colorStatusOK;
        }
    }

}

/*
 * Turns one camera ClipModel into the display values for a list row. The constructor copies the
 * clip's type, video URL, thumbnail URL and id, replacing null with empty strings. It formats the
 * creation time twice: once as the row's time text and once as a full date string. The stored type
 * string then selects both the caption resource and the icon. Unknown types get an empty caption
 * and the motion icon.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;
import android.view.View;

import com.brimelio.homeinsurance.backend.models.camera.ClipModel;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.aviva.connectedhome.R;

public class CameraSectionItemViewModel extends BaseViewModel {
    /**
     * These values are compared against ClipModel.getType() to choose the caption and the icon.
     */
    private static final String CO_ALARM_HEARD = "co_alarm_heard";
    private static final String SMOKE_ALARM_HEARD = "smoke_alarm_heard";
    private static final String LOUD_NOISE_DETECTED = "loud_noise_detected";
    private static final String MOTION_DETECTED = "motion_detected";

    /**
     * Empty defaults let a model built with a null context or clip still return non-null strings,
     * except dateTime, which stays null.
     */
    private String title = "";
    private String status = "";
    private String time = "";
    private String dateTime;
    private String clipUrl = "";
    private String thumbnailUrl = "";
    private String clipId = "";


    public CameraSectionItemViewModel(Context context, ClipModel event) {
        super(context);
        // Without a context the formatters and resource lookups can't run, so every field keeps
        // its default. With title left empty, getHumanTitle then returns "" without touching the
        // context.
        if (context != null && event != null) {
            setEventData(event);
        }
    }

    public String getHumanTitle() {
        // A switch on a String throws on null. Title is never null, because it starts as "" and
        // setEventData replaces a null type with "".
        switch (title) {
            case MOTION_DETECTED:
                return context.getString(R.string.camera_event_motion_seen);
            case CO_ALARM_HEARD:
                return context.getString(R.string.camera_event_co_alarm_heard);
            case SMOKE_ALARM_HEARD:
                return context.getString(R.string.camera_event_smoke_alarm_heard);
            case LOUD_NOISE_DETECTED:
                return context.getString(R.string.camera_event_loud_noise_heard);
            default:
                return "";
        }
    }


    public String getTime() {
        return time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getDrawable() {
        // The default branch falls back to the motion icon, so an empty or unrecognised type still
        // shows an image.
        switch (title) {
            case MOTION_DETECTED:
                return R.drawable.motion_sensor_breached;
            case CO_ALARM_HEARD:
                return R.drawable.co_alarm;
            case SMOKE_ALARM_HEARD:
                return R.drawable.smoke_alarm;
            case LOUD_NOISE_DETECTED:
                return R.drawable.loud_noise;
            default:
                return R.drawable.motion_sensor_breached;
        }
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    private void setEventData(ClipModel clipModel) {
        title = clipModel.getType() != null ? clipModel.getType() : "";
        time = prepareTime(clipModel.getCreateAt());
        dateTime = prepareDateTime(clipModel.getCreateAt());
        clipUrl = clipModel.getVideoUrl() != null ? clipModel.getVideoUrl() : "";
        clipId = clipModel.getId() != null ? clipModel.getId() : "";
        thumbnailUrl = clipModel.getThumbnailUrl() != null ? clipModel.getThumbnailUrl() : "";

    }

    private String prepareTime(String time) {
        // A null creation time gives empty text instead of reaching DateHelper, for both the row
        // time and the full date.
        if (time == null) {
            return "";
        }

        return DateHelper.prepareDateText(context, time, 1);
    }

    private String prepareDateTime(String time) {
        if (time == null) {
            return "";
        }

        return DateHelper.formatDateString(time);
    }

    public String getClipUrl() {
        return clipUrl;
    }

    public String getClipId() {
        return clipId;
    }

    /**
     * Returns GONE only when currentPosition equals itemsCount + 1; for example, with 5 items only
     * position 6 hides the divider. Every other position shows it.
     */
    public int getDividerVisibility(int currentPosition, int itemsCount) {
        if (currentPosition == itemsCount +1) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }
}

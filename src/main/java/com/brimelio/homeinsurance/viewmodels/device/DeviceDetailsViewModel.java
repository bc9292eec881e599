/*
 * Backs the details screen for one Thing. It exposes the thing's name, room, state, dead-device
 * help link and temperature attribute rows, and it reads and edits a camera's stream resolution,
 * quality and fps as display strings. The attribute rows and the room name are computed once in
 * the constructor, so a later setThing does not refresh them. Name and room edits set
 * thingDataChange, and stream edits set cameraDataChange. Callers check these flags to decide what
 * to save. Several stream readers catch NullPointerException and return an empty or default result
 * when settings or capabilities are missing.
 */
package com.brimelio.homeinsurance.viewmodels.device;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.camera.stream_settings.Resolution;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.RoostDeviceHelper;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailsViewModel extends BaseViewModel {

    /**
     * A default used when the constructor receives null, so the getters do not dereference null.
     */
    private Thing thing = new Thing();
    private List<String> roomNameList = new ArrayList<>();
    private List<DeviceDetailsAttributeViewModel> attributes;
    private String roomName;
    private boolean thingDataChange;
    private boolean cameraDataChange;
    /**
     * Static, so every new instance overwrites it with the localized "other" label and all
     * instances share it.
     */
    public static String otherRoomType;

    public DeviceDetailsViewModel(Context context, Thing thing) {
        super(context);

        if (thing != null) {
            this.thing = thing;
        }

        // Set before the attribute rows and room name are derived from the thing held at this
        // point.
        otherRoomType = context.getString(R.string.insurance_list_chart_data_item_other);
        attributes = getAttributesData();
        roomName = getRoomNameFromData();
    }

    public void setThing(Thing thing) {
        this.thing = thing;
    }

    public void setRoomNameList(List<String> roomNameList) {
        this.roomNameList = roomNameList;
    }

    public String getThingName() {
        if (thing.getName() != null) {
            return thing.getName();
        }
        return "";
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isAttributeSectionVisible() {
        return attributes != null && attributes.size() > 0;
    }

    public boolean isAudioSectionVisible() {
        return thing.getStreamSettings() != null;
    }

    public boolean isWifiReconnectionAllowed() {
        // Matches only the generic type "Leak sensor", ignoring case.
        return thing.getGenericType().equalsIgnoreCase("Leak sensor");
    }

    public boolean isDeviceRemoveAllowed() {
        // Removal is allowed for cameras and Roost devices, except Netatmo cameras.
        return (CameraDataHelper.isCameraThing(thing) || RoostDeviceHelper.isRoostDevice(thing)) && !CameraDataHelper.isNetatmoCamera(thing);
    }


    public List<DeviceDetailsAttributeViewModel> getAttributes() {
        return attributes;
    }

    public List<String> getDataForLocationList() {

        // A null list passed to setRoomNameList gives a fresh empty list here.
        if (roomNameList != null) {
            return roomNameList;
        } else {
            return new ArrayList<>();
        }
    }

    public void updateThingName(String newName) {
        // A thing whose current name is null is never renamed, and a new name equal to the old one
        // ignoring case leaves the flag unset.
        if (thing.getName() != null && !thing.getName().equalsIgnoreCase(newName)) {
            thingDataChange = true;
            thing.setName(newName);
        }
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
        // Marks a change even when the new room name equals the current one.
        thingDataChange = true;
    }

    public boolean isThingDataChange() {
        return thingDataChange;
    }

    public boolean isCameraDataChange() {
        return cameraDataChange;
    }

    public String getHomeId() {
        return thing.getHomeId();
    }

    public String getThingId() {
        if(thing != null && thing.getId() != null) {
            return thing.getId();
        }

        return "";
    }

    public boolean isRoostDevice() {
        return RoostDeviceHelper.isRoostDevice(thing);
    }

    public boolean isDeadDeviceInfoVisible() {
        return "dead".equalsIgnoreCase(getThingState());
    }

    public String getDeadDeviceHelpUrl() {
        String url = thing.getDebugInstructionsUrl();
        // Keeps the URL only when it is non-empty and contains "http" somewhere; otherwise it
        // returns "".
        if (url == null || url.isEmpty() || !url.contains("http")) {
            url = "";
        }
        return url;
    }

    public String getThingState() {
        String status = "";
        // Returns an empty string when the state, the summary or the status is missing.
        if (thing.getThingState() != null && thing.getThingState().getSummary() != null) {
            if (thing.getThingState().getSummary().getStatus() != null) {
                status = thing.getThingState().getSummary().getStatus();
            }
        }

        return status;
    }

    public void setResolution(String resolutionInfo) {
        try {
            for (Resolution resolution : thing.getStreamSettings().getCapabilities().getResolutions()) {
                // The first resolution whose height appears in the text and whose width starts the
                // text wins, and only a match sets the change flag. For example, "1920x1080"
                // matches width 1920 and height 1080.
                if (resolutionInfo.contains(String.valueOf(resolution.getHeight())) &&
                        resolutionInfo.startsWith(String.valueOf(resolution.getWidth()).trim())) {
                    cameraDataChange = true;
                    thing.getStreamSettings().setHeight(resolution.getHeight());
                    thing.getStreamSettings().setWidth(resolution.getWidth());
                    break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getResolution() {
        // Uses the same format resource as getPossibleResolutions, so the current value appears
        // among the offered options and can be passed back to setResolution.
        return thing.getStreamSettings() == null ? "" : String.format(context.getString(R.string.device_details_camera_resolution_format), thing.getStreamSettings().getWidth(), thing.getStreamSettings().getHeight());
    }

    public void setQuality(String quality) {
        // The flag is set before the lookup, so an unknown name still counts as a change. The
        // stored quality is the position of the name in the resource array.
        cameraDataChange = true;
        String[] qualities = context.getResources().getStringArray(R.array.device_details_camera_quality_names);
        for (int i = 0; i < qualities.length; i++) {
            if (qualities[i].equalsIgnoreCase(quality)) {
                thing.getStreamSettings().setQuality(i);
                return;
            }
        }

        // A name that is not in the array falls back to index 1.
        thing.getStreamSettings().setQuality(1);
    }

    public String getQualities() {
        String[] qualities = context.getResources().getStringArray(R.array.device_details_camera_quality_names);

        if (thing.getStreamSettings() != null && thing.getStreamSettings().getQuality() != null) {
            int quality = thing.getStreamSettings().getQuality();
            // A stored index past the end clamps to the last name; for example, index 5 with three
            // names gives qualities[2]. Missing settings or quality give index 1.
            return quality >= qualities.length ? qualities[qualities.length - 1] : qualities[quality];
        }

        return qualities[1];
    }

    public void setFps(String fps) {
        try {
            cameraDataChange = true;
            // The flag is set before parsing, so unparseable text still marks a change while the
            // fps stays as it was.
            thing.getStreamSettings().setFps(Double.valueOf(fps));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public String getFPS() {
        return thing.getStreamSettings() == null || thing.getStreamSettings().getFps() == null ? "" : String.valueOf(thing.getStreamSettings().getFps());
    }

    public String[] getPossibleQualities() {
        String[] qualities = context.getResources().getStringArray(R.array.device_details_camera_quality_names);
        try {
            // With one quality capability or none, or when any link in the chain is null, only the
            // default name at index 1 is offered.
            return thing.getStreamSettings().getCapabilities().getQuality().size() <= 1 ? new String[]{qualities[1]} : qualities;
        } catch (NullPointerException e) {
            return new String[]{qualities[1]};
        }
    }

    public List<String> getPossibleResolutions() {
        try {
            List<String> resolutions = new ArrayList<>();
            for (Resolution resolution : thing.getStreamSettings().getCapabilities().getResolutions()) {
                resolutions.add(String.format(context.getString(R.string.device_details_camera_resolution_format), resolution.getWidth(), resolution.getHeight()));
            }

            return resolutions;
        } catch (NullPointerException e) {
            return new ArrayList<>();
        }

    }

    public List<String> getPossibleFPS() {
        try {
            List<String> fpss = new ArrayList<>();
            // The integer capabilities are offered as text, which setFps parses back as a Double.
            for (Integer fps : thing.getStreamSettings().getCapabilities().getFps()) {
                fpss.add(String.valueOf(fps));
            }

            return fpss;
        } catch (NullPointerException e) {
            return new ArrayList<>();
        }
    }

    private String getRoomNameFromData() {
        // A room name made only of whitespace counts as unknown, and without a context the result
        // is "".
        if (thing.getRoomName() == null || thing.getRoomName().trim().isEmpty()) {

            if (context != null) {
                return context.getString(R.string.device_details_room_name_unknown);
            }

            return "";
        }

        return thing.getRoomName();
    }

    private List<DeviceDetailsAttributeViewModel> getAttributesData() {
        List<DeviceDetailsAttributeViewModel> attributes = new ArrayList<>();

        if (context != null && thing.getThingState() != null) {
            // Only attributes named "temperature", ignoring case, become rows.
            for (Attribute attribute : thing.getThingState().getAttributes()) {
                if (isSensorAttribute(attribute.getName())) {
                    attributes.add(new DeviceDetailsAttributeViewModel(context, attribute));
                }
            }
        }

        return attributes;
    }

    private boolean isSensorAttribute(String name) {
        return "temperature".equalsIgnoreCase(name);
    }

    public Thing getThing() {
        return thing;
    }
}

/*
 * Reads and classifies camera things. It finds or replaces the snapshot URL kept among a thing's
 * state attributes, tests a thing's category and type, and decides whether a stream is still
 * recent enough to show.
 */
package com.brimelio.homeinsurance.helpers;

import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.thing.Thing;

public class CameraDataHelper {

    // 3 days converted to milliseconds
    private static final long STREAM_AVAILABILITY_TIMEOUT = 259200000L;

    public static String getCameraUrl(final Thing THING_DATA) {
        String cameraUrl = "";
        try {
            // Returns the first matching attribute's value. A null thing, state, attribute list or
            // id met on the way is caught and gives an empty string, as does finding no match.
            for (final Attribute ATTRIBUTE : THING_DATA.getThingState().getAttributes()) {
                if (ATTRIBUTE.getId().equals("snapshot_url")) {
                    cameraUrl = ATTRIBUTE.getHuman();
                    break;
                }
            }
        } catch (NullPointerException e) {
            return "";
        }
        return cameraUrl;
    }

    /**
     * Changes the matching attribute in place and returns the same object, so the caller's thing
     * is updated too. Only the first snapshot_url attribute changes, and a thing without one is
     * returned unchanged.
     */
    public static Thing updateCameraThumbnail(final Thing THING, final String URL) {
        for (int i = 0; i < THING.getThingState().getAttributes().size(); i++) {
            final Attribute THUMBNAIL = THING.getThingState().getAttributes().get(i);
            if (THUMBNAIL.getId().equals("snapshot_url")) {
                THUMBNAIL.setHuman(URL);
                break;
            }
        }
        return THING;
    }

    public static boolean isCameraThing(final Thing THING_DATA) {
        return THING_DATA != null && "Cameras".equalsIgnoreCase(THING_DATA.getCategory());
    }

    public static boolean isNetatmoCamera(final Thing THING_DATA) {
        // The type is trimmed and matched as a substring, so any type containing the marker text
        // matches.
        return THING_DATA != null && "Cameras".equalsIgnoreCase(THING_DATA.getCategory())
                && THING_DATA.getThingType() != null && THING_DATA.getThingType().trim().contains("netatmo");
    }

    public static boolean isSmartCam(final Thing THING_DATA) {
        return THING_DATA != null && "Cameras".equalsIgnoreCase(THING_DATA.getCategory())
                && THING_DATA.getThingType() != null && THING_DATA.getThingType().trim().contains("neos.smartcam");
    }

    public static boolean isStreamAvailable(final long LAST_UPDATE_DATE, final long LAST_SHOWN_STREAM_TAKEN_DATE) {
        // A gap exactly equal to the timeout gives false; a negative gap, where the shown stream
        // is newer than the update, gives true.
        return (LAST_UPDATE_DATE - LAST_SHOWN_STREAM_TAKEN_DATE) < STREAM_AVAILABILITY_TIMEOUT;
    }
}

/*
 * Turns incident categories and hub state into what the dashboard shows: icon resource ids, a
 * four-slot array of icon keys, a status line and a hint line. Each method is static and reads
 * only its arguments. getIconForType resolves the keys that getIncidentIcons produces.
 * getIncidentText and getIncidentHintText use the same incidents list and hub flag to pick their
 * text.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.utils.PropertiesUtils;
import com.brimelio.homeinsurance.utils.StringUtils;
import com.aviva.connectedhome.R;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class IncidentHelper {

    /**
     * Matches type ignoring case. Null and any unlisted value, including "ok", fall through to the
     * everything-ok drawable. "on_alert" maps to a transparent color resource, so that slot draws
     * nothing.
     */
    public static int getIconResourceForType(String type) {
        if ("on_alert".equalsIgnoreCase(type)) {
            return android.R.color.transparent;
        } else if ("fire".equalsIgnoreCase(type)) {
            return R.drawable.fire_no_margin;
        } else if ("theft".equalsIgnoreCase(type)) {
            return R.drawable.intruder_no_margins;
        } else if ("flood".equalsIgnoreCase(type)) {
            return R.drawable.water_no_margins;
        } else if ("hub_problem".equalsIgnoreCase(type)) {
            return R.drawable.wifi_no_margin;
        }

        return R.drawable.everythings_ok_no_margins;
    }

    /**
     *
     * @param type - string that represents incident type
     * @return resource id of icon with transparent margin
     */
    public static int getIconForTypeWithMargin(String type) {
        // "fire" is matched ignoring case, but "flood" and "theft" only in exact lower case, so
        // "Flood" gets the transparent drawable, as do null and unknown types.
        if (type != null) {
            if ("fire".equalsIgnoreCase(type)) {
                return R.drawable.fire3x;
            } else if ("flood".equals(type)) {
                return R.drawable.water3x;
            } else if ("theft".equals(type)) {
                return R.drawable.intruder3x;
            }
        }

        return R.drawable.md_transparent;
    }

    /**
     * Always returns exactly four slots, with spare slots left as "on_alert". One distinct
     * category fills slot 0. Two distinct categories fill slots 1 and 2. Three or more give a
     * fixed set. With no incidents, slot 0 shows the hub state instead; incidents without a
     * category leave all four slots "on_alert".
     */
    public static String[] getIncidentIcons(List<Incident> incidents, boolean isHubOk) {
        // Filler value that getIconResourceForType maps to a transparent resource, so unused slots
        // stay blank.
        String[] types = new String[] {"on_alert",
                "on_alert",
                "on_alert",
                "on_alert"};
        if (incidents != null && incidents.size() != 0) {
            TreeSet<String> incidentsTypes = new TreeSet<>();
            // An incident without a category adds no slot, as it adds no type in getIncidentText.
            for (Incident incident : incidents) {
                if (incident.getCategory() != null) {
                    incidentsTypes.add(incident.getCategory());
                }
            }

            if (incidentsTypes.size() == 1) {
                types[0] = incidentsTypes.first();
            } else if (incidentsTypes.size() == 2) {
                // TreeSet iterates in natural string order, so categories "theft" and "fire" land
                // as slot 1 = "fire" and slot 2 = "theft", whatever order the incidents came in.
                Iterator<String> iterator = incidentsTypes.iterator();
                int counter = 1;
                while (iterator.hasNext()) {
                    types[counter] = iterator.next();
                    counter++;
                }
            } else if (incidentsTypes.size() > 2) {
                types = new String[] {"on_alert",
                        "fire",
                        "theft",
                        "flood"};
            }

        } else {
            if (isHubOk) {
                types[0] = "ok";
            } else {
                types[0] = "hub_problem";
            }
        }

        return types;
    }

    /**
     * Builds the status line from the distinct incident labels, preferring each incident's human
     * category and using its raw category only when that is null. Labels go into a set, so two
     * incidents both labelled "Fire" count as one and give the single-incident text. A human label
     * on one incident and a raw category on another count as two, giving the multiple-incidents
     * text.
     */
    public static String getIncidentText(Context context, List<Incident> incidents, boolean isHubOk) {
        int disconnectedHubText = R.string.dashboard_status_respond_hub_is_disconnected;
        if (incidents != null && incidents.size() >= 1) {
            TreeSet<String> incidentsTypes = new TreeSet<>();
            for (Incident incident : incidents) {
                if (incident.getHumanCategory() != null) {
                    incidentsTypes.add(incident.getHumanCategory());
                } else {
                    if (incident.getCategory() != null) {
                        incidentsTypes.add(incident.getCategory());
                    }
                }

            }

            // Incidents exist but none had a label, so the text falls back to the same hub-based
            // message as an empty list.
            if (incidentsTypes.size() == 0) {
                return context.getString(isHubOk ? R.string.dashboard_status_respond_incident_everything_ok
                        : disconnectedHubText);
            } else if (incidentsTypes.size() > 1) {
                return context.getString(R.string.dashboard_status_respond_incident_multiple);
            } else {
                // The set holds exactly one label here; its first letter is raised before it is
                // formatted into the string resource.
                String incident = incidentsTypes.first();
                return String.format(context.getString(R.string.dashboard_status_respond_incident_x_detected),
                        StringUtils.upFirstLetter(incident));
            }
        } else {
            return context.getString(isHubOk ? R.string.dashboard_status_respond_incident_everything_ok
                    : disconnectedHubText);
        }
    }

    /**
     * Unlike getIncidentText, this needs a non-null list. The network-status hint appears only
     * when the hub is down and the list is empty; hub down with incidents still asks to resolve
     * incidents.
     */
    public static String getIncidentHintText(Context context, List<Incident> incidents, boolean isHubOk) {
        if (!isHubOk && incidents.size() == 0) {
            return context.getString(R.string.dashboard_status_tap_for_network_status);
        } else {
            return context.getString(R.string.dashboard_status_tap_to_resolve_incidents);
        }
    }

    public static Drawable getIconForType(Context context, String incidentOrStatusCategory) {
        // "ok" is checked first because its icon comes from the properties key
        // "armingOkStateIcon"; every other value, including null, goes through
        // getIconResourceForType.
        if ("ok".equalsIgnoreCase(incidentOrStatusCategory)) {
            return PropertiesUtils.getDrawableFromProperties(context, "armingOkStateIcon");
        } else {
            return ContextCompat.getDrawable(context, getIconResourceForType(incidentOrStatusCategory));
        }
    }
}

/*
 * Sends each tracked event to both Mixpanel and Google Analytics, and attaches user profile
 * properties to the Mixpanel person. The constructor sets up both clients, so an instance is
 * usable at once. The Mixpanel client belongs to each instance, while the Google Analytics
 * instance and its tracker are static and so shared by every AnalyticsManager. sendEvent fans out
 * to two private senders, and each builds its own payload from the same category and optional
 * key/value pair.
 */
package com.brimelio.homeinsurance.data;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {
    private Context context;
    private MixpanelAPI mixpanel;
    private static GoogleAnalytics googleAnalytics;
    /**
     * Created lazily by getDefaultTracker on the first event and then reused by all instances.
     */
    private static Tracker googleAnalyticsTracker;

    public AnalyticsManager(Context context) {
        this.context = context;
        initMixPanel();
        initGA();
    }

    private void initMixPanel() {
        mixpanel = MixpanelAPI.getInstance(context, KeyUtils.getMixPanel());
        // Identifies the user by Mixpanel's current distinct id, so later events are attributed to
        // that id.
        mixpanel.identify(mixpanel.getDistinctId());
    }

    private void initGA() {
        googleAnalytics = GoogleAnalytics.getInstance(context);
    }

    public void setUserData(User user) {
        if (user != null) {
            // People properties go to the same distinct id that events use; a null user leaves the
            // profile unchanged.
            mixpanel.getPeople().identify(mixpanel.getDistinctId());

            mixpanel.getPeople().set("email", user.getEmail());

            mixpanel.getPeople().set("first_name", user.getFirstName());

            mixpanel.getPeople().set("last_name", user.getLastName());

            mixpanel.getPeople().set("phone", user.getTel());

            mixpanel.getPeople().set("tenant", "aviva");
        }
    }

    public void sendEvent(String category, String key, String value) {
        sendMixPanelEvent(category, key, value);

        sendGAEvent(category, key, value);
    }

    public void sendEvent(String category) {
        // A null key makes both senders send only the category, with no extra property.
        sendEvent(category, null, null);
    }

    private void sendMixPanelEvent(String category, String key, String value) {
        // A JSON failure is printed and swallowed, so sendEvent still goes on to the Google
        // Analytics send.
        try {
            JSONObject label = new JSONObject();
            if (key != null) {
                label.put(key, value);
            }
            mixpanel.track(category, label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendGAEvent(String category, String key, String value) {
        try {
            Map<String, String> event = new HashMap<>();
            event.put("category", category);

            if (key != null) {
                event.put(key, value);
            }

            getDefaultTracker().send(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronized so two concurrent first events cannot each create a tracker; it needs initGA to
     * have run, which the constructor ensures.
     */
    synchronized private Tracker getDefaultTracker() {
        if (googleAnalyticsTracker == null) {
            googleAnalyticsTracker = googleAnalytics.newTracker(KeyUtils.getGA());
        }

        return googleAnalyticsTracker;
    }

}

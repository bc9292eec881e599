/*
 * Builds the text and the tap action for a dashboard alert card from one Incident. The title wraps
 * the incident's human category, with its first letter upper-cased, in a string resource. The
 * description wraps the hours string of the incident's last update. A tap opens the incidents log
 * screen with the incident attached.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brimelio.homeinsurance.activities.incidents.IncidentsLogActivity;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class ActiveAlertViewModel extends BaseViewModel {

    private Incident incident;

    public ActiveAlertViewModel(Context context, Incident incident) {
        super(context);
        this.incident = incident;
    }

    public String getActiveAlertTitle() {
        return context.getString(R.string.dashboard_active_alert_title,
                capitaliseFirstLetter(incident.getHumanCategory()));
    }

    public String getActiveAlertDescription() {
        return context.getString(R.string.dashboard_active_alert_description, getRelativeTimeSpan());
    }

    /**
     * Expects a non-empty string, because substring(0, 1) throws on an empty one; "smoke" becomes
     * "Smoke".
     */
    private String capitaliseFirstLetter(String text) {
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    private String getRelativeTimeSpan() {
        // The update time is shown exactly as DateHelper's hours-only formatter returns it, with
        // no further processing.
        String rawTime = DateHelper.getOnlyHoursString(incident.getUpdatedAt());
        return rawTime;
    }

    public View.OnClickListener getOnClickListener() {
        return new OnSingleClickListener(){
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(context, IncidentsLogActivity.class);
                // Passing the incident object through putExtra requires Incident to be storable in
                // an Intent. The receiving screen has to read it back under this same key.
                intent.putExtra("incident.data", incident);
                context.startActivity(intent);
            }
        };
    }
}

/*
 * Turns one IncidentLog entry into row text. The content is an optional location prefix joined to
 * the subject, the time is the creation time formatted by DateHelper, and the author's user id is
 * kept alongside. With a null context or log, all three stay empty strings.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.IncidentLog;
import com.brimelio.homeinsurance.helpers.DateHelper;

public class IncidentLogItemViewModel extends BaseViewModel {
    private String content = "";
    private String time = "";
    private String userID = "";

    public IncidentLogItemViewModel(Context context, IncidentLog incidentLog) {
        super(context);
        if (context != null && incidentLog != null) {
            setItemData(incidentLog);
        }
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getUserID() {
        return userID;
    }

    private void setItemData(IncidentLog incidentLog) {
        // Location "Kitchen" and subject "Smoke" give "Kitchen:Smoke", with no space after the
        // colon. Without metadata or a location the content is the subject alone.
        content = getLocation(incidentLog) + incidentLog.getSubject();
        time = DateHelper.prepareDateText(context, incidentLog.getCreatedAt(), 1);
        userID = incidentLog.getUserId();
    }

    private String getLocation(IncidentLog incidentLog) {
        return incidentLog.getMetadata() != null && incidentLog.getMetadata().getLocation() != null
                ? incidentLog.getMetadata().getLocation() + ":"
                : "";
    }
}

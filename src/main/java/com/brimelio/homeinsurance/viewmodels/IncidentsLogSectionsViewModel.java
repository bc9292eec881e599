/*
 * Flattens incident log entries into a single list that mixes date-header entries and item rows
 * for a sectioned list. Entries are read from last to first, and a new header is inserted whenever
 * the formatted date string changes. getItem returns an empty-dated header for positions past the
 * end instead of throwing.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.IncidentLog;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.models.SectionIncidentLog;

import java.util.ArrayList;
import java.util.List;

public class IncidentsLogSectionsViewModel extends BaseViewModel {

    private List<SectionIncidentLog> sections = new ArrayList<>();
    private List<IncidentLog> incidentsData;

    public IncidentsLogSectionsViewModel(Context context, List<IncidentLog> incidentsData) {
        super(context);
        this.incidentsData = incidentsData;

        prepareSections();
    }

    private void prepareSections() {
        if (incidentsData != null && context != null) {
            SectionIncidentLog currentDate = null;

            // Walking backwards shows the entries in reverse of their stored order.
            for (int i = incidentsData.size() - 1; i >= 0; i--) {
                IncidentLog incidentLog = incidentsData.get(i);
                String stringDate = DateHelper.prepareDateForIncidentsHeaders(incidentLog.getCreatedAt(), context.getResources());

                // The first entry always opens a header. The equality check below then matches, so
                // its item follows immediately.
                if (currentDate == null) {
                    currentDate = new SectionIncidentLog(stringDate);
                    sections.add(currentDate);
                }

                // Dates A, A, B in walk order produce header A, item, item, header B, item. A date
                // that comes back after a change gets a second header.
                if (currentDate.date.equals(stringDate)) {
                    sections.add(new SectionIncidentLog(new IncidentLogItemViewModel(context, incidentLog)));
                } else {
                    currentDate = new SectionIncidentLog(stringDate);
                    sections.add(currentDate);
                    sections.add(new SectionIncidentLog(new IncidentLogItemViewModel(context, incidentLog)));
                }
            }
        }
    }

    public SectionIncidentLog getItem(int position) {

        // Positions at or past the end get a fresh header with an empty date rather than an
        // IndexOutOfBoundsException.
        if (position >= sections.size()) {
            return new SectionIncidentLog("");
        }

        return sections.get(position);
    }

    public int getAllItemsSize() {
        return sections.size();
    }


    public List<SectionIncidentLog> getSections() {
        return sections;
    }
}

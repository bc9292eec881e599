/*
 * Builds the sectioned activity feed. Events are grouped into day sections titled with the day of
 * month and the month name. When incidents exist, all of them are placed in one extra section at
 * the very top under the active-incidents title. The constructor replaces missing lists with empty
 * ones and builds the sections once. addEvents appends more events and rebuilds every section,
 * incidents included, from scratch into the shared sectionActions list.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.data.DataContainer;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.models.EventsDataModel;
import com.brimelio.homeinsurance.models.HeaderData;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsViewModel extends BaseViewModel {

    /**
     * This default is kept when the constructor gets a null context or data. In that case no
     * sections are built and dataContainer stays null.
     */
    private EventsDataModel eventsData = new EventsDataModel();
    private ArrayList<HeaderData<SectionItemViewModel>> sectionActions = new ArrayList<>();
    private DataContainer dataContainer;


    public EventsViewModel(Context context, EventsDataModel eventsData, DataContainer dataContainer) {
        super(context);

        if (context != null && eventsData != null) {
            this.eventsData = eventsData;
            this.dataContainer = dataContainer;
            prepareData();
            prepareSections();
        }
    }

    public void addEvents(List<Event> events) {
        // A null or empty list changes nothing. Otherwise the new events are appended after the
        // stored ones and all sections are regenerated.
        if (events != null && events.size() > 0) {
            eventsData.getEvents().addAll(events);
            prepareSections();
        }
    }

    public void clearEvents() {
        // Only the stored events are cleared. sectionActions keeps its old groups until the next
        // rebuild.
        eventsData.clearEvents();
    }

    private void prepareData() {
        // The section builders iterate these lists directly, so a missing list is replaced with an
        // empty one first.
        if (eventsData.getEvents() == null) {
            eventsData.setEvents(new ArrayList<Event>());
        }

        if (eventsData.getIncidents() == null) {
            eventsData.setIncidents(new ArrayList<Incident>());
        }
    }

    private void prepareSections() {
        // Clearing first keeps a rebuild from duplicating sections that were built earlier.
        sectionActions.clear();
        prepareEventSections(eventsData.getEvents());
        prepareIncidentSections();

    }

    // Groups consecutive events recorded on the same day under one header
    private void prepareEventSections(List<Event> events) {
        HeaderData<SectionItemViewModel> headerData = null;
        if (sectionActions.size() > 0) {
            headerData = sectionActions.get(sectionActions.size() - 1);
        }

        Calendar calendar = Calendar.getInstance();
        // These start at 1 but are only compared once a header is open, and opening a header
        // always overwrites them with the current event's date.
        int day = 1;
        int lastYear = 1;


        for (Event event : events) {
            Date currentDate = DateHelper.parserAllDateFormats(event.getRecorded());
            calendar.setTime(currentDate);

            if (headerData != null) {
                // "Same day" means the same day-of-year and the same year, so 3 Jan 2023 and 3 Jan
                // 2024 fall into different sections. Events dated 5 Mar, 5 Mar, 4 Mar give "5
                // March" with two items, then "4 March" with one. A day that reappears later in
                // the list gets a second header.
                if (day == calendar.get(Calendar.DAY_OF_YEAR) && lastYear == calendar.get(Calendar.YEAR)) {
                    day = calendar.get(Calendar.DAY_OF_YEAR);
                    lastYear = calendar.get(Calendar.YEAR);
                    headerData.itemData.add(new SectionItemViewModel(context, event, dataContainer));
                } else {
                    // Closing the header falls through to the block below, which opens a new
                    // header holding the current event, so no event is skipped.
                    sectionActions.add(headerData);
                    headerData = null;
                }
            }

            if (headerData == null) {
                headerData = new HeaderData<>();
                int month = calendar.get(Calendar.MONTH);
                DateFormatSymbols symbols;
                // The variant check picks Dutch month names; otherwise English names are used. The
                // day number is appended as a plain integer, for example "7 August".
                if(FlavorsUtils.isANWBAppVariant()) {
                    symbols = new DateFormatSymbols(new Locale("nl", "NL"));
                } else {
                    symbols = new DateFormatSymbols(Locale.ENGLISH);
                }
                headerData.titleText = calendar.get(Calendar.DAY_OF_MONTH) + " " + symbols.getMonths()[month];
                headerData.itemData.add(new SectionItemViewModel(context, event, dataContainer));
                day = calendar.get(Calendar.DAY_OF_YEAR);
                lastYear = calendar.get(Calendar.YEAR);
            }
        }

        // Inside the loop a header is only added when the day changes, so the last open header is
        // added here.
        if (headerData != null) {
            sectionActions.add(headerData);
        }
    }

    private void prepareIncidentSections() {
        if (eventsData.getIncidents().size() > 0) {
            HeaderData headerData = new HeaderData();
            for (Incident incident : eventsData.getIncidents()) {
                // Each incident row is built with the list's archived flag rather than with the
                // data container used for event rows.
                headerData.itemData.add(new SectionItemViewModel(context, incident, eventsData.isArchivedIncidentList()));
            }

            if (eventsData.getIncidents().size() != 0) {
                headerData.titleText = context.getString(R.string.activity_feed_active_incidents);
                // Inserting at index 0 puts the incidents section before every day section.
                sectionActions.add(0, headerData);
            }

        }
    }

    public ArrayList<HeaderData<SectionItemViewModel>> getSectionActions() {
        return sectionActions;
    }

    public List<Event> getEvents() {
        List<Event> events = eventsData.getEvents();
        if (events == null) {
            events = new ArrayList<>();
        }
        return events;
    }

    public String getLastActionDate() {
        // Returns null when there are no events. Otherwise it returns the recorded string of the
        // last event in stored order, which after addEvents is the last event appended.
        String lastActionDate = null;
        List<Event> events = eventsData.getEvents();
        if (events != null && events.size() >= 1) {
            lastActionDate = events.get(events.size() - 1).getRecorded();
        }

        return lastActionDate;
    }

}

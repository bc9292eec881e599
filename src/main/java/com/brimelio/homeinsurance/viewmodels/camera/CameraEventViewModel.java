/*
 * Groups camera clips into day sections for display, each with a title of today, yesterday or a
 * yyyy-MM-dd date, and its items sorted newest first. The constructor and addEvents both rebuild
 * every section from the whole stored clip list, so adding clips never merges them into the old
 * sections. Sections are formed from runs of consecutive clips on the same calendar day, so the
 * order of the clip list decides how many sections come out.
 */
package com.brimelio.homeinsurance.viewmodels.camera;

import android.content.Context;
import android.text.format.DateUtils;

import com.brimelio.homeinsurance.backend.models.camera.ClipModel;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.models.CameraEventsDataModel;
import com.brimelio.homeinsurance.models.HeaderData;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;
import com.brimelio.homeinsurance.viewmodels.CameraSectionItemViewModel;
import com.aviva.connectedhome.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CameraEventViewModel extends BaseViewModel {

    /**
     * Replaced by the constructor's model only when both constructor arguments are non-null;
     * otherwise this default stays and no sections are built.
     */
    private CameraEventsDataModel eventsData = new CameraEventsDataModel();
    private ArrayList<HeaderData<CameraSectionItemViewModel>> sectionActions = new ArrayList<>();

    /**
     * prepareData must run before prepareSections so that the section loop iterates a non-null
     * clip list.
     */
    public CameraEventViewModel(Context context, CameraEventsDataModel eventsData) {
        super(context);
        if (context != null && eventsData != null) {
            this.eventsData = eventsData;
            prepareData();
            prepareSections();
        }
    }

    /**
     * Null or empty input is ignored; otherwise the clips are appended to the shared list and all
     * sections are rebuilt, so a clip dated today that arrives later joins or creates the Today
     * section on rebuild.
     */
    public void addEvents(List<ClipModel> eventList) {
        if (eventList != null && eventList.size() > 0) {
            eventsData.getEvents().addAll(eventList);
            prepareSections();
        }
    }

    private void prepareData() {
        if (eventsData.getEvents() == null) {
            eventsData.setEvents(new ArrayList<>());
        }
    }

    private void prepareSections() {
        // Clearing first keeps sections from the previous build from being duplicated.
        sectionActions.clear();
        prepareEventSections(eventsData.getEvents());
    }

    private void prepareEventSections(List<ClipModel> events) {
        // Starts from the last existing section when there is one, so clips on that same day
        // extend it instead of opening a new section.
        HeaderData<CameraSectionItemViewModel> header = null;
        if (sectionActions.size() > 0)
            header = sectionActions.get(sectionActions.size() - 1);

        Calendar calendar = Calendar.getInstance();
        // Placeholder day and year; they are overwritten as soon as the first section opens,
        // before any comparison against them matters.
        int day = 1;
        int year = 1;
        for (ClipModel clipModel : events) {
            Date eventDate = DateHelper.parserAllDateFormats(clipModel.getCreateAt());
            calendar.setTime(eventDate);

            // Only adjacent clips are compared, e.g. clips dated Mon, Mon, Tue give two sections,
            // but Mon, Tue, Mon give three, with Monday appearing twice.
            if (header != null) {
                // if same day
                if (day == calendar.get(Calendar.DAY_OF_YEAR) && year == calendar.get(Calendar.YEAR)) {
                    day = calendar.get(calendar.DAY_OF_YEAR);
                    year = calendar.get(Calendar.YEAR);
                    header.itemData.add(new CameraSectionItemViewModel(context, clipModel));
                } else {
                    // if different day
                    sectionActions.add(header);
                    header = null;
                }
            }
            if (header == null) {
                header = new HeaderData<>();
                header.titleText = getHumanDate(calendar);
                header.itemData.add(new CameraSectionItemViewModel(context, clipModel));
                day = calendar.get(calendar.DAY_OF_YEAR);
                year = calendar.get(Calendar.YEAR);
            }
        }

        // The section for the final day is still open after the loop and is added here.
        if (header != null) {
            sectionActions.add(header);
        }

        for (HeaderData<CameraSectionItemViewModel> headerData : sectionActions) {
            // Sorts descending by getTime so the newest clip comes first within each day; the
            // order of the sections themselves is left as built.
            Collections.sort(headerData.itemData, (a1, a2) -> a2.getTime().compareTo(a1.getTime()));
        }
    }

    private String getHumanDate(Calendar calendar) {
        if (DateUtils.isToday(calendar.getTimeInMillis())) {
           return context.getString(R.string.camera_event_date_today);
        } else{
            if(isYesterday(calendar.getTime())){
                return context.getString(R.string.camera_event_date_yesterday);
            } else {
                // Uses the device's default locale and time zone for the fallback date title.
                return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
            }
        }
    }

    /**
     * Subtracting a day through Calendar rolls the year, so on 1 January a date of 31 December of
     * the previous year still counts as yesterday.
     */
    private boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar diffDay = Calendar.getInstance();
        diffDay.setTime(date);
        return yesterday.get(Calendar.YEAR) == diffDay.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == diffDay.get(Calendar.DAY_OF_YEAR);
    }

    public ArrayList<HeaderData<CameraSectionItemViewModel>> getSectionActions() {
        return sectionActions;
    }

    /**
     * When the stored list is null, a new empty list is returned but not stored, so adding to it
     * does not change the model.
     */
    public List<ClipModel> getEvents() {
        List<ClipModel> clips = eventsData.getEvents();
        if (clips == null)
            clips = new ArrayList<>();
        return clips;
    }
}

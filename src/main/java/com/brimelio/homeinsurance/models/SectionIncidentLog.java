package com.brimelio.homeinsurance.models;

import com.brimelio.homeinsurance.viewmodels.IncidentLogItemViewModel;

/**
 * One row of the incident log: a date header (date set) or a log entry (itemData set, date null).
 */
public class SectionIncidentLog {

    public String date;
    public IncidentLogItemViewModel itemData;

    public SectionIncidentLog(String date) {
        this.date = date;
    }

    public SectionIncidentLog(IncidentLogItemViewModel itemData) {
        this.itemData = itemData;
    }
}

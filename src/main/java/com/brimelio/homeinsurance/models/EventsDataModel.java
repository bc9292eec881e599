/*
 * Carries an activity list's events and incidents as one value. Only the one-argument constructor
 * sets the archived flag, and nothing later clears it, so the constructor chosen decides how the
 * incidents are treated.
 */
package com.brimelio.homeinsurance.models;

import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Events and incidents for the activity list. Built from incidents alone, it holds archived
 * incidents.
 */
public class EventsDataModel {

    private List<Event> events;
    private List<Incident> incidents;
    private boolean archivedIncidentList;

    public EventsDataModel() {
        events = new ArrayList<>();
        incidents = new ArrayList<>();
    }

    /**
     * Keeps the given lists as they are, so a null list stays null here and the archived flag
     * stays false.
     */
    public EventsDataModel(List<Event> events, List<Incident> incidents) {
        this.events = events;
        this.incidents = incidents;
    }

    public EventsDataModel(List<Incident> archivedIncidents) {
        this.events = new ArrayList<>();
        this.incidents = archivedIncidents;
        this.archivedIncidentList = true;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<Incident> getIncidents() {
        return incidents;
    }

    public void setIncidents(List<Incident> incidents) {
        this.incidents = incidents;
    }

    public boolean isArchivedIncidentList() {
        return archivedIncidentList;
    }

    /**
     * Replaces the list instead of emptying it, so a list handed out earlier by getEvents keeps
     * its items.
     */
    public void clearEvents() {
        events = new ArrayList<>();
    }
}

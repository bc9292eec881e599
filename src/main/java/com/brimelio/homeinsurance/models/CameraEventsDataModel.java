/*
 * Holds a list of camera clips: the no-argument constructor and clearEvents start it empty, while
 * the list constructor and setEvents keep the caller's list as given, null included.
 */
package com.brimelio.homeinsurance.models;

import com.brimelio.homeinsurance.backend.models.camera.ClipModel;

import java.util.ArrayList;
import java.util.List;

public class CameraEventsDataModel {

    private List<ClipModel> events;

    public CameraEventsDataModel(){
        events = new ArrayList<>();
    }

    public CameraEventsDataModel(List<ClipModel> events) {
        this.events = events;
    }

    public List<ClipModel> getEvents() {
        return events;
    }

    public void setEvents(List<ClipModel> events) {
        this.events = events;
    }

    /**
     * Swaps in a new list instead of emptying the old one, so a list already taken from getEvents
     * keeps its clips.
     */
    public void clearEvents() {
        events = new ArrayList<>();
    }
}

/*
 * Feed entry filled by Gson from JSON. Every field is a string except metadata, which is an
 * EventMetaData object. recorded is kept as raw text and not parsed here, and any key missing from
 * the JSON leaves its field null.
 */
package com.brimelio.homeinsurance.backend.models.activity_feed;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a home's activity feed. recorded is the time the event happened.
 */
public class Event {

    @SerializedName("human")
    private String human;
    @SerializedName("status")
    private String status;
    @SerializedName("location")
    private String location;
    @SerializedName("recorded")
    private String recorded;
    @SerializedName("metadata")
    private EventMetaData metadata;

    public String getHuman() {
        return human;
    }

    public String getStatus() {
        return status;
    }

    public String getLocation() {
        return location;
    }

    public String getRecorded() {
        return recorded;
    }

    public EventMetaData getMetadata() {
        return metadata;
    }
}

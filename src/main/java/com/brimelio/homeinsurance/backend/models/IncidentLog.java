/*
 * Read-only log entry filled by Gson: it has no setters and no Parcel support, so its values come
 * only from JSON.
 */
package com.brimelio.homeinsurance.backend.models;

import com.google.gson.annotations.SerializedName;

/**
 * One log entry of an incident. A null user id marks a system message.
 */
public class IncidentLog {

    /**
     * Boxed, so a missing incident_id stays null instead of becoming 0.
     */
    @SerializedName("incident_id")
    private Integer incidentId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("subject")
    private String subject;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Null when the entry has no metadata key, so check it before calling getLocation.
     */
    @SerializedName("metadata")
    private Metadata metadata;

    public Integer getIncidentId() {
        return incidentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Static so Gson can create it without an enclosing IncidentLog.
     */
    public static class Metadata {

        @SerializedName("location")
        private String location;

        public String getLocation() {
            return location;
        }
    }
}

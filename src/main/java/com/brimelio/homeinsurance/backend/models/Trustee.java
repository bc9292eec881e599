/*
 * Read-only contact filled by Gson from a response; there are no setters. TrusteeToPut carries the
 * same fields without the id for create and update bodies. Any key missing from the JSON leaves
 * its field null.
 */
package com.brimelio.homeinsurance.backend.models;

import com.google.gson.annotations.SerializedName;

/**
 * An emergency contact of a home.
 */
public class Trustee {

    @SerializedName("id")
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("tel")
    private String tel;
    @SerializedName("relationship")
    private String relationship;
    @SerializedName("notes")
    private String notes;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTel() {
        return tel;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getNotes() {
        return notes;
    }
}

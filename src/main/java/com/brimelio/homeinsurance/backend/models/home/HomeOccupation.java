/*
 * Builds the body {"home":{"occupied":true}} or its false form to send a home's occupied flag. The
 * constructor creates the nested Occupation, so the inner object is present from the start.
 */
package com.brimelio.homeinsurance.backend.models.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeOccupation {

    @SerializedName("home")
    @Expose
    private Occupation occupation;

    public HomeOccupation(boolean occupied) {
        occupation = new Occupation(occupied);
    }

    public Occupation getOccupation() {
        return occupation;
    }

    public void setOccupation(Occupation occupation) {
        this.occupation = occupation;
    }


    public class Occupation {

        @SerializedName("occupied")
        @Expose
        private boolean occupied;

        public Occupation(boolean occupied) {
            this.occupied = occupied;
        }

        public boolean isOccupied() {
            return occupied;
        }

        public void setOccupied(boolean occupied) {
            this.occupied = occupied;
        }
    }
}

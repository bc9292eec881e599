/*
 * Holds the current user, a list of invited users and a list of trustees. The no-argument
 * constructor starts both lists empty and leaves the user null. The trustee and current-user
 * getters return a new empty list or new User in place of null, while getInvitations returns
 * whatever was stored.
 */
package com.brimelio.homeinsurance.models;

import com.brimelio.homeinsurance.backend.models.Trustee;
import com.brimelio.homeinsurance.backend.models.User;

import java.util.ArrayList;
import java.util.List;

public class PeopleDataModel {

    private User currentUser;
    private List<User> invitations;
    private List<Trustee> trustees;


    public PeopleDataModel(){
        invitations = new ArrayList<>();
        trustees = new ArrayList<>();
    }

    public PeopleDataModel(User currentUser, List<User> invitations, List<Trustee> trustees) {
        this.currentUser = currentUser;
        this.invitations = invitations;
        this.trustees = trustees;
    }

    public List<User> getInvitations() {
        return invitations;
    }

    public void setInvitations(List<User> invitations) {
        this.invitations = invitations;
    }

    public List<Trustee> getTrustees(){
        // On null a new list comes back each call, so items added to it are not kept; store them
        // with setTrustees.
        return trustees == null ? new ArrayList<>() : trustees;
    }

    public void setTrustees(List<Trustee> trustees) {
        this.trustees = trustees;
    }

    public User getCurrentUser() {
        // Likewise a new User on each call while unset, so changes made to it are lost.
        return currentUser == null ? new User() : currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }
}

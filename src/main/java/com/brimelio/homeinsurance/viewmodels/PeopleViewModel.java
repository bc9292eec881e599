/*
 * Turns a PeopleDataModel into the sections of the people screen: a users section and, in some
 * cases, a trustees section. The users section starts with the current user's own row, followed by
 * the invitations that pass the display filter. Sections are built once in the constructor, in
 * that order, into sectionActions, which getSectionActions hands out directly. When the context or
 * data is null nothing is built and the list stays empty. Invitation titles come from
 * PrepareDataHelper and statuses from string resources.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.Trustee;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.models.HeaderData;
import com.brimelio.homeinsurance.models.PeopleDataModel;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;

import java.util.ArrayList;

public class PeopleViewModel extends BaseViewModel {

    private PeopleDataModel peopleData = new PeopleDataModel();
    private ArrayList<HeaderData<PeopleSectionItemViewModel>> sectionActions = new ArrayList<>();
    private boolean isTrusteeSectionVisible;

    /**
     * The visibility flag is stored only when building happens; otherwise it stays false.
     */
    public PeopleViewModel(Context ctx, PeopleDataModel data, boolean isTrusteeSectionVisible) {
        super(ctx);
        if (ctx != null && data != null) {
            this.isTrusteeSectionVisible = isTrusteeSectionVisible;
            peopleData = data;
            prepareSections();
        }
    }

    private void prepareSections() {
        // Clearing first guarantees the users section comes before the trustees section, even if
        // the list already held entries.
        sectionActions.clear();
        preparePeopleSections();
        prepareTrusteeSections();
    }

    private void preparePeopleSections() {
        HeaderData<PeopleSectionItemViewModel> sectionModel = new HeaderData<>();
        sectionModel.titleText = context.getString(R.string.people_list_section_user_title);
        PeopleSectionItemViewModel userData = new PeopleSectionItemViewModel(
                context,
                getMyProfileName(),
                context.getString(R.string.people_list_status_primary_user));
        sectionModel.itemData.add(userData);
        // Invitations that fail the status or self-email check are skipped, so the section may
        // hold only the own-profile row.
        for (User person : peopleData.getInvitations()) {
            if (shouldUserBeDisplayedOnList(person, peopleData.getCurrentUser())) {
                userData = new PeopleSectionItemViewModel(
                        context,
                        prepareTitleFromInvitations(person),
                        prepareStatusForInvitations(person.getStatus()),
                        person);
                sectionModel.itemData.add(userData);
            }
        }
        sectionActions.add(sectionModel);
    }

    private String getMyProfileName() {
        String firstName = peopleData.getCurrentUser().getFirstName() != null
                ? peopleData.getCurrentUser().getFirstName() : "";
        String lastName = peopleData.getCurrentUser().getLastName() != null
                ? peopleData.getCurrentUser().getLastName() : "";
        // The separating space is added only when a first name exists: first Ann and last Lee give
        // "Ann Lee", while no first name gives "Lee" alone.
        return firstName + (firstName.length() > 0 ? " " : "") + lastName;
    }

    /**
     * With trustees present and the section allowed, one row per trustee is added with an empty
     * status. Otherwise an app-variant flag decides whether an empty trustees header is still
     * added.
     */
    private void prepareTrusteeSections() {
        if (peopleData.getTrustees().size() > 0 && isTrusteeSectionVisible) {
            HeaderData<PeopleSectionItemViewModel> sectionModel = new HeaderData<>();
            sectionModel.titleText = context.getString(R.string.people_list_section_trustee_title);
            for (Trustee trustee : peopleData.getTrustees()) {
                // The space is always inserted, so a missing first name gives " Lee" and two
                // missing names give a single space.
                PeopleSectionItemViewModel trusteeData = new PeopleSectionItemViewModel(
                        context,
                        (trustee.getFirstName() != null ? trustee.getFirstName() : "") + " "
                                + (trustee.getLastName() != null ? trustee.getLastName() : ""),
                        "",
                        trustee);
                sectionModel.itemData.add(trusteeData);
            }
            sectionActions.add(sectionModel);
        } else if (FlavorsUtils.isANWBAppVariant()) {
            HeaderData<PeopleSectionItemViewModel> sectionModel = new HeaderData<>();
            sectionModel.titleText = context.getString(R.string.people_list_section_trustee_title);
            sectionActions.add(sectionModel);
        }
    }

    /**
     * Keeps only pending or accepted invitations, compared ignoring case, and drops the one whose
     * email matches the current user's. If the current user has no email, every invitation is
     * dropped; an invitation with no email is kept.
     */
    private boolean shouldUserBeDisplayedOnList(User person, User currentUser) {
        return ("pending".equalsIgnoreCase(person.getStatus()) || "accepted".equalsIgnoreCase(person.getStatus()))
                && currentUser.getEmail() != null
                && !currentUser.getEmail().equalsIgnoreCase(person.getEmail());
    }

    /**
     * Maps the raw status, ignoring case, to a label: pending gives the pending text and accepted
     * gives the user text. Null or anything else gives an empty string, which hides the label in
     * the row.
     */
    String prepareStatusForInvitations(String status) {
        if (status != null) {
            if ("pending".equalsIgnoreCase(status)) {
                return context.getString(R.string.people_list_status_pending);
            } else if ("accepted".equalsIgnoreCase(status)) {
                return context.getString(R.string.people_list_status_user);
            }
        }
        return "";
    }

    String prepareTitleFromInvitations(User invitation) {
        return PrepareDataHelper.prepareTitleFromInvitations(context, invitation);
    }

    public ArrayList<HeaderData<PeopleSectionItemViewModel>> getSectionActions() {
        return sectionActions;
    }
}

/*
 * Exposes a user's first name, last name, email and phone as null-safe strings and copies them
 * into up to four text fields. Each getter returns an empty string when the user or that property
 * is null. setField relies on those getters, so a field is set to empty text rather than left
 * untouched when data is missing.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.widget.EditText;

import com.brimelio.homeinsurance.backend.models.User;

public class LoginWithHomeViewModel extends BaseViewModel {

    private User userWithHomes = new User();

    public LoginWithHomeViewModel(User userWithHomes) {
        // The argument replaces the default instance even when it is null; the getters' null
        // checks cover that case.
        this.userWithHomes = userWithHomes;
    }

    public String getFirstName() {
        return userWithHomes != null && userWithHomes.getFirstName() != null
                ? userWithHomes.getFirstName() : "";
    }

    public String getLastName() {
        return userWithHomes != null && userWithHomes.getLastName() != null
                ? userWithHomes.getLastName() : "";
    }

    public String getEmail() {
        return userWithHomes != null && userWithHomes.getEmail() != null
                ? userWithHomes.getEmail() : "";
    }

    public String getTel() {
        return userWithHomes != null && userWithHomes.getTel() != null
                ? userWithHomes.getTel() : "";
    }

    /**
     * Each field is optional: a null EditText is skipped, so callers can pass only the fields
     * their layout has.
     */
    public void setField(EditText fieldFirstName, EditText fieldLastName,
                         EditText fieldEmail, EditText fieldTel) {
        if (fieldFirstName != null) {
            fieldFirstName.setText(getFirstName());
        }
        if (fieldLastName != null) {
            fieldLastName.setText(getLastName());
        }
        if (fieldEmail != null) {
            fieldEmail.setText(getEmail());
        }
        if (fieldTel != null) {
            fieldTel.setText(getTel());
        }
    }
}

package com.brimelio.homeinsurance.interfaces.addUser;

/**
 * Opens the chooser between adding a person from contacts or by hand. The ids tell which kind of
 * person, a user or an emergency contact, the chooser is opened for.
 */
public interface AddUserWayChooserCallback {
    void showAddWayChooser(int selectedItem);

    int getAddUserUserSelectedId();

    int getAddUserContactSelectedId();
}

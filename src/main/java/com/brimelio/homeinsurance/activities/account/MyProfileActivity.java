package com.brimelio.homeinsurance.activities.account;

import android.os.Bundle;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.User;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Read-only details of the signed-in user.
 */
public class MyProfileActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        User user = dataManager.getCurrentUser();
        setToolbarTitle(getString(R.string.people_list_my_profile_item, user.getFirstName()));
        initField(R.id.invitation_first_name, user.getFirstName());
        initField(R.id.invitation_last_name, user.getLastName());
        initField(R.id.invitation_email, user.getEmail());
    }

    private void initField(int fieldId, String value) {
        MaterialEditText field = findViewById(fieldId);
        field.setText(value);
        // The fields only display data. Disabling them stops editing.
        field.setEnabled(false);
    }
}

/*
 * Invites a person to the current home by email. Name and email can be prefilled from a User
 * passed in the intent or from a contact picked on the device. The invite button has two roles:
 * before a successful invitation it validates the email and sends, and after success it closes the
 * screen. Send results switch the screen into a success state, which hides the inputs and the
 * contacts action, or an error state, which shows a parsed message and lets the user retry.
 * Contact picking shares the trustee screen's permission flow but uses the general contacts list
 * and CODE_ADD_USER.
 */
package com.brimelio.homeinsurance.activities.people;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.constances.Codes;
import com.brimelio.homeinsurance.helpers.ContactHelper;
import com.brimelio.homeinsurance.helpers.FieldValidationHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.errors.ErrorMessageParser;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import rx.Subscriber;

public class InviteUserActivity extends BaseActivity {

    @BindView(R.id.invite_status_image)
    ImageView inviteStatusImage;
    @BindView(R.id.invitation_first_name)
    MaterialEditText firstNameInput;
    @BindView(R.id.invitation_last_name)
    MaterialEditText lastNameInput;
    @BindView(R.id.invitation_email)
    MaterialEditText emailInput;
    @BindView(R.id.invitation_invite_button)
    TextView inviteButton;
    @BindView(R.id.invitation_message)
    TextView invitationMessage;
    @BindView(R.id.input_field_main_layout)
    View inputFieldsMainLayout;

    /**
     * Stays false until onNext reports success, and from then on the button finishes the activity
     * instead of sending.
     */
    private boolean isInvitationSuccess;

    public static final int TYPE_MANUALLY = 0;
    public static final int TYPE_FROM_CONTACTS = 1;
    public static final String USER_INPUT_TYPE = "input_type";
    public static final String USER_DATA = "user_data";
    /**
     * Kept so inviteSuccess can hide the contacts action. It is null until onCreateOptionsMenu
     * runs.
     */
    private Menu menu;


    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_invite_user;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        addValidationToFieldsAfterChangeFocus();
        initData();
        requestContactsDataIfNeeded();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Codes.CODE_ADD_USER) {
            if (resultCode == RESULT_OK) {
                // Index 0 is the contact name and index 1 the email.
                final String[] contactData = ContactHelper.getNameAndEmail(this, data);
                final User user = ContactHelper.prepareUserNameData(contactData[0]);
                final String email = contactData[1];
                initData(user, email);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Like the trustee screen, it opens the picker whenever READ_CONTACTS is granted, whatever
        // the request code.
        if (ContextCompat.checkSelfPermission(InviteUserActivity.this, android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            getContactRequest();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_add_user, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_contacts) {
            addContactFromContactsList();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initData() {
        final User user = getIntent().getParcelableExtra(USER_DATA);
        // A user passed in the intent fills both name fields, and the email field is set blank.
        initData(user, "");
        inviteButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the email field is validated; empty names are not blocked here.
                final boolean isValidationSuccess = FieldValidationHelper.isEmailAndAllRequiredFieldValid(emailInput);
                // The success flag is tested first, so after a successful send every tap closes
                // the screen whatever the field contents.
                if (isInvitationSuccess) {
                    finish();
                } else if (isValidationSuccess) {
                    sendInvitation();
                }
            }
        });
    }

    private void initData(@Nullable User user, String email) {
        if (user != null) {
            firstNameInput.setText(user.getFirstName());
            lastNameInput.setText(user.getLastName());
            emailInput.setText(email);
        }
    }

    private void requestContactsDataIfNeeded() {
        if (getIntent().getIntExtra(USER_INPUT_TYPE, TYPE_MANUALLY) == TYPE_FROM_CONTACTS) {
            addContactFromContactsList();
        }
    }

    private void sendInvitation() {
        final User user = new User();
        user.setHomeId(dataManager.getDataContainer().getHomeId());
        // The email is trimmed and lower-cased with the root locale before sending; names go as
        // typed.
        user.setEmail(emailInput.getText().toString().trim().toLowerCase(Locale.ROOT));
        user.setFirstName(firstNameInput.getText().toString());
        user.setLastName(lastNameInput.getText().toString());

        // onError shows the error state while isInvitationSuccess stays false, so the next tap
        // sends again.
        apiClient.postInvitation(user).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
                inviteError(e.getMessage());
            }

            @Override
            public void onNext(User user) {
                unsubscribe();
                inviteSuccess();
            }
        });
    }

    private void inviteError(String message) {
        inviteStatusImage.setImageResource(R.drawable.invite_error);
        inviteButton.setText(R.string.invite_user_button_try_again);
        invitationMessage.setText(prepareErrorMessage(message));
    }

    private void inviteSuccess() {
        // Builds a User from the current field texts only to format the success title. This email
        // is not trimmed or lower-cased, unlike the one sent.
        final User user = new User(firstNameInput.getText().toString(), lastNameInput.getText().toString(), emailInput.getText().toString());
        isInvitationSuccess = true;
        // Hides the inputs, so the success screen shows only the image, message and OK button.
        inputFieldsMainLayout.setVisibility(View.GONE);
        inviteButton.setText(R.string.invite_user_button_ok);
        invitationMessage.setText(String.format(getString(R.string.invite_user_success_message), PrepareDataHelper.prepareTitleFromInvitations(this, user)));
        inviteStatusImage.setImageResource(R.drawable.invite_success);
        inviteStatusImage.invalidate();
        // If the menu has not been created yet there is nothing to hide.
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_contacts);
            item.setVisible(false);
        }

    }


    private void addValidationToFieldsAfterChangeFocus() {
        emailInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validEmailField(emailInput);
            }
        });
    }

    private void addContactFromContactsList() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Request again even after an earlier denial.
            final String[] permissions = new String[1];
            permissions[0] = android.Manifest.permission.READ_CONTACTS;
            ActivityCompat.requestPermissions(this,
                    permissions,
                    0);
        } else {
            getContactRequest();
        }
    }

    private void getContactRequest() {
        // Picks from the general contacts list, not only phone entries, since the invite needs an
        // email.
        final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, Codes.CODE_ADD_USER);
    }

    /**
     * Uses the parsed general error text when it is non-empty, otherwise a fixed unknown-error
     * string. For example, a message the parser yields nothing for falls back to the fixed string.
     */
    private String prepareErrorMessage(String message) {
        if (!ErrorMessageParser.parseGeneralErrorMessage(message).isEmpty()) {
            return ErrorMessageParser.parseGeneralErrorMessage(message);
        } else {
            return getString(R.string.invite_user_unknown_error_message);
        }
    }
}

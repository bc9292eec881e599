/*
 * Collects a trustee's name, phone, relationship and notes, then posts them for the current home.
 * onActivityReady attaches focus validators, sets the title, reads the home id and wires the save
 * button, then opens the contact picker if the intent asks for it. Opening the picker goes through
 * a READ_CONTACTS check: if the permission is missing it is requested, and the permission callback
 * opens the picker. A picked phone contact then fills the name and phone fields in
 * onActivityResult. Saving checks four required fields, builds the request from the field texts
 * and closes the screen once the server returns the trustee.
 */
package com.brimelio.homeinsurance.activities.people;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.Trustee;
import com.brimelio.homeinsurance.backend.models.TrusteeToPut;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.constances.Codes;
import com.brimelio.homeinsurance.helpers.ContactHelper;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.FieldValidationHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import rx.Subscriber;

public class AddTrusteeActivity extends BaseActivity {

    @BindView(R.id.contact_input_first_name)
    MaterialEditText addTrusteeFirstName;
    @BindView(R.id.contact_input_last_name)
    MaterialEditText addTrusteeLastName;
    @BindView(R.id.contact_input_telephone)
    MaterialEditText addTrusteePhone;
    @BindView(R.id.contact_input_relation)
    MaterialEditText addTrusteeRelation;
    @BindView(R.id.contact_input_note)
    MaterialEditText addTrusteeNotes;
    @BindView(R.id.trustee_add_button)
    View addTrusteeButton;
    @BindView(R.id.toolbar_title)
    CustomTextView toolbarTitle;

    /**
     * Intent extra choosing how the screen starts. When the extra is absent, getIntExtra falls
     * back to TYPE_MANUALLY.
     */
    public static final String TRUSTEE_INPUT_TYPE = "trustee_input_type";
    public static final int TYPE_MANUALLY = 0;
    public static final int TYPE_FROM_CONTACTS = 1;

    /**
     * Read once at startup and used by every save.
     */
    private String homeId;

    @Override
    protected int getLayout() {
        return R.layout.activity_add_trustee;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // Validators are attached before any prefill, so fields filled from a contact are only
        // checked when they later lose focus.
        addValidationToFieldsAfterChangeFocus();
        initToolbar();
        initData();
        // Runs last, so the home id and save button are ready before the picker may open.
        requestContactsDataIfNeeded();
    }

    private void initToolbar() {
        toolbarTitle.setText(getString(R.string.trustee_activity_add_title));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_user, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The contacts action opens the picker, and returning true marks the item as handled.
        if (item.getItemId() == R.id.action_contacts) {
            addContactFromContactsList();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(AddTrusteeActivity.this, android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            final Uri uri = Uri.parse("content://contacts");
            final Intent intent = new Intent(Intent.ACTION_PICK, uri);
            // The MIME type limits the picker to phone entries, so the returned row carries a
            // number.
            intent.setType("vnd.android.cursor.dir/phone_v2");
            startActivityForResult(intent, Codes.CODE_ADD_CONTACT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Codes.CODE_ADD_CONTACT) {
            if (resultCode == RESULT_OK) {
                // Used here as number at index 0 and name at index 1, the reverse of the invite
                // screen's name-and-email lookup.
                final String[] contactData = ContactHelper.getNumberAndName(this, data);
                // Splits the single contact name into the first and last name of a User.
                final User user = ContactHelper.prepareUserNameData(contactData[1]);
                final String number = contactData[0];
                initData(user, number);
            }
        }
    }

    /**
     * Shows a dialog explaining the notes field when the hint view is tapped.
     */
    @OnClick(R.id.contact_input_hint)
    public void showHelp(){
        DialogHelper.showInfoMessage(this, getString(R.string.trustee_activity_input_notes), getString(R.string.trustee_activity_input_notes_hint));
    }

    private void requestContactsDataIfNeeded() {
        if (getIntent().getIntExtra(TRUSTEE_INPUT_TYPE, TYPE_MANUALLY) == TYPE_FROM_CONTACTS) {
            addContactFromContactsList();
        }
    }

    private void initData() {
        homeId = dataManager.getDataContainer().getHomeId();
        initSaveButton();
    }

    /**
     * A null user leaves every field untouched, including the phone, even when a number was found.
     */
    private void initData(@Nullable User user, String number) {
        if (user != null) {
            addTrusteeFirstName.setText(user.getFirstName());
            addTrusteeLastName.setText(user.getLastName());
            addTrusteePhone.setText(number);
        }
    }


    private void initSaveButton() {
        addTrusteeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only first name, last name, phone and relation are required; notes may be empty.
                final boolean isValidationSuccess = FieldValidationHelper.isAllRequiredFieldValid(addTrusteeFirstName, addTrusteeLastName, addTrusteePhone, addTrusteeRelation);
                if (isValidationSuccess) {
                    saveData();
                }
            }
        });
    }

    private void saveData() {
        final TrusteeToPut trusteeToPut = prepareSaveData();
        // onNext unsubscribes and closes the screen. onError only unsubscribes, so the screen
        // stays open with the input intact.
        apiClient.postTrustee(trusteeToPut, homeId).subscribe(new Subscriber<Trustee>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }

            @Override
            public void onNext(Trustee trustee) {
                unsubscribe();
                finish();
            }
        });
    }

    private TrusteeToPut prepareSaveData() {
        // Texts are copied exactly as typed, without trimming, and notes are sent even when empty.
        final TrusteeToPut trusteeToPut = new TrusteeToPut();
        trusteeToPut.setFirstName(addTrusteeFirstName.getText().toString());
        trusteeToPut.setLastName(addTrusteeLastName.getText().toString());
        trusteeToPut.setTel(addTrusteePhone.getText().toString());
        trusteeToPut.setNotes(addTrusteeNotes.getText().toString());
        trusteeToPut.setRelationship(addTrusteeRelation.getText().toString());
        return trusteeToPut;
    }


    private void addContactFromContactsList() {
        // Without the permission, a request goes out with request code 0 and the picker opens
        // later from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Request again even after an earlier denial.
            final String[] permissions = new String[1];
            permissions[0] = android.Manifest.permission.READ_CONTACTS;
            ActivityCompat.requestPermissions(this,
                    permissions,
                    0);
        } else {
            final Uri uri = Uri.parse("content://contacts");
            final Intent intent = new Intent(Intent.ACTION_PICK, uri);
            intent.setType("vnd.android.cursor.dir/phone_v2");
            startActivityForResult(intent, Codes.CODE_ADD_CONTACT);
        }
    }

    private void addValidationToFieldsAfterChangeFocus() {
        // Each field is checked when it loses focus. The name fields use name-specific checks,
        // while phone and relation only need to be non-empty.
        addTrusteeFirstName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validFirstNameField(addTrusteeFirstName);
            }
        });

        addTrusteeLastName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validLastNameField(addTrusteeLastName);
            }
        });

        addTrusteePhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validRequiredField(addTrusteePhone);
            }

        });

        addTrusteeRelation.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validRequiredField(addTrusteeRelation);
            }
        });
    }
}

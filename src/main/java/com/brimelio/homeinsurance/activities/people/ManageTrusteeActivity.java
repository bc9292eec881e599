/*
 * Edits one trustee of the selected home. The fields are filled from a TrusteeToPut passed in the
 * intent, each is checked when it loses focus, and the values are written back with an update
 * request when the user leaves. trusteeId and homeId are read once in initData and used by both
 * the update and the delete. The screen's single button is shown only when the selected home is
 * the current user's, and after confirmation it deletes the trustee. Every callback path of both
 * requests finishes the activity; on the update's error path this happens only after the message
 * dialog's button is pressed.
 */
package com.brimelio.homeinsurance.activities.people;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.Trustee;
import com.brimelio.homeinsurance.backend.models.TrusteeToPut;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.FieldValidationHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import rx.Subscriber;

public class ManageTrusteeActivity extends BaseActivity {

    /**
     * Extra holding the trustee's current values as a TrusteeToPut; when it is absent, the fields
     * start empty.
     */
    public static final String TRUSTEE_DATA = "trustee_data";
    /**
     * Extra holding the trustee id, which is sent together with homeId in both the update and the
     * delete requests.
     */
    public static final String TRUSTEE_ID = "trustee_id";
    private String trusteeId;
    private String homeId;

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

    @Override
    protected int getLayout() {
        return R.layout.activity_manage_trustee;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        initToolbar();
        // Replaces the toolbar's navigation action so that the arrow saves the trustee instead of
        // only leaving.
        onToolbarBackPressed();
        addValidationToFieldsAfterChangeFocus();
        initData();
    }

    /**
     * When first name, last name, phone and relation are all valid, back sends the update and the
     * screen closes after the request returns, a failure being shown first. With any of them
     * invalid, back leaves without saving. Notes is never checked.
     */
    @Override
    public void onBackPressed() {
        boolean areFieldsValid = FieldValidationHelper.isAllRequiredFieldValid(addTrusteeFirstName, addTrusteeLastName,
                addTrusteePhone, addTrusteeRelation);
        if (areFieldsValid) {
            // super.onBackPressed is not called on this path; the activity closes from the
            // request's callbacks instead.
            updateData();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.contact_input_hint)
    public void showHelp() {
        DialogHelper.showInfoMessage(this, getString(R.string.trustee_activity_input_notes),
                getString(R.string.trustee_activity_input_notes_hint));
    }

    @OnClick(R.id.trustee_add_button)
    public void onSaveButtonClick() {
        // Despite the method's name, the click opens the delete confirmation, and nothing is saved
        // here.
        removeTrusteeDialog();
    }

    private void onToolbarBackPressed() {
        if (toolbar != null) {
            // The navigation arrow sends the update directly, without the four-field check that
            // onBackPressed applies first.
            toolbar.setNavigationOnClickListener(v -> updateData());
        }
    }

    private void initToolbar() {
        toolbarTitle.setText(getString(R.string.title_activity_modify_trustee));
    }

    private void initData() {
        trusteeId = getIntent().getStringExtra(TRUSTEE_ID);
        TrusteeToPut trustee = getIntent().getParcelableExtra(TRUSTEE_DATA);
        // homeId comes from the shared data container rather than from the intent.
        homeId = dataManager.getDataContainer().getHomeId();

        initEditFields(trustee);
        initManagingButtonVisibility();
    }

    private void initEditFields(TrusteeToPut trustee){
        // A missing extra leaves every field empty.
        if (trustee != null) {
            addTrusteeFirstName.setText(trustee.getFirstName());
            addTrusteeLastName.setText(trustee.getLastName());
            addTrusteePhone.setText(trustee.getTel());
            addTrusteeRelation.setText(trustee.getRelationship());
            addTrusteeNotes.setText(trustee.getNotes());
        }
    }

    private void initManagingButtonVisibility(){
        boolean isUsersHome = PrepareDataHelper.isUsersHome(dataManager.getCurrentUser(),
                dataManager.getDataContainer().getSelectedHome());
        // When isUsersHome is false, GONE removes the button from the layout, so delete cannot be
        // reached.
        addTrusteeButton.setVisibility(isUsersHome ? View.VISIBLE : View.GONE);
    }

    void removeTrusteeDialog(){
        MaterialDialog.SingleButtonCallback yesActionListener = (dialog, which) -> deleteTrustee();

        DialogHelper.showConfirmationMessage(this, getString(R.string.trustee_activity_delete_trustee_question),
                "", yesActionListener);
    }

    private void updateData() {
        // The body is built from the field text at call time, so whatever is currently typed is
        // what gets sent.
        apiClient.updateTrustee(prepareSaveData(), homeId, trusteeId)
                .subscribe(new Subscriber<Trustee>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the error is shown, and the screen closes once it is
                        // confirmed. unsubscribe stops further callbacks to this subscriber.
                        unsubscribe();
                        // Falls back to an empty string so the dialog never receives a null
                        // message.
                        String message = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "";
                        DialogHelper.showInfoMessage(ManageTrusteeActivity.this,
                                getString(R.string.title_activity_modify_trustee), message, (dialog, which) -> finish());
                    }

                    @Override
                    public void onNext(Trustee trustee) {
                        // Success closes the screen; the returned Trustee is not used.
                        unsubscribe();
                        finish();
                    }
                });
    }

    private void deleteTrustee() {
        apiClient.deleteTrustee(homeId, trusteeId)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                        finish();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The screen closes whether the delete succeeds or
                        // fails.
                        unsubscribe();
                        finish();
                    }
                });
    }

    private TrusteeToPut prepareSaveData() {
        // Text is read straight from the inputs, so an empty input becomes an empty string, not
        // null.
        TrusteeToPut trustee = new TrusteeToPut();
        trustee.setFirstName(addTrusteeFirstName.getText().toString());
        trustee.setLastName(addTrusteeLastName.getText().toString());
        trustee.setTel(addTrusteePhone.getText().toString());
        // Notes are sent along with the other fields even though no validator checks them.
        trustee.setNotes(addTrusteeNotes.getText().toString());
        trustee.setRelationship(addTrusteeRelation.getText().toString());

        return trustee;
    }

    private void addValidationToFieldsAfterChangeFocus() {
        // Each check runs only when focus leaves its field, not while the user is typing.
        addTrusteeFirstName.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validFirstNameField(addTrusteeFirstName);
            }
        });

        addTrusteeLastName.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validLastNameField(addTrusteeLastName);
            }
        });

        addTrusteePhone.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!hasFocus) {
                // Phone and relation share the same validRequiredField check, while first and last
                // name each have their own validator.
                FieldValidationHelper.validRequiredField(addTrusteePhone);
            }
        });

        addTrusteeRelation.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validRequiredField(addTrusteeRelation);
            }
        });
    }
}

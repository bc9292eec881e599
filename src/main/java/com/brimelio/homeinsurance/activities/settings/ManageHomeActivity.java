/*
 * Lets the user edit a home's name and, for their own home in the retail variant, its postal
 * address, then saves the changes to the server and closes. initData reads the Home from the
 * intent extra, finds the current user's membership, decides isMyHome and fills the fields. That
 * flag then drives which fields are validated, editable and saved. On save, the owner path sends
 * updateHomeData and updateHome together and counts them down in pendingSaves, a non-owner in the
 * retail variant only sets a nickname on their membership, and other variants rename the home.
 * Each success updates the local data container before the screen finishes.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.HomeMembership;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.FieldValidationHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public class ManageHomeActivity extends BaseActivity {

    /**
     * Intent extra key under which the Home to edit must be passed as a Parcelable.
     */
    public static final String HOME_DATA = "home_data";

    @BindView(R.id.manage_home_name)
    MaterialEditText homeName;
    @BindView(R.id.manage_home_address_line1)
    MaterialEditText postAddress1;
    @BindView(R.id.manage_home_address_line2)
    MaterialEditText postAddress2;
    @BindView(R.id.manage_home_address_city)
    MaterialEditText postCity;
    @BindView(R.id.manage_home_post_code)
    MaterialEditText postCode;

    /**
     * True when PrepareDataHelper treats the home as the current user's; set once in initData and
     * read by validation, IME setup and saving.
     */
    private boolean isMyHome;
    private Home data;
    /**
     * The current user's membership of this home, or an empty HomeMembership when none is found;
     * used only by the nickname save.
     */
    private HomeMembership membershipForCurrentHome;
    /**
     * Requests of this save still to succeed; the screen closes when the last one does.
     */
    private int pendingSaves;

    @OnClick(R.id.manage_home_save)
    void onSaveClick() {
        if (FlavorsUtils.isRetailAppVariant()) {
            // The owner must fill in name, first address line and city; line two and post code are
            // not checked.
            MaterialEditText[] fieldToValidate = {homeName, postAddress1, postCity};
            // Non-owners can only change the name, so only it is validated.
            if (!isMyHome) {
                fieldToValidate = new MaterialEditText[]{homeName};
            }
            if (FieldValidationHelper.isAllRequiredFieldValid(fieldToValidate)) {
                // For the owner this sends two requests, address details and then name. The
                // screen closes once both succeed; a failure shows the error and keeps it open.
                if (isMyHome) {
                    pendingSaves = 2;
                    updateHomeData();
                    updateHome();
                } else {
                    updateHomesNick();
                }
            }
        } else {
            // Non-retail variants save only the home name, whoever owns the home.
            if (FieldValidationHelper.isAllRequiredFieldValid(homeName)) {
                // pendingSaves is not set on this path, so from its default 0 the first success
                // drops it to -1 and finishes the screen.
                updateHome();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_manage_home;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // initData must run first because it sets isMyHome, which
        // addValidationToFieldsAfterChangeFocus reads to decide whether to watch the address
        // field.
        initData();
        addValidationToFieldsAfterChangeFocus();
        setToolbarTitle(getString(R.string.menage_home_activity_toolbar_title));
    }

    private void addValidationToFieldsAfterChangeFocus() {
        // Checks a field as soon as it loses focus, so errors show before Save is pressed; address
        // line one is watched only for the owner, since for others it is disabled.
        homeName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validRequiredField(this.homeName);
            }
        });
        if (isMyHome) {
            postAddress1.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    FieldValidationHelper.validRequiredField(this.postAddress1);
                }
            });
        }
    }

    private void initData() {
        // May be null when the extra is missing; the field filling below is then skipped.
        data = getIntent().getParcelableExtra(HOME_DATA);
        membershipForCurrentHome = getMembershipForCurrentHome();
        isMyHome = PrepareDataHelper.isUsersHome(dataManager.getCurrentUser(), data);
        if (data != null) {
            String homeNameNick = PrepareDataHelper.getHomeName(data, dataManager.getCurrentUser());
            homeName.setText(homeNameNick);
            // Places the cursor after the prefilled text.
            homeName.setSelection(homeName.getText().length());
            // A home with no separate first line shows its whole address in line one and leaves
            // line two and city empty; e.g. an empty address line one puts getAddress() into
            // postAddress1.
            if (data.getAddressline1() == null || data.getAddressline1().isEmpty()) {
                postAddress1.setText(data.getAddress());
                postAddress1.setSelection(postAddress1.getText().length());
            } else {
                postAddress1.setText(data.getAddressline1());
                postAddress1.setSelection(postAddress1.getText().length());
                postAddress2.setText(data.getAddressline2());
                postAddress2.setSelection(postAddress2.getText().length());
                postCity.setText(data.getCity());
                postCity.setSelection(postCity.getText().length());
            }
            postCode.setText(data.getPostcode());
            postCode.setSelection(postCode.getText().length());
        }

        // Runs even when data is null, so field editability is always set.
        setImeOptions(isMyHome);

        // These variants hide address line two, but its text is still read and sent on save.
        if (FlavorsUtils.isNeosOrANWBAppVariant()) {
            postAddress2.setVisibility(View.GONE);
        }
    }

    private void setImeOptions(boolean isMyHome) {
        // The retail owner gets Next from field to field and Done on the post code; everyone else
        // gets Done on the name and disabled address fields, matching what onSaveClick saves.
        if (FlavorsUtils.isRetailAppVariant() && isMyHome) {
            homeName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            postAddress1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            postAddress2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            postCity.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            postCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            homeName.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // disable fields
            postAddress1.setEnabled(false);
            postAddress2.setEnabled(false);
            postCity.setEnabled(false);
            postCode.setEnabled(false);
        }
    }

    private void updateHomeData() {
        // The local Home is updated before the request; address lines and city are stored trimmed,
        // while the request sends the raw field text.
        data.setName(homeName.getText().toString());
        data.setAddressline1(postAddress1.getText().toString().trim());
        data.setAddressline2(postAddress2.getText().toString().trim());
        data.setCity(postCity.getText().toString().trim());
        data.setPostcode(postCode.getText().toString());

        // Only the retail variant sends a request here; onSaveClick calls this method only in that
        // variant.
        if (FlavorsUtils.isRetailAppVariant()) {
            apiClient.setHomeDetails(data.getId(), homeName.getText().toString(), postAddress1.getText().toString(),
                    postAddress2.getText().toString(), postCity.getText().toString(), postCode.getText().toString()
            ).subscribe(new Subscriber<Response<ResponseBody>>() {
                @Override
                public void onCompleted() {
                    //Not implemented
                }

                @Override
                public void onError(Throwable e) {
                    // A failure leaves pendingSaves above zero, so a later success of the other
                    // request does not close the screen.
                    unsubscribe();
                    getProgressHelper().hideProgress();
                    DialogHelper.showGeneralErrorMessage(ManageHomeActivity.this);
                }

                @Override
                public void onNext(Response<ResponseBody> responseBody) {
                    unsubscribe();
                    getProgressHelper().hideProgress();
                    // The container is updated only after the server accepted the change.
                    dataManager.getDataContainer().updateHome(data);
                    // With pendingSaves set to 2, the first success leaves 1 and keeps the screen
                    // open; the second reaches 0 and closes it.
                    if (--pendingSaves <= 0) {
                        finish();
                    }
                }
            });
        }
    }

    private void updateHome() {
        data.setName(homeName.getText().toString());
        getProgressHelper().showProgress();

        apiClient.updateHome(data.getId(), homeName.getText().toString())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        //Not implemented
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                        getProgressHelper().hideProgress();
                        DialogHelper.showGeneralErrorMessage(ManageHomeActivity.this);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBody) {
                        unsubscribe();
                        getProgressHelper().hideProgress();
                        dataManager.getDataContainer().updateHome(data);
                        // Shares the countdown with updateHomeData; used alone, as in non-retail
                        // variants, a single success is enough to finish.
                        if (--pendingSaves <= 0) {
                            finish();
                        }
                    }
                });
    }

    private void updateHomesNick() {
        String membershipID = membershipForCurrentHome.getId();
        // A null or empty membership id stops the save before any request and shows only the
        // general error.
        if (membershipID == null || membershipID.length() < 1 ) {
            DialogHelper.showGeneralErrorMessage(ManageHomeActivity.this);
        } else {
            getProgressHelper().showProgress();
            apiClient.setHomeNick(data.getId(), membershipID, homeName.getText().toString()).
                    subscribe(new Subscriber<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {
                            // not implemented
                        }

                        @Override
                        public void onError(Throwable e) {
                            unsubscribe();
                            getProgressHelper().hideProgress();
                            DialogHelper.showGeneralErrorMessage(ManageHomeActivity.this);
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBody) {
                            unsubscribe();
                            getProgressHelper().hideProgress();
                            // The nickname is written to the local membership only after the
                            // server accepts it, then the container's membership for this home is
                            // replaced; no countdown is needed because this is the only request.
                            membershipForCurrentHome.setNickname(homeName.getText().toString());
                            dataManager.getDataContainer().updateMembership(data.getId(), membershipForCurrentHome);
                            finish();
                        }
                    });
        }
    }

    private HomeMembership getMembershipForCurrentHome() {
        try {
            // Returns the first membership whose userId matches the current user's id, ignoring
            // case; with no current user nothing matches.
            for (HomeMembership membership : data.getHomeMemberships()) {
                if (dataManager.getCurrentUser() != null && membership.getUserId().equalsIgnoreCase(dataManager.getCurrentUser().getId())) {
                    return membership;
                }
            }
        } catch (NullPointerException e) {
            return new HomeMembership();
        }

        return new HomeMembership();
    }
}

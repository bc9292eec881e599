/*
 * Shows a user who has access to the selected home, with first name, last name and email filled
 * from a User in the intent and locked against editing, and lets that access be revoked. initData
 * builds the ManageUserViewModel before anything reads from it. The revoke button is hidden unless
 * the selected home is the current user's. After confirmation, a revoke needs an invitation id,
 * and a missing one shows an error without calling the server. Success closes the screen; failure
 * shows a general error and leaves the screen open.
 */
package com.brimelio.homeinsurance.activities.people;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.viewmodels.ManageUserViewModel;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;

public class ManageUserActivity extends BaseActivity {

    /**
     * Uses the same key string as ManageInvitationActivity.INVITATION_DATA, and both screens read
     * a User from it.
     */
    public static final String INVITATION_DATA = "user_data";
    private ManageUserViewModel userVM;

    @BindView(R.id.invitation_first_name)
    MaterialEditText firstNameInput;
    @BindView(R.id.invitation_last_name)
    MaterialEditText lastNameInput;
    @BindView(R.id.invitation_email)
    MaterialEditText emailInput;
    @BindView(R.id.manage_user_revoke_invite)
    View revokeInviteButton;

    @Override
    protected int getLayout() {
        return R.layout.activity_manage_user;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // initData must run first, because initToolBar reads its title from userVM.
        initData();
        initToolBar();
    }

    @OnClick(R.id.manage_user_revoke_invite)
    public void onRevokeButtonClick() {
        MaterialDialog.SingleButtonCallback yesActionListener = (dialog, which) -> revokeInvitation();

        DialogHelper.showConfirmationMessage(this,
                getString(R.string.user_manage_revoke_confirm_message), "", yesActionListener);
    }

    private void initToolBar() {
        if (toolbar != null) {
            setToolbarTitle(userVM.getTitle());
        }
    }

    private void initData() {
        userVM = new ManageUserViewModel(this, (User) getIntent().getParcelableExtra(INVITATION_DATA));
        initBaseFields();
        initManagingButtonVisibility();
    }

    private void initBaseFields(){
        firstNameInput.setText(userVM.getFirstName());
        // Each input is disabled after it is filled, so the screen displays the user but cannot
        // edit them.
        firstNameInput.setEnabled(false);

        lastNameInput.setText(userVM.getLastName());
        lastNameInput.setEnabled(false);

        emailInput.setText(userVM.getEmail());
        emailInput.setEnabled(false);
    }

    private void initManagingButtonVisibility() {
        boolean isUsersHome = PrepareDataHelper.isUsersHome(dataManager.getCurrentUser(),
                dataManager.getDataContainer().getSelectedHome());
        // When isUsersHome is false, GONE removes the revoke button from the layout altogether.
        revokeInviteButton.setVisibility(isUsersHome ? View.VISIBLE : View.GONE);
    }

    private void revokeInvitation() {
        // Null and empty ids are handled alike: a user without an invitation id gets this dialog,
        // and no request is made.
        if (userVM.getInvitationId() == null || userVM.getInvitationId().isEmpty()) {
            DialogHelper.showInfoMessage(this, getString(R.string.general_error_title),
                    getString(R.string.user_manage_revoke_error_message));
            return;
        }

        // The home id comes from the shared data container, and the invitation id comes from the
        // view model.
        Subscription subscription = apiClient.revokeUserAccess(dataManager.getDataContainer().getHomeId(), userVM.getInvitationId())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception's own text is not shown; the screen stays open so the user
                        // can try again.
                        DialogHelper.showInfoMessage(ManageUserActivity.this, getString(R.string.general_error_title),
                                getString(R.string.general_error_message));
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBody) {
                        finish();
                    }
                });
        // Kept with the activity's other requests in the shared subscriptions collection.
        subscriptions.add(subscription);
    }
}

/*
 * Shows one pending invitation, built from a User passed in the launching intent, and lets the
 * user resend or revoke it. onActivityReady builds the ManageInvitationViewModel first, because
 * the message and the toolbar title are both read from it. Resend and revoke each call the API
 * client and add their subscription to the subscriptions collection inherited from BaseActivity. A
 * successful resend swaps the button row for a single OK button and a success image, and a
 * successful revoke closes the screen. Either failure shows an error image with the exception's
 * message.
 */
package com.brimelio.homeinsurance.activities.people;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.viewmodels.ManageInvitationViewModel;
import com.aviva.connectedhome.R;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;

public class ManageInvitationActivity extends BaseActivity {

    /**
     * Intent extra key under which the launcher puts the Parcelable User; initData casts it to
     * User, so any other Parcelable type stored here would throw ClassCastException.
     */
    public static final String INVITATION_DATA = "user_data";
    private ManageInvitationViewModel invitationVM;

    @BindView(R.id.manage_invitation_info_message)
    TextView informationMessage;
    @BindView(R.id.manage_invitation_status_image)
    ImageView statusImage;
    @BindView(R.id.manage_invitation_button_section)
    View buttonsSection;
    @BindView(R.id.manage_invitation_ok_button)
    View confirmButton;

    @Override
    protected int getLayout() {
        return R.layout.activity_manage_invitation;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // Order matters: initFields and initToolBar both dereference invitationVM, which initData
        // creates.
        initData();
        initFields();
        initToolBar();
    }

    @OnClick(R.id.manage_invitation_resend_invite)
    public void onResendButtonClick() {
        resendInvitation();
    }

    @OnClick(R.id.manage_invitation_revoke_invite)
    public void onRevokeButtonClick() {
        // The revoke request runs only from the dialog's yes button, never directly from the
        // click.
        MaterialDialog.SingleButtonCallback yesActionListener = (dialog, which) -> revokeInvitationAccess();

        DialogHelper.showConfirmationMessage(this,
                getString(R.string.invitation_manage_resend_invite_confirm_message), "", yesActionListener);
    }

    @OnClick(R.id.manage_invitation_ok_button)
    public void onConfirmButtonClick(){
        finish();
    }

    private void initToolBar() {
        if (toolbar != null) {
            // The title is skipped when the inherited toolbar is null.
            setToolbarTitle(invitationVM.getTitle());
        }
    }

    private void initData() {
        invitationVM = new ManageInvitationViewModel(this, (User) getIntent().getParcelableExtra(INVITATION_DATA));
    }

    private void initFields(){
        informationMessage.setText(invitationVM.getInformationMessage());
    }

    private void resendInvitation(){
        // Any emitted response counts as success here; only onError leads to the error layout.
        Subscription subscription = apiClient.resendInvitation(invitationVM.getId())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateLayoutAfterFailRequest(e.getMessage());
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBody) {
                        updateLayoutAfterSuccessInvitationResend();
                    }
                });
        // Kept with the activity's other requests in the shared subscriptions collection.
        subscriptions.add(subscription);
    }

    private void revokeInvitationAccess(){
        Subscription subscription = apiClient.revokeInvitationAccess(invitationVM.getId())
                        .subscribe(removeInvitationSubscriber());
        subscriptions.add(subscription);
    }

    /**
     * A new Subscriber is built for each call, because an RxJava 1 Subscriber stays unsubscribed
     * once it has been unsubscribed.
     */
    private Subscriber<Response<ResponseBody>> removeInvitationSubscriber(){
        return new Subscriber<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                updateLayoutAfterFailRequest(e.getMessage());
            }

            @Override
            public void onNext(Response<ResponseBody> responseBody) {
                // Unlike a resend, a successful revoke closes the screen instead of updating the
                // layout.
                finish();
            }
        };
    }

    private void updateLayoutAfterSuccessInvitationResend(){
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when the
        // OK button appears.
        buttonsSection.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.invite_success);
        informationMessage.setText(invitationVM.getSuccessMessage());
    }

    private void updateLayoutAfterFailRequest(String errorMessage){
        // The buttons are left as they are, so the user can try again; a null exception message
        // leaves the text empty.
        statusImage.setImageResource(R.drawable.invite_error);
        informationMessage.setText(errorMessage);
    }
}

/*
 * Screen where a user asks for a password reset email. Once the activity is ready it fills the
 * email field from the launching intent, checks the email when the field loses focus, and sends
 * the reset request when the button is pressed. A flag stops a second request from starting until
 * the first one has answered. On success a dialog confirms the email was sent and its button
 * closes the screen; on failure a general error dialog is shown.
 */
package com.brimelio.homeinsurance.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.dashboards.RetailAppLoginActivity;
import com.brimelio.homeinsurance.backend.requests.APICallback;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.FieldValidationHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.utils.PropertiesUtils;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Intent extra key for a pre-filled email; LoginActivity sets it only when its own email field
     * holds a correct address.
     */
    public static final String DATA_EMAIL = "data_email";

    @BindView(R.id.forget_pass_input_email)
    MaterialEditText emailInput;
    @BindView(R.id.forget_pass_error_message)
    TextView infoMessage;
    @BindView(R.id.forget_client_logo)
    ImageView clientLogo;
    @BindView(R.id.forget_pass_button)
    View forgetPassButton;

    /**
     * True while a reset request is in flight; the click handler ignores taps until a callback
     * sets it back to false.
     */
    private boolean clickIsLock = false;

    /**
     * Picks the layout from the flavor checks; the client layout is the one expected to carry the
     * logo, which is why clientLogo may be null.
     */
    @Override
    protected int getLayout() {
        return (FlavorsUtils.isNeosOrANWBAppVariant() || FlavorsUtils.isAmFamAppVariant())
                ? R.layout.activity_forget_password
                : R.layout.activity_forget_password_client;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityReady(final Bundle savedInstanceState) {
        changeActionBarColor(R.color.colorHomeChangeBackground);
        initView();
        addValidationToFieldsAfterChangeFocus();
        initData();
    }

    /**
     * The logo is bound as optional, so the null check covers layouts that leave it out.
     */
    private void initView() {
        if (clientLogo != null) {
            clientLogo.setImageDrawable(PropertiesUtils.getClientLogo(this));
        }
        forgetPassButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Both the lock and a valid email are needed; the lock is set before the request
                // so a quick second tap can't send a duplicate.
                if (!clickIsLock && FieldValidationHelper.isEmailAndAllRequiredFieldValid(emailInput)) {
                    clickIsLock = true;
                    apiClient.resetPassword(emailInput.getText().toString(), apiCallback());
                }
            }
        });
    }

    /**
     * Shows the progress indicator as soon as the callback is built, which is before resetPassword
     * is called; both outcomes hide it again and clear the lock so the user can retry.
     */
    private APICallback<Boolean> apiCallback() {
        getProgressHelper().showProgress();
        return new APICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                getProgressHelper().hideProgress();
                clickIsLock = false;
                requestSuccess();
            }

            @Override
            public void onError(int errorResponse, String errorMessage) {
                getProgressHelper().hideProgress();
                clickIsLock = false;
                requestError();
            }
        };
    }

    /**
     * The dialog's button runs showLoginScreen, so the screen closes only after the user has
     * acknowledged the confirmation.
     */
    public void requestSuccess() {
        DialogHelper.showInfoMessage(this,
                getString(R.string.my_profile_reset_password_text),
                getString(R.string.my_profile_reset_password_confirmation_message),
                (dialog, which) -> showLoginScreen());
    }

    public void requestError() {
        DialogHelper.showGeneralErrorMessage(this);
    }

    /**
     * A missing extra gives null here, so the field starts empty when LoginActivity passed no
     * email.
     */
    private void initData() {
        String email = getIntent().getStringExtra(DATA_EMAIL);
        emailInput.setText(email);
    }

    /**
     * Checks the email only when focus leaves the field, so errors don't appear while the user is
     * still typing.
     */
    private void addValidationToFieldsAfterChangeFocus() {
        emailInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validEmailField(emailInput);
            }
        });
    }

    /**
     * Each branch ends with finish(), so this screen is closed either way once the dialog is
     * dismissed.
     */
    private void showLoginScreen() {
        String env = "avivaProduction".toLowerCase();
        if (env.startsWith("neosretail")) {
            Intent goToLogin = new Intent(ForgetPasswordActivity.this, RetailAppLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("should_open_fragment", false);
            goToLogin.putExtras(bundle);
            startActivity(goToLogin);
            finish();
        } else {
            finish();
        }
    }
}

/*
 * Login screen that checks the typed email and password, signs the user in and loads their data
 * with one backend call, then opens the right next screen. A successful result starts the push
 * receiver, opens either self-install or a dashboard, and logs an analytics event. Errors either
 * send the user to a retail login fragment or show a message under the form. A global layout
 * listener estimates whether the on-screen keyboard covers the window and hides the logos while it
 * does; it is added when the activity is ready and removed in onDestroy.
 */
package com.brimelio.homeinsurance.activities.account;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.OldDashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.RetailAppLoginActivity;
import com.brimelio.homeinsurance.activities.self_install.WelcomeSelfInstallActivity;
import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.fragments.retailapp.ConfirmationEmailSentFragment;
import com.brimelio.homeinsurance.fragments.retailapp.RetailAppHomeInfoFragment;
import com.brimelio.homeinsurance.helpers.ErrorMessageHelper;
import com.brimelio.homeinsurance.helpers.FieldValidationHelper;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.utils.PropertiesUtils;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Subscriber;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.activity_login)
    View contentView;
    @BindView(R.id.login_neos_logo)
    View loginIcon;
    @BindView(R.id.login_input_email)
    MaterialEditText emailInput;
    @BindView(R.id.login_input_password)
    MaterialEditText passwordInput;
    @BindView(R.id.login_reset_password_button)
    View resetPasswordButton;
    @BindView(R.id.login_error_message)
    TextView errorMessageOutput;
    @BindView(R.id.login_client_logo)
    ImageView clientLogo;
    @BindView(R.id.login_client_logo_area)
    View clientLogoArea;

    /**
     * Kept in a field so that onDestroy can remove the same listener instance that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardObservable;
    /**
     * Set once a dashboard has been chosen; after that, a later openApplication call on this
     * instance picks the old dashboard.
     */
    private boolean alreadyLoaded;

    @Override
    protected int getLayout() {
        return (FlavorsUtils.isNeosOrANWBAppVariant() || FlavorsUtils.isAmFamAppVariant())
                ? R.layout.activity_login
                : R.layout.activity_login_client;
    }

    /**
     * The keyboard listener is added before anything else and relies on contentView, which is a
     * required binding. clearUserData runs on every arrival here and again after each failed
     * login.
     */
    @Override
    protected void onActivityReady(final Bundle savedInstanceState) {
        initKeyboardChangeDetection();
        changeActionBarColor(R.color.colorHomeChangeBackground);
        initView();
        clearUserData();
        addValidationToFieldsAfterChangeFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearKeyboardChangeDetection();
    }

    /**
     * Fragments for this activity are placed in the root login layout.
     */
    @Override
    protected int getFragmentContainerId() {
        return R.id.activity_login;
    }

    /**
     * Runs only when both fields pass validation; the binding attaches this method to the login
     * button.
     */
    @OnClick
    public void log() {
        if (FieldValidationHelper.validLoginField(emailInput, passwordInput)) {
            loginUser();
        }
    }

    @OnClick
    void openForgetPasswordActivity() {
        Intent goToForgetPassword = new Intent(this, ForgetPasswordActivity.class);
        // Passes the email on only when it is well formed, so the reset screen never starts with a
        // malformed address.
        if (FieldValidationHelper.isEmailCorrect(emailInput.getText().toString())) {
            goToForgetPassword.putExtra(ForgetPasswordActivity.DATA_EMAIL, emailInput.getText().toString());
        }
        startActivity(goToForgetPassword);
    }

    private void initView() {
        if (clientLogo != null) {
            clientLogo.setImageDrawable(PropertiesUtils.getClientLogo(this));
        }
    }

    /**
     * Stops before any network call when there is no connection and shows that error instead.
     */
    private void loginUser() {
        if (ServicesStateManager.hasConnection(this)) {
            loginUserAndSetUpData(emailInput.getText().toString().toLowerCase(Locale.ROOT).trim(),
                    passwordInput.getText().toString());
        } else
            showErrorMessage(getString(R.string.internet_connection_error));
    }

    /**
     * Shows progress, then subscribes; each branch below hides progress before acting on the
     * outcome.
     */
    private void loginUserAndSetUpData(String userName, String password) {
        getProgressHelper().showProgress();
        apiClient.loginUserAndGetAllThings(userName, password).subscribe(new Subscriber<APIMultiRequestState>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Unsubscribes first, so no later events reach this activity after the error is
                // handled.
                unsubscribe();
                clearUserData();
                getProgressHelper().hideProgress();
                // Only the retail flavor treats an "unverified_user" error body as a cue to open
                // the email confirmation fragment, passing the typed email; every other error is
                // turned into a message under the form.
                if ("unverified_user".equals(getErrorMessage(e)) && FlavorsUtils.isRetailAppVariant()) {
                    openRetailFragment(ConfirmationEmailSentFragment.TAG, emailInput.getText().toString());
                } else {
                    showErrorMessage(ErrorMessageHelper.parseErrorFromServerToErrorMessage(
                            LoginActivity.this, e.getMessage()));
                }
            }

            @Override
            public void onNext(APIMultiRequestState apiMultiRequestState) {
                // Only the first state emitted is handled, because the subscriber drops itself
                // straight away.
                unsubscribe();
                getProgressHelper().hideProgress();
                // Pusher is started only on full success; on failure the user data is cleared,
                // except in the "602" case below.
                if (apiMultiRequestState == APIMultiRequestState.API_NO_ERROR) {
                    pusherReceiver.startPusher();
                    openApplication();
                    analyticsManager.sendEvent("Logged in");
                } else {
                    Log.e("test", apiMultiRequestState.getStringSateCode());
                    // State code "602" opens the retail home info fragment with empty extras and
                    // leaves user data in place; every other failing code clears it and shows an
                    // error.
                    if (apiMultiRequestState.getStringSateCode().equals("602")) {
                        openRetailFragment(RetailAppHomeInfoFragment.TAG, "");
                    } else {
                        clearUserData();
                        showErrorMessage(prepareMessage(apiMultiRequestState));
                    }
                }
            }
        });
    }

    /**
     * Posts to the UI thread so the subscriber callbacks can call this from whatever thread they
     * run on.
     */
    private void showErrorMessage(String errorMessage) {
        runOnUiThread(() -> {
            errorMessageOutput.setText(errorMessage);
            errorMessageOutput.setVisibility(View.VISIBLE);
        });
    }

    /**
     * All-homes-disabled gets its own message; every other state puts its code string into the
     * general error format.
     */
    private String prepareMessage(APIMultiRequestState apiMultiRequestState) {
        if(apiMultiRequestState == APIMultiRequestState.API_ERROR_ALL_HOMES_DISABLED)
            return getString(R.string.general_error_problem_with_disabled_home);
        else
            return String.format(getString(R.string.general_error_problem_with_get_user_data), apiMultiRequestState.getStringSateCode());
    }

    /**
     * Chooses the next screen, then finishes this one so that going back does not return to login.
     */
    private void openApplication() {
        Intent showApp;
        // Outside the retail flavor, a user with no hub, camera or leakbot installed is sent to
        // self-install first.
        if (!dataManager.getDataContainer().isHubOrCameraOrLeakbotInstalled() && !FlavorsUtils.isRetailAppVariant()) {
            showApp = new Intent(this, WelcomeSelfInstallActivity.class);
        } else {
            // The new dashboard needs the "feature_new_dashboard" flag and a first pass; otherwise
            // the old dashboard is used.
            if (dataManager.getDataContainer().isFeatureEnable("feature_new_dashboard") && !alreadyLoaded) {
                showApp = new Intent(this, DashboardActivity.class);

            } else
                showApp = new Intent(this, OldDashboardActivity.class);
            alreadyLoaded = true;
        }
        startActivity(showApp);
        finish();
    }

    /**
     * Each field is checked only when it loses focus, so messages don't show mid-typing.
     */
    private void addValidationToFieldsAfterChangeFocus() {
        passwordInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validPasswordField(passwordInput);
            }
        });
        emailInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                FieldValidationHelper.validEmailField(emailInput);
            }
        });
    }

    private void initKeyboardChangeDetection() {
        keyboardObservable = () -> {
            if (contentView != null) {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                // Compares the part of the window hidden below the visible frame with the full
                // root height. With a height of 2000 and r.bottom at 1900, 100 is under the 300
                // limit (15%), so the logos show; with r.bottom at 1100, 900 is over it and they
                // are hidden.
                int screenHeight = contentView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                boolean isOpen = keypadHeight < screenHeight * 0.15;
                loginIcon.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
                // The logo area is bound without a check and is null in layouts that lack it.
                if (clientLogoArea != null) {
                    clientLogoArea.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
                }
            }
        };
        // Runs on every layout pass, so the logos follow each keyboard change without polling.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardObservable);
    }

    /**
     * Called after super.onDestroy; it removes the listener so the tree stops calling back into
     * this activity.
     */
    private void clearKeyboardChangeDetection() {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardObservable);
    }

    /**
     * Reads the "error" field of an HTTP error body; any other kind of Throwable gives null.
     */
    private String getErrorMessage(Throwable e) {
        if (!(e instanceof HttpException)) {
            return null;
        }
        HttpException error = (HttpException) e;
        ResponseBody body = error.response().errorBody();
        String message = null;
        try {
            // The body is read once here; if it is not JSON, the raw text stays in message and is
            // returned as it is.
            message = body.string();
            // For a body of {"error":"unverified_user"} this gives "unverified_user"; a JSON body
            // without "error" throws JSONException and the raw text is returned.
            message = new JSONObject(message).getString("error");
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Null when reading the body failed, so callers compare with the constant first
        // ("unverified_user".equals) to avoid a null dereference.
        return message;
    }

    /**
     * Hands the fragment tag and its extras to RetailAppLoginActivity through the intent bundle,
     * then finishes login so back navigation skips it.
     */
    private void openRetailFragment(String fragmentTag, String retailFragmentExtras) {
        Intent retailIntent = new Intent(LoginActivity.this, RetailAppLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("should_open_fragment", true);
        bundle.putString("fragment_tag", fragmentTag);
        bundle.putString("fragment_extras", retailFragmentExtras);
        retailIntent.putExtras(bundle);
        startActivity(retailIntent);
        finish();
    }
}

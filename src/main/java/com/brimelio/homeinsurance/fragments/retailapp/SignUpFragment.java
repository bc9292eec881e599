/*
 * Runs a sign-up form with five text inputs, two check boxes and one shared error line, all bound
 * by SignUpFragment_ViewBinding. Each edit to the first name, last name, email or password posts a
 * check one second later. That check recolours the field and then re-runs the whole-form check,
 * which shows or hides the error line. Pressing next clears the stored access token and runs all
 * four field checks at once. It then gates on the view model's whole-form check, the terms box and
 * network access before sending a built user model to the API. Success stores the returned user
 * and opens the confirmation-email screen; failure puts a server-derived message in the error
 * line.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.backend.models.retailapp.RetailAppUserResponseData;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.ErrorMessageHelper;
import com.brimelio.homeinsurance.helpers.NetworkConnectionHelper;
import com.brimelio.homeinsurance.models.RetailAppUserModel;
import com.brimelio.homeinsurance.viewmodels.RetailappSignUpViewModel;
import com.aviva.connectedhome.R;
import com.mikepenz.materialdrawer.util.KeyboardUtil;

import rx.Subscriber;

public class SignUpFragment extends BaseFragment {
    public final static String TAG = "SignUpFragment";

    /**
     * Each validated field has a title, an input and an underline, and its check method recolours
     * all three together so the field reads as valid or invalid.
     */
    @BindView(R.id.first_name_title)
    TextView firstNameTitle;
    @BindView(R.id.first_name)
    EditText firstName;
    @BindView(R.id.first_name_underline)
    FrameLayout firstNameUnderline;
    @BindView(R.id.last_name_title)
    TextView lastNameTitle;
    @BindView(R.id.last_name)
    EditText lastName;
    @BindView(R.id.last_name_underline)
    FrameLayout lastNameUnderline;
    @BindView(R.id.email_title)
    TextView emailTitle;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.email_underline)
    FrameLayout emailUnderline;
    @BindView(R.id.phone_title)
    TextView phoneTitle;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.phone_underline)
    FrameLayout phoneUnderline;
    @BindView(R.id.password_title)
    TextView passwordTitle;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.password_underline)
    FrameLayout passwordUnderline;
    /**
     * Must be checked before registration is attempted; the newsletter box below only feeds the
     * marketing-consent flag.
     */
    @BindView(R.id.terms_conditions)
    CheckBox termsConditionsCheckbox;
    @BindView(R.id.newsletter)
    CheckBox newsletterCheckbox;
    /**
     * Shared by the whole-form check, the next-button gate and server errors, so whichever writes
     * last decides what the user sees.
     */
    @BindView(R.id.retail_app_error_message)
    TextView errorMessage;
    @BindView(R.id.terms_and_conditions_text)
    TextView termsAndConditions;

    /**
     * Created in onFragmentReady and used by every check, so none of them may run before that.
     */
    private RetailappSignUpViewModel viewModel;

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_retail_app_sign_up;
    }

    @Override
    protected void onFragmentReady() {
        // The view model must exist before the watchers are added, since their delayed callbacks
        // call its validators.
        this.viewModel = new RetailappSignUpViewModel(getContext());
        textValidationInit();
        // Overwrites any saved home id with an empty string each time this screen becomes ready.
        dataManager.getDataContainer().saveHomeId("");
    }

    @OnClick(R.id.terms_and_conditions_text)
    public void onTermsAndConditionsClick() {
        showFragment(WebViewFragment.newInstance(" https://shop.example/pages/terms-conditions/"), WebViewFragment.TAG, true);
    }

    @OnClick(R.id.sign_up_next)
    public void onSignUpNextClick() {
        KeyboardUtil.hideKeyboard(getActivity());
        // The token is cleared before any input check, so even a submit that fails validation
        // leaves no access token stored.
        deleteOldToken();
        // Runs the four checks now instead of waiting for the delayed ones, so the colours match
        // the current text; each of them also calls allCheck, which may show the error line.
        checkInputs();
        // Hides whatever allCheck just showed; the chain below decides the message. For example,
        // with an empty form allCheck shows the all-data error, this hides it, and the first
        // branch shows it again.
        errorMessage.setVisibility(View.GONE);

        // Checked in order of data, then terms, then network, and only the first failing one is
        // reported; the phone field is not part of this check.
        if (!viewModel.allCheck(firstName.getText().toString(), lastName.getText().toString(), email.getText().toString(), password.getText().toString())) {
            showErrorMessage(getString(R.string.retail_app_all_data_error));
        } else if (!termsConditionsCheckbox.isChecked()) {
            showErrorMessage(getString(R.string.retail_app_terms_error));
        } else if (!NetworkConnectionHelper.checkForInternetConnection(getContext())) {
            showErrorMessage(getString(R.string.retail_app_internet_connection_error));
        } else {
            errorMessage.setVisibility(View.GONE);
            registerUser(getUser());
        }
    }

    @OnClick(R.id.retail_app_sing_up_back_button)
    public void onBackButonClick() {
        getActivity().onBackPressed();
    }

    private void textValidationInit() {
        firstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lambda calls toString on the live Editable when it runs, not when it is
                // posted. If "abc" is typed quickly, three callbacks each check the latest text
                // about a second after their own keystroke.
                new Handler().postDelayed(() -> checkFirstName(s.toString()), 1000);
            }
        });

        lastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                new Handler().postDelayed(() -> checkLastName(s.toString()), 1000);
            }
        });

        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                new Handler().postDelayed(() -> checkEmail(s.toString()), 1000);
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                new Handler().postDelayed(() -> checkPassword(s.toString()), 1000);
            }
        });
    }

    private void checkFirstName(String s) {
        // The delayed callback may fire after the fragment has left its activity; without this
        // guard getResources would fail.
        if (getActivity() != null) {
            if (viewModel.nameValidator(s)) {
                firstNameTitle.setTextColor(getResources().getColor(R.color.retail_app_hint_color));
                firstName.setTextColor(getResources().getColor(R.color.retail_app_text_color));
                firstNameUnderline.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            } else {
                firstNameTitle.setTextColor(getResources().getColor(R.color.menuRedColor));
                firstName.setTextColor(getResources().getColor(R.color.menuRedColor));
                firstNameUnderline.setBackgroundColor(getResources().getColor(R.color.menuRedColor));
            }

            // Each single-field check ends with the whole-form check, so the error line follows
            // the latest edit to any field.
            allCheck();
        }
    }

    private void checkLastName(String s) {
        if (getActivity() != null) {
            if (viewModel.nameValidator(s)) {
                lastNameTitle.setTextColor(getResources().getColor(R.color.retail_app_hint_color));
                lastName.setTextColor(getResources().getColor(R.color.retail_app_text_color));
                lastNameUnderline.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            } else {
                lastNameTitle.setTextColor(getResources().getColor(R.color.menuRedColor));
                lastName.setTextColor(getResources().getColor(R.color.menuRedColor));
                lastNameUnderline.setBackgroundColor(getResources().getColor(R.color.menuRedColor));
            }

            allCheck();
        }
    }

    private void checkEmail(String s) {
        if (getActivity() != null) {
            if (viewModel.emailValidator(s)) {
                emailTitle.setTextColor(getResources().getColor(R.color.retail_app_hint_color));
                email.setTextColor(getResources().getColor(R.color.retail_app_text_color));
                emailUnderline.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            } else {
                emailTitle.setTextColor(getResources().getColor(R.color.menuRedColor));
                email.setTextColor(getResources().getColor(R.color.menuRedColor));
                emailUnderline.setBackgroundColor(getResources().getColor(R.color.menuRedColor));
            }

            allCheck();
        }
    }

    private void checkPassword(String s) {
        if (getActivity() != null) {
            // Unlike the other fields, the password input's text colour is left alone; only the
            // title and underline change.
            if (viewModel.passwordValidator(s)) {
                passwordTitle.setTextColor(getResources().getColor(R.color.retail_app_hint_color));
                passwordUnderline.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            } else {
                passwordTitle.setTextColor(getResources().getColor(R.color.menuRedColor));
                passwordUnderline.setBackgroundColor(getResources().getColor(R.color.menuRedColor));
            }

            allCheck();
        }
    }

    /**
     * Chooses among three states. If every field passes, the line is hidden. If the password is
     * non-empty and rejected, the password-specific message is shown. Any other failure gets the
     * generic message. For example, valid names and email with a rejected password "ab" take the
     * second branch, while the same form with an empty password takes the third.
     */
    private void allCheck() {
        if (getActivity() != null) {
            if (viewModel.allCheck(firstName.getText().toString(), lastName.getText().toString(), email.getText().toString(), password.getText().toString())) {
                errorMessage.setVisibility(View.GONE);
            } else if (!viewModel.passwordValidator(password.getText().toString()) && !password.getText().toString().isEmpty()) {
                showErrorMessage(getString(R.string.retail_app_all_password_error));
            } else {
                showErrorMessage(getString(R.string.retail_app_all_data_error));
            }
        }
    }

    private void showErrorMessage(String errorText) {
        // Every error path in this class goes through here, so the line is always made visible
        // whenever new text is set.
        errorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(errorText);
    }

    /**
     * Reads the current text of all five inputs at call time. The phone is sent without any check,
     * and the one password field fills both the password and its confirmation.
     */
    private RetailAppUserModel getUser() {
        RetailAppUserModel model = new RetailAppUserModel();
        model.setEmail(email.getText().toString());
        model.setFirstName(firstName.getText().toString());
        model.setLastName(lastName.getText().toString());
        model.setTel(phone.getText().toString());
        model.setPassword(password.getText().toString());
        model.setConfirmationPassword(password.getText().toString());
        model.setMarketingConsent(newsletterCheckbox.isChecked());
        return model;
    }

    private void registerUser(RetailAppUserModel model) {
        // Each press that passes the gates starts a new request; the callbacks below update views
        // and navigate from whatever thread the returned observable delivers on.
        apiClient.addRetailAppUser(model)
                .subscribe(new Subscriber<RetailAppUserResponseData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception's message text is turned into user-facing text by
                        // ErrorMessageHelper, using this fragment's context.
                        showErrorMessage(ErrorMessageHelper.parseErrorFromServerToErrorMessage(getContext(), e.getMessage()));
                    }

                    @Override
                    public void onNext(RetailAppUserResponseData user) {
                        // The user is stored before navigating, and only its email is handed to
                        // the confirmation screen.
                        dataManager.setRetailAppUser(user);
                        showFragment(ConfirmationEmailSentFragment.newInstance(user.getEmail()), ConfirmationEmailSentFragment.TAG, true);
                    }
                });
    }

    private void deleteOldToken() {
        dataManager.getTokenManger().clearAccessToken();
    }

    /**
     * Runs the same four checks as the text watchers, synchronously and with no delay; the phone
     * has no check.
     */
    private void checkInputs() {
        checkFirstName(firstName.getText().toString());
        checkLastName(lastName.getText().toString());
        checkEmail(email.getText().toString());
        checkPassword(password.getText().toString());
    }
}

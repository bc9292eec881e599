/*
 * Runs the screen where a newly registered user enters a code split over four single-character
 * fields. onFragmentReady marks registration as in progress in shared preferences, reads the
 * address passed to newInstance, and installs text watchers on the four fields. The watchers move
 * focus between the fields and post delayed checks on codeCheckHandler. When the view model
 * accepts the code, a check recolours the fields and swaps the open-email button for the confirm
 * button. Confirming sends the joined code and address to the API, stores the returned token and
 * opens UserConfirmedFragment, while a popup offers to resend the code.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.dashboards.RetailAppLoginActivity;
import com.brimelio.homeinsurance.backend.models.TokenResponse;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.brimelio.homeinsurance.viewmodels.ConfirmationEmailSentViewModel;
import com.aviva.connectedhome.R;
import com.mikepenz.materialdrawer.util.KeyboardUtil;

import rx.CompletableSubscriber;
import rx.Subscriber;
import rx.Subscription;

public class ConfirmationEmailSentFragment extends BaseFragment {

    public static final String TAG = "ConfirmationEmailSentFragment";

    @BindView(R.id.configuration_email)
    TextView configurationEmail;
    /**
     * Made visible by onResendEmailClick and hidden again only by onGotItClick.
     */
    @BindView(R.id.retail_app_popup)
    LinearLayout popup;
    /**
     * This button and the confirm button below are swapped with fades by onDigitCodeChange: the
     * open-email button ends visible when a check fails, the confirm button when it passes.
     */
    @BindView(R.id.retail_app_open_email)
    FrameLayout openEmailButton;
    @BindView(R.id.retail_app_confirm_and_continue)
    FrameLayout confirmAndContinueButton;
    @BindView(R.id.first_code_character)
    EditText firstCodeCharacter;
    @BindView(R.id.first_code_character_undeline)
    FrameLayout firstCodeCharacterUnderLine;
    @BindView(R.id.second_code_character)
    EditText secondCodeCharacter;
    @BindView(R.id.second_code_character_undeline)
    FrameLayout secondCodeCharacterUnderLine;
    @BindView(R.id.third_code_character)
    EditText thirdCodeCharacter;
    @BindView(R.id.third_code_character_undeline)
    FrameLayout thirdCodeCharacterUnderLine;
    @BindView(R.id.fourth_code_character)
    EditText fourthCodeCharacter;
    @BindView(R.id.fourth_code_character_undeline)
    FrameLayout fourthCodeCharacterUnderLine;
    /**
     * Exactly one of this and codeEntered is shown, chosen in onResendEmailClick by whether any
     * code field holds text.
     */
    @BindView(R.id.code_not_recived)
    LinearLayout codeNotEntered;
    @BindView(R.id.code_recived)
    LinearLayout codeEntered;
    @BindView(R.id.dont_get_email_title)
    TextView dontGetEmailTitle;
    @BindView(R.id.verification_problem_title)
    TextView verificationProblemTitle;
    @BindView(R.id.another_problem_title)
    TextView anotherProblemTitle;

    /**
     * Address taken from the "email_key" argument; it is displayed on screen and sent with both
     * the auth call and the resend call.
     */
    private String user;
    /**
     * Created in onFragmentReady before the watchers are added, so every check they post finds it
     * set.
     */
    private ConfirmationEmailSentViewModel viewModel;
    /**
     * Milliseconds for each half of a fade swap, so a full swap takes 500 ms.
     */
    private int shortAnimationDuration = 250;
    /**
     * Runs the delayed code checks; whatever is still pending is dropped with the views.
     */
    private Handler codeCheckHandler = new Handler();

    public static ConfirmationEmailSentFragment newInstance(String user) {
        Bundle args = new Bundle();
        // The key must match the one read in onFragmentReady; arguments are restored when the
        // system recreates the fragment, unlike constructor fields.
        args.putString("email_key", user);
        ConfirmationEmailSentFragment fragment = new ConfirmationEmailSentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.retail_app_open_email)
    public void onOpenEmailClick() {
        // ACTION_MAIN with CATEGORY_APP_EMAIL opens an email app's main screen rather than a
        // compose screen; the chooser lets the user pick when several apps match.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);
        startActivity(Intent.createChooser(intent, "Choose your email client"));
    }

    @OnClick(R.id.retail_app_resend_email)
    public void onResendEmailClick() {
        popup.setVisibility(View.VISIBLE);
        // isCodeEntered is true as soon as any field holds a character, so a lone third character
        // already selects the code-entered section.
        if (isCodeEntered()) {
            codeEntered.setVisibility(View.VISIBLE);
            codeNotEntered.setVisibility(View.GONE);
        } else {
            codeEntered.setVisibility(View.GONE);
            codeNotEntered.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.resend_confirmation_email)
    public void onResendConfirmationEmailClick() {
        // Both popup actions go through resendCode, which asks for a new code for the same
        // address.
        resendCode();
    }

    @OnClick(R.id.verify_now)
    public void onVerifyNowClick() {
        resendCode();
    }

    @OnClick(R.id.got_it)
    public void onGotItClick() {
        popup.setVisibility(View.GONE);
    }

    @OnClick(R.id.retail_app_confirm_and_continue)
    public void confirmAndContinue() {
        // getCode skips empty fields, so an incomplete entry is sent shorter than four characters;
        // the subscription joins the inherited subscriptions set.
        subscriptions.add(apiClient.authRetailAppUser(KeyUtils.getClientId(), KeyUtils.getClientSecret(), user, getCode())
                .subscribe(new Subscriber<TokenResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null", so Log.e
                        // always gets a string.
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        DialogHelper.showGeneralErrorMessage(getContext());
                    }

                    @Override
                    public void onNext(TokenResponse tokenResponse) {
                        // The token is stored first, the keyboard is closed while this fragment's
                        // fields still hold focus, and only then is the next screen shown.
                        dataManager.getTokenManger().setToken(tokenResponse);
                        KeyboardUtil.hideKeyboard(getActivity());
                        showUserConfirmedFragment();
                    }
                }));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_retail_app_confirmation_email_send;
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending callback on this handler, so no delayed check runs
        // against the view fields once the views are released.
        codeCheckHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void onFragmentReady() {
        setPopupTitle();
        // commit writes synchronously, so the flag is saved before the rest of setup runs.
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        preferences.putBoolean(RetailAppLoginActivity.IS_REGISTRATION_IN_PROGRES_KEY, true);
        preferences.commit();
        // Must be read before setEmail, which displays it.
        user = getArguments().getString("email_key");
        viewModel = new ConfirmationEmailSentViewModel();
        setEmail();
        // Added last, after viewModel exists, because the checks these watchers post call into it.
        textValidationInit();
    }

    private String getCode() {
        // Empty fields add nothing: fields holding "1", "", "3" and "4" give "134", and four empty
        // fields give "".
        return firstCodeCharacter.getText().toString() +
                secondCodeCharacter.getText().toString() +
                thirdCodeCharacter.getText().toString() +
                fourthCodeCharacter.getText().toString();
    }

    private void setEmail() {
        configurationEmail.setText(user);
    }

    private void showUserConfirmedFragment() {
        showFragment(UserConfirmedFragment.newInstance(), UserConfirmedFragment.TAG, true);
    }

    private void textValidationInit() {
        firstCodeCharacter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Highlights the underline of the field being edited and resets the other three;
                // each of the four watchers does this for its own field.
                firstCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.neosLogoColor));
                secondCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
                thirdCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
                fourthCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A whole four-character code typed or pasted here is spread over the four fields
                if(editable.toString().length() == 4) {
                    String previousValue = editable.toString();
                    // Each setText re-enters that field's own watcher with one character. The
                    // first and second fields move focus right, and the fourth posts its own
                    // check, so pasting "1234" queues two checks.
                    firstCodeCharacter.setText(previousValue.substring(0,1));
                    secondCodeCharacter.setText(previousValue.substring(1,2));
                    thirdCodeCharacter.setText(previousValue.substring(2,3));
                    fourthCodeCharacter.setText(previousValue.substring(3));
                    // Earlier posts are not cancelled, so quick edits can each trigger a check a
                    // second after they happen, until the views are destroyed.
                    codeCheckHandler.postDelayed(()-> onDigitCodeChange(getCode()), 1000);
                } else if(!editable.toString().isEmpty()) {
                    // One character moves focus to the nearest focusable view to the right in the
                    // layout.
                    firstCodeCharacter.focusSearch(View.FOCUS_RIGHT).requestFocus();
                } else {
                    // Clearing the first field also queues a check on whatever the other three
                    // fields still hold.
                    codeCheckHandler.postDelayed(()-> onDigitCodeChange(getCode()), 1000);
                }
            }
        });
        secondCodeCharacter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                firstCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
                secondCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.neosLogoColor));
                thirdCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
                fourthCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deleting moves focus back one field and typing moves it forward one, so the
                // cursor follows the characters in both directions.
                if(editable.toString().isEmpty()) {
                    secondCodeCharacter.focusSearch(View.FOCUS_LEFT).requestFocus();
                } else {
                    secondCodeCharacter.focusSearch(View.FOCUS_RIGHT).requestFocus();
                }
            }
        });
        thirdCodeCharacter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                firstCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
                secondCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
                thirdCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.neosLogoColor));
                fourthCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().isEmpty()) {
                    thirdCodeCharacter.focusSearch(View.FOCUS_LEFT).requestFocus();
                } else {
                    thirdCodeCharacter.focusSearch(View.FOCUS_RIGHT).requestFocus();
                }
            }
        });
        fourthCodeCharacter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                firstCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
                secondCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
                thirdCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
                fourthCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.neosLogoColor));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().isEmpty()) {
                    fourthCodeCharacter.focusSearch(View.FOCUS_LEFT).requestFocus();
                } else {
                    // The last field never moves focus forward; filling it queues a check a second
                    // later instead.
                    codeCheckHandler.postDelayed(()-> onDigitCodeChange(getCode()), 1000);
                }
            }
        });
    }

    private void onDigitCodeChange(String digitValue) {
        // The view model alone decides; the colours set in either branch overwrite the underline
        // highlight left by onTextChanged.
        if(viewModel.validateDigitCode(digitValue)) {
            firstCodeCharacter.setTextColor(getResources().getColor(R.color.retail_app_text_color));
            firstCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            secondCodeCharacter.setTextColor(getResources().getColor(R.color.retail_app_text_color));
            secondCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            thirdCodeCharacter.setTextColor(getResources().getColor(R.color.retail_app_text_color));
            thirdCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            fourthCodeCharacter.setTextColor(getResources().getColor(R.color.retail_app_text_color));
            fourthCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.retail_app_hint_color));
            // Accepted: the confirm button fades in where the open-email button was.
            animateReplaceWithFade(confirmAndContinueButton, openEmailButton);
        } else {
            firstCodeCharacter.setTextColor(getResources().getColor(R.color.menuRedColor));
            firstCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.menuRedColor));
            secondCodeCharacter.setTextColor(getResources().getColor(R.color.menuRedColor));
            secondCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.menuRedColor));
            thirdCodeCharacter.setTextColor(getResources().getColor(R.color.menuRedColor));
            thirdCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.menuRedColor));
            fourthCodeCharacter.setTextColor(getResources().getColor(R.color.menuRedColor));
            fourthCodeCharacterUnderLine.setBackgroundColor(getResources().getColor(R.color.menuRedColor));
            // Rejected: text and underlines turn red, and the open-email button ends visible with
            // the confirm button invisible.
            animateReplaceWithFade(openEmailButton, confirmAndContinueButton);
        }
    }

    private void animateReplaceWithFade(View apearingView, View disapearingView) {
        // The outgoing view fades to alpha 0, and only when that ends is it hidden and the
        // incoming view faded to alpha 1, so the two never show at once.
        disapearingView.animate()
                .alpha(0f)
                .setDuration(shortAnimationDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // INVISIBLE rather than GONE keeps the outgoing view's space in the
                        // layout.
                        disapearingView.setVisibility(View.INVISIBLE);
                        apearingView.setVisibility(View.VISIBLE);
                        // A view's animator keeps its last listener, so clearing it stops a view
                        // that was earlier the outgoing one from re-running this swap when its
                        // fade-in ends.
                        apearingView.animate()
                                .alpha(1f)
                                .setDuration(shortAnimationDuration)
                                .setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    /**
     * Shows a success dialog only when the call completes. The subscription ends with the views.
     */
    private void resendCode () {
        // The Subscription is not returned here; it arrives in onSubscribe and is added to
        // subscriptions there.
        apiClient.resendVerificationCode(user)
                .subscribe(new CompletableSubscriber() {
                    @Override
                    public void onCompleted() {
                        DialogHelper.showInfoMessage(getContext(), getString(R.string.success_title),
                                getString(R.string.resent_code_message), null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        DialogHelper.showGeneralErrorMessage(getContext());
                    }

                    @Override
                    public void onSubscribe(Subscription d) {
                        subscriptions.add(d);
                    }
                });
    }

    private boolean isCodeEntered() {
        // True when at least one field holds text, not only when all four do.
        return !getCode().isEmpty();
    }

    private void setPopupTitle() {
        // Android 6.0 (API 23) and later get one set of popup titles, and older versions get the
        // *_less_then_android_6 strings.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            dontGetEmailTitle.setText(R.string.dont_get_email);
            verificationProblemTitle.setText(R.string.egister_problem);
            anotherProblemTitle.setText(R.string.i_have_another_problem);
        } else {
            dontGetEmailTitle.setText(R.string.dont_get_email_less_then_android_6);
            verificationProblemTitle.setText(R.string.egister_problem_less_then_android_6);
            anotherProblemTitle.setText(R.string.i_have_another_problem_less_then_android_6);
        }
    }
}

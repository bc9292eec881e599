/*
 * Shows the registration error step of the installation flow, with a button that asks the
 * error-step callback to proceed. Callers set the error kind and an optional message in fields,
 * and refreshText maps them onto the description view. refreshText runs when the view is ready and
 * again on start and on resume, so a type set before the view exists appears once the fragment is
 * shown.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerErrorStepCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class LeakbotInstallStepRegistationErrorFragment extends BaseFragment {
    public static final String TAG = LeakbotInstallStepRegistationErrorFragment.class.getSimpleName();

    @BindView(R.id.leakbot_install_step_registration_error_description_part_1)
    TextView errorDescription;

    private FlowManagerErrorStepCallback flowManagerCallback;
    /**
     * Defaults to GENERIC. For that type refreshText changes nothing, so the layout's own text
     * stays in place.
     */
    private LeakbotRegistrationErrorType errorType = LeakbotRegistrationErrorType.GENERIC;
    private String errorMessage;

    public static LeakbotInstallStepRegistationErrorFragment newInstance(FlowManagerErrorStepCallback flowManagerCallback) {
        LeakbotInstallStepRegistationErrorFragment fragment = new LeakbotInstallStepRegistationErrorFragment();
        fragment.flowManagerCallback = flowManagerCallback;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_registration_error;
    }

    @Override
    protected void onFragmentReady() {
        refreshText();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshText();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshText();
    }

    private void refreshText() {
        if (errorType == LeakbotRegistrationErrorType.ALREADY_ATTACHED) {
            errorDescription.setText(getString(R.string.leakbot_already_attached_error));
        } else if (errorType == LeakbotRegistrationErrorType.WRONG_ENVIRONMENT) {
            String stringResource;
            String envName = "avivaProduction";
            // The name is fixed just above and contains no "staging", so this test is always false
            // and the staging-environment error string is the one shown.
            if (envName.toLowerCase().contains("staging")) {
                stringResource = getString(R.string.leakbot_wrong_environment_production_error);
            } else {
                stringResource = getString(R.string.leakbot_wrong_environment_staging_error);
            }
            errorDescription.setText(stringResource);
        } else if (errorType == LeakbotRegistrationErrorType.INVALID_PHONE_NUMBER) {
            // Only this type uses errorMessage. It may be null, and setText then shows empty text.
            errorDescription.setText(errorMessage);
        }
    }


    public void setErrorType(LeakbotRegistrationErrorType errorType) {
        setErrorType(errorType, null);
        refreshText();
    }

    /**
     * Sets the fields without touching the view, so a change appears only at the next refreshText,
     * for example at onStart or onResume. The one-argument overload is the one that refreshes at
     * once.
     */
    public void setErrorType(LeakbotRegistrationErrorType errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    @OnClick(R.id.leakbot_install_step_registration_error_fit_button)
    void onNextClick() {
        flowManagerCallback.proceed();
    }

    public enum LeakbotRegistrationErrorType {
        GENERIC, ALREADY_ATTACHED, WRONG_ENVIRONMENT, INVALID_PHONE_NUMBER
    }
}

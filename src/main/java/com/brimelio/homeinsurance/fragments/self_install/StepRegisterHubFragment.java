/*
 * Shows the hub registration step: a status log, a spinner and a try-again button that relaunches
 * the setup activity at the connection-progress step. Callers push status text through
 * updateTextStatus and failures through onError. An error that arrives before the views are bound
 * is kept in errorCode and errorMessage and re-applied in onFragmentReady. A negative errorCode
 * means no error.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.HubSetUpActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class StepRegisterHubFragment extends BaseFragment {
    public static String TAG = "StepRegisterHubFragment";
    @BindView(R.id.hub_step2_log)
    TextView hubLog;
    @BindView(R.id.hub_step2_progress)
    ProgressBar hubProgressBar;
    @BindView(R.id.hub_step2_try_again_button)
    View tryAgainButton;
    /**
     * -1 marks no pending error; onFragmentReady re-applies an error only when this is zero or
     * above and a message is set.
     */
    int errorCode = -1;
    String errorMessage;
    private int setUpType;

    public static StepRegisterHubFragment newInstance(int setUpType) {

        StepRegisterHubFragment stepRegisterHubFragment = new StepRegisterHubFragment();
        stepRegisterHubFragment.setUpType = setUpType;
        return stepRegisterHubFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_step2;
    }

    @Override
    protected void onFragmentReady() {
        if (errorMessage != null && errorCode >= 0) {
            onError(errorCode, errorMessage);
        }

        initView();
    }

    public void updateTextStatus(String text) {
        updateStatus(text);
    }

    public void onError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;

        // When the views are not yet bound, the values are only remembered. Example: onError(3,
        // msg) shows the button, hides the spinner while keeping its space (INVISIBLE) and shows
        // msg; onError(-1, x) hides the button, shows the spinner and empties the log.
        if (tryAgainButton != null && hubLog != null) {
            tryAgainButton.setVisibility(errorCode >= 0 ? View.VISIBLE : View.GONE);
            hubProgressBar.setVisibility(errorCode >= 0 ? View.INVISIBLE : View.VISIBLE);
            hubLog.setText(errorCode < 0 ? "" : errorMessage);
        }
    }

    private void restartActivity() {
        Intent intent = new Intent(getContext(), HubSetUpActivity.class);
        // The relaunched activity opens at the connection-progress step and receives the same
        // setUpType; CLEAR_TOP removes activities above an existing instance of it.
        intent.putExtra("hub.set.up.start_fragment", StepConnectionProgressFragment.TAG);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("hub.set.up.data", setUpType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void updateStatus(String text) {
        if (hubLog != null) {
            hubLog.setText(text);
        }
    }

    private void initView() {
        tryAgainButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                restartActivity();
            }
        });
    }
}

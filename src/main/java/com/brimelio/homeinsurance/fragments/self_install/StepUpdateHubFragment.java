/*
 * Shows the hub update step with the registration step's layout: a status log, a spinner and a
 * try-again button that relaunches the setup activity at the connection-progress step with the
 * stored setUpType. It first writes a checking status. Callers then update the status through
 * updateTextStatus or report failures through onError. Errors reported before the views exist are
 * remembered and re-applied once they are ready.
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

public class StepUpdateHubFragment extends BaseFragment {
    public static String TAG = "StepUpdateHubFragment";
    @BindView(R.id.hub_step2_log)
    TextView hubLog;
    @BindView(R.id.hub_step2_progress)
    ProgressBar hubProgressBar;
    @BindView(R.id.hub_step2_try_again_button)
    View tryAgainButton;
    /**
     * -1 means no pending error; zero or above, with a message, puts the screen into its error
     * state.
     */
    int errorCode = -1;
    String errorMessage;
    private int setUpType;

    public static StepUpdateHubFragment newInstance(int setUpType) {

        StepUpdateHubFragment stepUpdateHubFragment = new StepUpdateHubFragment();
        stepUpdateHubFragment.setUpType = setUpType;
        return stepUpdateHubFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_step2;
    }

    @Override
    protected void onFragmentReady() {
        // The checking status is written first, so that an error reported before the views were
        // bound, re-applied after it, replaces it.
        initView();
        if (errorMessage != null && errorCode >= 0) {
            onError(errorCode, errorMessage);
        }
    }

    public void updateTextStatus(String text) {
        updateStatus(text);
    }

    public void onError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;

        // Before binding, only the values are stored. Example: onError(0, msg) shows the button,
        // hides the spinner while keeping its space and shows msg; onError(-1, msg) shows the
        // spinner, hides the button and empties the log.
        if (tryAgainButton != null && hubLog != null) {
            tryAgainButton.setVisibility(errorCode >= 0 ? View.VISIBLE : View.GONE);
            hubProgressBar.setVisibility(errorCode >= 0 ? View.INVISIBLE : View.VISIBLE);
            hubLog.setText(errorCode < 0 ? "" : errorMessage);
        }
    }

    private void restartActivity() {
        Intent intent = new Intent(getContext(), HubSetUpActivity.class);
        // Restarts at the connection-progress step, not this one, and carries the same setUpType.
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
        // Runs on each onFragmentReady, so every rebuilt view starts from the checking text.
        updateStatus(getString(R.string.hub_set_up_hub_update_state_checking));
    }
}

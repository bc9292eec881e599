/*
 * Hub setup step that starts hub communication and shows its progress. When ready, it asks the
 * host setup activity to check permissions and begin, then shows a looking-for status, replays any
 * error recorded before the view existed and wires the retry button. Callers report progress
 * through updateTextStatus and failures through onError. errorCode and errorMessage keep the last
 * error until the view can show it. Retry relaunches the setup activity at this same step with the
 * original setup type.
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

public class StepConnectionProgressFragment extends BaseFragment {

    public static String TAG = "StepConnectionProgressFragment";

    @BindView(R.id.hub_step2_log)
    TextView hubLog;

    @BindView(R.id.hub_step2_progress)
    ProgressBar hubProgressBar;

    @BindView(R.id.hub_step2_try_again_button)
    View tryAgainButton;

    /**
     * -1 means no error; onFragmentReady replays a stored error only when the code is 0 or above
     * and a message exists.
     */
    private int errorCode = -1;
    private int setUpType;
    private String errorMessage;

    public static StepConnectionProgressFragment newInstance(int setUpType) {
        StepConnectionProgressFragment hubStep2Fragment = new StepConnectionProgressFragment();
        hubStep2Fragment.setUpType = setUpType;
        return hubStep2Fragment;
    }

    @Override
    protected void onFragmentReady() {
        startScan();
        // Runs after startScan so a stored error replaces the looking-for status; for example, an
        // error with code 2 reported before binding is shown here.
        if (errorMessage != null && errorCode >= 0) {
            onError(errorCode, errorMessage);
        }
        initView();
    }

    public void onError(int code, String message) {
        // Stored before the view check, so an error reported before the views are bound is kept
        // for onFragmentReady.
        this.errorCode = code;
        this.errorMessage = message;
        if (tryAgainButton != null && hubLog != null) {
            // Code 0 or above shows the retry button, hides the spinner and shows the message; a
            // negative code hides the button, shows the spinner and clears the log.
            tryAgainButton.setVisibility(code >= 0 ? View.VISIBLE : View.GONE);
            hubProgressBar.setVisibility(code >= 0 ? View.INVISIBLE : View.VISIBLE);
            hubLog.setText(code < 0 ? "" : message);
        }
    }

    public void updateTextStatus(String message) {
        updateStatus(message);
    }

    private void restartActivity() {
        Intent intent = new Intent(getContext(), HubSetUpActivity.class);
        // CLEAR_TOP removes any activities above an existing setup activity in the task, so a
        // retry does not stack another copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("hub.set.up.data", setUpType);
        // Makes the relaunched setup activity open directly on this step.
        intent.putExtra("hub.set.up.start_fragment", StepConnectionProgressFragment.TAG);
        startActivity(intent);

    }

    private void startScan() {
        // Skipped when detached; the cast requires the host to be the setup activity.
        if (getActivity() != null) {
            ((HubSetUpActivity) getActivity()).checkPermissionsAndStartHubCommunication();
            updateStatus(getString(R.string.hub_set_up_step2_status_looking_for));
        }
    }

    private void updateStatus(String status) {
        // hubLog must already be bound here, since there is no null check as in onError.
        hubLog.setText(status);
    }

    private void initView() {
        tryAgainButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (getActivity() != null) {
                    restartActivity();
                }
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_step2;
    }

}

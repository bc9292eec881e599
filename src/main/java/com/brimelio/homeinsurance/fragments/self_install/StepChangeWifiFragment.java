/*
 * Screen in the hub Wi-Fi change flow that shows a status log, an error indicator and a retry
 * button. Callers pass errors to onError, which shows or hides the error views depending on
 * whether the code is negative. The retry button picks the next screen: a connected hub goes to
 * the Wi-Fi credentials update activity, otherwise hub setup restarts at the connection-progress
 * step. Both paths send flow type 1 and finish the current activity.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.HubSetUpActivity;
import com.brimelio.homeinsurance.activities.self_install.HubUpdateWiFiCredentialsActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class StepChangeWifiFragment extends BaseFragment {

    public static String TAG = "StepChangeWifiFragment";

    @BindView(R.id.hub_step2_log)
    TextView hubLog;

    @BindView(R.id.hub_step2_progress_error)
    ProgressBar hubErrorProgressBar;

    @BindView(R.id.hub_step2_try_again_button)
    View tryAgainButton;

    private BroadcastReceiver connectionStatusesReceiver;

    public static StepChangeWifiFragment newInstance() {
        StepChangeWifiFragment hubStep2Fragment = new StepChangeWifiFragment();
        return hubStep2Fragment;
    }

    @Override
    protected void onFragmentReady() {
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver needs a context, and the field is nulled afterwards so the same
        // receiver is not unregistered twice.
        if (connectionStatusesReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(connectionStatusesReceiver);
            connectionStatusesReceiver = null;
        }
    }

    public void onError(int code, String message) {

        // The views are null before binding and after unbind, so an error that arrives then is
        // dropped rather than kept for later.
        if (tryAgainButton != null && hubErrorProgressBar != null && hubLog != null) {

            // Non-negative codes mean an error to show: code 0 shows the button, the error
            // indicator and the message, while -1 hides the button, makes the indicator invisible
            // and clears the log.
            boolean viewVisible = code >= 0;
            tryAgainButton.setVisibility(viewVisible ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
            hubErrorProgressBar.setVisibility(viewVisible ? View.VISIBLE : View.INVISIBLE);
            hubLog.setText(viewVisible ? message : "");
        }
    }

    private void initView() {
        tryAgainButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    Intent intent;
                    // Unlike the error page, only the hub connection is checked here, not internet
                    // state.
                    if (dataManager.getDataContainer().isHubConnected()) {
                        intent = new Intent(getContext(), HubUpdateWiFiCredentialsActivity.class);
                    } else {
                        intent = new Intent(getContext(), HubSetUpActivity.class);
                        intent.putExtra("hub.set.up.start_fragment", StepConnectionProgressFragment.TAG);

                    }
                    // The flow type is fixed at 1 here rather than taken from an argument.
                    intent.putExtra("hub.set.up.data", 1);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_step2;
    }

}

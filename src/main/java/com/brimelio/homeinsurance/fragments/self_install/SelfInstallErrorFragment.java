/*
 * Error page of hub self-install: shows the message given to newInstance and offers a retry. The
 * retry button picks where to resume. With the hub connected and the phone online it opens the
 * Wi-Fi credentials update screen; otherwise it restarts hub setup at the connection-progress
 * step. Either way the flow type is passed on and the current activity is closed.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.self_install.HubSetUpActivity;
import com.brimelio.homeinsurance.activities.self_install.HubUpdateWiFiCredentialsActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class SelfInstallErrorFragment extends BaseFragment {

    public static String TAG = "SelfInstallErrorFragment";

    @BindView(R.id.hub_step2_log)
    TextView hubLog;

    private String errorMessage;
    /**
     * Passed through unchanged as the hub.set.up.data extra of the retry intent.
     */
    private int flowType;


    public static SelfInstallErrorFragment newInstance(String errorMessage, int flowType) {
        SelfInstallErrorFragment selfInstallErrorFragment = new SelfInstallErrorFragment();
        selfInstallErrorFragment.errorMessage  = errorMessage;
        selfInstallErrorFragment.flowType = flowType;
        return selfInstallErrorFragment;
    }

    @Override
    protected void onFragmentReady() {
        hubLog.setText(errorMessage);
    }

    @OnClick(R.id.hub_step2_try_again_button)
    void onTryAgainButtonClicked() {
        Intent intent;
        // Both conditions must hold; for example a connected hub with no internet falls back to
        // full setup.
        if (dataManager.getDataContainer().isHubConnected() && servicesStateManager.isInternetConnected()) {
            intent = new Intent(getContext(), HubUpdateWiFiCredentialsActivity.class);
        } else {
            intent = new Intent(getContext(), HubSetUpActivity.class);
            // Tells the setup activity to open directly on the connection-progress step.
            intent.putExtra("hub.set.up.start_fragment", StepConnectionProgressFragment.TAG);

        }
        intent.putExtra("hub.set.up.data", flowType);
        startActivity(intent);
        // Finishing the current activity keeps the error screen off the back stack behind the new
        // one.
        getActivity().finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_self_install_error;
    }

}

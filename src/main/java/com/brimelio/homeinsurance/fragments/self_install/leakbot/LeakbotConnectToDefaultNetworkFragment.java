/*
 * Shows a step that sends the user to the system Wi-Fi settings and lets them continue after
 * coming back. Clicking the settings link starts the settings screen and sets isWiFiChanged. The
 * next onResume, which runs when the user returns, reads that flag and enables the next button.
 * Clicking next calls the listener's onConnected when a listener is set, and does nothing
 * otherwise.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class LeakbotConnectToDefaultNetworkFragment extends BaseFragment {

    public static String TAG = "LeakbotConnectToDefaultNetworkFragment";

    @BindView(R.id.show_wifi_settings)
    TextView showWifiSettings;

    @BindView(R.id.next_button)
    TextView nextButton;


    private DefaultWifiConnectListener listener;
    /**
     * Only records that the settings screen was opened and is never reset. No network state is
     * read, so coming back without changing anything still enables next.
     */
    private boolean isWiFiChanged = false;

    public static LeakbotConnectToDefaultNetworkFragment newInstance(DefaultWifiConnectListener listener) {

        LeakbotConnectToDefaultNetworkFragment fragment = new LeakbotConnectToDefaultNetworkFragment();
        fragment.setListener(listener);

        return fragment;
    }

    public void setListener(DefaultWifiConnectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_connect_to_default_wifi;
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isWiFiChanged) {
            nextButton.setEnabled(true);
        }
    }

    private void initButtons() {
        showWifiSettings.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                // Set right after startActivity returns, before this fragment pauses, so the flag
                // is already true by the time onResume runs on return.
                isWiFiChanged = true;
            }
        });
        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener != null) {
                    listener.onConnected();
                }
            }
        });
    }

    public interface DefaultWifiConnectListener {
        void onConnected();
    }
}

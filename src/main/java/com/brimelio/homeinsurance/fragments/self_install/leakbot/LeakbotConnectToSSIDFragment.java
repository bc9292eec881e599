/*
 * Shows a step that sends the user to the system Wi-Fi settings and lets them continue after
 * coming back. Clicking the settings link starts the settings screen and sets isWiFiChanged. The
 * next onResume reads the flag and enables the next button. Clicking next calls the listener's
 * onConnected when a listener is set.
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

public class LeakbotConnectToSSIDFragment extends BaseFragment {

    public static String TAG = "LeakbotConnectToSSIDFragment";

    @BindView(R.id.show_wifi_settings)
    TextView showWifiSettings;

    @BindView(R.id.next_button)
    TextView nextButton;


    private LeakbotConnectListener listener;
    /**
     * Only records that the settings screen was opened and is never reset. No check is made of
     * which network the phone joined, so any return from settings enables next.
     */
    private boolean isWiFiChanged = false;

    public static LeakbotConnectToSSIDFragment newInstance(LeakbotConnectListener listener) {
        LeakbotConnectToSSIDFragment fragment = new LeakbotConnectToSSIDFragment();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(LeakbotConnectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_connect_to_leakbot_ssid;
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isWiFiChanged)
        nextButton.setEnabled(true);
    }

    private void initButtons() {
        showWifiSettings.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The flag is set after startActivity returns but before this fragment resumes
                // again, so onResume already sees true.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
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

    public interface LeakbotConnectListener {
        void onConnected();
    }
}

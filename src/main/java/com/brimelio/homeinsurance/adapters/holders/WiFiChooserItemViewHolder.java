package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * One Wi-Fi network found by a scan: its name, signal level and a lock when it is secured.
 */
public class WiFiChooserItemViewHolder extends BaseViewHolder {

    @BindView(R.id.wifi_network_name)
    public TextView networkName;
    @BindView(R.id.wifi_network_signal_level)
    public ImageView networkSignal;
    @BindView(R.id.wifi_network_lock_icon)
    public ImageView networkLockIcon;
    @BindView(R.id.main_view)
    public View mainView;

    public WiFiChooserItemViewHolder(View view) {
        super(view);
    }
}

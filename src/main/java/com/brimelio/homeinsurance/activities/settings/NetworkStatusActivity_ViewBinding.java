/*
 * Connects NetworkStatusActivity to its layout: four required views are looked up and stored in
 * the activity's fields, and the troubleshooting and Wi-Fi buttons are wired to their click
 * methods. unbind clears all of this and may run only once.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class NetworkStatusActivity_ViewBinding implements Unbinder {
    private NetworkStatusActivity target;

    private View troubleshootingButtonView;
    private View wifiButtonView;

    public NetworkStatusActivity_ViewBinding(NetworkStatusActivity target) {
        // The decor view is the lookup root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public NetworkStatusActivity_ViewBinding(final NetworkStatusActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or the view has another type, naming
        // the field from the quoted text.
        target.calbleCheckbox = Utils.findRequiredViewAsType(source, R.id.settings_network_status_cable_checkbox, "field 'calbleCheckbox'", CheckBox.class);
        target.wifiCheckbox = Utils.findRequiredViewAsType(source, R.id.settings_network_status_wifi_checkbox, "field 'wifiCheckbox'", CheckBox.class);
        target.wifiStatus = Utils.findRequiredViewAsType(source, R.id.settings_network_status_wifi_ssid, "field 'wifiStatus'", TextView.class);
        target.cableStatus = Utils.findRequiredViewAsType(source, R.id.settings_network_status_cable_status, "field 'cableStatus'", TextView.class);
        // The one local view variable is reused for both buttons, so each is first saved to its
        // own field for unbind.
        view = Utils.findRequiredView(source, R.id.settings_network_status_troubleshooting_button, "method 'onTroubleshootingButtonClicked'");
        troubleshootingButtonView = view;
        // Debouncing drops repeated clicks that arrive before the first is handled, so one tap
        // opens at most one dialog or screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTroubleshootingButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_network_status_wifi_button, "method 'onWifiButtonClicked'");
        wifiButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWifiButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NetworkStatusActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calbleCheckbox = null;
        target.wifiCheckbox = null;
        target.wifiStatus = null;
        target.cableStatus = null;

        // Listeners are removed so the buttons no longer reference the activity.
        troubleshootingButtonView.setOnClickListener(null);
        troubleshootingButtonView = null;
        wifiButtonView.setOnClickListener(null);
        wifiButtonView = null;
    }
}

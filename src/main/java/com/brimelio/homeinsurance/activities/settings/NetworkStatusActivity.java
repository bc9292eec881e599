/*
 * Shows whether the hub is linked by Wi-Fi and by cable, reading both from the shared data
 * container. initView fills the labels and checkboxes and runs on creation, on every resume and
 * whenever the container's thing-update stream emits, so the screen follows changes while open.
 * The Wi-Fi button opens credential update for a connected hub or the hub setup flow otherwise,
 * and the menu offers support chat.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.self_install.HubSetUpActivity;
import com.brimelio.homeinsurance.activities.self_install.HubUpdateWiFiCredentialsActivity;
import com.brimelio.homeinsurance.fragments.self_install.StepConnectionProgressFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.aviva.connectedhome.R;

import rx.Subscription;

public class NetworkStatusActivity extends BaseActivity {

    @BindView(R.id.settings_network_status_cable_checkbox)
    CheckBox calbleCheckbox;
    @BindView(R.id.settings_network_status_wifi_checkbox)
    CheckBox wifiCheckbox;
    @BindView(R.id.settings_network_status_wifi_ssid)
    TextView wifiStatus;
    @BindView(R.id.settings_network_status_cable_status)
    TextView cableStatus;

    @Override
    protected int getLayout() {
        return R.layout.activity_network_status;
    }

    @Override
    protected void onActivityReady(Bundle savedInstance) {
        initView();
        initObservable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, since the values may have changed while it was
        // hidden.
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_chat) {
            // Only the chat item is handled here; other items fall through to the base class.
            supportChat.showChat();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.settings_network_status_troubleshooting_button)
    void onTroubleshootingButtonClicked() {
        DialogHelper.showInfoMessage(this, getString(R.string.network_status_troubleshooting_title),
                getString(R.string.network_status_troubleshooting_message));
    }

    @OnClick(R.id.settings_network_status_wifi_button)
    void onWifiButtonClicked() {
        Intent intent;
        // A connected hub goes straight to new Wi-Fi credentials; otherwise setup opens at the
        // connection-progress step, chosen by the fragment tag passed in the start-fragment extra.
        if (dataManager.getDataContainer().isHubConnected()) {
            intent = new Intent(this, HubUpdateWiFiCredentialsActivity.class);
        } else {
            intent = new Intent(this, HubSetUpActivity.class);
            intent.putExtra("hub.set.up.start_fragment", StepConnectionProgressFragment.TAG);
        }
        // Both targets receive the same data extra of 1.
        intent.putExtra("hub.set.up.data", 1);
        startActivity(intent);
    }

    private void initView() {
        // runOnUiThread lets the update subscription call this from any thread; on the main thread
        // it runs at once.
        runOnUiThread(() -> {
            String hubSSID = dataManager.getDataContainer().getWifiHubSSID();
            // An empty SSID means no Wi-Fi link; e.g. "" has length 0, so the label reads not
            // connected and the checkbox is cleared.
            wifiStatus.setText(hubSSID.length() > 0 ? hubSSID : getString(R.string.network_status_not_connected));
            wifiCheckbox.setChecked(hubSSID.length() > 0);
            boolean isCableConnected = dataManager.getDataContainer().isHubCableConnected();
            cableStatus.setText(getString(isCableConnected ? R.string.network_status_connected : R.string.network_status_not_connected));
            calbleCheckbox.setChecked(isCableConnected);
        });
    }

    private void initObservable() {
        // The emitted thing itself is ignored; any update triggers a full refresh.
        Subscription thingUpdateObservable = dataManager.getDataContainer().getThingUpdateObservable()
                .subscribe(thing -> initView());
        // Kept in the inherited subscriptions collection rather than in a field of this class.
        subscriptions.add(thingUpdateObservable);
    }
}

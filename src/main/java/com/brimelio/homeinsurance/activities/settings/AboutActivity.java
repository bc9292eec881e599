/*
 * Fills the About screen with the app version, the hub firmware version and the DMS version, and
 * offers a chat action in the toolbar. The app version comes from the package manager and the hub
 * version from the shared data container. The DMS version arrives asynchronously from an API
 * request and is written into its field when the response comes back. The hub section is hidden
 * when no hub id is saved, and the app and hub fields fall back to a default text when their
 * version cannot be read.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.self_install.DMSVersion;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.aviva.connectedhome.R;

import rx.Subscriber;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.about_app_version) TextView appVersionField;
    @BindView(R.id.about_dms_version) TextView dmsVersionField;
    @BindView(R.id.about_hub_version) TextView hubVersionField;
    @BindView(R.id.about_hub_version_section) View hubVersionSection;

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        fillFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_chat, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_chat) {
            // Opens chat through the inherited supportChat and consumes the menu event.
            supportChat.showChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    private void fillFields() {
        // The request starts first, but its result is written later; meanwhile the app and hub
        // fields are filled synchronously.
        getDMSVersion();
        appVersionField.setText(getAppVersion());
        prepareHubVersionField();
    }

    private void prepareHubVersionField() {
        // With no saved hub id, the whole section, label included, is removed from the layout with
        // GONE.
        if(dataManager.getDataContainer().isHubIdSaved())
            hubVersionField.setText(getHubVersion());
        else
            hubVersionSection.setVisibility(View.GONE);
    }

    private String getAppVersion() {
        String defaultVersion = getString(R.string.about_settings_default_value);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The format string receives versionName as its single argument; if the package is not
            // found, the default text stays.
            defaultVersion = String.format(getString(R.string.about_settings_version_format), packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultVersion;
    }

    private String getHubVersion() {
        String defaultVersion = getString(R.string.about_settings_default_value);
        String fetchedVersion = dataManager.getDataContainer().getHubFirmwareVersion();

        // A null firmware version keeps the default text.
        if(fetchedVersion != null)
            defaultVersion = String.format(getString(R.string.about_settings_version_format), fetchedVersion);

        return defaultVersion;
    }

    private void getDMSVersion() {
        // Reads version.json under the device install URL that KeyUtils returns.
        apiClient.getDMSVersion(KeyUtils.getDeviceInstallURL() + "/version.json").subscribe(new Subscriber<DMSVersion>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the field keeps whatever text the layout gave it.
                unsubscribe();
            }

            @Override
            public void onNext(DMSVersion dmsVersion) {
                // Unsubscribes after the first value, so only one version is ever shown.
                unsubscribe();
                updateDMSVersion(dmsVersion.getDeployed());
            }
        });
    }

    private void updateDMSVersion(String version) {
        dmsVersionField.setText(version);
    }

}

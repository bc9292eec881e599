/*
 * Collects the Wi-Fi name and password that the hub should join and passes them to a
 * CredentialSetListener. The SSID field is not typed into; tapping it opens WiFiChooserFragment
 * over a list of networks, which either comes from newInstance or is fetched from the hosting
 * HubSetUpActivity. That activity can also preselect the current network. The same list decides
 * whether a password is required. On next, the fields are validated, and if the hub already has an
 * SSID the user must first confirm the change in a dialog.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.self_install.CredentialSetListener;
import com.brimelio.homeinsurance.activities.self_install.HubSetUpActivity;
import com.brimelio.homeinsurance.adapters.callbacks.HubSetUpPagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.FieldValidationHelper;
import com.brimelio.homeinsurance.helpers.SoftKeyboardHelper;
import com.brimelio.homeinsurance.helpers.ViewUpdateHelper;
import com.brimelio.homeinsurance.interfaces.insurance.ItemSelectedCallback;
import com.brimelio.homeinsurance.models.self_install.SSIDData;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.List;

public class StepSetWifiFragment extends BaseFragment {
    public static String TAG = "StepSetWifiFragment";

    @BindView(R.id.hub_step3_ssid)
    MaterialEditText ssidInput;
    @BindView(R.id.hub_step3_wifi_password)
    MaterialEditText wifiPassword;
    @BindView(R.id.hub_step3_next)
    View nextButton;
    @BindView(R.id.hub_step3_wifi_show_password)
    ImageView shoePassImage;

    private HubSetUpPagerCallback buttonCallback;
    /**
     * Told when the chooser opens and when valid credentials are submitted.
     */
    private CredentialSetListener credentialSetCallback;
    /**
     * Networks shown in the chooser and checked for encryption; stays null until newInstance sets
     * it or onFragmentReady fetches it.
     */
    private List<SSIDData> wifiNetworks;

    /**
     * Leaves wifiNetworks null, so onFragmentReady fetches the list from a hosting
     * HubSetUpActivity.
     */
    public static StepSetWifiFragment newInstance(HubSetUpPagerCallback buttonCallback, CredentialSetListener credentialSetCallback) {
        StepSetWifiFragment fragment = new StepSetWifiFragment();
        fragment.buttonCallback = buttonCallback;
        fragment.credentialSetCallback = credentialSetCallback;
        return fragment;
    }

    public static StepSetWifiFragment newInstance(List<SSIDData> wifiNetworks, HubSetUpPagerCallback buttonCallback, CredentialSetListener credentialSetCallback) {
        StepSetWifiFragment fragment = new StepSetWifiFragment();
        fragment.buttonCallback = buttonCallback;
        fragment.wifiNetworks = wifiNetworks;
        fragment.credentialSetCallback = credentialSetCallback;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_step3;
    }

    @Override
    protected void onFragmentReady() {
        initView();

        // The list is fetched and a default SSID filled in only here, so a list passed to
        // newInstance leaves the field empty.
        if (wifiNetworks == null && getActivity() instanceof HubSetUpActivity) {
            wifiNetworks = ((HubSetUpActivity) getActivity()).getWiFiNetworks();
            setDefaultWifi();
        }
    }

    @OnClick(R.id.hub_step3_wifi_show_password)
    void onShowPasswordClick() {
        // A null transformation means the password is shown in clear text. A click therefore
        // toggles: clear text becomes masked with the show icon, and masked becomes clear with the
        // hide icon.
        if (wifiPassword.getTransformationMethod() == null) {
            wifiPassword.setTransformationMethod(new PasswordTransformationMethod());
            shoePassImage.setImageResource(R.drawable.password_show);
        } else {
            wifiPassword.setTransformationMethod(null);
            shoePassImage.setImageResource(R.drawable.password_hide);
        }
    }

    private void initView() {
        ssidInput.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The listener is told first, the keyboard is hidden, and then the chooser is
                // pushed with a callback that writes the pick back into ssidInput.
                credentialSetCallback.onCredentialsChooserOpened();
                new SoftKeyboardHelper().hide(view);
                showFragment(WiFiChooserFragment.newInstance(wifiNetworks, initItemSelected()), WiFiChooserFragment.TAG, true);
            }
        });

        // Enabled but not focusable, so the field takes no keyboard input and a tap goes to the
        // click listener that opens the chooser.
        ViewUpdateHelper.updateEnableState(true, ssidInput);
        ViewUpdateHelper.updateFocusableState(false, ssidInput);

        ssidInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next is enabled only while an SSID is present; text set from the chooser or the
                // default network also passes through this watcher.
                nextButton.setEnabled(editable.length() > 0);
            }
        });

        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!validFields()) return;
                showConfirmationMessageIfNeeded();
            }
        });
    }

    private void showConfirmationMessageIfNeeded() {
        // If the data container already holds a hub SSID, sending waits for the dialog's confirm;
        // otherwise the credentials go out at once.
        if (dataManager.getDataContainer().getWifiHubSSID().length() > 0) {
            DialogHelper.showConfirmationMessage(getContext(),
                    getString(R.string.hub_set_up_step3_change_wifi_popup_title),
                    getString(R.string.hub_set_up_step3_change_wifi_popup_message),
                    (dialog, which) -> {
                        sendCredentialsToHub();
                    });
        } else {
            sendCredentialsToHub();
        }
    }

    private void sendCredentialsToHub() {
        updateWifiCredential();
    }

    private void updateWifiCredential() {
        // Both values go out as entered; the password may be empty when the chosen network is not
        // encrypted.
        credentialSetCallback.onCredentialsSet(ssidInput.getText().toString(), wifiPassword.getText().toString());
    }

    private void setDefaultWifi() {
        String ssid = ((HubSetUpActivity) getActivity()).getCurrentSSID();
        // The comparison ignores case and does not stop at a match, so with several matches the
        // last entry's spelling ends up in the field; with no match the field stays as it was.
        for (SSIDData ssidData : wifiNetworks) {
            if (ssidData.getSsid().equalsIgnoreCase(ssid)) {
                ssidInput.setText(ssidData.getSsid());
            }
        }
    }

    /**
     * Both helpers run before returning, so each field shows its own message. Example: an
     * encrypted network chosen with an empty password gives validPassword false, a required
     * message on the password, and a result of false.
     */
    private boolean validFields() {
        boolean validSSID = ssidInput.length() > 0;
        boolean validPassword = !isPasswordRequired() || (wifiPassword.length() > 0);
        FieldValidationHelper.showValidationRequiredMessage(wifiPassword, validPassword);
        FieldValidationHelper.isAllRequiredFieldValid(ssidInput);

        return validSSID && validPassword;
    }

    private boolean isPasswordRequired() {
        // An empty SSID needs no password; otherwise a password is required only if a listed
        // network with the same SSID, ignoring case, reports encryption.
        if (ssidInput.length() < 1) return false;
        for (SSIDData ssidData : wifiNetworks) {
            if (ssidInput.getText().toString().equalsIgnoreCase(ssidData.getSsid()) && ssidData.getmEncryption()) {
                return true;
            }
        }
        return false;
    }

    private ItemSelectedCallback initItemSelected() {
        return (index, text) -> {
            // A negative index leaves the field unchanged; in either case back is pressed to close
            // the chooser.
            if (index >= 0) {
                ssidInput.setText(text);
            }
            getActivity().onBackPressed();
        };
    }
}

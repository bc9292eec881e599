/*
 * Collects Wi-Fi credentials for the installation flow. When the view is ready, it records in
 * preferences that installation has started, sets up a show/hide password toggle, focuses the
 * password field with the keyboard shown, and enables connect only while the password is
 * non-empty. The network name is chosen from a dialog listing the decoded SSIDs of the supplied
 * networks. On connect, that name is mapped back to its encoded SSID and passed with the password
 * to the credentials callback.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.helpers.SoftKeyboardHelper;
import com.brimelio.homeinsurance.helpers.ToastHelper;
import com.brimelio.homeinsurance.interfaces.WifiCredentialsCallback;
import com.brimelio.homeinsurance.models.self_install.Leakbot.LeakbotNetworksDataModel;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.TextEncodingHelper;
import com.aviva.connectedhome.R;
import com.crashlytics.android.Crashlytics;
import com.jakewharton.rxbinding2.view.RxView;
import com.mikepenz.materialdrawer.util.KeyboardUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

public class LeakbotInstallStepTwoSetWifiFragment extends BaseFragment {

    public static final String TAG = LeakbotInstallStepTwoSetWifiFragment.class.getSimpleName();

    @BindView(R.id.leakbot_install_step_two_connect_button)
    TextView connectButton;

    @BindView(R.id.leakbot_install_step_two_wifi_name_input_button)
    Button wifiNameInput;

    @BindView(R.id.leakbot_install_step_two_wifi_name_input_edit_text)
    MaterialEditText wifiNameInputEditText;

    @BindView(R.id.leakbot_install_step_two_wifi_password_input)
    MaterialEditText wifiPasswordInput;

    @BindView(R.id.leakbot_install_step_two_show_password)
    ImageView showPassword;

    FlowManagerCallback flowManagerCallback;
    WifiCredentialsCallback wifiCredentialsCallback;
    /**
     * Networks supplied by the caller, each carrying a Base64-encoded SSID. Both the chooser and
     * onConnectClick decode them.
     */
    List<LeakbotNetworksDataModel> leakbotNetworkDataModels;

    public static LeakbotInstallStepTwoSetWifiFragment newInstance(FlowManagerCallback flowManagerCallback, WifiCredentialsCallback wifiCredentialsCallback, List<LeakbotNetworksDataModel> leakbotNetworkDataModels) {
        LeakbotInstallStepTwoSetWifiFragment fragment = new LeakbotInstallStepTwoSetWifiFragment();
        fragment.flowManagerCallback = flowManagerCallback;
        fragment.wifiCredentialsCallback = wifiCredentialsCallback;
        fragment.leakbotNetworkDataModels = leakbotNetworkDataModels;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_two;
    }

    @Override
    protected void onFragmentReady() {
        saveInstallationStarted();
        initListeners();
        initFields();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard that initFields opened, so it does not stay up when this step
        // leaves the foreground.
        KeyboardUtil.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void saveInstallationStarted(){
        // Needs an attached activity to serve as the preferences context. If the fragment is
        // detached, the flag is simply not written.
        if (!isAdded() || getActivity() == null) return;
        new PrefsHelper(getActivity()).setBoolean("leakbot_installation_started", true);
    }

    private void initListeners() {
        compositeDisposable.add(RxView.clicks(showPassword)
                .subscribe(
                        o -> {
                            // A null transformation means the password is currently visible. In
                            // that case the text is masked again and the icon switches to
                            // password_show; otherwise the mask is removed and the icon becomes
                            // password_hide.
                            if ((wifiPasswordInput.getTransformationMethod() == null)) {
                                wifiPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
                                showPassword.setImageResource(R.drawable.password_show);
                            } else {
                                wifiPasswordInput.setTransformationMethod(null);
                                showPassword.setImageResource(R.drawable.password_hide);
                            }
                        }
                        , Throwable::printStackTrace
                )
        );
    }

    private void initFields() {
        wifiPasswordInput.requestFocus();
        // The field starts masked, which is the state the toggle in initListeners tests against.
        wifiPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        SoftKeyboardHelper helper = new SoftKeyboardHelper();
        helper.show(wifiPasswordInput);
        wifiPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the raw length, so a password made only of spaces still enables the
                // button. The trimmed check in onConnectClick then rejects it.
                connectButton.setEnabled(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        wifiNameInput.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ShowNetworkChooser();
            }
        });
    }

    private void ShowNetworkChooser(){
        List<String> displayNetworks = new ArrayList<>();
        // Each SSID is decoded for display. One whose decoding throws IllegalStateException is
        // logged to Crashlytics and left out, so the dialog may list fewer names than there are
        // networks.
        for (LeakbotNetworksDataModel net: leakbotNetworkDataModels){
            try {
                displayNetworks.add(new TextEncodingHelper().Base64ToUtf8(net.getSsid()));
            }catch (IllegalStateException ex){
                Crashlytics.logException(ex);
            }
        }
        // The chosen text goes into the name field. The item position is not used, so
        // onConnectClick matches the network back by its text.
        DialogHelper.showListDialog(getContext(), displayNetworks, (MaterialDialog.ListCallback) (dialog, itemView, which, text) -> {
            wifiNameInputEditText.setText(text);
        });
    }

    @OnClick(R.id.leakbot_install_step_two_connect_button)
    public void onConnectClick() {
        // Both fields must hold something other than spaces. Otherwise a long toast shows the
        // Wi-Fi error and nothing is sent.
        if (wifiNameInputEditText.getText().toString().trim().length() > 0 && wifiPasswordInput.getText().toString().trim().length() > 0) {
            String ssid = "";
            String textFromSelector = wifiNameInputEditText.getText().toString();
            // Map the displayed network name back to its Base64-encoded SSID
            for (LeakbotNetworksDataModel net: leakbotNetworkDataModels){
                try {
                    // Every network is decoded and compared with the chosen name. If two decode to
                    // the same name, the last one wins, and if none matches, ssid keeps its
                    // initial value. For example, a name picked from the dialog matches the
                    // network it was decoded from, so that network's encoded SSID is sent.
                    String val = new TextEncodingHelper().Base64ToUtf8(net.getSsid());
                    if (textFromSelector.equals(val)){
                        ssid = net.getSsid();
                    }
                }catch (IllegalStateException ex){
                    Crashlytics.logException(ex);
                }
            }
            // The password is sent untrimmed, exactly as typed; only the emptiness check above
            // uses the trimmed text.
            wifiCredentialsCallback.onWifiCredentialSet(ssid, wifiPasswordInput.getText().toString());
        } else {
            ToastHelper.showLong(getContext(), getString(R.string.leakbot_wifi_error));
        }
    }
}

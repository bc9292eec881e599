/*
 * Collects the Wi-Fi name and password for a camera install and hands them to a
 * WifiDetailsListener. On each resume it checks location permission and asks for it at most once
 * per instance; once permission is granted, it reads the current SSID into the name field. A
 * near-instant denial instead leads to a dialog that opens the app's settings page. The password
 * field starts masked with a show/hide toggle, and the connect button is enabled only while the
 * field holds text. Submitting by button or keyboard action passes both values on and clears the
 * password, and setup also records that an install began and sets the DRAVOMEX test code.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.DravoMex.DRAVOMEX;
import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.helpers.SoftKeyboardHelper;
import com.aviva.connectedhome.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.mikepenz.materialdrawer.util.KeyboardUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Calendar;

public class CameraInstallStepTwoFragment extends BaseFragment
    implements PermissionsHelper.PermissionsListener {

  public static final String TAG = CameraInstallStepTwoFragment.class.getSimpleName();
  /**
   * Matched with contains, so it also finds the platform's "<unknown ssid>" value, which is
   * returned when the SSID can't be read.
   */
  private final String ON_UNKNOWN_SSID_RETURNED_STRING = "unknown ssid";
  private String wifiName = "";
  private CameraInstallActivity.WifiDetailsListener wifiDetailsListener;
  @BindView(R.id.camera_install_step_two_connect_button) TextView connectButton;
  @BindView(R.id.camera_install_step_two_wifi_name_input) MaterialEditText wifiNameInput;
  @BindView(R.id.camera_install_step_two_wifi_password_input) MaterialEditText wifiPasswordInput;
  @BindView(R.id.camera_install_step_two_show_password) ImageView showPassword;
  /**
   * Stamped on each askLocationPermissionIfNeeded call; onRequestPermissionsResult measures the
   * denial delay from it. It is -1 until the first resume.
   */
  private long permissionRequestTime = -1;
  /**
   * Set on the first request and never reset, so the permission request is made at most once per
   * fragment instance.
   */
  private Boolean hasShownPermissionMessage = false;

  public static CameraInstallStepTwoFragment newInstance(
      CameraInstallActivity.WifiDetailsListener wifiDetailsListener) {
    Bundle args = new Bundle();
    CameraInstallStepTwoFragment fragment = new CameraInstallStepTwoFragment();
    fragment.setArguments(args);
    // The listener is held only in this field, so a recreated fragment has none, and saveWifiData
    // then does nothing.
    fragment.wifiDetailsListener = wifiDetailsListener;
    return fragment;
  }

  /**
   * Marks the install as started before anything else, then sets up views and picks the DRAVOMEX
   * firmware channel.
   */
  protected void onFragmentReady() {
    saveInstallationStarted();
    initViews();
    initListeners();
    initFields();
    setDRAVOMEXTestCode();
  }

  @Override public void onPause() {
    super.onPause();
    // Hides the soft keyboard that initFields opened, each time the screen pauses.
    KeyboardUtil.hideKeyboard(getActivity());
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (wifiDetailsListener != null) {
      wifiDetailsListener = null;
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, so the SSID is read again after the user comes back from the settings
    // or location screens.
    askLocationPermissionIfNeeded();
  }

  private void saveInstallationStarted() {
    if (isAdded() && getActivity() != null) {
      /* a wifi update keeps the existing installation state */
      if (!getActivity().getIntent().getBooleanExtra("is_wifi_update", false)) {
        PrefsHelper prefsHelper = new PrefsHelper(getActivity());
        prefsHelper.setBoolean("installation_started", true);
      }
    }
  }

  public void askLocationPermissionIfNeeded() {
    permissionRequestTime = Calendar.getInstance().getTimeInMillis();
    if (!PermissionsHelper.isLocationPermissionGranted(getContext())) {
      if (!hasShownPermissionMessage) {
        hasShownPermissionMessage = true;
        PermissionsHelper.askLocationPermission(this, this);
      }
    } else {
      getPhoneSSID();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 103 is handled. A grant reads the SSID; a denial 40 ms after the request
    // opens the settings dialog, while a denial after 2 s does nothing more.
    if (requestCode == 103) {
      if (PermissionsHelper.isLocationPermissionGranted(getActivity())) {
        getPhoneSSID();
      } else if (Calendar.getInstance().getTimeInMillis() - permissionRequestTime < 150) { //a near-instant denial means no system dialog was shown
        askAndOpenPermissionPage();
      }
    }
  }

  private void askAndOpenPermissionPage() {
    if (getActivity() != null) {
      DialogHelper.showConfirmationMessage(getActivity(),
          this.getString(R.string.camera_install_missing_location_permission_title),
          this.getString(R.string.camera_install_missing_location_permission_message),
          (dialog, which) -> {
            if (getActivity() != null) {
              Intent intent = new Intent();
              intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
              // Builds package:<this app's package name>, so the settings screen opens this app's
              // details page.
              Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
              intent.setData(uri);
              startActivity(intent);
            }
          });
    }
  }

  private void initViews() {
    wifiPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
    showPassword.setImageResource(R.drawable.password_hide);
    wifiPasswordInput.setOnEditorActionListener((view, actionId, event) -> {
      // Submits from the keyboard only for action id 6 and a non-empty password. Returning false
      // leaves the event unconsumed, so the default editor handling still runs.
      if (!wifiPasswordInput.getText().toString().isEmpty() && actionId == 6) {
        saveWifiData();
      }
      return false;
    });
  }

  private void saveWifiData() {
    if (wifiDetailsListener == null) {
      return;
    }
    wifiDetailsListener.onWifiDetailsEntered(wifiNameInput.getText().toString(),
        wifiPasswordInput.getText().toString());
    // Clearing the password fires the text watcher from initFields with length 0, which disables
    // the connect button again.
    wifiPasswordInput.setText("");
  }

  private void initListeners() {
    connectButton.setOnClickListener(view -> saveWifiData());

    compositeDisposable.add(RxView.clicks(showPassword).subscribe(aVoid -> {
      // A null transformation means the password is currently visible, so the tap masks it;
      // otherwise the tap reveals it. The icon follows the state: password_hide while masked,
      // password_show while visible.
      if (wifiPasswordInput.getTransformationMethod() == null) {
        wifiPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        // Puts the cursor back at the end of the text after the transformation changes.
        wifiPasswordInput.setSelection(wifiPasswordInput.getText().length());
        showPassword.setImageResource(R.drawable.password_hide);
      } else {
        wifiPasswordInput.setTransformationMethod(null);
        wifiPasswordInput.setSelection(wifiPasswordInput.getText().length());
        showPassword.setImageResource(R.drawable.password_show);
      }
    }, Throwable::printStackTrace));
  }

  private void getPhoneSSID() {
    if (getActivity() != null && isAdded()) {
      // When PermissionsHelper.isOreoOnePlus holds and location services are off, the SSID is not
      // read. The user is offered the location settings instead, and declining does nothing.
      if (PermissionsHelper.isOreoOnePlus() && !PermissionsHelper.checkLocationEnable(getContext())) {
        DialogHelper.showConfirmationMessage(getContext(),
            getString(R.string.camera_install_missing_location_enable_title),
            getString(R.string.camera_install_missing_location_enable_message),
            getString(R.string.camera_install_missing_location_enable_confirm),
            getString(R.string.camera_install_missing_location_enable_deny),
            (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)),
            (dialog, which) -> {
            });
      } else {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
          // Strips every double quote, so an SSID returned as "Home", quotes included, becomes
          // Home. The text is set through post on the view. If the value is the unknown marker but
          // the active network isn't mobile, the field shows the marker as it is.
          wifiName = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
          /* set SSID */
          wifiNameInput.post(() -> {
            /* make sure the string is not 'unknown ssid' if the user is connected to cellular data */
            wifiNameInput.setText(wifiName.contains(ON_UNKNOWN_SSID_RETURNED_STRING) && userConnectedToMobileInternet() ? "" : wifiName);
          });
        }
      }
    }
  }

  private void initFields() {
    /* disable connect button until password just typed */
    wifiPasswordInput.requestFocus();

    // Opens the soft keyboard on the focused password field straight away.
    new SoftKeyboardHelper().show(wifiPasswordInput);

    wifiPasswordInput.addTextChangedListener(new TextWatcher() {

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enabled exactly when the password has at least one character: typing 'a' enables the
        // button, and deleting it disables the button.
        connectButton.setEnabled(s.length() != 0);
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
  }

  private boolean userConnectedToMobileInternet() {
    NetworkInfo activeNetwork = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
            .getActiveNetworkInfo();
    // A null active network returns false.
    return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
  }

  /**
   * Picks the DRAVOMEX firmware channel: test on staging, beta when the feature is enabled,
   * otherwise official.
   */
  private void setDRAVOMEXTestCode() {
    String env = "avivaProduction";
    if (env.toLowerCase().contains("staging")) {
      DRAVOMEX.setTestCode("Test Version");
    } else {
      // Whether the beta channel is used depends on the camera_firmware_beta feature flag in the
      // data container.
      if (dataManager.getDataContainer().isFeatureEnable("camera_firmware_beta")) {
        DRAVOMEX.setTestCode("Beta Version");
      } else {
        DRAVOMEX.setTestCode("Official Version");
      }
    }
  }

  @Override protected int getLayout() {
    return R.layout.fragment_camera_install_step_two;
  }

  /**
   * Left empty; after a grant, the SSID is read from onRequestPermissionsResult and onResume
   * instead.
   */
  @Override public void granted() {

  }
}

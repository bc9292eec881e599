/*
 * Shows a QR code that carries Wi-Fi credentials and a binding token for the camera to scan.
 * newInstance stores the Base64 SSID and the password in the arguments. onFragmentReady reads them
 * back, subscribes to the install helper's token stream and only then asks the helper for a token.
 * Each token received rebuilds the query string, draws it as a 700x700 bitmap and starts the wait
 * for the binding result. Three click listeners toggle the help overlay, and the scanned button
 * hands the latest token to the listener given at creation.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.DravoMex.utils.CommonMethod;
import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CameraInstallStepThreeFragment extends BaseFragment {
  public static final String TAG = CameraInstallStepThreeFragment.class.getSimpleName();
  private static final String ARG_WIFI_NAME = "wifi_name";
  private static final String ARG_WIFI_PASSWORD = "wifi_password";

  @BindView(R.id.camera_install_step_three_help) TextView openHelpViewButton;
  @BindView(R.id.camera_install_step_three_help_view) View helpView;
  @BindView(R.id.camera_install_step_three_help_button) TextView closeHelpViewButton;
  @BindView(R.id.camera_install_step_three_progress_bar_layout) View progressBar;
  @BindView(R.id.camera_install_step_three_image) ImageView qrCodeImageView;
  @BindView(R.id.camera_install_step_three_button) TextView qrCodeScannedButton;
  /**
   * wifiName holds the SSID that newInstance has already Base64-encoded, and wifiPassword holds
   * the plain password; both stay empty when there are no arguments.
   */
  private String wifiName = "";
  private String wifiPassword = "";
  /**
   * Stays empty until the helper's token stream emits, so a tap on the scanned button before that
   * passes an empty token.
   */
  private String bindingToken = "";
  private String timezone = "";
  private String region = "";
  private CameraInstallActivity.QrCodeScannedListener qrCodeScannedListener;

  /**
   * The listener lives in a field, so it exists only on this instance; the Wi-Fi values live in
   * the arguments Bundle, which initVariables reads. Base64 without line breaks never contains
   * '&', so the SSID cannot split the query fields.
   */
  public static CameraInstallStepThreeFragment newInstance(String wifiName, String wifiPassword, CameraInstallActivity.QrCodeScannedListener qrCodeScannedListener) {
    Bundle args = new Bundle();
    args.putString(ARG_WIFI_NAME, Base64.encodeToString(wifiName.getBytes(), Base64.NO_WRAP));
    args.putString(ARG_WIFI_PASSWORD, wifiPassword);
    CameraInstallStepThreeFragment fragment = new CameraInstallStepThreeFragment();
    fragment.setArguments(args);
    fragment.qrCodeScannedListener = qrCodeScannedListener;
    return fragment;
  }

  protected void onFragmentReady() {
    initListeners();
    // initVariables must run before getBindingToken: it creates the subscription to the token
    // stream, so the subscription already exists when the token is requested.
    initVariables();
    if (getActivity() != null) {
      ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().startInstallHandler();
      ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().getBindingToken();
      ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().initTimerForObtainingBindingToken();
    }
  }

  /**
   * Cancels the timer that initTimerForObtainingBindingToken started, at the point where the view
   * goes away.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (getActivity() != null) {
      ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().cancelReceivingBindingTokenTimer();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Once the listener is cleared, the null check in the scanned button's listener stops any
    // further callback.
    if (qrCodeScannedListener != null) {
      qrCodeScannedListener = null;
    }
  }

  private void initListeners() {
    // Tapping the overlay itself or the close button hides it; only the help text view shows it.
    helpView.setOnClickListener(view -> {
      if (isAdded()) {
        helpView.setVisibility(View.GONE);
      }
    });

    openHelpViewButton.setOnClickListener(view -> {
      if (isAdded()) {
        helpView.setVisibility(View.VISIBLE);
      }
    });

    closeHelpViewButton.setOnClickListener(view -> {
      if (isAdded()) {
        helpView.setVisibility(View.GONE);
      }
    });

    qrCodeScannedButton.setOnClickListener(view -> {
      // Passes whatever bindingToken holds at the moment of the tap, which is the most recently
      // emitted token.
      if (isAdded() && qrCodeScannedListener != null) {
        qrCodeScannedListener.onQrCodeScannedSuccess(bindingToken);
      }
    });
  }

  private void initVariables() {
    if (getArguments() != null) {
      wifiName = getArguments().getString(ARG_WIFI_NAME, "");
      wifiPassword = getArguments().getString(ARG_WIFI_PASSWORD, "");
    }
    try {
      // Concatenating with an empty string turns the helper's value into text for the t field; any
      // exception falls back to the fixed "-7".
      timezone = "" + CommonMethod.getLocalTimeZoneInHours();
    } catch (Exception e) {
      timezone = "-7";
      e.printStackTrace();
    }

    // The three-letter country code of the default locale, for example GBR for a UK locale; it is
    // empty when the locale has no country.
    region = Locale.getDefault().getISO3Country();

    if (getActivity() != null) {
      // Each emitted token replaces the previous one and redraws the code, so several tokens mean
      // several redraws, and each redraw repeats the binding-result calls. Errors are only
      // printed.
      subscriptions.add(((CameraInstallActivity) getActivity()).getHualaiInstallHelper().getBindingTokenPublishSubject().subscribe(token -> {
        bindingToken = token;
        generateQRCode();
      }, Throwable::printStackTrace));
    }
  }

  /**
   * Example with token abc and SSID Home, stored as SG9tZQ==:
   * b=abc&s=SG9tZQ==&p=<CommonMethod.encrypt output>&t=<timezone>&r=GBR&ty=1. The fields keep this
   * order, joined by '&', and the password's default-charset bytes go through
   * CommonMethod.encrypt.
   */
  private String generateQRStr() {
    return "b=" +
        bindingToken +
        "&s=" +
        wifiName +
        "&p=" +
        CommonMethod.encrypt(wifiPassword.getBytes()) +
        "&t=" +
        timezone +
        "&r=" +
        region +
        "&ty=1";
  }

  private void generateQRCode() {
    QRCodeWriter qrCodeWriter = new QRCodeWriter();
    Map<EncodeHintType, Object> hints = new HashMap<>();
    // The UTF-8 hint sets the character set used to encode the text into the code.
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
    try {
      BitMatrix bitMatrix = qrCodeWriter.encode(generateQRStr(), BarcodeFormat.QR_CODE, 700, 700, hints);
      // These must equal the 700x700 passed to encode, because the loop reads bitMatrix at every
      // (x, y) inside them.
      int width = 700;
      int height = 700;
      int[] pixels = new int[width * height];

      /* 0 is black and -1 is white in RGB_565 */
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          if (bitMatrix.get(x, y)) {
            // The pixels are indexed row by row: pixel (x=3, y=2) lands at 2*700+3 = 1403.
            pixels[y * width + x] = 0;
          } else {
            pixels[y * width + x] = -1;
          }
        }
      }

      // The stride equals the width, so each row starts width entries after the previous one in
      // the array.
      Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
      // The isAdded check covers a token that arrives after detachment; in that case neither the
      // image nor the helper calls are touched.
      if (isAdded() && bitmap != null) {
        qrCodeImageView.setImageBitmap(bitmap);
        qrCodeImageView.setVisibility(View.VISIBLE);
        // The connection progress timer and the binding-result request start only after the code
        // is visible.
        if (getActivity() != null) {
          ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().initConnectionProgressTimer();
          ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().getBindingResult();
        }
      }
    } catch (WriterException e) {
      // On an encode failure the image is not updated and the binding-result calls are skipped.
      e.printStackTrace();
    }
  }

  @Override protected int getLayout() {
    return R.layout.fragment_camera_install_step_three;
  }
}

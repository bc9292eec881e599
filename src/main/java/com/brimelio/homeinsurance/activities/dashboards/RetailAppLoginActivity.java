/*
 * Hosts the retail-app login flow in fragments. On start it opens the fragment named in the launch
 * extras, or else the intro fragment. Back presses pop the back stack while the sign-up fragment
 * (without its confirmation), the web view or the map is present. Otherwise the user must press
 * back twice within two seconds to finish. onBackPressed, the toast helper and a delayed handler
 * reset share one flag for this.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.fragments.retailapp.ConfirmationEmailSentFragment;
import com.brimelio.homeinsurance.fragments.retailapp.RetailAppHomeInfoFragment;
import com.brimelio.homeinsurance.fragments.retailapp.RetailAppIntroFragment;
import com.brimelio.homeinsurance.fragments.retailapp.RetailAppMapFragment;
import com.brimelio.homeinsurance.fragments.retailapp.SignUpFragment;
import com.brimelio.homeinsurance.fragments.retailapp.WebViewFragment;
import com.aviva.connectedhome.R;

public class RetailAppLoginActivity extends BaseActivity {

    public static String IS_REGISTRATION_IN_PROGRES_KEY = "is_registration_in_progress";

    private boolean doubleBackToExitPressedOnce;
    /**
     * Created with the activity, so it posts to the main thread's looper; here it only clears the
     * double-back flag.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayout() {
        return R.layout.activity_retailapp_login;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.retailapp_login_activity;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {

        Bundle intent = getIntent().getExtras();

        // Both the bundle and a true flag are needed; a missing bundle or a false flag falls back
        // to the intro fragment.
        if (intent != null && intent.getBoolean("should_open_fragment", false)) {
            openFragemnt(intent.getString("fragment_tag"), intent.getString("fragment_extras"));
        } else {
            showFragment(RetailAppIntroFragment.newInstance(), RetailAppIntroFragment.TAG, false);
        }
    }

    @Override
    public void onBackPressed() {
        if (isDefaultOnBackPressedAction()) {
            super.onBackPressed(); // perform normal back action (will show fragments in backstack)
        } else if (!doubleBackToExitPressedOnce) {
            countDownOnExitBackPressed(); // else make user double tap to exit app
        } else {
            finish();
        }
    }

    /**
     * Default back button action (popping the backstack) applies when SignUpFragment is shown
     * without ConfirmationEmailSentFragment, or when the web view or map fragment is present.
     */
    private boolean isDefaultOnBackPressedAction() {


        Fragment signUpFragmentNoStack = getSupportFragmentManager().findFragmentByTag(SignUpFragment.TAG);
        Fragment confirmationEmailSentFragment = getSupportFragmentManager().findFragmentByTag(ConfirmationEmailSentFragment.TAG);
        Fragment webViewFragment = getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG);
        Fragment mapFragment = getSupportFragmentManager().findFragmentByTag(RetailAppMapFragment.TAG);


        // Example: sign-up present and confirmation absent gives true; sign-up with confirmation
        // and no web view or map gives false, so the double-press rule applies.
        return (signUpFragmentNoStack != null && confirmationEmailSentFragment == null) ||
                webViewFragment != null
                || mapFragment != null ;
    }

    private void countDownOnExitBackPressed() {
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.dashboard_double_click_to_exit_message), Toast.LENGTH_SHORT).show();

        handler.postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    private void openFragemnt(String tag, String extras){

        // Tags matching neither fragment show no fragment at all.
        if ( tag.equals(ConfirmationEmailSentFragment.TAG) ) {
            showFragment(ConfirmationEmailSentFragment.newInstance(extras), ConfirmationEmailSentFragment.TAG, false);
        } else if ( tag.equals(RetailAppHomeInfoFragment.TAG) ) {
            showFragment(RetailAppHomeInfoFragment.newInstance(), RetailAppHomeInfoFragment.TAG, false);
        }

    }
}

/*
 * Runs a subscription offer flow in one fragment container, moving between details, purchase,
 * confirmation and web pages. Each init method replaces the container's fragment and records its
 * tag in currentFragmentTag, which back navigation reads to pick the previous page: purchase goes
 * back to details, confirmation and web go back to purchase, and details closes the screen. The
 * toolbar's navigation button and the system back key both use that same logic.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.os.Bundle;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.fragments.retailapp.WebViewFragment;
import com.brimelio.homeinsurance.fragments.subscription.SubscriptionViewConfirmationFragment;
import com.brimelio.homeinsurance.fragments.subscription.SubscriptionViewDetailsFragment;
import com.brimelio.homeinsurance.fragments.subscription.SubscriptionViewPurchaseFragment;
import com.aviva.connectedhome.R;

public class SubscriptionOfferActivity extends BaseActivity {

    public static String TAG = "SubscriptionOfferActivity";
    /**
     * Set by every init method; null until initFirstFragment runs in onActivityReady.
     */
    private String currentFragmentTag;

    @Override
    protected int getLayout() {
        return R.layout.activity_subscription_view;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        setToolbarTitle(getString(R.string.smarter_cam_title));
        updateActionBar();
        initFirstFragment();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so handleBackNavigation alone decides where back
        // goes.
        handleBackNavigation();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    private void handleBackNavigation() {
        // E.g. on the purchase page the tag equals the purchase TAG, so back reloads details
        // instead of closing.
        if (currentFragmentTag.equals(SubscriptionViewPurchaseFragment.TAG)) {
            initFirstFragment();
        } else if (currentFragmentTag.equals(SubscriptionViewConfirmationFragment.TAG)
                || currentFragmentTag.equals(WebViewFragment.TAG)) {
            initSecondFragment();
        } else {
            finish();
        }
    }

    private void updateActionBar() {
        // Without a toolbar no listener is set, leaving only the back key.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> handleBackNavigation());
        }
    }

    public void initFirstFragment() {
        replaceFragment(SubscriptionViewDetailsFragment.newInstance(), SubscriptionViewDetailsFragment.TAG, false);
        // The tag is recorded right after the replace so back navigation always matches the page
        // now shown.
        currentFragmentTag = SubscriptionViewDetailsFragment.TAG;
    }

    public void initSecondFragment() {
        replaceFragment(SubscriptionViewPurchaseFragment.newInstance(), SubscriptionViewPurchaseFragment.TAG, false);
        currentFragmentTag = SubscriptionViewPurchaseFragment.TAG;
    }

    public void initDoneFragment() {
        replaceFragment(SubscriptionViewConfirmationFragment.newInstance(), SubscriptionViewConfirmationFragment.TAG, false);
        currentFragmentTag = SubscriptionViewConfirmationFragment.TAG;
    }

    public void initWebFragment(String url) {
        replaceFragment(WebViewFragment.newInstance(url), WebViewFragment.TAG, false);
        currentFragmentTag = WebViewFragment.TAG;
    }
}

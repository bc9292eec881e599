/*
 * Shows the subscription purchase screen: a button that moves the host activity to its done
 * fragment, and an offer text in which two phrases become green tappable links. setTextFormat
 * finds each phrase in the offer string, colours that range, and adds a clickable span that passes
 * the matching address to the host's web fragment through openWebView. All navigation goes through
 * a cast to SubscriptionOfferActivity, so the fragment must be hosted by that activity.
 */
package com.brimelio.homeinsurance.fragments.subscription;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.settings.SubscriptionOfferActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class SubscriptionViewPurchaseFragment extends BaseFragment {

    public static String TAG = "SubscriptionViewPurchaseFragment";

    /**
     * Address handed to the host's web fragment when the privacy-policy phrase is tapped; termsUrl
     * below serves the terms phrase the same way.
     */
    private static String policyUrl = "https://homecover.example/privacy-policy/";
    private static String termsUrl = "https://homecover.example/terms-and-conditions/";

    @BindView(R.id.show_subscription)
    protected TextView subscription;

    @BindView(R.id.subscription_purchase_text)
    protected TextView subscriptionText;

    public static SubscriptionViewPurchaseFragment newInstance() {
        return new SubscriptionViewPurchaseFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_subscription_purchase;
    }

    @Override
    protected void onFragmentReady() {
        // Both calls need the bound views, so they run only after BaseFragment reports the
        // fragment ready.
        setTextFormat();
        initButton();
    }

    private void initButton() {
        subscription.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(getActivity() != null){
                    ((SubscriptionOfferActivity)getActivity()).initDoneFragment();
                }
            }
        });
    }
    private void setTextFormat(){
        Spannable spannable = new SpannableString(String.format(getString(R.string.subscription_offer_text)));
        // The same offer text is kept as a plain String for the indexOf lookups, so the offsets
        // match the characters in the spannable.
        String aboutPolicy = String.format(getString(R.string.subscription_offer_text));
        // "Privacy policy" text
        int privacyPolicyTextStart = aboutPolicy.indexOf(getString(R.string.subscription_privacy_policy));
        // The end offset is exclusive: if the offer text were "Read our Privacy policy" and the
        // phrase "Privacy policy", start is 9 and end is 9 + 14 = 23. The phrase must appear in
        // the offer text, otherwise indexOf gives -1 and setSpan rejects the range.
        int privacyPolicyTextEnd = privacyPolicyTextStart + getString(R.string.subscription_privacy_policy).length();
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the phrase does not
        // take on the colour.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGreen)), privacyPolicyTextStart, privacyPolicyTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable span covers the same range as the colour, so the visible link and the tap
        // target match.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebView(policyUrl);
            }
        }, privacyPolicyTextStart, privacyPolicyTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // "Terms" text
        int privacyPolicyTermsStart = aboutPolicy.indexOf(getString(R.string.subscription_terms));
        // indexOf marks only the first occurrence of the terms phrase; any later repeat stays
        // plain.
        int privacyPolicyTermsEnd = privacyPolicyTermsStart + getString(R.string.subscription_terms).length();
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGreen)), privacyPolicyTermsStart, privacyPolicyTermsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebView(termsUrl);
            }
        }, privacyPolicyTermsStart, privacyPolicyTermsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would not respond.
        subscriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE keeps the colour and click spans on the text the TextView shows.
        subscriptionText.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void openWebView(String url){
        // Does nothing when the fragment is detached; otherwise the host must be a
        // SubscriptionOfferActivity for the cast to succeed.
        if(getActivity() != null){
            ((SubscriptionOfferActivity)getActivity()).initWebFragment(url);
        }
    }
}

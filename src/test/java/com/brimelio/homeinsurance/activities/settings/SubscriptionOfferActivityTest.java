/*
 * Drives the subscription offer screen under Robolectric and checks which fragment sits in the
 * fragment container as the user goes from details to purchase to confirmation. It also checks how
 * back steps through that stack and through the web pages opened from the purchase text. openOffer
 * must run first, because every helper reads the offer field. showing idles the main looper before
 * reading the container so that pending fragment transactions are applied, and click idles after
 * each tap for the same reason.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.fragments.retailapp.WebViewFragment;
import com.brimelio.homeinsurance.fragments.subscription.SubscriptionViewConfirmationFragment;
import com.brimelio.homeinsurance.fragments.subscription.SubscriptionViewDetailsFragment;
import com.brimelio.homeinsurance.fragments.subscription.SubscriptionViewPurchaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionOfferActivityTest extends AppTest {

    private SubscriptionOfferActivity offer;

    /** Signs in and opens the offer as the camera screens do. */
    private void openOffer() {
        // The inner open starts the activity that the signed-in intent names, and its result is
        // the Context of the new intent, so the offer is started from that activity.
        offer = (SubscriptionOfferActivity) open(new Intent(open(signIn()), SubscriptionOfferActivity.class));
    }

    private String showing() {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = offer.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returns the tag of the fragment in the container; if the container were empty, the null
        // fragment would throw here and fail the test.
        return fragment.getTag();
    }

    private void click(int id) {
        offer.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the phrase of the purchase text; returns the page the web view then loads. */
    private String tapPhrase(int phrase) {
        TextView text = offer.findViewById(R.id.subscription_purchase_text);
        Spanned spanned = (Spanned) text.getText();
        // Finds where the phrase's string resource appears in the shown text and takes the
        // clickable span over its first character; spans[0] needs at least one span there.
        int start = spanned.toString().indexOf(offer.getString(phrase));
        ClickableSpan[] spans = spanned.getSpans(start, start + 1, ClickableSpan.class);
        spans[0].onClick(text);
        assertEquals(WebViewFragment.TAG, showing());
        WebView page = offer.findViewById(R.id.web_view);
        // The last URL loaded into the web view is what the tests compare with the expected page.
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void detailsThenPurchaseThenConfirmationAndDoneCloses() {
        openOffer();
        assertEquals(SubscriptionViewDetailsFragment.TAG, showing());
        click(R.id.continue_button);
        assertEquals(SubscriptionViewPurchaseFragment.TAG, showing());
        click(R.id.show_subscription);
        assertEquals(SubscriptionViewConfirmationFragment.TAG, showing());
        click(R.id.done_button);
        assertTrue(offer.isFinishing());
    }

    @Test
    public void privacyAndTermsOpenTheirPagesAndBackGoesOneStepAtATime() {
        openOffer();
        click(R.id.continue_button);
        assertEquals("https://homecover.example/privacy-policy/", tapPhrase(R.string.subscription_privacy_policy));
        // Back from each page returns to the purchase fragment, so each page adds exactly one
        // step; two more backs go to details and then finish the activity.
        offer.onBackPressed();
        assertEquals(SubscriptionViewPurchaseFragment.TAG, showing());
        assertEquals("https://homecover.example/terms-and-conditions/", tapPhrase(R.string.subscription_terms));
        offer.onBackPressed();
        assertEquals(SubscriptionViewPurchaseFragment.TAG, showing());
        offer.onBackPressed();
        assertEquals(SubscriptionViewDetailsFragment.TAG, showing());
        assertFalse(offer.isFinishing());
        offer.onBackPressed();
        assertTrue(offer.isFinishing());
    }
}

/*
 * Drives the dashboard's insurance tab under Robolectric against the backend that AppTest starts.
 * The tests check the monthly premium legend, the policy list, the insurer's call buttons and the
 * account-access button. Every test reaches the screen through openInsurance or openPolicyPage,
 * which tap the tab and then poll with waitUntil, calling layOut on each pass so the lists build
 * their rows. Assertions read what the app launched from the activity shadow's queue of started
 * intents, so each helper that clicks also pops the intent it expects.
 */
package com.brimelio.homeinsurance.fragments.insurance;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.fragments.insurance.policy.PolicyFragment;
import com.brimelio.homeinsurance.viewmodels.insurance.TenantDetailsViewModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsuranceTest extends AppTest {

    /** Signs in and taps the insurance tab; returns the dashboard once the policies are listed. */
    public static DashboardActivity openInsurance() {
        // The cast assumes open(signIn()) lands on the dashboard; any other activity makes it
        // throw ClassCastException.
        DashboardActivity dashboard = (DashboardActivity) open(signIn());
        ((ViewGroup) dashboard.findViewById(R.id.dashboard_tab_bar)).getChildAt(3).performClick();
        // Child 3 of the tab bar is the insurance tab. The poll repeats layOut until the policies
        // list exists and has an adapter, because the fragment's views only appear after the tap
        // has been processed.
        waitUntil(() -> {
            layOut(dashboard);
            RecyclerView list = dashboard.findViewById(R.id.insurance_policies_list);
            return list != null && list.getAdapter() != null;
        });
        return dashboard;
    }

    /** Measures and lays out the screen, as a frame would, so lists and pagers make their views. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact specs of 1080 by 4000 pixels give the decor view a fixed size, tall enough for a
        // short list to lay out all of its rows in one pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // Idling the main looper runs tasks posted during layout, such as adapter updates, before
        // the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of a list's rows, in order. */
    public static List<View> rows(Activity activity, int listId) {
        layOut(activity);
        RecyclerView list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // Only rows the RecyclerView has laid out are its children, so this returns the rows on
        // screen, not every adapter item; with the 4000-pixel-tall layout that covers a short
        // list.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View parent, int id) {
        // Throws NullPointerException if parent has no view with that id, and ClassCastException
        // if the view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The dialog on screen. */
    public static MaterialDialog dialog() {
        // Idles first so that a dialog shown by a posted task is registered before Robolectric is
        // asked for the latest one; the cast fails if that dialog is not a MaterialDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the item of the list dialog on screen that reads text. */
    public static void choose(String text) {
        MaterialDialog dialog = dialog();
        // indexOf gives -1 when no item matches, and get(-1) then throws, so a wrong label fails
        // here. onItemSelected is called directly, as the list's click would call it, with a fresh
        // View standing in for the row.
        int index = dialog.getItems().indexOf(text);
        dialog.onItemSelected(dialog, new View(dialog.getContext()), index, dialog.getItems().get(index), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the backend answers to a GET with the app's token. */
    public static JsonElement get(AppTest test, String setting, String path, String accessToken) throws Exception {
        // setting is joined straight after the scheme, so it must be a host with an optional port,
        // and path must begin with a slash. The token travels in a Bearer Authorization header.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + setting + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        // getInputStream throws IOException on an error status, so a failed GET surfaces as an
        // exception, not as a parsed body; the finally disconnects in both cases.
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } finally {
            connection.disconnect();
        }
    }

    private static PolicyFragment policyFragment(DashboardActivity dashboard) {
        // The policy page is a child of the fragment registered under PolicyFragment.TAG. The
        // search therefore scans that fragment's child manager and returns the first
        // PolicyFragment, or null while none has been added.
        Fragment insurance = dashboard.getSupportFragmentManager().findFragmentByTag(PolicyFragment.TAG);
        for (Fragment child : insurance.getChildFragmentManager().getFragments()) {
            if (child instanceof PolicyFragment) {
                return (PolicyFragment) child;
            }
        }
        return null;
    }

    /** Opens the insurance tab and waits until its policy page has the insurer's numbers. */
    private static DashboardActivity openPolicyPage() {
        DashboardActivity dashboard = openInsurance();
        // claimsNumber stays empty until the page's view model is set and holds the number, so
        // this poll also waits for the insurer's data to load.
        waitUntil(() -> {
            layOut(dashboard);
            PolicyFragment policy = policyFragment(dashboard);
            return policy != null && !claimsNumber(policy).isEmpty();
        });
        return dashboard;
    }

    private static String claimsNumber(PolicyFragment policy) {
        try {
            // The view model is in a private field, so it is read by reflection; if the field is
            // renamed, getDeclaredField fails and the AssertionError below fails the test.
            Field field = PolicyFragment.class.getDeclaredField("tenantDetailsViewModel");
            field.setAccessible(true);
            TenantDetailsViewModel details = (TenantDetailsViewModel) field.get(policy);
            // An empty string while the field is still null is what openPolicyPage treats as not
            // ready. The same 19421 is passed as the request code in the permission test.
            return details == null ? "" : details.getPhoneNumberByCallType(19421);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String dialled(DashboardActivity dashboard, int buttonId) {
        dashboard.findViewById(buttonId).performClick();
        // getNextStartedActivity pops the oldest intent not yet read, so calls for several buttons
        // in a row each return that button's own call. It is null, and the next line throws, if
        // the click started nothing.
        Intent call = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().toString();
    }

    @Test
    public void premiumsShowPerCategoryAndMonthWithTheirPolicies() {
        DashboardActivity dashboard = openInsurance();
        // 222.00 a year for Home, 505.20 for Motor: 18.50 and 42.10 a month, rounded.
        List<String> legend = new ArrayList<>();
        for (int id : new int[]{R.id.insurance_home_data, R.id.insurance_motor_data, R.id.insurance_health_data,
                R.id.insurance_life_data, R.id.insurance_travel_data, R.id.insurance_other_data}) {
            legend.add(text(dashboard.getWindow().getDecorView(), id));
        }
        // 222.00 / 12 = 18.50 shows as £19, so halves round up; categories with no policy show £0.
        assertEquals(Arrays.asList("£19", "£42", "£0", "£0", "£0", "£0"), legend);
        List<View> rows = rows(dashboard, R.id.insurance_policies_list);
        // Three rows: the two seeded policies, then the add-policy row, whose title the last
        // assertion checks.
        assertEquals(3, rows.size());
        assertEquals("Car", text(rows.get(1), R.id.list_insurance_title));
        assertEquals("Northgate Insurance", text(rows.get(1), R.id.list_insurance_desc));
        assertEquals("£505.20", text(rows.get(1), R.id.list_insurance_status));
        assertEquals("14/03/2025", text(rows.get(1), R.id.list_insurance_status_time));
        assertEquals(dashboard.getString(R.string.insurance_list_add_policy), text(rows.get(2), R.id.list_insurance_title));
    }

    @Test
    public void callButtonsDialTheInsurersNumbers() {
        // Granting CALL_PHONE before opening makes each tap dial at once. The three buttons are
        // pressed in sequence, and dialled pops each one's intent in turn.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DashboardActivity dashboard = openPolicyPage();
        assertEquals("tel:+44 800 000 0200", dialled(dashboard, R.id.policy_tenant_call_claims));
        assertEquals("tel:+44 800 000 0100", dialled(dashboard, R.id.policy_tenant_call_enquiries));
        assertEquals("tel:+44 800 000 0300", dialled(dashboard, R.id.policy_tenant_call_support));
    }

    @Test
    public void callWithoutPermissionAsksFirstAndDialsOnceGranted() {
        DashboardActivity dashboard = openPolicyPage();
        // No permission has been granted in this test, so the tap asks for it instead of dialling.
        dashboard.findViewById(R.id.policy_tenant_call_claims).performClick();
        // The system's permission screen opens instead of a call.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dashboard).getNextStartedActivity().getAction());
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions));
        // Robolectric shows no real permission screen, so the grant and its result are delivered
        // by hand. After a granted result arrives, the fragment places the claims call it was
        // asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        policyFragment(dashboard).onRequestPermissionsResult(19421, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:+44 800 000 0200", shadowOf(dashboard).getNextStartedActivity().getData().toString());
    }

    @Test
    public void accountAccessOpensTheStorePageWithoutTheInsurersApp() {
        DashboardActivity dashboard = openPolicyPage();
        dashboard.findViewById(R.id.policy_tenant_account_access).performClick();
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=co.uk.aviva.myavivaapp", store.getData().toString());
    }

    @Test
    public void accountAccessOpensTheInsurersAppWhenInstalled() {
        ComponentName insurerApp = new ComponentName("co.uk.aviva.myavivaapp", "co.uk.aviva.myavivaapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering an activity with a MAIN/LAUNCHER filter in the shadow package manager makes
        // the insurer's package appear installed with a launchable entry, so the button starts
        // that component directly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(insurerApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(insurerApp, launcher);
        DashboardActivity dashboard = openPolicyPage();
        dashboard.findViewById(R.id.policy_tenant_account_access).performClick();
        assertEquals(insurerApp, shadowOf(dashboard).getNextStartedActivity().getComponent());
    }
}

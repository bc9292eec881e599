/*
 * Tests the insurance policy detail screen for showing, editing, adding and deleting policies and
 * their attachments. openRow opens the screen directly with a policy fetched from the backend;
 * tapRow opens it from a row of the insurance tab. Both wait until providersLoaded finds the
 * provider and type lists filled. Helpers act as a user would: menu presses the edit item, and
 * attach goes through the add cell, the kind chooser and a faked system picker result. pickDate
 * sets the renewal picker. After each action the tests read the backend's policies and attachments
 * with the app's own token to check what was sent.
 */
package com.brimelio.homeinsurance.activities.insurance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.account.ForgetPasswordActivity;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.backend.models.insurance.policy.Insurance;
import com.brimelio.homeinsurance.fragments.insurance.InsuranceTest;
import com.google.gson.Gson;
import com.brimelio.homeinsurance.adapters.InsuranceAttachmentAdapter;
import com.brimelio.homeinsurance.fragments.insurance.policy.PolicyAttachmentPreviewFragment;
import com.brimelio.homeinsurance.viewmodels.AttachmentViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.brimelio.homeinsurance.fragments.insurance.InsuranceTest.choose;
import static com.brimelio.homeinsurance.fragments.insurance.InsuranceTest.dialog;
import static com.brimelio.homeinsurance.fragments.insurance.InsuranceTest.openInsurance;
import static com.brimelio.homeinsurance.fragments.insurance.InsuranceTest.rows;
import static com.brimelio.homeinsurance.fragments.insurance.InsuranceTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsuranceDetailActivityTest extends AppTest {

    /**
     * A small well-formed PDF. The upload and download tests compare their bytes with these, and
     * the non-PDF test uses plain text instead.
     */
    private static final byte[] PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n".getBytes();

    /**
     * Set by tapRow: the dashboard and the intent it started, so a test can hand the screen's
     * result back to that same request.
     */
    private DashboardActivity dashboard;
    private Intent detail;

    /**
     * Signs in and opens the screen with the intent the insurance tab's row at index builds (the
     * add row for -1), for the policy as the backend lists it.
     */
    private InsuranceDetailActivity openRow(int index) throws Exception {
        signIn();
        Insurance insurance = null;
        // A negative index leaves the policy null, which opens the screen for adding a new policy,
        // as the add row does.
        if (index >= 0) {
            // A throwaway activity is built only to reach the data manager holding the signed-in
            // access token.
            String token = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get().dataManager.getTokenManger().getAccessToken();
            // The backend's policy at the index is parsed into the app's own model, in the form
            // the screen receives it in its extra.
            insurance = new Gson().fromJson(InsuranceTest.get(this, backend.setting(), "/api/insurance_policies", token)
                    .getAsJsonArray().get(index), Insurance.class);
        }
        InsuranceDetailActivity activity = (InsuranceDetailActivity) open(new Intent(RuntimeEnvironment.getApplication(),
                InsuranceDetailActivity.class).putExtra(InsuranceDetailActivity.INSURANCE_DATA, insurance));
        waitUntil(() -> providersLoaded(activity));
        return activity;
    }

    /** Opens the insurance tab and taps the policy row at index; returns the screen it opens. */
    private InsuranceDetailActivity tapRow(int index) {
        dashboard = openInsurance();
        rows(dashboard, R.id.insurance_policies_list).get(index).performClick();
        // The row starts the screen for a result. The intent is kept so a test can pass the
        // screen's result back to the dashboard.
        detail = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        InsuranceDetailActivity activity = (InsuranceDetailActivity) open(detail);
        waitUntil(() -> providersLoaded(activity));
        return activity;
    }

    /** Whether the screen has the providers and policy types to choose from. */
    private static boolean providersLoaded(InsuranceDetailActivity activity) {
        try {
            // The view model is a private field, so it and its categories list are read by
            // reflection.
            java.lang.reflect.Field field = InsuranceDetailActivity.class.getDeclaredField("insuranceDetailsViewModel");
            field.setAccessible(true);
            com.brimelio.homeinsurance.viewmodels.insurance.InsuranceDetailsViewModel viewModel =
                    (com.brimelio.homeinsurance.viewmodels.insurance.InsuranceDetailsViewModel) field.get(activity);
            // The types arrive after the providers; a save before then has no type id to send.
            java.lang.reflect.Field categories = viewModel.getClass().getDeclaredField("categories");
            categories.setAccessible(true);
            // Both lists must be non-empty. For example, loaded providers with no categories yet
            // still return false, and the wait goes on.
            return !viewModel.getProviders().isEmpty() && !((List<?>) categories.get(viewModel)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String field(Activity activity, int id) {
        // The text of the TextView with the given id, as the screen shows it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void menu(InsuranceDetailActivity activity) {
        // Pressing this item once enters edit mode, and pressing it again saves. The looper is
        // idled so the press takes effect before the next step.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_insurance_edit));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> attachmentTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter's list, so they include attachments not yet laid out as
        // cells.
        for (AttachmentViewModel attachment : attachments(activity).getAttachmentsList()) {
            titles.add(attachment.getTitle());
        }
        return titles;
    }

    private static InsuranceAttachmentAdapter attachments(Activity activity) {
        // The grid's adapter, read for the attachments the screen holds rather than for their
        // views.
        return (InsuranceAttachmentAdapter) ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.insurance_details_attachments_grid)).getAdapter();
    }

    private String token(Activity activity) {
        // The access token the screen's data manager holds for the signed-in user.
        return ((InsuranceDetailActivity) activity).dataManager.getTokenManger().getAccessToken();
    }

    private JsonArray policies(Activity activity) throws Exception {
        // The backend's policy list as the signed-in user sees it.
        return InsuranceTest.get(this, backend.setting(), "/api/insurance_policies", token(activity)).getAsJsonArray();
    }

    private JsonArray attachmentsOf(Activity activity, String policyId) throws Exception {
        // The backend's attachments for one policy, used to check what the app uploaded or
        // removed.
        return InsuranceTest.get(this, backend.setting(),
                "/api/customer_app/insurance_policies/" + policyId + "/attachments", token(activity)).getAsJsonArray();
    }

    /**
     * Returns the record whose id, read as a string, equals the given one. It returns null when
     * none matches, which is what the delete test asserts.
     */
    private static JsonObject byId(JsonArray records, String id) {
        for (JsonElement record : records) {
            if (record.getAsJsonObject().get("id").getAsString().equals(id)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the "add file" cell, picks the kind, and hands back the file as the system picker would. */
    private static void attach(InsuranceDetailActivity activity, String kind, File file, String title) {
        // The last cell of the grid is taken as the add-file cell.
        List<View> cells = rows(activity, R.id.insurance_details_attachments_grid);
        cells.get(cells.size() - 1).findViewById(R.id.main_view).performClick();
        choose(kind);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Hands back the file's Uri as the picker's OK result, with no real picker started.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A null title skips the naming dialog, for files the app refuses before asking for a
        // name.
        if (title != null) {
            dialog().getInputEditText().setText(title);
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A file in the app's external cache, where the app's file provider reaches it. */
    private static File file(String name, byte[] content) throws Exception {
        // The provider keeps the folders of its first use in the process; each test has new ones.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    private static void pickDate(InsuranceDetailActivity activity, Calendar date) {
        activity.findViewById(R.id.insurance_details_renewal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker is a fragment found by its tag.
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        ViewGroup root = (ViewGroup) picker.getView();
        ((DatePicker) root.getChildAt(0)).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        ((Button) buttons.getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPolicyShowsItsFieldsPremiumPerYearOrMonthAndAttachments() throws Exception {
        // Row 1 is the seeded car policy. openRow waits only for providers, so the attachments are
        // waited for here.
        InsuranceDetailActivity activity = openRow(1);
        waitUntil(() -> attachments(activity).getAttachmentsList().size() == 2);
        assertEquals(Arrays.asList("Car", "Motor", "Car", "Northgate Insurance", "14/03/2025", "£505.20"), Arrays.asList(
                field(activity, R.id.insurance_details_name), field(activity, R.id.insurance_details_category),
                field(activity, R.id.insurance_details_type_cover), field(activity, R.id.insurance_details_provider),
                field(activity, R.id.insurance_details_renewal), field(activity, R.id.insurance_details_premium)));
        // The right side shows the premium per month: the yearly £505.20 divided by 12 is £42.10.
        // The two sides then swap their colours.
        activity.findViewById(R.id.insurance_details_price_switch_right).performClick();
        assertEquals("£42.10", field(activity, R.id.insurance_details_premium));
        assertEquals(ContextCompat.getColor(activity, R.color.colorSwitchUnchecked),
                ((TextView) activity.findViewById(R.id.insurance_details_price_switch_right)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.colorSwitchSelected),
                ((TextView) activity.findViewById(R.id.insurance_details_price_switch_left)).getCurrentTextColor());
        assertEquals(Arrays.asList("Policy schedule", "Car photo"), attachmentTitles(activity));
        // Opened without editing, the fields are disabled, and the delete button shows for this
        // policy.
        assertFalse(activity.findViewById(R.id.insurance_details_name).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.insurance_delete_button).getVisibility());
    }

    @Test
    public void editingAPolicySavesItAndTheListShowsTheChange() throws Exception {
        InsuranceDetailActivity activity = tapRow(1);
        // The first press enters edit mode, and the one after the changes saves.
        menu(activity);
        ((TextView) activity.findViewById(R.id.insurance_details_name)).setText("Family car");
        // With the monthly side chosen, the typed premium counts per month.
        activity.findViewById(R.id.insurance_details_price_switch_right).performClick();
        ((TextView) activity.findViewById(R.id.insurance_details_premium)).setText("1,050.50");
        menu(activity);
        waitUntil(activity::isFinishing);
        JsonObject car = byId(policies(activity), "2");
        assertEquals("Family car", car.get("name").getAsString());
        // The monthly 1,050.50 times 12 gives the stored yearly 12606.0, so the thousands comma is
        // read as a separator.
        assertEquals("12606.0", car.get("premium").getAsString());
        // The renewal date is unchanged by the edit and is sent as year-month-day.
        assertEquals("2025-03-14", car.get("end_date").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The dashboard is handed the screen's RESULT_OK as it would receive it. The wait below
        // expects the list to reload and show the new name.
        shadowOf(dashboard).receiveResult(detail, Activity.RESULT_OK, null);
        // A reload that lands while the rows are read leaves the list part laid out until the next pass.
        waitUntil(() -> {
            List<View> policies = rows(dashboard, R.id.insurance_policies_list);
            return policies.size() > 1 && text(policies.get(1), R.id.list_insurance_title).equals("Family car");
        });
    }

    @Test
    public void editingAPolicyKeepsItsTypedInProvider() throws Exception {
        restartBackend(seed -> {
            // The car policy keeps only a typed-in provider: its provider id is removed and its
            // provider name left empty.
            JsonObject car = seed.getAsJsonArray("insurance_policies").get(1).getAsJsonObject();
            car.remove("insurance_provider_id");
            car.addProperty("insurance_policy_provider_name", "");
            car.addProperty("provider", "Kestrel Cover");
        });
        InsuranceDetailActivity activity = openRow(1);
        assertEquals("Kestrel Cover", field(activity, R.id.insurance_details_provider));
        menu(activity);
        ((TextView) activity.findViewById(R.id.insurance_details_name)).setText("Family car");
        menu(activity);
        waitUntil(activity::isFinishing);
        JsonObject car = byId(policies(activity), "2");
        assertEquals("Family car", car.get("name").getAsString());
        // The typed-in provider is sent back unchanged.
        assertEquals("Kestrel Cover", car.get("provider").getAsString());
    }

    @Test
    public void addingAPolicySendsItWithItsAttachment() throws Exception {
        // The add screen has editable fields from the start.
        InsuranceDetailActivity activity = openRow(-1);
        assertTrue(activity.findViewById(R.id.insurance_details_name).isEnabled());
        activity.findViewById(R.id.insurance_details_category).performClick();
        choose("Home");
        activity.findViewById(R.id.insurance_details_type_cover).performClick();
        choose("Buildings");
        activity.findViewById(R.id.insurance_details_provider).performClick();
        // Provider rows are searched by their text, and the row's text view takes the tap.
        View harbour = null;
        for (View row : rows(activity, R.id.insurance_providers_list)) {
            if (text(row, R.id.insurance_provider_item_text).equals("Harbour Mutual")) {
                harbour = row.findViewById(R.id.insurance_provider_item_text);
            }
        }
        harbour.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A date a year from today, so the renewal is in the future whenever the test runs.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        pickDate(activity, nextYear);
        ((TextView) activity.findViewById(R.id.insurance_details_premium)).setText("300");
        attach(activity, "PDF document", file("schedule.pdf", PDF), "Schedule");
        // Unsaved, a photo is shown from its file. The add cell drops a second tap within 2 s.
        Thread.sleep(2100);
        attach(activity, "Photo", file("front.jpg", jpeg()), "Front");
        assertEquals(Arrays.asList("Schedule", "Front"), attachmentTitles(activity));
        menu(activity);
        waitUntil(activity::isFinishing);

        // Id 3 follows the two seeded policies.
        JsonObject added = byId(policies(activity), "3");
        // No name was typed, so the test expects a name taken from the chosen category.
        assertEquals("Home insurance", added.get("name").getAsString());
        assertEquals("Buildings", added.get("insurance_policy_type_name").getAsString());
        assertEquals("Harbour Mutual", added.get("insurance_policy_provider_name").getAsString());
        // %tF formats the calendar as year-month-day, the form end_date is stored in.
        assertEquals(String.format("%tF", nextYear), added.get("end_date").getAsString());
        assertEquals("300.0", added.get("premium").getAsString());
        // The attachments are sent at once, so they arrive in either order.
        JsonArray sent = attachmentsOf(activity, "3");
        assertEquals(2, sent.size());
        JsonObject attachment = sent.get(0).getAsJsonObject();
        JsonObject photo = sent.get(1).getAsJsonObject();
        if (!attachment.get("title").getAsString().equals("Schedule")) {
            attachment = photo;
            photo = sent.get(0).getAsJsonObject();
        }
        assertEquals("Schedule", attachment.get("title").getAsString());
        assertEquals("application/pdf", attachment.get("mime_type").getAsString());
        assertEquals("Front", photo.get("title").getAsString());
        assertEquals("image/jpeg", photo.get("mime_type").getAsString());
        // The PDF's stored url is fetched to check that the uploaded bytes match.
        try (InputStream file = new java.net.URL(attachment.get("url").getAsString()).openStream()) {
            assertArrayEquals(PDF, file.readAllBytes());
        }
    }

    @Test
    public void savingANewPolicyWithoutATypeShowsAnErrorAndKeepsTheScreen() throws Exception {
        InsuranceDetailActivity activity = openRow(-1);
        // Saving a new policy with nothing chosen shows the general error dialog instead of
        // closing the screen.
        menu(activity);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        assertEquals(activity.getString(R.string.general_error_message), dialog().getContentView().getText().toString());
        assertFalse(activity.isFinishing());
        // The backend still has only its two seeded policies, so nothing was saved.
        assertEquals(2, policies(activity).size());
    }

    @Test
    public void aRenewalDateInThePastIsRefused() throws Exception {
        InsuranceDetailActivity activity = openRow(-1);
        // Yesterday, the nearest date the picker can take that is in the past.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(activity, yesterday);
        assertEquals(activity.getString(R.string.insurance_details_renewal_in_past), dialog().getContentView().getText().toString());
        // The refused date is not put in the field.
        assertEquals("", field(activity, R.id.insurance_details_renewal));
    }

    @Test
    public void deletingAPolicyRemovesItWithItsAttachments() throws Exception {
        InsuranceDetailActivity activity = openRow(1);
        // Deletes without a confirmation step, and the screen closes afterwards.
        activity.findViewById(R.id.insurance_delete_button).performClick();
        waitUntil(activity::isFinishing);
        assertNull(byId(policies(activity), "2"));
        // After the delete, asking for the deleted policy's attachments gets 404 from the backend.
        assertEquals(404, status("/api/customer_app/insurance_policies/2/attachments", token(activity)));
    }

    @Test
    public void aPolicyTheInsurerIssuedIsViewOnly() throws Exception {
        // Row 0 is the insurer-issued policy: no delete button and no edit item in the menu.
        InsuranceDetailActivity activity = openRow(0);
        assertEquals("Home contents", field(activity, R.id.insurance_details_name));
        assertEquals(View.GONE, activity.findViewById(R.id.insurance_delete_button).getVisibility());
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_insurance_edit));
    }

    @Test
    public void attachmentsOfASavedPolicyAreSentAndRemovedAtOnce() throws Exception {
        InsuranceDetailActivity activity = openRow(1);
        waitUntil(() -> attachments(activity).getAttachmentsList().size() == 2);
        // Enters edit mode before adding. The backend's count of 3 shows the photo is sent at
        // once, with no save.
        menu(activity);
        attach(activity, "Photo", file("front.jpg", jpeg()), "Front");
        waitUntil(() -> attachmentTitles(activity).contains("Front"));
        assertEquals(3, attachmentsOf(activity, "2").size());

        List<View> cells = rows(activity, R.id.insurance_details_attachments_grid);
        // Cell 2 is the third attachment, the one just added, and the dialog confirms its removal.
        cells.get(2).findViewById(R.id.item_attachment_remove_icon).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> !attachmentTitles(activity).contains("Front"));
        assertEquals(2, attachmentsOf(activity, "2").size());
    }

    @Test
    public void aFileThatIsNoPdfIsRefused() throws Exception {
        InsuranceDetailActivity activity = openRow(-1);
        // The file is named .pdf but holds plain text, so the app refuses it with a message and no
        // naming dialog follows.
        attach(activity, "PDF document", file("notes.pdf", "plain text".getBytes()), null);
        assertEquals(activity.getString(R.string.insurance_attachment_invalid_file), dialog().getContentView().getText().toString());
        assertTrue(attachmentTitles(activity).isEmpty());
    }

    @Test
    public void anImageAttachmentOpensItsPreviewWhereItCanBeDeleted() throws Exception {
        InsuranceDetailActivity activity = openRow(1);
        waitUntil(() -> attachments(activity).getAttachmentsList().size() == 2);
        // Cell 1 is the seeded photo, and tapping it opens the preview fragment.
        rows(activity, R.id.insurance_details_attachments_grid).get(1).findViewById(R.id.main_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment preview = activity.getSupportFragmentManager().findFragmentByTag(PolicyAttachmentPreviewFragment.TAG);
        assertEquals("Car photo", ((TextView) preview.getView().findViewById(R.id.preview_toolbar_title)).getText().toString());
        waitUntil(() -> ((ImageView) preview.getView().findViewById(R.id.attachment_preview_image)).getDrawable() != null);
        preview.getView().findViewById(R.id.preview_toolbar_delete).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting from the preview removes the photo from the grid and the backend and closes the
        // preview.
        waitUntil(() -> attachmentTitles(activity).equals(Arrays.asList("Policy schedule")));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PolicyAttachmentPreviewFragment.TAG));
        assertEquals(1, attachmentsOf(activity, "2").size());
    }

    @Test
    public void aPdfAttachmentIsDownloadedAndOpenedInAViewer() throws Exception {
        // Storage permissions are granted up front so the download goes ahead without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        InsuranceDetailActivity activity = openRow(1);
        waitUntil(() -> attachments(activity).getAttachmentsList().size() == 2);
        rows(activity, R.id.insurance_details_attachments_grid).get(0).findViewById(R.id.main_view).performClick();
        // The viewer starts only after the download, so the test waits for it to be queued.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The file is shared through the app's file provider, under the external cache root.
        assertEquals("com.aviva.connectedhome.provider", viewer.getData().getAuthority());
        assertEquals("/external_cache/attachment.pdf", viewer.getData().getPath());
        assertArrayEquals(PDF, Files.readAllBytes(new File(activity.getExternalCacheDir(), "attachment.pdf").toPath()));
    }

    /**
     * The second seeded attachment's base64 data, decoded, so the photo tests upload the same
     * bytes the seed holds.
     */
    private static byte[] jpeg() throws Exception {
        return java.util.Base64.getDecoder().decode(new com.google.gson.JsonParser()
                .parse(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath())))
                .getAsJsonObject().getAsJsonArray("insurance_attachments").get(1).getAsJsonObject().get("data").getAsString());
    }
}

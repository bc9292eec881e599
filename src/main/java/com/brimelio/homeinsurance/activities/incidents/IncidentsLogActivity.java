/*
 * Shows the log of one incident, taken from the launching intent, and lets the user respond to it.
 * On start the activity builds a view model from the incident and fills the toolbar and status. It
 * then subscribes to pushed incident ids and fetches the log sections. Once the sections arrive,
 * it fetches each distinct author one at a time, builds the list adapter and may open a camera
 * stream. Picking a response posts its action to the server, then routes on its target to a phone
 * call, a browser link or a dashboard tab.
 */
package com.brimelio.homeinsurance.activities.incidents;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.dashboards.CameraStreamActivity;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.OldDashboardActivity;
import com.brimelio.homeinsurance.adapters.IncidentLogAdapter;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.IncidentResponse;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.models.SectionIncidentLog;
import com.brimelio.homeinsurance.viewmodels.IncidentLogViewModel;
import com.brimelio.homeinsurance.viewmodels.IncidentsLogSectionsViewModel;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class IncidentsLogActivity extends BaseActivity {

    /**
     * Intent extra key for the Incident parcelable read in onActivityReady.
     */
    public static final String DATA_INCIDENT = "incident.data";
    /**
     * Boolean intent extra; openCameraStream can launch the stream only when it is true, and it
     * defaults to false when absent.
     */
    public static final String DATA_IS_OPEN_FROM_NOTIFICATION = "incident.notification.open";

    @BindView(R.id.insurance_log_recycler_view) RecyclerView insuranceLogRecyclerView;
    @BindView(R.id.insurance_log_respond_button) TextView insuranceLogRespondButton;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.incident_log_status) TextView insuranceLogStatus;

    /**
     * Request code that links the CALL_PHONE prompt raised in call to its answer in
     * onRequestPermissionsResult.
     */
    private final int CALL_PERMISSION_REQUEST = 19421;

    /**
     * Lower-case tab names mapped to the dashboard tab index that showCorrectTab passes on.
     */
    private Map<String, Integer> tabsMap = new HashMap<>();
    private IncidentLogViewModel incidentData;
    /**
     * Number from the latest call attempt, kept so a call held up by the permission prompt can be
     * placed once permission is granted.
     */
    private String lastUsedNumber;

    /**
     * Set once the camera stream is launched, so later reloads of the log do not launch it again
     * for this activity instance.
     */
    private boolean streamOpened;

    //activity life cycle methods===================================================================
    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // The view model must exist before this step, because the toolbar, the views and both
        // requests read from it.
        Incident incident = getIntent().getParcelableExtra(DATA_INCIDENT);
        incidentData = new IncidentLogViewModel(this, dataManager, incident);
        initTabsMap();
        initToolbar();
        initViews();
        initDataChangeObservable();
        getIncidentsLog();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_insurance_log;
    }

    @Override
    protected void onDataRefreshed() {
        // Any data refresh reported by the base class reloads the log, which also re-runs the user
        // lookups and rebuilds the adapter.
        super.onDataRefreshed();
        getIncidentsLog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The call is retried only if a number was stored and the permission is now granted; a
        // denial leaves things as they are.
        if (requestCode == CALL_PERMISSION_REQUEST) {
            if (lastUsedNumber != null && lastUsedNumber.length() > 0) {
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)) {
                    call(lastUsedNumber);
                }
            }
        }
    }

    @OnClick(R.id.insurance_log_respond_button)
    public void onLogRespondButtonClick() {
        showListDialog();
    }

    //private methods===============================================================================
    private void initTabsMap() {
        // The keys stay lower case because showCorrectTab lower-cases the tab target before
        // looking it up.
        tabsMap.put("home", 0);
        tabsMap.put("activity", 1);
        tabsMap.put("people", 2);
        tabsMap.put("insurance", 3);
        tabsMap.put("settings", 4);
    }

    private void initViews() {
        insuranceLogRespondButton.setVisibility(incidentData.isResolveButtonVisible() ? View.VISIBLE : View.GONE);
        if (toolbar != null) {
            // Every slash in the start date becomes a space in the title, so "a/b/c" shows as "a b
            // c".
            setToolbarTitle(incidentData.getStartDate().replaceAll("/", " "));
        }
        insuranceLogStatus.setText(incidentData.getStatus());
    }

    private void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(incidentData.getCategory());
        }
    }

    private void showListDialog() {
        final List<String> list = new ArrayList<>();
        // Labels are built in the same order as this list, so the position picked in the dialog
        // indexes straight back into it.
        final List<IncidentResponse> incidentResponses = dataManager.getDataContainer().getIncidentResponses();

        for (IncidentResponse response : incidentResponses) {
            list.add(response.getLabel());
        }
        DialogHelper.showListDialog(IncidentsLogActivity.this, list, (dialog, itemView, position, text) -> {
            IncidentResponse response = incidentResponses.get(position);
            String target = response.getTarget();
            // The action is posted for every choice, including ones with no target, before any
            // routing; its result may finish the activity later.
            updateIncidentState(response.getAction());

            if (target == null) {
                dialog.dismiss();
            }
            else if (target.contains("tel:")) {                     // phone call
                call(target.replace("tel:", ""));
            }
            else if (target.contains("url:")) {                        // open link in browser
                openBrowser(target.replace("url:", ""));
            }
            else if (target.contains("tab:")) {                        // redirect to tab
                showCorrectTab(target.replace("tab:", "").toLowerCase());
            }
            else {
                dialog.dismiss();
            }
        });
    }

    private void openBrowser(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void call(String number) {
        // The number is stored before the permission check, so a call blocked on the prompt can
        // still be retried from the permission result.
        lastUsedNumber = number;
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)) {
            String calling = "tel:" + number;
            Intent phoneIntent = new Intent(Intent.ACTION_CALL);
            phoneIntent.setData(Uri.parse(calling));
            startActivity(phoneIntent);
        } else {
            // Without permission the method only asks for it and returns; no call is placed until
            // onRequestPermissionsResult runs.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
        }
    }

    private void showCorrectTab(String target) {
        // The feature flag chooses between the two dashboards; FLAG_ACTIVITY_CLEAR_TOP clears the
        // activities above the chosen one if it is already in the stack.
        boolean isEnabled = dataManager.getDataContainer().isFeatureEnable("feature_new_dashboard");
        Intent intent = new Intent(this, isEnabled ? DashboardActivity.class : OldDashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Integer tab = tabsMap.get(target);
        // A tab name not found in tabsMap adds no extra, so the dashboard opens with its own
        // default.
        if (tab != null) {
            intent.putExtra("is_wifi_update", tabsMap.get(target));
        }

        startActivity(intent);
    }

    private void updateIncidentState(final String updateAction) {
        // Errors are dropped. After a successful post the activity finishes, unless the action is
        // "confirm" (case ignored), which keeps the log open.
        apiClient.updateIncidentState(incidentData.getHomeId(), incidentData.getIncidentId(), updateAction).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }

            @Override
            public void onNext(Void aVoid) {
                unsubscribe();
                if (!"confirm".equalsIgnoreCase(updateAction)) {
                    finish();
                }
            }
        });
    }

    private void getIncidentsLog() {
        // The progress indicator is hidden on both success and error; each subscriber unsubscribes
        // on its first event.
        getProgressHelper().showProgress();
        apiClient.getIncidentsLog(incidentData.getIncidentId(), incidentData.getHomeId()).subscribe(new Subscriber<IncidentsLogSectionsViewModel>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                unsubscribe();
                getProgressHelper().hideProgress();
            }

            @Override
            public void onNext(IncidentsLogSectionsViewModel sectionsViewModel) {
                unsubscribe();
                getProgressHelper().hideProgress();
                getUsersForIncidentList(sectionsViewModel);
            }
        });
    }

    private void initDataChangeObservable() {
        // The subscriber unsubscribes on its first event, so only the first pushed id is handled,
        // whether or not it matches. A matching id, compared without case, reloads the log.
        pusherReceiver.getIncidentLogEntryObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
            .subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    unsubscribe();
                }

                @Override
                public void onNext(String s) {
                    unsubscribe();
                    boolean isVisibleIncident = incidentData.getIncidentId().equalsIgnoreCase(s);
                    if (isVisibleIncident) {
                        getIncidentsLog();
                    }
                }
            });
    }

    private void getUsersForIncidentList(final IncidentsLogSectionsViewModel incidentsModel) {
        List<String> userIds = getUniqueUserIds(incidentsModel);
        // Starts the sequential lookup at index 0 with an empty list that the callbacks fill.
        getUserForList(incidentsModel, new ArrayList<>(), userIds, 0);
    }

    private void getUserForList(final IncidentsLogSectionsViewModel incidentsModel, final List<User> users, final List<String> userIds, final int position) {
        // Users are fetched one after another. Each onNext adds the user and asks for the next
        // position, and once the position reaches the size the list is built. With ids [a, b], the
        // chain runs getUser(a), then getUser(b), then builds at position 2. An empty id list
        // builds at once. A failed lookup stops the chain, so the list is not built and no stream
        // opens.
        if (userIds.size() > position) {
            apiClient.getPeopleApiClient().getUser(userIds.get(position)).subscribe(new Subscriber<User>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(User user) {
                    users.add(user);
                    getUserForList(incidentsModel, users, userIds, position + 1);
                }
            });
        }
        else {
            prepareIncidentList(incidentsModel, users);
            openCameraStream();
        }
    }

    private void prepareIncidentList(IncidentsLogSectionsViewModel incidentsModel, List<User> users) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        insuranceLogRecyclerView.setLayoutManager(layoutManager);

        // The adapter gets the sections, the fetched users and the label used for entries with no
        // user author.
        IncidentLogAdapter adapter = new IncidentLogAdapter(incidentsModel, users, getBaseContext().getString(R.string.incident_list_author_system));
        insuranceLogRecyclerView.setAdapter(adapter);
    }

    private void openCameraStream() {
        // The stream opens only when all four conditions hold; this runs after every completed
        // user lookup, which is why streamOpened is checked.
        boolean openStream = incidentData.shouldOpenCameraStream();
        boolean isStreamAvailable = incidentData.isStreamAvailable();
        boolean isOpenFromNotification = getIntent().getBooleanExtra(DATA_IS_OPEN_FROM_NOTIFICATION, false);

        if (openStream && isStreamAvailable && isOpenFromNotification && !streamOpened) {
            streamOpened = true;
            Intent intent = new Intent(this, CameraStreamActivity.class);
            // The stream screen gets the thing's id and the incident time.
            intent.putExtra("camera.data.id", incidentData.getThing().getId());
            intent.putExtra("camera.start.stream.info", incidentData.getIncidentTime());
            startActivity(intent);
        }
    }

    /**
     * Keeps ids in first-seen order. Header rows and system entries have no user id and add none.
     */
    private List<String> getUniqueUserIds(IncidentsLogSectionsViewModel incidentsModel) {
        List<String> userIds = new ArrayList<>();
        for (SectionIncidentLog item : incidentsModel.getSections()) {
            boolean isUnique = true;
            String userId = null;
            if (item.itemData != null) {
                userId = item.itemData.getUserID();
            }
            // This is a linear scan of the ids collected so far; sections with authors a, none, b,
            // a give [a, b].
            for (String id : userIds) {
                if (userId != null && userId.equals(id)) {
                    isUnique = false;
                }
            }
            if (isUnique && userId != null) {
                userIds.add(userId);
            }
        }

        return userIds;
    }
}

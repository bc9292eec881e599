/*
 * Lists the home's archived incidents under sticky headers. The user can reload them by swiping,
 * and they also reload when the base activity reports a data refresh. Each load goes through
 * apiRequest, which stops the spinner on result or error. It then either builds a new adapter from
 * the list or shows the empty message.
 */
package com.brimelio.homeinsurance.activities.incidents;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.adapters.EventsAdapter;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.models.EventsDataModel;
import com.brimelio.homeinsurance.utils.stickyheaders.StickyHeaderLayoutManager;
import com.brimelio.homeinsurance.viewmodels.EventsViewModel;
import com.aviva.connectedhome.R;

import java.util.Collections;
import java.util.List;

import rx.Subscriber;

/**
 * Activity for the archived incidents
 */

public class HistoryIncidentsActivity extends BaseActivity {

    @BindView(R.id.incidents_Fragment_recycler_view)
    RecyclerView incidentsFragmentRecyclerView;
    @BindView(R.id.incidents_Fragment_swipe)
    SwipeRefreshLayout incidentsFragmentSwipe;

    @BindView(R.id.history_incident_no_activity_view)
    View noIncidentMessage;

    @Override
    protected int getFragmentContainerId() {
        return -1;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_incidents;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // The spinner is started by hand because the first load does not come from a swipe.
        incidentsFragmentSwipe.setRefreshing(true);
        apiRequest();
        // Each swipe starts a fresh request with its own subscriber.
        incidentsFragmentSwipe.setOnRefreshListener(this::apiRequest);
    }

    @Override
    protected void onDataRefreshed() {
        super.onDataRefreshed();
        // Reloads after the base handling so the list reflects the refreshed data.
        apiRequest();
    }


    public void apiRequest() {
        apiClient.getArchivedIncidents(dataManager.getDataContainer().getHomeId())
                .subscribe(new Subscriber<List<Incident>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only stop the spinner; whatever list or message was shown stays
                        // on screen.
                        unsubscribe();
                        incidentsFragmentSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(List<Incident> incidents) {

                        // The single list is treated as the whole result, so the subscriber
                        // detaches after the first emission.
                        unsubscribe();
                        incidentsFragmentSwipe.setRefreshing(false);

                        // A null or empty result shows the empty message and clears any earlier
                        // adapter.
                        if (incidents != null && incidents.size() > 0) {
                            // Reverses the received list in place before it goes into the data
                            // model, so the last incident returned is shown first.
                            Collections.reverse(incidents);
                            hideEmptyListMessage();
                            initRecyclerView(new EventsViewModel(HistoryIncidentsActivity.this, new EventsDataModel(incidents), dataManager.getDataContainer()));
                        } else {
                            incidentsFragmentRecyclerView.setAdapter(null);
                            showEmptyListMessage();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the spinner when leaving the screen, even if a request is still running.
        incidentsFragmentSwipe.setRefreshing(false);
    }

    private void showEmptyListMessage(){
        noIncidentMessage.setVisibility(View.VISIBLE);
    }
    private void hideEmptyListMessage(){
        noIncidentMessage.setVisibility(View.GONE);
    }

    private void initRecyclerView(EventsViewModel eventsViewModel){
        // A new adapter and layout manager are built on each successful load, replacing the
        // previous ones.
        StickyHeaderLayoutManager stickyHeaderLayoutManager = new StickyHeaderLayoutManager();
        EventsAdapter incidentsAdapter = new EventsAdapter(eventsViewModel, true);
        incidentsFragmentRecyclerView.setAdapter(incidentsAdapter);
        incidentsFragmentRecyclerView.setLayoutManager(stickyHeaderLayoutManager);
    }

}

/*
 * Shows the home's activity feed in pages of 20, with sticky headers, pull-to-refresh and
 * load-more on scroll. Events are cached in the shared data container. On start, a cache of at
 * least 20 events is shown; otherwise the full list is fetched. Each response is stored back into
 * the cache. The loading flag links the scroll listener and the request callbacks, so only one
 * next-page request is in flight at a time. Added events or changed active incidents rebuild the
 * adapter and layout manager and reload from the cache.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.adapters.EventsAdapter;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.models.EventsDataModel;
import com.brimelio.homeinsurance.utils.stickyheaders.StickyHeaderLayoutManager;
import com.brimelio.homeinsurance.viewmodels.EventsViewModel;
import com.aviva.connectedhome.R;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ActivitiesFragment extends BaseFragment {
    public static final String TAG = "ActivitiesFragment";
    @BindView(R.id.eventHistory_Fragment_recycler_view)
    RecyclerView eventHistoryFragmentRecyclerView;
    @BindView(R.id.eventHistory_Fragment_swipe)
    SwipeRefreshLayout eventHistoryFragmentSwipe;
    @BindView(R.id.event_history_fragment_no_activity_view)
    View noActivitiesView;
    private EventsAdapter eventsAdapter;
    private StickyHeaderLayoutManager stickyHeaderLayoutManager;
    /**
     * True means scrolling to the end may request another page. It is false while a page request
     * is pending and after a failed request.
     */
    private boolean loading = true;
    /**
     * Kept so the previous listener can be removed before a new one is added.
     */
    private RecyclerView.OnScrollListener onScrollListener;

    public static ActivitiesFragment newInstance() {
        return new ActivitiesFragment();
    }

    @Override
    protected void onFragmentReady() {
        prepareRecyclerView();
        initDataChangeObservable();
        // Pull-to-refresh asks for the full list, which clears the adapter before adding results.
        eventHistoryFragmentSwipe.setOnRefreshListener(() -> apiRequest(true));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start shows cached events or fetches them, so returning to the screen reflects the
        // current cache.
        getCachedData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner so it is not left running after the fragment is paused.
        eventHistoryFragmentSwipe.setRefreshing(false);
    }

    /**
     * With getAllData the request sends no date and fetches from the start. Otherwise it sends the
     * adapter's last action date to get the next page. The subscription joins the shared
     * subscriptions collection.
     */
    public void apiRequest(boolean getAllData) {

        subscriptions.add(

                apiClient.getEvents(
                        dataManager.getDataContainer().getHomeId(),
                        getAllData ? null : eventsAdapter.getLastActionDate())

                        .subscribe(new Subscriber<List<Event>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure, loading stays false, so scrolling will not retry
                                // until the list is prepared again.
                                unsubscribe();
                                if (eventHistoryFragmentSwipe != null)
                                    eventHistoryFragmentSwipe.setRefreshing(false);
                                loading = false;
                                if (eventsAdapter != null) {
                                    eventsAdapter.setFooterVisible(false);
                                    eventsAdapter.notifyAllSectionsDataSetChanged();
                                }
                            }

                            @Override
                            public void onNext(List<Event> eventsResponse) {
                                unsubscribe();
                                // Exactly 20 results count as a full page, so loading is
                                // re-enabled for the next scroll. For example, 20 results keep
                                // paging, while 7 hide the footer because the end was reached.
                                if (eventsResponse.size() == 20)
                                    loading = true;
                                else
                                    eventsAdapter.setFooterVisible(false);

                                if (eventHistoryFragmentSwipe != null)
                                    eventHistoryFragmentSwipe.setRefreshing(false);
                                // A full refresh replaces the adapter's contents, while a paged
                                // load appends to them.
                                if (getAllData)
                                    eventsAdapter.clearEventsData();
                                eventsAdapter.addEvents(eventsResponse);

                                // Cache refreshed data and show the "no events" view when there are no events or incidents
                                dataManager.getDataContainer().setEventsList(eventsAdapter.getAllEvents());
                                // For example, 0 events and 1 active incident give a sum of 1, so
                                // the message is hidden. It is shown only when both are empty.
                                boolean hideNoEventsMessage = dataManager.getDataContainer().getEventsList().size() +
                                        dataManager.getDataContainer().getActiveIncidents().size() != 0;
                                if (noActivitiesView != null)
                                    noActivitiesView.setVisibility(hideNoEventsMessage ? View.GONE : View.VISIBLE);
                            }
                        })
        );
    }

    private void initDataChangeObservable() {

        // Refresh list when new events are added
        Subscription eventAddedSubscription = dataManager.getDataContainer().getAddEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
                .subscribe(new Subscriber<Event>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Event event) {
                        refreshList();
                    }
                });
        subscriptions.add(eventAddedSubscription);

        // Refresh list when active incidents change
        Subscription incidentSubscription = dataManager.getDataContainer().getActiveIncidentObservable().subscribe(new Subscriber<List<Incident>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Incident> incidents) {
                refreshList();
            }
        });
        subscriptions.add(incidentSubscription);
    }

    private void refreshList() {
        // Skipped when detached, because runOnUiThread needs the activity.
        if (getActivity() != null) {
            // So cached data will load again
            stickyHeaderLayoutManager = null;
            loading = true;

            getActivity().runOnUiThread(() -> {
                prepareRecyclerView();
                getCachedData();
            });
        }
    }

    private void getCachedData() {
        List<Event> cachedEvents = dataManager.getDataContainer().getEventsList();

        // With at least 20 cached events show those, otherwise perform an api request
        if (cachedEvents.size() >= 20) {
            loading = true;

            eventsAdapter.clearEventsData();
            eventsAdapter.addEvents(cachedEvents);
        } else
            apiRequest(true);
    }

    /**
     * Each call builds a new layout manager, view model and adapter, resets loading, and attaches
     * a new scroll listener. The view model is seeded with the current active incidents.
     */
    private void prepareRecyclerView() {
        loading = true;
        stickyHeaderLayoutManager = new StickyHeaderLayoutManager();
        EventsViewModel eventsViewModel = new EventsViewModel(
                getContext(),
                new EventsDataModel(null, dataManager.getDataContainer().getActiveIncidents()),
                dataManager.getDataContainer());

        eventsAdapter = new EventsAdapter(eventsViewModel, false);

        eventHistoryFragmentRecyclerView.setAdapter(eventsAdapter);
        eventHistoryFragmentRecyclerView.setLayoutManager(stickyHeaderLayoutManager);
        addLoadMoreItemTooList();
    }

    private void addLoadMoreItemTooList() {

        // Removing the old listener keeps exactly one listener, so one scroll cannot fire several
        // page requests.
        if (onScrollListener != null)
            eventHistoryFragmentRecyclerView.removeOnScrollListener(onScrollListener);

        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {

                    int visibleItemCount = stickyHeaderLayoutManager.getChildCount();
                    int totalItemCount = stickyHeaderLayoutManager.getItemCount();

                    // Adapter position of the first visible item, or zero when there is none
                    int firstVisibleItem = stickyHeaderLayoutManager.getFirstVisibleItemViewHolder(false) != null ?
                            stickyHeaderLayoutManager.getFirstVisibleItemViewHolder(false).getAdapterPosition() : 0;

                    if (loading) {
                        // For example, with 40 items, the first visible at position 32 and 8
                        // visible, 32 + 8 >= 40 triggers a request. Clearing loading blocks
                        // further requests until a full page arrives.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            loading = false;
                            apiRequest(false);
                            return;
                        }
                    }
                }
            }
        };
        eventHistoryFragmentRecyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_event_history;
    }
}

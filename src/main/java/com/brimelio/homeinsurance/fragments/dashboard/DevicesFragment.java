/*
 * Lists all things from the data container in a recycler view with sticky headers, and shows a
 * banner while the hub is disconnected. onFragmentReady first sets up the hub and thing observers,
 * then builds the list. Every thing update rebuilds the view model and either creates the adapter
 * or hands the new data to the existing one. The hub banner starts from the cached connection
 * state and follows the state stream after that.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.adapters.ThingsAdapter;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.recyler_view.CustomRecyclerView;
import com.brimelio.homeinsurance.utils.stickyheaders.StickyHeaderLayoutManager;
import com.brimelio.homeinsurance.viewmodels.device.ThingsViewModel;
import com.aviva.connectedhome.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DevicesFragment extends BaseFragment {

    public static String TAG = DevicesFragment.class.getSimpleName();

    @BindView(R.id.devices_recycler_view)
    CustomRecyclerView devicesFragmentRecyclerView;
    @BindView(R.id.devices_hub_disconnected_info)
    View hubDisconnectedInfoMessage;

    /**
     * Created on the first build and then reused, so later updates only swap the data.
     */
    private ThingsAdapter eventsAdapter;

    public static DevicesFragment newInstance() {
        DevicesFragment f = new DevicesFragment();

        return f;
    }

    @Override
    protected void onFragmentReady() {
        initThingChangeObserver();
        initDevicesList();
    }

    public void initDevicesList() {
        if (getActivity() != null && isAdded()) {
            if (devicesFragmentRecyclerView != null) {
                // Posted to the UI thread because thing updates call in from their scheduler's
                // thread. The view check is repeated inside because the runnable runs later, when
                // the views may already be unbound.
                getActivity().runOnUiThread(() -> {
                    if (devicesFragmentRecyclerView == null) {
                        return;
                    }
                    // A new adapter and layout manager are set when no adapter exists yet or the
                    // recycler has lost its adapter. Otherwise the current adapter just receives a
                    // fresh ThingsViewModel of the full thing list.
                    if (eventsAdapter == null || devicesFragmentRecyclerView.getAdapter() == null) {
                        StickyHeaderLayoutManager stickyHeaderLayoutManager = new StickyHeaderLayoutManager();

                        eventsAdapter = new ThingsAdapter(new ThingsViewModel(getContext(),
                                dataManager.getDataContainer().getThingList(), true));
                        devicesFragmentRecyclerView.setAdapter(eventsAdapter);
                        devicesFragmentRecyclerView.setLayoutManager(stickyHeaderLayoutManager);
                    } else {
                        if (devicesFragmentRecyclerView.getAdapter() != null) {
                            eventsAdapter.updateThingsList(new ThingsViewModel(getContext(),
                                    dataManager.getDataContainer().getThingList(), true));

                        }
                    }
                });
            }
        }
    }

    private void initThingChangeObserver() {
        //initial call - check if hub is disconnected
        updateHubConnectionState(dataManager.getDataContainer().isHubConnected());

        // distinctUntilChanged skips repeated values, so the banner changes only when the state
        // flips. Results are observed on the main thread because updateHubConnectionState changes
        // a view.
        Subscription hubConnectionSubscription = dataManager.getDataContainer().getHubConnectionStateObservable()
                .subscribeOn(Schedulers.newThread())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateHubConnectionState);

        subscriptions.add(hubConnectionSubscription);

        // Any thing update rebuilds the whole list; errors and completion are ignored.
        Subscription subscription = dataManager.getDataContainer().getThingUpdateObservable()
                .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
                .subscribe(new Subscriber<Thing>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Thing thing) {
                        initDevicesList();
                    }

                });

        subscriptions.add(subscription);
    }

    private void updateHubConnectionState(boolean isConnected) {
        // After unbind the view is null and the call does nothing. Connected hides the banner and
        // disconnected shows it.
        if (hubDisconnectedInfoMessage != null) {
            hubDisconnectedInfoMessage.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected int getLayout(){
        return R.layout.fragment_devices;
    }

}

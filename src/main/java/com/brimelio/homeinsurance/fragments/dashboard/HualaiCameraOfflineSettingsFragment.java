/*
 * Shows settings for a camera that is offline: a refresh button, editable name and location, and a
 * remove-device action. newInstance packs an arguments bundle, and the init steps called from
 * onFragmentReady read it back. Name and location edits are not saved here; each change is pushed
 * into the host stream activity, which is flagged to update. Refresh clicks are published through
 * a subject for outside subscribers, and hideRefreshConnectionProgressBar is the public way to end
 * the spinner. Removal goes through the view model to the backend, then drops the thing from the
 * local data container and returns to the dashboard. RxJava 2 bindings go into compositeDisposable
 * and RxJava 1 calls into subscriptions, both inherited from BaseFragment.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.HualaiCameraStreamActivity;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.NetworkConnectionHelper;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.ui.text_views.SettingsEditText;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraSettingsViewModel;
import com.brimelio.homeinsurance.viewmodels.device.DeviceDetailsViewModel;
import com.aviva.connectedhome.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Subscription;
import rx.subjects.PublishSubject;

public class HualaiCameraOfflineSettingsFragment extends BaseFragment {

    public static final String TAG = "HualaiCameraOfflineSettingsFragment";

    @BindView(R.id.camera_settings_refresh_button)
    CustomTextView cameraRefreshButton;

    /**
     * Made visible by a refresh click and hidden again only through
     * hideRefreshConnectionProgressBar.
     */
    @BindView(R.id.camera_reconnection_progress_bar)
    View cameraRefreshProgressBar;

    /**
     * Editable name field; every change after the prefill is forwarded to the host activity.
     */
    @BindView(R.id.camera_device_name_value)
    SettingsEditText name;

    /**
     * Location is display text that also works as a button opening the room chooser; its text is
     * set from code by the chooser or the free-text dialog.
     */
    @BindView(R.id.camera_location_value)
    CustomTextView location;

    @BindView(R.id.camera_remove_device_button)
    CustomTextView removeDeviceButton;

    /**
     * Null when the arguments lack camera_mac or the fragment is not attached during setup;
     * confirming removal then does nothing.
     */
    private HualaiCameraSettingsViewModel viewModel;
    /**
     * Created with every instance, including one recreated by the platform.
     */
    private PublishSubject<Boolean> refreshConnectionPublishSubject = PublishSubject.create();

    /**
     * Stores the four values under the keys the setup methods read back: thing and camera_mac for
     * the view model and removal, camera_name and camera_location for the prefilled fields. A null
     * cameraMac leaves viewModel unset.
     */
    public static HualaiCameraOfflineSettingsFragment newInstance(Thing thing, String cameraMac, String name, String location) {
        Bundle args = new Bundle();
        args.putParcelable("thing", thing);
        args.putString("camera_mac", cameraMac);
        args.putString("camera_name", name);
        args.putString("camera_location", location);
        HualaiCameraOfflineSettingsFragment fragment = new HualaiCameraOfflineSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_hualai_camera_offline_settings;
    }

    @Override
    protected void onFragmentReady() {
        // The view model is built first. Name and location are filled before their change
        // listeners subscribe, and the location click handler is wired after them.
        initVariables();
        initCameraConnectionRefreshButton();
        initCameraNameAndLocation();
        initLocationChangeButton();
        initRemoveDeviceButton();
    }

    /**
     * Builds the view model only when attached to an activity and a camera_mac argument exists;
     * otherwise viewModel stays null.
     */
    private void initVariables() {
        if (isAdded() && getActivity() != null && getArguments() != null
                && getArguments().getString("camera_mac") != null) {
            viewModel = new HualaiCameraSettingsViewModel(getActivity().getApplication(), getContext(), getArguments().getParcelable("thing"), getArguments().getString("camera_mac"));
        }
    }

    private void initCameraConnectionRefreshButton() {
        // throttleFirst lets the first click through and drops the rest for 2 seconds: clicks at 0
        // s, 1 s and 2.5 s emit at 0 s and 2.5 s only.
        compositeDisposable.add(RxView.clicks(cameraRefreshButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(
                        (Object o) -> {
                            // A click arriving after detach neither shows the spinner nor emits.
                            if (isAdded() && getActivity() != null) {
                                cameraRefreshProgressBar.setVisibility(View.VISIBLE);
                                // A PublishSubject keeps no history, so only subscribers already
                                // attached receive this; a click before anyone subscribes is lost
                                // while the spinner stays visible.
                                refreshConnectionPublishSubject.onNext(true);
                            }
                        },
                        Throwable::printStackTrace
                )
        );
    }

    /**
     * Each fragment instance has its own subject, so a subscription made on one instance receives
     * nothing from another.
     */
    public PublishSubject<Boolean> getRefreshConnectionPublishSubject() {
        return refreshConnectionPublishSubject;
    }

    private void initCameraNameAndLocation() {
        // Without arguments, neither field is prefilled nor observed.
        if (getArguments() != null) {
            // Missing keys fall back to empty text.
            name.setText(getArguments().getString("camera_name", ""));
            location.setText(getArguments().getString("camera_location", ""));

            // skipInitialValue drops the value RxBinding emits on subscription, i.e. the prefilled
            // name. Each later change stores the full current text in the host and sets its update
            // flag. The host must be the stream activity class, or the cast throws.
            compositeDisposable.add(RxTextView.textChanges(name)
                    .skipInitialValue()
                    .subscribe(
                            (text) -> {
                                if (isAdded() && getActivity() != null) {
                                    ((HualaiCameraStreamActivity) getActivity()).setNewName(name.getText().toString());
                                    ((HualaiCameraStreamActivity) getActivity()).setShouldUpdate(true);
                                }
                            },
                            Throwable::printStackTrace
                    )
            );
            // This also fires when the chooser or the free-text dialog sets the location, which is
            // how a picked room reaches the host.
            compositeDisposable.add(RxTextView.textChanges(location)
                    .skipInitialValue()
                    .subscribe(
                            (text) -> {
                                if (isAdded() && getActivity() != null) {
                                    ((HualaiCameraStreamActivity) getActivity()).setNewLocation(location.getText().toString());
                                    ((HualaiCameraStreamActivity) getActivity()).setShouldUpdate(true);
                                }
                            },
                            Throwable::printStackTrace
                    )
            );
        }
    }

    private void initLocationChangeButton() {
        // Uses the same 2-second throttle as refresh, so a quick double tap requests room types
        // once.
        compositeDisposable.add(RxView.clicks(location)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(
                        (Object o) -> getRoomTypes(),
                        Throwable::printStackTrace
                )
        );
    }

    private void getRoomTypes() {
        // Each accepted click starts a new request, and its Subscription is kept in the inherited
        // RxJava 1 list. Errors are only printed, so no chooser or message appears.
        Subscription subscription = apiClient.getRoomTypes().subscribe(this::showSelectLocationDialog, Throwable::printStackTrace);
        subscriptions.add(subscription);
    }

    /**
     * Lists the room names. The entry equal to DeviceDetailsViewModel.otherRoomType, compared
     * ignoring case, opens a free-text dialog instead of becoming the location.
     */
    private void showSelectLocationDialog(List<String> rooms) {
        DialogHelper.showSingleChoiceDialog(
                getActivity(),
                getString(R.string.device_details_chooser_room_title),
                rooms,
                (MaterialDialog dialog, View itemView, int which, CharSequence text) -> {
                    if (text != null && DeviceDetailsViewModel.otherRoomType.equalsIgnoreCase(text.toString())) {
                        showInputField();
                        return true;
                    } else if (which >=0) {
                        location.setText(rooms.get(which));
                        return true;
                    }
                    return false;
                }
        );
    }

    private void showInputField() {
        DialogHelper.showInputDialog(getActivity(),
                getString(R.string.device_details_chooser_other_title),
                getString(R.string.device_details_chooser_other_hint),
                (MaterialDialog dialog, CharSequence inputCharSequence) -> {
                    // Null or empty input is ignored, keeping the previous location.
                    if (inputCharSequence != null && inputCharSequence.length() > 0) {
                        location.setText(inputCharSequence.toString());
                    }
                }
        );
    }

    private void initRemoveDeviceButton() {
        // Unlike the refresh and location buttons, these clicks are not throttled.
        compositeDisposable.add(RxView.clicks(removeDeviceButton)
                .subscribe(
                        o -> {
                            // Connectivity is checked once, before the dialog. If the network
                            // drops after confirmation, an error message is shown.
                            if (NetworkConnectionHelper.checkForInternetConnection(getContext())) {
                                DialogHelper.showConfirmationMessage(getActivity(),
                                        getString(R.string.camera_settings_remove_device_alert_title),
                                        getString(R.string.camera_settings_remove_device_alert_message),
                                        getString(R.string.camera_settings_remove_device_alert_delete),
                                        getString(R.string.camera_settings_remove_device_alert_cancel),
                                        (MaterialDialog materialDialog, DialogAction dialogAction) -> {
                                            // Removal needs both the thing argument and a view
                                            // model; if either is missing, the confirmation does
                                            // nothing.
                                            if (getArguments() != null && getArguments().getParcelable("thing") != null && viewModel != null) {
                                            // The id is read once and used for both the backend
                                            // request and the local removal.
                                            String id = ((Thing) getArguments().getParcelable("thing")).getId();
                                            // The request targets the home currently selected in
                                            // the data container.
                                            subscriptions.add(viewModel.removeDeviceFromNeosBackend(dataManager.getDataContainer().getSelectedHomeId(), id)
                                                    .subscribe(
                                                            (Response res) -> {
                                                                // Local state changes only after the backend
                                                                // succeeds and only while still attached; if the
                                                                // fragment detached meanwhile, the thing stays in
                                                                // the container.
                                                                if (isAdded() && getActivity() != null) {
                                                                    dataManager.getDataContainer().removeThingById(id);
                                                                    goBackToDashboard();
                                                                }
                                                            },
                                                            throwable -> {
                                                                // Errors are always printed, but the error dialog
                                                                // appears only while attached.
                                                                throwable.printStackTrace();
                                                                if (isAdded() && getActivity() != null) {
                                                                    DialogHelper.showGeneralErrorMessage(getContext());
                                                                }
                                                            }
                                                    )
                                            );
                                        }
                                        }
                                );
                            } else {
                                // When offline, an info message replaces the confirmation dialog
                                // and no request is made.
                                DialogHelper.showInfoMessage(getContext(),
                                        getString(R.string.general_error_title),
                                        getString(R.string.general_internet_connection_error));
                            }
                        },
                        Throwable::printStackTrace
                )
        );
    }

    public void hideRefreshConnectionProgressBar() {
        // Posting to the view's message queue makes the change run on the UI thread, whatever
        // thread the caller is on.
        cameraRefreshProgressBar.post(() -> cameraRefreshProgressBar.setVisibility(View.GONE));
    }

    public void goBackToDashboard() {
        // Sets is_camera_deleted_key to true and finishes the host. The fragment must be attached,
        // because getActivity() is dereferenced for finish().
        Intent i = new Intent(getActivity(), DashboardActivity.class);
        i.putExtra("is_camera_deleted_key", true);
        startActivity(i);
        getActivity().finish();
    }

}

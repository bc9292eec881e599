/*
 * Lets the user name a newly added camera and choose its room, then saves both and starts the
 * firmware update. The camera's Thing arrives in the arguments bundle. When the view is ready, the
 * fragment clears the install-in-progress preference, creates its disposables and view model,
 * wires the listeners, and loads room types into the view model, which later supplies the room
 * picker's choices. Save writes the typed name onto the Thing and sends it with the chosen
 * location. On success it tells the host activity's install helper to start its firmware update
 * handler and fetch update info. Saving is enabled only while the location differs from its
 * placeholder.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.viewmodels.device.DeviceDetailsViewModel;
import com.aviva.connectedhome.R;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import rx.Subscription;

public class CameraInstallStepFiveFragment extends BaseFragment {

    public static final String TAG = CameraInstallStepThreeFragment.class.getSimpleName();

    @BindView(R.id.camera_install_camera_name)
    EditText cameraNameInput;
    @BindView(R.id.camera_install_camera_location)
    CustomTextView cameraLocationInput;
    @BindView(R.id.camera_install_save_button)
    CustomTextView saveDeviceDetailsButton;

    private DeviceDetailsViewModel deviceDetailsViewModel;
    /**
     * Holds the RxJava 2 subscription to location text changes, while the rx subscriptions
     * returned by apiClient go into the inherited subscriptions collection.
     */
    private CompositeDisposable compositeDisposable;

    public CameraInstallStepFiveFragment() {
    }

    public static CameraInstallStepFiveFragment newInstance(Thing thing) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("thing", thing);
        CameraInstallStepFiveFragment cameraInstallStepFiveFragment = new CameraInstallStepFiveFragment();
        cameraInstallStepFiveFragment.setArguments(bundle);
        return cameraInstallStepFiveFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_step_five;
    }

    @Override
    protected void onFragmentReady() {
        // The order matters: initVariables must run before initListeners, which adds to
        // compositeDisposable, and before getRoomTypes, whose result is handed to the view model.
        resetInstallationStarted();
        initVariables();
        initListeners();
        getRoomTypes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disposing here stops text-change events from reaching saveDeviceDetailsButton after the
        // view is destroyed.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    private void initVariables(){
        compositeDisposable = new CompositeDisposable();
        deviceDetailsViewModel = new DeviceDetailsViewModel(getActivity(), null);
    }

    private void resetInstallationStarted(){
        if (isAdded() && getActivity() != null) {
            PrefsHelper prefsHelper = new PrefsHelper(getActivity());
            prefsHelper.setBoolean("installation_started", false);
        }
    }

    private void getRoomTypes(){
        // Room types arrive asynchronously, and until they do the picker shows whatever the view
        // model already holds. Errors are only printed, so a failed load leaves that list
        // unchanged.
        Subscription subscription = apiClient.getRoomTypes()
                .subscribe(roomTypes -> deviceDetailsViewModel.setRoomNameList(roomTypes),
                        Throwable::printStackTrace);
        subscriptions.add(subscription);
    }

    private void initListeners(){
        cameraLocationInput.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showSelectLocationDialog();
            }
        });

        saveDeviceDetailsButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The button stays disabled while a save is in flight, so a second tap cannot
                // start a parallel update. Every path below re-enables it, including the case
                // where the Thing is absent.
                view.setEnabled(false);
                if (getArguments() != null && getArguments().getParcelable("thing") != null) {
                    Thing thing = (Thing) getArguments().getParcelable("thing");
                    // The name is taken exactly as typed, which can be an empty string.
                    thing.setName(cameraNameInput.getText().toString());
                    deviceDetailsViewModel.setThing(thing);
                    // The update receives the selected home id, the Thing with its new name, and
                    // the location text as currently displayed.
                    Subscription subscription = apiClient.updateThingData(
                            dataManager.getDataContainer().getSelectedHomeId(),
                            thing,
                            cameraLocationInput.getText().toString(),
                            true,
                            false)
                            .subscribe(resultThing -> {
                                view.setEnabled(true);
                                // The firmware steps run only if the fragment still has an
                                // activity when the result arrives. The handler is started before
                                // update info is requested.
                                if (getActivity() != null) {
                                    ((CameraInstallActivity)getActivity()).getHualaiInstallHelper().startFirmwareUpdateHandler();
                                    ((CameraInstallActivity)getActivity()).getHualaiInstallHelper().getFirmwareUpdateInfo();
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                                view.setEnabled(true);
                            });

                    subscriptions.add(subscription);
                } else {
                    view.setEnabled(true);
                }
            }
        });

        // The button is enabled exactly when the location text differs from the choose-a-location
        // placeholder. For example, after setLocation("Kitchen") it becomes enabled, and it stays
        // disabled while the placeholder is shown. textChanges emits the current text on
        // subscription, so the initial state is set at once.
        compositeDisposable.add(RxTextView.textChanges(cameraLocationInput)
                .subscribe(charSequence -> saveDeviceDetailsButton.setEnabled(!charSequence.equals(getString(R.string.camera_install_step_five_camera_location_choose)))));
    }

    public void showSelectLocationDialog() {
        List choices = deviceDetailsViewModel.getDataForLocationList();
        DialogHelper.showSingleChoiceDialog(getActivity(),
                getString(R.string.device_details_chooser_room_title),
                choices,
                (dialog, itemView, position, text) -> {
                    // The "other" entry is matched by its text, ignoring case, and is checked
                    // before the index. It opens a free-text input instead of setting a location.
                    if (text != null && DeviceDetailsViewModel.otherRoomType.equalsIgnoreCase(text.toString())) {
                        showInputField();
                        return true;
                    }
                    // A negative position skips the lookup into choices and falls through to
                    // false, leaving the location unchanged.
                    if (position >= 0) {
                        String roomType = (String) choices.get(position);
                        setLocation(roomType);
                        return true;
                    }
                    return false;

                });
    }

    private void showInputField() {
        DialogHelper.showInputDialog(getActivity(),
                getString(R.string.device_details_chooser_other_title),
                getString(R.string.device_details_chooser_other_hint),
                (dialog, text) -> {
                    // Null or empty input leaves the current location as it is, so the save button
                    // keeps its current enabled state.
                    if (text != null && text.length() > 0) {
                        setLocation(text.toString());
                    }
                });
    }

    private void setLocation(String name) {
        // Setting the text fires the text-change stream, which re-evaluates whether saving is
        // allowed.
        cameraLocationInput.setText(name);
    }
}

/*
 * Shows the user's cameras in a scroll view, or a hint when there are none, and opens a live
 * stream when one is tapped. Each resume subscribes to thing updates and then reloads. loadData
 * reads the two camera types from the data container and shows them at once, and getCamerasData
 * refreshes their thumbnails and then updates the list again. A tap stores the camera in
 * clickedCamera and asks for storage permission; the stream opens either from granted() or from
 * the permission result, and both read that field. The RxJava 2 click stream lives in
 * compositeDisposable, and the RxJava 1 data streams live in subscriptions.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.dashboards.CameraStreamActivity;
import com.brimelio.homeinsurance.activities.dashboards.HualaiCameraStreamActivity;
import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.activities.self_install.InstallNewDeviceActivity;
import com.brimelio.homeinsurance.adapters.callbacks.CameraAdapterCallback;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.brimelio.homeinsurance.helpers.comparators.ThingsUUIDComparator;
import com.brimelio.homeinsurance.ui.camera.CamerasScrollView;
import com.brimelio.homeinsurance.viewmodels.camera.CameraItemViewModel;
import com.aviva.connectedhome.R;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class CamerasViewFragment extends BaseFragment implements PermissionsHelper.PermissionsListener {

    public static final String TAG = CamerasViewFragment.class.getSimpleName();

    @BindView(R.id.camera_scrollview)
    CamerasScrollView camerasScrollView;
    @BindView(R.id.cameras_no_camera_info)
    View noCamerasHintView;

    private Handler camerasAdapterRefreshHandler = new Handler();
    /**
     * Time of the last permission request in milliseconds, or -1 before any.
     * onRequestPermissionsResult compares against it to tell an instant denial from one the user
     * made.
     */
    private long permissionRequestTime = -1;
    /**
     * Emissions are grouped into bursts by initListeners; the Boolean values themselves are never
     * read.
     */
    private PublishSubject<Boolean> clickSubject = PublishSubject.create();
    /**
     * Camera chosen by the last item click. openCameraStreamActivity does nothing while it is
     * null, so it must be set before the permission flow ends.
     */
    private Thing clickedCamera;

    public static CamerasViewFragment newInstance() {
        CamerasViewFragment f = new CamerasViewFragment();

        return f;
    }

    @Override
    protected void onFragmentReady() {
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is added before loading, so updates that arrive during the load also
        // trigger a reload. onPause clears it again, so repeated resumes do not stack observers.
        initThingChangeObserver();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending posts and the data subscriptions, so no update reaches the views while the
        // fragment is paused.
        camerasAdapterRefreshHandler.removeCallbacksAndMessages(null);
        subscriptions.clear();
    }

    private void initListeners() {
        // buffer closes a batch whenever the stream has been quiet for 500 ms, so rapid emissions
        // arrive as one list; for example, three emissions 100 ms apart give one list of size 3.
        // Only batches of exactly 1 or 3 pass the filter: one opens the new-device flow, three
        // opens camera install, and sizes 2, 4 or more are dropped.
        compositeDisposable.add(clickSubject.buffer(clickSubject.debounce(500L, TimeUnit.MILLISECONDS))
                .filter(positions -> positions.size() == 1 || positions.size() == 3)
                .subscribe(positions -> {
                    if (positions.size() == 1) {
                        startActivity(new Intent(getContext(), InstallNewDeviceActivity.class));
                    } else {
                        startActivity(new Intent(getContext(), CameraInstallActivity.class));
                    }
                }));
    }

    public void loadData() {
        if (getActivity() != null) {
            // Runs on the UI thread because the thing observer calls loadData from its scheduler's
            // thread.
            getActivity().runOnUiThread(() -> {
                // Nothing happens until the container has a thing list. The null check on the hint
                // view skips the work once the views are unbound.
                if (dataManager.getDataContainer().getThingList() != null) {
                    if (noCamerasHintView != null) {

                        // Plain cameras and the "Neos SmartCam" type are kept apart because
                        // getCamerasData fetches their thumbnails with different API calls.
                        List<Thing> thingsList = dataManager.getDataContainer().getThingsByType("camera");
                        List<Thing> hualaiThingsList = dataManager.getDataContainer().getThingsByType("Neos SmartCam");

                        // The hint is shown only when both lists are empty.
                        if (thingsList.size() < 1 && hualaiThingsList.size() < 1) {
                            noCamerasHintView.setVisibility(View.VISIBLE);
                            camerasScrollView.setVisibility(View.GONE);
                        } else {
                            noCamerasHintView.setVisibility(View.GONE);
                            camerasScrollView.setVisibility(View.VISIBLE);
                            // Starts the thumbnail refresh. The combined list below is shown
                            // straight away and is updated again when the refresh emits.
                            getCamerasData(thingsList, hualaiThingsList);
                            // A fresh list is built so the in-place sort in updateCamerasList
                            // works on this copy rather than on the lists getThingsByType
                            // returned.
                            ArrayList<Thing> thingArrayList = new ArrayList<>();
                            thingArrayList.addAll(thingsList);
                            thingArrayList.addAll(hualaiThingsList);
                            updateCamerasList(thingArrayList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Netatmo cameras pass through unchanged. Every other plain camera goes through
     * updateThumbnailURL, and every other Hualai one through getLatestThumbnail. Each side is
     * collected with toList, and zip waits for both lists before emitting one merged list, so a
     * single update follows all requests. The empty onError means that if any request fails, no
     * update comes and the list shown by loadData stays.
     */
    public void getCamerasData(List<Thing> cameraList, List<Thing> hualaiCameraList) {
        Observable obn = Observable.from(cameraList).flatMap(thing -> {
            if (CameraDataHelper.isNetatmoCamera(thing)) {
                return Observable.just(thing);
            } else {
                return apiClient.updateThumbnailURL(thing);
            }
        }).toList();

        Observable obh = Observable.from(hualaiCameraList).flatMap(thing -> {
            if (CameraDataHelper.isNetatmoCamera(thing)) {
                return Observable.just(thing);
            } else {
                return apiClient.getLatestThumbnail(thing);
            }
        }).toList();

        // Two empty inputs still give an empty merged list, since toList emits on completion even
        // when there are no items.
        Observable obs = Observable.zip(obn, obh, (listn, listh) -> {
            List<Thing> list = new ArrayList<>();
            list.addAll((List<Thing>) listn);
            list.addAll((List<Thing>) listh);

            return list;
        });

        subscriptions.add(obs.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                updateCamerasList((List<Thing>) o);
            }
        }));
    }

    /**
     * isAdded guards against a result that arrives after the fragment left its activity. Sorting
     * with ThingsUUIDComparator gives the same order however the flatMap calls finished.
     */
    private void updateCamerasList(List<Thing> cameras) {
        if (isAdded() && cameras != null) {
            Collections.sort(cameras, new ThingsUUIDComparator());
            initCamerasList(cameras);
        }
    }

    private void initCamerasList(List<Thing> thingList) {
        // The callback is set again on every update, before the cameras are added or updated.
        camerasScrollView.setCallback(cameraCallback());
        camerasScrollView.addOrUpdateCameras(thingList);
    }

    private void initThingChangeObserver() {
        // Every thing update, whatever its type, causes a full reload through loadData.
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
                        loadData();
                    }
                });

        subscriptions.add(subscription);
    }

    private CameraAdapterCallback cameraCallback() {
        return new CameraAdapterCallback() {
            @Override
            public void onItemClick(Thing cameraItemViewModel, boolean isMenuItemClick) {
                // A direct tap on a Netatmo camera shows a stream problem message instead of
                // streaming. A menu tap on one, or any tap on another camera, goes on to the
                // permission flow.
                if (!isMenuItemClick && CameraDataHelper.isNetatmoCamera(cameraItemViewModel)) {
                    DialogHelper.showInfoMessage(getContext(),
                            getString(R.string.dashboard_camera_stream_problem_title),
                            getString(R.string.dashboard_camera_stream_problem_message));
                } else {
                    clickedCamera = cameraItemViewModel;
                    onCameraItemClick();
                }
            }

            @Override
            public void onCameraProblem(CameraItemViewModel cameraItemViewModel) {
            }
        };
    }

    private void onCameraItemClick() {
        // The timestamp is taken just before the request, so the result handler can measure how
        // long the answer took.
        permissionRequestTime = Calendar.getInstance().getTimeInMillis(); PermissionsHelper.askWriteExternalPermissionFromFragment(this, this);    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 101 is handled; other codes pass through with no action.
        switch (requestCode) {
            case 101:
                if (PermissionsHelper.isStoragePermissionGranted(getActivity())) {
                    openCameraStreamActivity();
                } else {
                    // an immediate denial means the system did not show the permission prompt
                    long timeInterval = Calendar.getInstance().getTimeInMillis() - permissionRequestTime;
                    // For example, a request at 10,000 ms and a denial at 10,080 ms give 80, which
                    // is below 150, so the settings dialog opens. A denial at 12,000 ms gives
                    // 2,000, and nothing happens.
                    if (timeInterval < 150) {
                        askAndOpenPermissionPage();
                    }
                }
                break;
        }
    }

    private void askAndOpenPermissionPage() {
        // Asks first, and on confirmation opens this app's system details screen through a
        // package: URI, where the permission can be granted by hand. The activity check covers a
        // dialog that is answered after the fragment has detached.
        DialogHelper.showConfirmationMessage(getActivity(),
                getString(R.string.camera_stream_missing_storage_permission_title),
                getString(R.string.camera_stream_missing_storage_permission_message),
                (dialog, which) -> {
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);

                        intent.setData(uri);

                        startActivity(intent);
                    }
                });
    }

    @Override
    public void granted() {
        openCameraStreamActivity();
    }

    private void openCameraStreamActivity() {
        Intent cameraStreamIntent = null;

        if (getActivity() != null && clickedCamera != null) {
            // The generic type picks the player. "Neos SmartCam" goes to the Hualai stream with
            // the id under "thing_id"; any other type goes to the general stream under
            // "camera.data.id".
            if (clickedCamera.getGenericType().equals("Neos SmartCam")) {
                cameraStreamIntent = new Intent(getContext(), HualaiCameraStreamActivity.class);
                cameraStreamIntent.putExtra("thing_id", clickedCamera.getId());
            } else {
                cameraStreamIntent = new Intent(getContext(), CameraStreamActivity.class);
                cameraStreamIntent.putExtra("camera.data.id", clickedCamera.getId());
            }

            getActivity().startActivity(cameraStreamIntent);
        }
    }

    @Override
    protected int getLayout(){
        return R.layout.fragment_cameras;
    }
}

/*
 * Shows a camera's live picture or a recorded event clip, with a paged list of event clips beneath
 * it and buttons for snapshot, recording, talk-back and download. Each onResume builds a fresh
 * view model and takes one of two start paths: notification data in the intent fetches that clip,
 * sets the screen up and plays it, and otherwise the live stream starts, whose frame chain also
 * loads camera metadata and the first clip page. Live frames and clip playback share one view
 * area, switched by the isPlayback flag through toggleViews; tapping a clip tears the live
 * subscriptions down, and going live stops playback and subscribes again. Action buttons only
 * store a mode in buttonType and request a permission, and the permission callbacks run the stored
 * action. The state field tracks which settings fragment is open; it decides whether frames are
 * drawn and what a back press restores.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.settings.SubscriptionOfferActivity;
import com.brimelio.homeinsurance.adapters.CameraEventAdapter;
import com.brimelio.homeinsurance.backend.models.camera.ClipModel;
import com.brimelio.homeinsurance.backend.models.camera.ClipsResponseModel;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.callbacks.DashboardSwipeLayoutCallback;
import com.brimelio.homeinsurance.fragments.dashboard.HualaiCameraOfflineSettingsFragment;
import com.brimelio.homeinsurance.fragments.dashboard.HualaiCameraSettingsFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.helpers.SoftKeyboardHelper;
import com.brimelio.homeinsurance.managers.notifications.NotificationData;
import com.brimelio.homeinsurance.models.CameraEventsDataModel;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.recyler_view.EndlessRecyclerOnScrollListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.ui.zoomables.ZoomableIjkVideoView;
import com.brimelio.homeinsurance.ui.zoomables.ZoomableViewGroup;
import com.brimelio.homeinsurance.utils.stickyheaders.StickyHeaderLayoutManager;
import com.brimelio.homeinsurance.viewmodels.camera.CameraEventViewModel;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraStreamViewModel;
import com.aviva.connectedhome.R;
import com.esafirm.rxdownloader.RxDownloader;
import com.jakewharton.rxbinding2.view.RxView;
import com.rollbar.android.Rollbar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobile.sarproj.com.layout.SwipeLayout;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * Acts as the swipe callback handed to the clip adapter, so swiping a row can delete a clip, and
 * as the permission listener whose granted callback runs the pending button action.
 */
public class HualaiCameraStreamActivity extends BaseActivity implements DashboardSwipeLayoutCallback, PermissionsHelper.PermissionsListener {

    /**
     * Plays the selected event clip from clipUrl; the live picture is drawn into cameraStreamView
     * instead, and the two areas are swapped by toggleViews.
     */
    @BindView(R.id.camera_playback_video_view)
    protected ZoomableIjkVideoView cameraPlaybackVideoView;

    /**
     * Download is visible only during playback, as set by toggleViews, and it saves the clip
     * currently held in clipUrl.
     */
    @BindView(R.id.camera_stream_download_button)
    protected View cameraStreamDownloadButton;
    @BindView(R.id.camera_stream_download_button_image)
    protected ImageView cameraStreamDownloadButtonImage;
    @BindView(R.id.camera_stream_download_button_text)
    protected CustomTextView cameraStreamDownloadButtonText;

    @BindView(R.id.camera_playback_video_view_layout)
    protected RelativeLayout cameraPlaybackVideoViewLayout;

    /**
     * Visible only during playback; a tap stops the clip and reconnects the live stream.
     */
    @BindView(R.id.camera_stream_go_live_button)
    protected View cameraStreamGoLiveButton;
    @BindView(R.id.camera_stream_go_live_button_image)
    protected ImageView cameraStreamGoLiveButtonImage;
    @BindView(R.id.camera_stream_go_live_button_text)
    protected CustomTextView cameraStreamGoLiveButtonText;

    /**
     * Holds the event clips; a new adapter and layout manager are installed every time the first
     * page is loaded.
     */
    @BindView(R.id.camera_events_list)
    protected RecyclerView cameraEventsList;

    /**
     * Container of the live frame; onConfigurationChanged switches its height between full screen
     * in landscape and a fixed dimension in portrait.
     */
    @BindView(R.id.camera_stream_layout)
    protected ZoomableViewGroup cameraStreamLayout;

    /**
     * Receives each live bitmap, but only while no settings screen is open.
     */
    @BindView(R.id.camera_stream_view)
    protected ImageView cameraStreamView;

    /**
     * Taps are throttled to one per five seconds and lead to the same path as going live.
     */
    @BindView(R.id.reconnect_stream_button)
    protected View reconnectStreamButton;

    @BindView(R.id.camera_live_info_image)
    protected ImageView cameraLiveInfoImage;
    @BindView(R.id.camera_live_info_text)
    protected CustomTextView cameraLiveInfoText;
    /**
     * Live or playback indicator, whose icon and text are chosen by toggleViews; it is hidden when
     * the camera goes offline.
     */
    @BindView(R.id.camera_live_info)
    protected View cameraLiveInfo;

    /**
     * Offline overlay, shown together with the inactive-actions cover by displayCameraOfflineView
     * and hidden again once a frame arrives or playback starts.
     */
    @BindView(R.id.camera_offline_view)
    protected View cameraOfflineView;

    @BindView(R.id.camera_actions_inactive_view)
    protected View cameraActionsInactiveView;

    /**
     * Shown when the first clip page comes back empty or the request for it fails.
     */
    @BindView(R.id.camera_no_clips_view)
    protected View cameraNoClipsView;

    /**
     * Shown when a clip ends and the feature check in showAdvertisementAfterPlay fails; otherwise
     * the plain cameraPlaybackReplay button appears instead.
     */
    @BindView(R.id.replay_with_add_layout)
    protected LinearLayout replayWithAddLayout;
    @BindView(R.id.replay_with_add_button)
    protected ImageView replayWithAddButton;
    @BindView(R.id.ads_more_info_button)
    protected TextView adsMoreInfoButton;
    @BindView(R.id.camera_playback_replay)
    protected ImageView cameraPlaybackReplay;

    /**
     * First spinner is shown from initViews until the first frame, an offline result or a prepared
     * clip; the reconnect spinner covers a return to live.
     */
    @BindView(R.id.camera_view_progressbar)
    protected View cameraViewProgressbar;
    @BindView(R.id.camera_view_reconnect_progressbar)
    protected View cameraViewReconnectProgressbar;

    @BindView(R.id.camera_stream_snapshot_button)
    protected View cameraStreamSnapshotButton;
    @BindView(R.id.camera_stream_snapshot_button_image)
    protected ImageView cameraStreamSnapshotButtonImage;
    @BindView(R.id.camera_stream_snapshot_button_text)
    protected CustomTextView cameraStreamSnapshotButtonText;

    @BindView(R.id.camera_stream_speak_button)
    protected View cameraStreamSpeakButton;
    @BindView(R.id.camera_stream_speak_button_image)
    protected ImageView cameraStreamSpeakButtonImage;
    @BindView(R.id.camera_stream_speak_button_text)
    protected CustomTextView cameraStreamSpeakButtonText;

    @BindView(R.id.camera_stream_record_button_text)
    protected CustomTextView cameraStreamRecordButtonText;
    @BindView(R.id.camera_stream_record_button_image)
    protected ImageView cameraStreamRecordButtonImage;
    @BindView(R.id.camera_stream_record_button)
    protected View cameraStreamRecordButton;

    /**
     * Codes stored in buttonType to remember which action waits for a permission; granted()
     * switches on the same numbers 0 to 3 written out directly.
     */
    private static int SNAPSHOT_MODE = 1;
    private static int RECORD_MODE = 2;
    private static int MICROPHONE_MODE = 0;
    private static int DOWNLOAD_MODE = 3;

    /**
     * Moment of the last permission request in milliseconds, or -1 before any; compared with the
     * moment the result arrives to spot an immediate denial.
     */
    private long permissionRequestTime;
    /**
     * True while a clip plays instead of the live stream; it drives toggleViews and picks the
     * snapshot source.
     */
    private boolean isPlayback;

    /**
     * Which settings screen is open, if any; live frames are drawn only in SETTINGS_CLOSED, and
     * onBackPressed restores the toolbar only when a settings screen was open.
     */
    private STATE state;
    private MenuItem settingsMenuItem;
    /**
     * Recreated on every onResume; onStop stops and unsubscribes the previous one before that
     * happens.
     */
    private HualaiCameraStreamViewModel cameraStreamViewModel;
    /**
     * Kept so initPlayback can cancel offline detection for the time a clip is playing.
     */
    private Subscription connectionBreakSubscription;
    /**
     * Kept so initPlayback can cancel the live frame chain, including its 15-second timeout,
     * before a clip starts.
     */
    private Subscription bitmapSubscription;
    /**
     * Clip page number, reset to 1 in initVariables; each scroll-triggered load increments it
     * before making the request.
     */
    private int page;
    /**
     * Emits true when the go-live button is tapped, for subscribers reached through
     * getClickSubject.
     */
    private PublishSubject<Boolean> clickSubject;
    /**
     * Handle of the running download, stored on subscribe so that onStop can cancel it.
     */
    private Disposable disposable;

    private CameraEventAdapter cameraEventAdapter;
    /**
     * Address of the clip to play or download, taken from the notified clip or from the clip
     * tapped in the list.
     */
    private String clipUrl;
    private String clipId;

    /**
     * Pending camera rename: shouldUpdate, newName and newLocation are set through the public
     * setters and applied by updateCameraInfoIfNeeded, where an empty value keeps the camera's
     * current one.
     */
    private boolean shouldUpdate;
    private String newName;
    private String newLocation;
    /**
     * Set when the stream breaks or the frame chain fails, and cleared by the next frame; it
     * decides which settings fragment the menu opens.
     */
    private boolean isConnectionBroken;
    private boolean isShareIntent;
    private int buttonType;
    /**
     * Makes the first clip page load once per setup even though both the offline path and the
     * metadata path ask for it.
     */
    private boolean clipsAlreadyLoaded;
    /**
     * Clip last tapped in the list; it stays null for a clip opened from a notification.
     */
    private CameraEventAdapter.ClipData clipData;
    /**
     * Offline settings fragment, kept so a later offline result can hide its refresh spinner.
     */
    private HualaiCameraOfflineSettingsFragment fragment;
    public static final String TAG = "HualaiCameraStreamActivity";

    @Override
    protected int getLayout() {
        return R.layout.activity_hualai_camera_stream;
    }

    /**
     * Nothing is set up here; all setup runs from onResume, so it runs again every time the screen
     * returns to the foreground.
     */
    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * Also called directly by deleteClip after a successful delete, which reloads the clip list
     * from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();

        cameraStreamViewModel = new HualaiCameraStreamViewModel(getApplication());

        // A notification payload selects clip playback; without one the live stream starts.
        if (getIntent().getParcelableExtra("notification.action.notification.data") != null) {
            initClipPlayback();
        } else {
            initLiveStream();
        }
    }

    /**
     * Fetches the notified clip, then uses its thing id to set up the view model before the
     * variables, views and listeners, because those read the camera from the view model. The chain
     * then loads camera metadata, loads the first clip page with this clip selected, and fetches
     * the device list; only after that is the settings item enabled, half a second later. Errors
     * along the chain are only printed.
     */
    private void initClipPlayback() {

        // Called only after onResume found this extra, so the payload is present here.
        NotificationData notificationData = getIntent().getParcelableExtra("notification.action.notification.data");

        subscriptions.add(cameraStreamViewModel.getClip(notificationData.getId())
                .flatMap(clipModel -> {
                    clipUrl = clipModel.getVideoUrl();
                    clipId = clipModel.getId();
                    // Has to come before initVariables, which reads the camera name and MAC
                    // address from the view model.
                    cameraStreamViewModel.initVariables(clipModel.getThingId());
                    initVariables();
                    initViews();
                    initListeners();
                    // Starts the clip from clipUrl, which was set just above, and cancels any live
                    // subscriptions.
                    initPlayback();
                    cameraStreamViewModel.initCloudApi();
                    return cameraStreamViewModel.getCameraMetadata();
                })
                .flatMap(hualaiCameraMetadata -> {
                    cameraStreamViewModel.setCameraMetaData(hualaiCameraMetadata);
                    getClips(clipId);
                    return cameraStreamViewModel.getDeviceList(true);
                })
                .subscribe(
                        s -> new Handler().postDelayed(() -> settingsMenuItem.setEnabled(true), 500),
                        Throwable::printStackTrace));
    }

    /**
     * Sets the screen up, then subscribes to connection breaks and to the frame chain; a break or
     * a failure of either one ends in handleCameraOffline.
     */
    private void initLiveStream() {

        initVariables();
        initViews();
        initListeners();
        cameraStreamViewModel.initCloudApi();
        initConnectionBreakSubject();
        initBitmapObservable();
    }

    /**
     * If either settings fragment is showing, a back press closes it and, through onBackPressed,
     * resets state to SETTINGS_CLOSED before the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Fragment queryFragment = getSupportFragmentManager().findFragmentByTag(HualaiCameraSettingsFragment.TAG);
        if (queryFragment == null) {
            queryFragment = getSupportFragmentManager().findFragmentByTag(HualaiCameraOfflineSettingsFragment.TAG);
        }
        if (queryFragment != null) {
            onBackPressed();
        }
    }

    /**
     * Stops the stream, cancels a running download, unsubscribes the view model and stops clip
     * playback; onResume rebuilds all of it on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopStream();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (cameraStreamViewModel != null) {
            cameraStreamViewModel.unsubscribe();
        }

        if (cameraPlaybackVideoView.isPlaying()) {
            cameraPlaybackVideoView.stopPlayback();
        }
    }

    /**
     * Clears queued messages on the start and stream handlers before stopping, so those callbacks
     * don't run against a stopped stream.
     */
    private void stopStream() {
        if (cameraStreamViewModel != null) {
            if (cameraStreamViewModel.getStartHandler() != null) {
                cameraStreamViewModel.getStartHandler().removeCallbacksAndMessages(null);
            }
            if (cameraStreamViewModel.getStreamHandler() != null) {
                cameraStreamViewModel.getStreamHandler().removeCallbacksAndMessages(null);
            }
            if (cameraStreamViewModel != null) {
                cameraStreamViewModel.stopStream();
                cameraStreamViewModel.unsubscribe();
            }
        }
    }

    /**
     * Rotation is handled in place: in landscape the stream, reconnect spinner and playback areas
     * fill the screen and the toolbar and system bars are hidden, and in portrait they return to
     * the fixed stream height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraStreamLayout.getLayoutParams();
        RelativeLayout.LayoutParams progressbarLayoutParams = (RelativeLayout.LayoutParams) cameraViewReconnectProgressbar.getLayoutParams();
        RelativeLayout.LayoutParams playbackParams = (RelativeLayout.LayoutParams) cameraPlaybackVideoViewLayout.getLayoutParams();

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            progressbarLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            playbackParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

            toolbar.setVisibility(View.GONE);

            hideSystemUI();
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.hualai_camera_stream_height);
            progressbarLayoutParams.height = (int) getResources().getDimension(R.dimen.hualai_camera_stream_height);
            playbackParams.height = (int) getResources().getDimension(R.dimen.hualai_camera_stream_height);

            toolbar.setVisibility(View.VISIBLE);
            showSystemUI();
        }
    }

    /**
     * Immersive sticky mode keeps the bars hidden, and a swipe from the edge shows them only for a
     * moment.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Removes the hide flags but keeps the layout drawn behind the status bar.
     */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Resets all per-session state; it runs on every setup, so a resumed screen starts at page 1
     * with no clips loaded and settings closed.
     */
    private void initVariables() {

        // Portrait stays locked until the first live frame switches the orientation to follow the
        // sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (getIntent().getExtras() != null && getIntent().getStringExtra("thing_id") != null) {
            cameraStreamViewModel.initVariables(getIntent().getStringExtra("thing_id"));
        }

        clipsAlreadyLoaded = false;

        permissionRequestTime = -1;

        isPlayback = false;

        clickSubject = PublishSubject.create();

        page = 1;

        newLocation = "";

        // Starts as the current name, so applying a rename without a new name keeps the existing
        // one.
        newName = cameraStreamViewModel.getCameraName();

        state = STATE.SETTINGS_CLOSED;

        // Sends any rename that was still pending when the screen left.
        updateCameraInfoIfNeeded();

        // Drops a fragment left on the back stack, such as a settings screen from before.
        getSupportFragmentManager().popBackStack();

        // With a known MAC address, requests all camera parameters and routes the connection's UI
        // messages to the stream helper's handler; onBackPressed repeats the same pair.
        if (cameraStreamViewModel.getCameraMac() != null) {

            ConnectControl.instance(cameraStreamViewModel.getCameraMac()).func_getAllCamParam();

            ConnectControl.instance(cameraStreamViewModel.getCameraMac()).setUIHandler(cameraStreamViewModel.getHualaiStreamHelper().getStreamHandler());
        }
    }

    private void initViews() {

        // Spinner stays until the first frame, an offline result or a prepared clip hides it.
        cameraViewProgressbar.setVisibility(View.VISIBLE);

        initToolBar();
    }

    /**
     * The title follows the view model's title stream and the back arrow finishes the activity;
     * the menu item is null until the options menu is created, hence the check.
     */
    private void initToolBar() {
        if (toolbar != null) {
            subscriptions.add(cameraStreamViewModel.getTitle().subscribe(this::setToolbarTitle));

            toolbar.setNavigationOnClickListener(v -> {
                finish();
            });
        }

        if (settingsMenuItem != null) {
            settingsMenuItem.setVisible(true);
        }
    }

    /**
     * Settings mode: the title comes from the settings title stream, the back arrow hides the
     * keyboard and closes the fragment through onBackPressed, and the settings item is hidden.
     */
    private void updateToolbarForSettings() {
        if (toolbar != null) {
            subscriptions.add(cameraStreamViewModel.getTitleForSettings().subscribe(this::setToolbarTitle));

            toolbar.setNavigationOnClickListener(v -> {
                new SoftKeyboardHelper().hide(v);
                onBackPressed();
            });
        }

        if (settingsMenuItem != null) {
            settingsMenuItem.setVisible(false);
        }
    }

    /**
     * Speak, download, record, go-live and replay use OnSingleClickListener, while snapshot and
     * reconnect are throttled to one tap per five seconds. Each action button only records its
     * mode in buttonType and asks for a permission, and the action itself runs from the permission
     * result.
     */
    private void initListeners() {

        cameraStreamSpeakButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                buttonType = MICROPHONE_MODE;
                askMicrophonePermissionIfNeededAndToggleSpeak();
            }
        });

        cameraStreamDownloadButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                buttonType = DOWNLOAD_MODE;

                askPermission();
            }
        });

        compositeDisposable.add(RxView.clicks(cameraStreamSnapshotButton).throttleFirst(5, TimeUnit.SECONDS).subscribe(aBoolean -> {
            buttonType = SNAPSHOT_MODE;

            askPermission();
        }));

        compositeDisposable.add(RxView.clicks(reconnectStreamButton).throttleFirst(5, TimeUnit.SECONDS).subscribe(aBoolean -> tryToReconnect()));

        cameraStreamRecordButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                buttonType = RECORD_MODE;

                askPermission();
            }
        });

        cameraStreamGoLiveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Emitted before going live, so a subscriber sees the tap even if reconnecting
                // fails.
                clickSubject.onNext(true);
                goBackToLiveStream();
            }
        });

        cameraPlaybackReplay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Replays the finished clip from the start.
                cameraPlaybackReplay.setVisibility(View.GONE);
                cameraPlaybackVideoView.seekTo(0);
                cameraPlaybackVideoView.start();
            }
        });

        replayWithAddButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                replayWithAddLayout.setVisibility(View.GONE);
                cameraPlaybackVideoView.seekTo(0);
                cameraPlaybackVideoView.start();
            }
        });

        adsMoreInfoButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                openSubscriptionActivity();
            }
        });
    }

    private void openSubscriptionActivity() {
        startActivity(new Intent(this, SubscriptionOfferActivity.class));
    }

    /**
     * Storage permission covers snapshot, record and download; the timestamp lets the result
     * handler recognise an immediate denial.
     */
    private void askPermission() {

        permissionRequestTime = Calendar.getInstance().getTimeInMillis();
        PermissionsHelper.askWriteExternalPermissionFromFragment(this, this);
    }

    /**
     * Turns the snapshot button green and schedules it back to normal after one second, then saves
     * and shares a frame through shareSnapshot.
     */
    private void makeSnapshotClicked() {

        isShareIntent = true;

        changeButtonColor(cameraStreamSnapshotButtonText, cameraStreamSnapshotButtonImage,
                R.color.colorGreen, R.drawable.photo_active);

        restoreSnapshotButtonColor();

        // During playback the frame is taken from the clip at the current position, which is read
        // over the network off the main thread; live snapshots come from the view model.
        if (isPlayback) {
            Subscription subscription = Single.fromCallable(this::makeClipSnapshot)
                    .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
                    .observeOn(apiClient.getSchedulersProvider().provideObserverScheduler())
                    .subscribe(this::shareSnapshot, Throwable::printStackTrace);
            subscriptions.add(subscription);
        } else {
            Subscription subscription = cameraStreamViewModel.makeSnapshot().
                    subscribe(this::shareSnapshot, Throwable::printStackTrace);
            subscriptions.add(subscription);
        }
    }

    /**
     * Reads the current recording state and flips it; the button and the confirmation dialog
     * change only when the view model reports that the start or stop succeeded.
     */
    private void startRecordClicked() {

        Subscription subscription = cameraStreamViewModel.isRecording().subscribe(isRecording -> {

            if(isRecording) {
                if(cameraStreamViewModel.stopRecording()) {
                    changeButtonColor(cameraStreamRecordButtonText, cameraStreamRecordButtonImage,
                            R.color.colorTextDark, R.drawable.recording_inactive);

                    DialogHelper.showInfoMessage(this,
                            getString(R.string.camera_stream_record_confirmation_dialog_title),
                            getString(R.string.camera_stream_record_confirmation_dialog_body));
                }
            } else {
                if(cameraStreamViewModel.startRecording()) {
                    changeButtonColor(cameraStreamRecordButtonText, cameraStreamRecordButtonImage,
                            R.color.colorRecord, R.drawable.recording_active);
                }
            }
        }, Throwable::printStackTrace);

        subscriptions.add(subscription);
    }

    private void changeButtonColor(CustomTextView text, ImageView image, int colorId, int drawableId) {

        text.setTextColor(ContextCompat.getColor(this, colorId));
        image.setImageResource(drawableId);
    }

    /**
     * Restores the normal snapshot colours 1000 ms after the tap that turned them green.
     */
    private void restoreSnapshotButtonColor() {

        new Handler().postDelayed(() ->
                        changeButtonColor(cameraStreamSnapshotButtonText, cameraStreamSnapshotButtonImage,
                                R.color.colorTextDark, R.drawable.photo),
                1000L);
    }

    /**
     * Microphone permission guards talk-back; the timestamp serves the same immediate-denial check
     * as for storage.
     */
    private void askMicrophonePermissionIfNeededAndToggleSpeak() {

        permissionRequestTime = Calendar.getInstance().getTimeInMillis();

        PermissionsHelper.askMicrophonePermissionFromActivity(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denial arriving almost instantly means the system dialog was not shown, so point the user to the settings page
        if (requestCode == 105) {

            // Code 105 is the microphone request here and 102 the storage request, judging by the
            // grant check that each branch makes.
            if (PermissionsHelper.isMicrophonePermissionGranted(this)) {

                toggleSpeak();
            } else {
                // Example: a request at 10,000 ms and a denial at 10,100 ms give 100 < 150, so the
                // settings dialog is offered; a denial 2,000 ms later, after the user chose, shows
                // nothing.
                if (Calendar.getInstance().getTimeInMillis() - permissionRequestTime < 150L) {
                    askAndOpenPermissionPage();
                }
            }
        }

        if (requestCode == 102) {

            if (PermissionsHelper.isStoragePermissionGranted(this)) {

                if(buttonType == SNAPSHOT_MODE) {
                    makeSnapshotClicked();
                } else if(buttonType == RECORD_MODE) {
                    startRecordClicked();
                }

            } else {
                if (Calendar.getInstance().getTimeInMillis() - permissionRequestTime < 150L) {
                    askAndOpenPermissionPage();
                }
            }
        }
    }

    /**
     * PermissionsListener callback: 0 toggles talk-back, 1 takes a snapshot, 2 toggles recording
     * and 3 downloads the clip, matching the mode constants.
     */
    @Override
    public void granted() {

        switch (buttonType) {
            case 0:
                toggleSpeak();
                break;
            case 1:
                makeSnapshotClicked();
                break;
            case 2:
                startRecordClicked();
                break;
            case 3:
                doDownload();
                break;
        }
    }

    /**
     * Downloads clipUrl through RxDownloader and, for each file path it emits, opens a share
     * chooser with a FileProvider content address for that file. The subscription is kept in
     * disposable from onSubscribe, so onStop can cancel a download that is still running.
     */
    private void doDownload() {

        // The download name comes from the selected clip's time, in the form
        // smart_cam_event_<clipTime>.mp4; a clip opened from a notification, with none tapped
        // in the list, has no time there. The file goes to the same media folder as snapshots.
        new RxDownloader(cameraStreamDownloadButton.getContext())
                .download(clipUrl, "smart_cam_event_" + (clipData == null ? "" : clipData.getClipTime()) + ".mp4", HualaiCameraStreamViewModel.MEDIA_LOCATION, "video/mp4", true)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                     }

                    @Override
                    public void onNext(String fileName) {

                        File file = new File(fileName);

                        Intent shareIntent;
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/mp4");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(cameraStreamDownloadButton.getContext(),
                                "com.aviva.connectedhome.provider", file));
                        startActivity(Intent.createChooser(shareIntent, ""));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The view model emits the new talk-back state; true turns the speak icon and text green,
     * false returns them to the inactive look.
     */
    private void toggleSpeak() {

        Subscription subscription = cameraStreamViewModel
                .toggleSpeak()
                .subscribe(isRecording -> {
                    cameraStreamSpeakButtonImage.setImageResource(isRecording ? R.drawable.speak_active : R.drawable.speak_inactive);
                    cameraStreamSpeakButtonText
                            .setTextColor(ContextCompat.getColor(this,
                                    isRecording ? R.color.colorGreen : R.color.colorTextDark));
                }, Throwable::printStackTrace);
        subscriptions.add(subscription);
    }

    /**
     * On confirmation opens this app's page in the system settings, where the denied permission
     * can be switched on.
     */
    private void askAndOpenPermissionPage() {

        DialogHelper.showConfirmationMessage(this,
                getString(R.string.camera_install_missing_microphone_permission_title),
                getString(R.string.camera_install_missing_microphone_permission_message),
                (dialog, which) -> {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(i);
                });
    }

    /**
     * Writes the bitmap as a JPEG at full quality, named by the current time to the second, into
     * the media folder, then offers a share chooser from the confirmation dialog. Two snapshots
     * within the same second get the same name, and the second overwrites the first. Any
     * exception, such as a failed write, is only printed and no dialog appears.
     */
    private void shareSnapshot(Bitmap bitmap) {

        String snapshotName = "smart_cam_snapshot_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        File snapshot = new File(HualaiCameraStreamViewModel.MEDIA_LOCATION, snapshotName + ".jpg");
        OutputStream out;

        try {
            out = new FileOutputStream(snapshot);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();

            DialogHelper.showInfoMessage(getApplicationContext(),
                    getString(R.string.camera_stream_snapshot_confirmation_dialog_title),
                    getString(R.string.camera_stream_snapshot_confirmation_dialog_body),
                    (dialog, which) -> {

                        Intent shareIntent;
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                                "com.aviva.connectedhome.provider", snapshot));
                        startActivity(Intent.createChooser(shareIntent, ""));
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initConnectionBreakSubject() {

        // Any emission, whatever its value, is handled as the camera going offline.
        connectionBreakSubscription = cameraStreamViewModel.getConnectionBreakSubject().subscribe(isBroken -> {

            handleCameraOffline();
        }, Throwable::printStackTrace);
        subscriptions.add(connectionBreakSubscription);
    }

    /**
     * Also reached when the frame chain fails or times out. It loads clips if they aren't loaded
     * yet, and posts the view changes through a view so that they run on the main thread.
     */
    private void handleCameraOffline() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        isConnectionBroken = true;

        if (!clipsAlreadyLoaded) {
            getClips();
        }

        cameraLiveInfo.post(() -> {
            settingsMenuItem.setEnabled(true);
            cameraViewProgressbar.setVisibility(View.GONE);
            cameraViewReconnectProgressbar.setVisibility(View.GONE);
            cameraLiveInfo.setVisibility(View.GONE);
            displayCameraOfflineView();

            // Hides the refresh spinner of an open offline settings screen once a reconnect
            // attempt has ended offline again.
            if (state == STATE.OFFLINE_SETTINGS_OPEN && fragment != null) {
                fragment.hideRefreshConnectionProgressBar();
            }
        });
    }

    /**
     * Undone by initConnectionBreakSubject, which goBackToLiveStream calls again.
     */
    private void deInitConnectionBreakSubject() {

        if (connectionBreakSubscription != null && !connectionBreakSubscription.isUnsubscribed()) {
            connectionBreakSubscription.unsubscribe();
            connectionBreakSubscription = null;
        }
    }

    /**
     * The chain loads camera metadata, then the first clip page if needed and the device list,
     * then checks the time zone and switches to the frame stream, throttled to at most one frame
     * per 50 ms. The 15-second timeout counts from subscription and between emissions, so a slow
     * setup step or a 15-second gap between frames ends in handleCameraOffline.
     */
    private void initBitmapObservable() {

        bitmapSubscription = cameraStreamViewModel.getCameraMetadata()
                .flatMap(hualaiCameraMetadata -> {

                    cameraStreamViewModel.setCameraMetaData(hualaiCameraMetadata);

                    if (!clipsAlreadyLoaded) {
                        getClips();
                    }

                    return cameraStreamViewModel.getDeviceList(false);
                })
                .flatMap(localDeviceList -> {
                    updateTimeZoneIfNecessary();
                    return cameraStreamViewModel.getBitmapObservable().throttleFirst(50, TimeUnit.MILLISECONDS);
                })
                .timeout(15, TimeUnit.SECONDS)
                .subscribe(bitmap -> {

                    // The first frame lifts the portrait lock set in initVariables and
                    // handleCameraOffline.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                    isConnectionBroken = false;

                    isPlayback = false;

                    toggleViews();

                    // Frames keep arriving while settings are open but are not drawn into the
                    // view.
                    if (state == STATE.SETTINGS_CLOSED) {
                        cameraStreamView.setImageBitmap(bitmap);
                    }

                    cameraOfflineView.setVisibility(View.GONE);

                    cameraActionsInactiveView.setVisibility(View.GONE);

                    cameraViewProgressbar.setVisibility(View.GONE);
                    cameraViewReconnectProgressbar.setVisibility(View.GONE);

                    cameraLiveInfo.setVisibility(View.VISIBLE);

                    settingsMenuItem.setEnabled(true);

                    // The wifi-update extra is removed once a frame has arrived, whether it was
                    // set or offline settings are open.
                    if (state == STATE.OFFLINE_SETTINGS_OPEN || getIntent().getBooleanExtra("is_wifi_update", false)){
                        getIntent().removeExtra("is_wifi_update");
                    }
                }, throwable -> handleCameraOffline());
        subscriptions.add(bitmapSubscription);
    }

    /**
     * An empty id means no clip is selected after loading.
     */
    private void getClips() {
        getClips("");
    }

    /**
     * Marks clips as loaded before the request returns, so the offline path and the metadata path
     * don't request page one again, even if this request fails.
     */
    private void getClips(String clipIdToScrollTo) {
        clipsAlreadyLoaded = true;
        Subscription subscription = cameraStreamViewModel.getClips(page).subscribe(clipsResponseModel -> {
            if (clipsResponseModel.getClips().size() != 0) {
                initRecyclerView(clipsResponseModel.getClips());

                if (!clipIdToScrollTo.isEmpty()) {
                    cameraEventAdapter.selectClipInTheList(clipIdToScrollTo);
                }

            } else {
                cameraNoClipsView.setVisibility(View.VISIBLE);
            }
        }, throwable -> cameraNoClipsView.setVisibility(View.VISIBLE));

        subscriptions.add(subscription);
    }

    /**
     * Builds a fresh adapter over the first page, connects its clip click stream, and installs an
     * endless scroll listener that asks for the next page.
     */
    private void initRecyclerView(List<ClipModel> clips) {

        StickyHeaderLayoutManager stickyHeaderLayoutManager = new StickyHeaderLayoutManager();
        cameraEventsList.setLayoutManager(stickyHeaderLayoutManager);

        cameraEventAdapter = new CameraEventAdapter(this, new CameraEventViewModel(this, new CameraEventsDataModel(clips)), this);

        initCameraEventOnClickListener();

        cameraEventsList.setAdapter(cameraEventAdapter);

        cameraEventsList.setOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {

                // ++page increments before the request, so a failed request still leaves page
                // advanced, and the adapter is then marked as having no more clips.
                Subscription subscription = cameraStreamViewModel.getClips(++page).subscribe(new Subscriber<ClipsResponseModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cameraEventAdapter.setNoMoreClips(true);
                    }

                    @Override
                    public void onNext(ClipsResponseModel clipsResponseModel) {
                        // A page past the last one has no clips: the list ends there.
                        if (clipsResponseModel.getClips().size() != 0) {
                            cameraEventAdapter.addItems(clipsResponseModel.getClips());
                        } else {
                            cameraEventAdapter.setNoMoreClips(true);
                        }
                    }
                });

                subscriptions.add(subscription);
            }
        });
    }

    private void initCameraEventOnClickListener() {

        // Each tapped clip replaces clipUrl and clipData and starts playback.
        Subscription subscription = cameraEventAdapter.getClickSubject().subscribe(_clipData -> {
            clipUrl = _clipData.getClipUrl();
            clipData = _clipData;
            initPlayback();

        }, Throwable::printStackTrace);

        subscriptions.add(subscription);
    }

    /**
     * Cancels the live frame chain and the break subscription, so neither a timeout nor a break
     * can switch the screen to offline during playback; it then resets the overlays, stops the
     * stream and starts the clip.
     */
    private void initPlayback() {

        if (bitmapSubscription != null && !bitmapSubscription.isUnsubscribed()) {
            bitmapSubscription.unsubscribe();
        }

        deInitConnectionBreakSubject();

        cameraActionsInactiveView.setVisibility(View.GONE);

        cameraOfflineView.setVisibility(View.GONE);

        cameraViewProgressbar.setVisibility(View.VISIBLE);

        cameraPlaybackReplay.setVisibility(View.GONE);

        replayWithAddLayout.setVisibility(View.GONE);

        stopStream();

        startVideo();
    }

    /**
     * Switches the whole UI by isPlayback: the video and stream areas alternate as INVISIBLE,
     * keeping their layout space, speak and record appear only live, and download and go-live
     * appear only during playback.
     */
    private void toggleViews() {
        cameraPlaybackVideoViewLayout.setVisibility(isPlayback ? View.VISIBLE : View.INVISIBLE);
        cameraPlaybackReplay.setVisibility(View.GONE);
        replayWithAddLayout.setVisibility(View.GONE);
        cameraStreamLayout.setVisibility(!isPlayback ? View.VISIBLE : View.INVISIBLE);

        cameraLiveInfoImage.setImageResource(isPlayback ? R.drawable.play_indicator : R.drawable.red_dot);
        cameraLiveInfoText.setText(isPlayback ? R.string.camera_stream_playback_text : R.string.camera_stream_live_text);

        cameraStreamSpeakButton.setVisibility(isPlayback ? View.GONE : View.VISIBLE);
        cameraStreamDownloadButton.setVisibility(isPlayback ? View.VISIBLE : View.GONE);
        cameraStreamRecordButton.setVisibility(isPlayback ? View.GONE : View.VISIBLE);
        cameraStreamGoLiveButton.setVisibility(isPlayback ? View.VISIBLE : View.GONE);
    }

    /**
     * The video area shows at once, but isPlayback and the controls change only once the player is
     * prepared, so the spinner stays on while the clip buffers.
     */
    private void startVideo() {

        cameraPlaybackVideoViewLayout.setVisibility(View.VISIBLE);

        cameraPlaybackVideoView.setVideoURI(Uri.parse(clipUrl));
        cameraPlaybackVideoView.setOnPreparedListener(mp -> {

            isPlayback = true;

            toggleViews();

            cameraViewProgressbar.setVisibility(View.GONE);

            cameraLiveInfo.setVisibility(View.VISIBLE);

            cameraPlaybackVideoView.start();

            // Sets both left and right channels to full volume.
            mp.setVolume(1, 1);
        });

        // A finished clip shows a replay option, chosen in showAdvertisementAfterPlay.
        cameraPlaybackVideoView.setOnCompletionListener(mp -> showAdvertisementAfterPlay());

        cameraPlaybackVideoView.setOnErrorListener((mp, what, extra) -> false);
    }

    /**
     * Unselects the clip, shows the reconnect spinner, stops playback, marks the stream as
     * stopping and sets the cloud connection and both live subscriptions up again; the first frame
     * then sets isPlayback back to false through toggleViews.
     */
    private void goBackToLiveStream() {

        if (cameraEventAdapter != null) {
            cameraEventAdapter.unselectClip();
        }

        cameraPlaybackReplay.setVisibility(View.GONE);
        replayWithAddLayout.setVisibility(View.GONE);

        cameraViewReconnectProgressbar.setVisibility(View.VISIBLE);

        cameraPlaybackVideoView.stopPlayback();

        cameraStreamViewModel.setStreamStopping();

        cameraStreamViewModel.initCloudApi();

        initConnectionBreakSubject();

        initBitmapObservable();
    }

    /**
     * Reconnecting takes the same path as going live; the offline settings refresh also ends here.
     */
    public void tryToReconnect() {
        goBackToLiveStream();
    }

    /**
     * Reports to Rollbar only when the user, MAC address and home id are all known, because the
     * message formats each of them.
     */
    private void displayCameraOfflineView() {
        cameraOfflineView.setVisibility(View.VISIBLE);

        cameraActionsInactiveView.setVisibility(View.VISIBLE);

        if(dataManager.getCurrentUser() != null && cameraStreamViewModel.getCameraMac() != null && cameraStreamViewModel.getCameraHomeId() != null) {
            Rollbar.instance().error(generateSmartCamRollbarError());
        }
    }

    /**
     * Fills user id, MAC address, home id, the current epoch milliseconds and the view model's
     * error message into the template; %s formats the long timestamp as plain digits.
     */
    private String generateSmartCamRollbarError() {
        long timestamp = System.currentTimeMillis();
        String errorMessage = "SmartCam Error: userId: %s, macAddress: %s,\n homeId: %s,\n timestamp: %s,\n localizedDescription: %s";

        return String.format(errorMessage, dataManager.getCurrentUser().getId(), cameraStreamViewModel.getCameraMac(), cameraStreamViewModel.getCameraHomeId(),
                                    timestamp, cameraStreamViewModel.getErrorMessage());
    }

    /**
     * Runs off the main thread from makeSnapshotClicked. Reads the remote clip and takes the frame
     * at the player's position, converting milliseconds to microseconds, so 2,500 ms becomes
     * 2,500,000; with no time option, getFrameAtTime picks the nearest sync frame and can return
     * null.
     */
    public Bitmap makeClipSnapshot() {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(clipUrl, new HashMap<>());

        Bitmap bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(cameraPlaybackVideoView.getCurrentPosition()));

        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public PublishSubject<Boolean> getClickSubject() {
        return clickSubject;
    }

    /**
     * OFFLINE and ONLINE name which settings fragment is open; SETTINGS_CLOSED means the stream
     * view is showing.
     */
    public enum STATE {OFFLINE_SETTINGS_OPEN, ONLINE_SETTINGS_OPEN, SETTINGS_CLOSED}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_camera_stream, menu);

        settingsMenuItem = menu.findItem(R.id.settings);
        // Settings stays disabled until a frame arrives, the camera goes offline, or the clip path
        // has finished loading.
        settingsMenuItem.setEnabled(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.settings:

                // A broken connection opens the offline settings, whose refresh stream triggers
                // tryToReconnect; it is added under the online fragment's tag, so the first lookup
                // in onPause finds either one.
                if (isConnectionBroken) {
                    fragment = HualaiCameraOfflineSettingsFragment
                            .newInstance(cameraStreamViewModel.getCamera(),cameraStreamViewModel.getCameraMac(),
                                    cameraStreamViewModel.getCameraName(), cameraStreamViewModel.getCameraLocation());

                    subscriptions.add(fragment.getRefreshConnectionPublishSubject().subscribe(aBoolean -> tryToReconnect(), Throwable::printStackTrace));
                    showFragmentWithAnimation(fragment, HualaiCameraSettingsFragment.TAG, R.anim.slide_in_right, R.anim.slide_out_left, true);
                    state = STATE.OFFLINE_SETTINGS_OPEN;
                } else {
                    // A playing clip is stopped and the live stream restarted before the online
                    // settings open.
                    if (cameraPlaybackVideoView.isPlaying()) {
                        goBackToLiveStream();
                    }

                    if (cameraStreamViewModel != null) {
                        showFragmentWithAnimation(HualaiCameraSettingsFragment.newInstance(cameraStreamViewModel.wasCameraParametersReset(),
                                        cameraStreamViewModel.getCameraParametersResetSubject(), cameraStreamViewModel.getCamera(),
                                        cameraStreamViewModel.getCameraInfo(), cameraStreamViewModel.getCameraMac(),
                                        cameraStreamViewModel.getCameraName(), cameraStreamViewModel.getCameraLocation(),
                                        cameraStreamViewModel.getCameraNetwork(), cameraStreamViewModel.getCameraIp(),
                                        cameraStreamViewModel.getCameraFirmwareVersion()),
                                HualaiCameraSettingsFragment.TAG, R.anim.slide_in_right, R.anim.slide_out_left, true);
                        state = STATE.ONLINE_SETTINGS_OPEN;
                    }
                }

                // Applies to both branches, even when the view model is null and no fragment was
                // shown.
                updateToolbarForSettings();
                return true;
            case R.id.chat:
                supportChat.showChat();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super closes the top fragment first; if settings were open, the toolbar is restored, a
     * pending rename is sent, the back stack is popped once more, and camera parameters are
     * requested again with the stream handler reattached, as in initVariables.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (state == STATE.ONLINE_SETTINGS_OPEN || state == STATE.OFFLINE_SETTINGS_OPEN) {
            initToolBar();

            updateCameraInfoIfNeeded();

            getSupportFragmentManager().popBackStack();

            if (cameraStreamViewModel.getCameraMac() != null) {

                ConnectControl.instance(cameraStreamViewModel.getCameraMac()).func_getAllCamParam();

                ConnectControl.instance(cameraStreamViewModel.getCameraMac()).setUIHandler(cameraStreamViewModel.getHualaiStreamHelper().getStreamHandler());
            }

            state = STATE.SETTINGS_CLOSED;
        }
    }

    /**
     * Pending rename values are applied the next time updateCameraInfoIfNeeded runs, on setup or
     * when settings close.
     */
    public void setShouldUpdate(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setNewLocation(String newLocation) {
        this.newLocation = newLocation;
    }

    /**
     * An empty name or location falls back to the camera's current value. Success and failure both
     * clear shouldUpdate, so a failed update is not tried again; on success the camera model and
     * the title are refreshed.
     */
    private void updateCameraInfoIfNeeded() {

        if (shouldUpdate) {
            getProgressHelper().showProgress();
            Thing camera = cameraStreamViewModel.getCamera();

            if (newLocation.isEmpty()) {
                newLocation = camera.getRoomName();
            }
            if (newName.isEmpty()) {
                newName = camera.getName();
            }

            camera.setName(newName);
            camera.setRoomName(newLocation);

            apiClient.updateThingData(dataManager.getDataContainer().getSelectedHomeId(), camera, newLocation, true, false)
                    .subscribe(thing -> {
                        getProgressHelper().hideProgress();
                        shouldUpdate = false;
                        cameraStreamViewModel.refreshCameraModel();
                        initToolBar();
                    }, throwable -> {
                        getProgressHelper().hideProgress();
                        shouldUpdate = false;
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * If the view model reports that the time zone needs updating, the update starts and the
     * result comes from its updated subject; true stores the update_time_zone preference, while
     * false, including the no-update case, stores nothing.
     */
    private void updateTimeZoneIfNecessary() {
        cameraStreamViewModel.shouldUpdateTimeZone().flatMap(shouldUpdateTimeZone -> {
            if (shouldUpdateTimeZone) {
                cameraStreamViewModel.updateTimeZone();
                return cameraStreamViewModel.getTimeZoneUpdatedSubject();
            } else {
                return rx.Observable.just(false);
            }
        }).subscribe(timeZoneUpdated -> {
                    if (timeZoneUpdated) {
                        new PrefsHelper(getApplicationContext()).setBoolean("update_time_zone", true);
                    }
                }
                , Throwable::printStackTrace);
    }

    /**
     * Both dialog choices close the swiped row; only confirming deletes the clip.
     */
    @Override
    public void onSwipe(SwipeLayout layout, String clipIdToDelete) {
        DialogHelper.showConfirmationMessage(this,
                getString(R.string.swipe_to_delete_clip_dialog_title),
                getString(R.string.swipe_to_delete_clip_dialog_message),
                getString(R.string.swipe_to_delete_clip_dialog_yes),
                getString(R.string.swipe_to_delete_clip_dialog_no),
                (v, action) -> {
                    deleteClip(clipIdToDelete);

                    layout.close();
                },
                (v, action) -> layout.close());
    }

    /**
     * Deleting the event is followed by a full setup through onResume, which reloads the list from
     * page 1; a failure shows the general error message.
     */
    private void deleteClip(String clipIdToDelete) {

        apiClient.deleteCameraEventWithClipId(clipIdToDelete).subscribe(new Subscriber<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogHelper.showGeneralErrorMessage(getApplicationContext());
            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                onResume();
            }
        });
    }

    /**
     * With the feature enabled the plain replay button appears; otherwise the replay layout with
     * the subscription prompt is shown.
     */
    private void showAdvertisementAfterPlay() {
        if(dataManager.getDataContainer().isFeatureEnable("smartercam")) {
            replayWithAddLayout.setVisibility(View.GONE);
            cameraPlaybackReplay.setVisibility(View.VISIBLE);
        } else {
            cameraPlaybackReplay.setVisibility(View.GONE);
            replayWithAddLayout.setVisibility(View.VISIBLE);
        }
    }
}

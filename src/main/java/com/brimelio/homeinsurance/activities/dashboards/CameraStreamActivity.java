package com.brimelio.homeinsurance.activities.dashboards;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.camera.CameraStreamData;
import com.brimelio.homeinsurance.backend.models.camera.RecordTimeline;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.ui.ijk_player.IjkVideoView;
import com.brimelio.homeinsurance.ui.timeline.TimelineRecyclerView;
import com.brimelio.homeinsurance.ui.timeline.TimelineScrollListener;
import com.brimelio.homeinsurance.ui.timeline.TimelineState;
import com.brimelio.homeinsurance.viewmodels.camera.CameraStreamViewModel;
import com.aviva.connectedhome.R;

import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * Live view and recorded playback of a (non smart-cam) camera. The camera is the thing whose id
 * comes under "camera.data.id"; "camera.start.stream.info" optionally gives the time in
 * milliseconds to start playing from, otherwise the live stream starts. Scrolling the timeline
 * picks a recorded time to play.
 */
public class CameraStreamActivity extends BaseActivity {

    public static final String CAMERA_DATA_ID = "camera.data.id";
    public static final String START_STREAM_INFO = "camera.start.stream.info";

    @BindView(R.id.video_view)
    IjkVideoView videoView;
    @BindView(R.id.camera_stream_video_full_screen_background)
    View cameraFullScreenBg;
    @BindView(R.id.camera_stream_timeline_recycler)
    TimelineRecyclerView timelineRecyclerView;
    @BindView(R.id.camera_stream_selected_time)
    TextView selectedTime;
    @BindView(R.id.camera_stream_selected_date)
    TextView selectedDate;
    @BindView(R.id.camera_stream_live_info)
    View liveInfo;
    @BindView(R.id.camera_stream_playback_info)
    View playbackInfo;
    @BindView(R.id.camera_stream_go_to_live_button)
    View goLiveButton;
    @BindView(R.id.camera_stream_timeline_section)
    View videoSection;
    @BindView(R.id.camera_stream_sound_icon)
    ImageView soundIcon;
    @BindView(R.id.camera_stream_video_problem_message)
    View videoProblemMessage;
    @BindView(R.id.toolbar_underline)
    View toolbarUnderline;

    private CameraStreamViewModel cameraStreamViewModel;
    private boolean soundOn;
    /**
     * Set once a stream is prepared; applies the current sound setting to that stream's player.
     */
    private Runnable applySound;
    private Subscription streamSubscription;

    private TimelineScrollListener timelineScrollListener = new TimelineScrollListener() {
        @Override
        public void onSelectedTimeChanged(long currentTime, boolean nowMode) {
            updateSelectedTimeText(currentTime);
            if (nowMode) {
                startLiveStream();
            } else {
                startPlaybackStream(currentTime);
            }
        }

        @Override
        public void onCurrentTimeChanged(long currentTime, boolean nowMode) {
            updateSelectedTimeText(currentTime);
        }

        @Override
        public void onTimeSelecting(long currentTime, int currentIndex, float indexItemPercent) {
            updateSelectedTimeText(currentTime);
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_camera_stream;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        String cameraId = getIntent().getStringExtra(CAMERA_DATA_ID);
        cameraStreamViewModel = new CameraStreamViewModel(this,
                dataManager.getDataContainer().getThingById(cameraId),
                getResources().getDisplayMetrics().widthPixels);
        setToolbarTitle(cameraStreamViewModel.getTitle());
        updateSoundIcon();
        initTimeline();

        if (!cameraStreamViewModel.isStreamURLCorrect()) {
            showStreamProblem();
            return;
        }
        long startStreamTime = getIntent().getLongExtra(START_STREAM_INFO, 0);
        // Netatmo cameras have no recordings here, so they always show the live stream.
        if (startStreamTime > 0 && !cameraStreamViewModel.isNetatmoCamera()) {
            timelineRecyclerView.playPrev(startStreamTime);
        } else {
            timelineRecyclerView.goToLive();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraStreamViewModel.startTimelineUpdateHandler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraStreamViewModel.stopTimelineUpdateHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timelineRecyclerView.stopAutoScrollTimeline();
        videoView.stopPlayback();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape shows only the video on a full screen background.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        cameraFullScreenBg.setVisibility(landscape ? View.VISIBLE : View.GONE);
        toolbar.setVisibility(landscape ? View.GONE : View.VISIBLE);
        toolbarUnderline.setVisibility(landscape ? View.GONE : View.VISIBLE);
        videoSection.setVisibility(landscape || cameraStreamViewModel.isNetatmoCamera() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.camera_stream_go_to_live_button)
    void goLiveClicked() {
        timelineRecyclerView.goToLive();
    }

    @OnClick(R.id.camera_stream_sound)
    void onSoundButtonCLicked() {
        soundOn = !soundOn;
        updateSoundIcon();
        if (applySound != null) {
            applySound.run();
        }
    }

    private void initTimeline() {
        videoSection.setVisibility(cameraStreamViewModel.isNetatmoCamera() ? View.GONE : View.VISIBLE);
        timelineRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        timelineRecyclerView.setAdapter(cameraStreamViewModel.getAdapter());
        timelineRecyclerView.setDateTimeList(cameraStreamViewModel.getDateList());
        timelineRecyclerView.setTimeChangeListener(timelineScrollListener);
        if (!cameraStreamViewModel.isNetatmoCamera()) {
            loadRecordTimeline();
        }
    }

    private void loadRecordTimeline() {
        Subscription subscription = apiClient.getCameraStatuses(dataManager.getDataContainer().getHomeId(),
                cameraStreamViewModel.getCameraUUID(),
                cameraStreamViewModel.getStartTimeline(),
                cameraStreamViewModel.getEndTimeline())
                .subscribe(new Subscriber<List<RecordTimeline>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<RecordTimeline> recordTimelines) {
                        cameraStreamViewModel.setRecordTimelines(recordTimelines);
                    }
                });
        subscriptions.add(subscription);
    }

    private void startLiveStream() {
        updateStreamInfo(true);
        if (streamSubscription != null) {
            streamSubscription.unsubscribe();
        }
        streamSubscription = apiClient.startCameraStream(dataManager.getDataContainer().getHomeId(),
                cameraStreamViewModel.getCameraUUID())
                .subscribe(new Subscriber<CameraStreamData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cameraStreamViewModel.updateCameraStatus(false);
                        showStreamProblem();
                    }

                    @Override
                    public void onNext(CameraStreamData cameraStreamData) {
                        playVideo(cameraStreamData.getVideoUrl(), true);
                    }
                });
        subscriptions.add(streamSubscription);
    }

    private void startPlaybackStream(long timeMillis) {
        updateStreamInfo(false);
        if (streamSubscription != null) {
            streamSubscription.unsubscribe();
        }
        if (!cameraStreamViewModel.isVideoAvailable(timeMillis)) {
            videoView.stopPlayback();
            applySound = null;
            showStreamProblem();
            return;
        }
        streamSubscription = apiClient.startPlaybackStream(dataManager.getDataContainer().getHomeId(),
                cameraStreamViewModel.getCameraUUID(),
                DateHelper.dateToStringISO8601(new Date(timeMillis)))
                .subscribe(new Subscriber<CameraStreamData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showStreamProblem();
                    }

                    @Override
                    public void onNext(CameraStreamData cameraStreamData) {
                        playVideo(cameraStreamData.getVideoUrl(), false);
                    }
                });
        subscriptions.add(streamSubscription);
    }

    private void playVideo(String url, boolean isLive) {
        cameraStreamViewModel.setProblemWithStream(false);
        videoProblemMessage.setVisibility(View.GONE);
        videoView.stopPlayback();
        applySound = null;
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(mp -> {
            applySound = () -> mp.setVolume(soundOn ? 1 : 0, soundOn ? 1 : 0);
            applySound.run();
            videoView.start();
            if (isLive) {
                cameraStreamViewModel.updateCameraStatus(true);
            }
            // Lets the timeline follow the stream that now plays.
            timelineRecyclerView.setCurrentState(isLive ? TimelineState.PLAYING_LIVE : TimelineState.PLAYING_PREV);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (isLive) {
                cameraStreamViewModel.updateCameraStatus(false);
            }
            showStreamProblem();
            return true;
        });
    }

    private void showStreamProblem() {
        cameraStreamViewModel.setProblemWithStream(true);
        videoProblemMessage.setVisibility(View.VISIBLE);
    }

    private void updateStreamInfo(boolean isLive) {
        liveInfo.setVisibility(isLive ? View.VISIBLE : View.GONE);
        playbackInfo.setVisibility(isLive ? View.GONE : View.VISIBLE);
        goLiveButton.setVisibility(isLive ? View.GONE : View.VISIBLE);
    }

    private void updateSelectedTimeText(long timeMillis) {
        selectedTime.setText(DateHelper.prepareTimeForCamera(timeMillis));
        selectedDate.setText(DateHelper.prepareDateForCamera(timeMillis));
    }

    private void updateSoundIcon() {
        soundIcon.setImageResource(soundOn ? R.drawable.speak_active : R.drawable.speak_inactive);
    }
}

/*
 * Drives the live view of one camera through the camera SDK: cloud setup and device listing,
 * connecting, listen and talk audio, snapshots, manual recording and time zone sync. The
 * constructor makes this object the callback of a new StreamHandler and StartHandler, and the
 * callback methods below republish their reports on Rx PublishSubjects. The expected order is
 * initCloudApi, getDeviceList, initConnectControl with the chosen camera, which stores the MAC
 * that every later ConnectControl lookup uses, then controlVideoOrConnectCamera, and stopStream at
 * the end. Listen and talk are kept mutually exclusive through two flags, and on an emulator most
 * methods return early.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CameraAPI.connection.FrameHeadInfo;
import com.DravoMex.CameraAPI.media.AudioDataProcess;
import com.DravoMex.CameraAPI.media.RecordData;
import com.DravoMex.CameraAPI.media.SpeakDataProcess;
import com.DravoMex.CloudAPI.CloudApi;
import com.DravoMex.Obj.CameraInfo;
import com.DravoMex.utils.Log;
import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraStreamViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import rx.Single;
import rx.subjects.PublishSubject;

public class HualaiStreamHelper implements StartHandlerCallback, StreamHandlerCallback {
    private final String TAG = HualaiStreamHelper.class.getSimpleName();
    private Context context;

    /**
     * Set only by initConnectControl, and every ConnectControl.instance lookup in this class uses
     * it, so initConnectControl must run before the connect, audio, record and time zone methods.
     */
    private String currentCameraMac;

    private StreamHandler streamHandler;
    private StartHandler startHandler;

    private PublishSubject<ArrayList<CameraInfo>> cameraInfoListPublishSubject;
    private PublishSubject<Bitmap> bitmapPublishSubject;
    private PublishSubject<Boolean> cameraParametersResetSubject;
    /**
     * Set false in the constructor and true in onCameraParametersReset. Nothing here sets it back,
     * so once a reset is reported it stays true for this helper.
     */
    private boolean wasCameraParametersReset;

    /**
     * These flags are the local view of the SDK state. The toggle methods compare against them to
     * skip requests that would change nothing, and the failure callbacks adjust them when the SDK
     * reports an error.
     */
    private boolean isAudioOpen = false;
    private boolean isSpeakOpen = false;
    /**
     * While true, onBitmapReceived drops frames instead of emitting them. stopStream sets it, and
     * only setStreamStopping clears it.
     */
    private boolean isStreamStopping = false;

    private PublishSubject<Boolean> connectionBreakSubject;
    private PublishSubject<Boolean> timeZoneUpdatedSubject;

    public HualaiStreamHelper(Context context) {
        this.context = context;
        wasCameraParametersReset = false;
        cameraParametersResetSubject = PublishSubject.create();
        streamHandler = new StreamHandler(context, this);
        startHandler = new StartHandler(this);

        cameraInfoListPublishSubject = PublishSubject.create();
        connectionBreakSubject = PublishSubject.create();
        bitmapPublishSubject = PublishSubject.create();
        timeZoneUpdatedSubject = PublishSubject.create();
    }

    public StreamHandler getStreamHandler() {
        return streamHandler;
    }

    public StartHandler getStartHandler() {
        return startHandler;
    }

    /**
     * The SDK is initialised only once per process, but the token is replaced on every call, so a
     * newer access token takes effect without re-initialising.
     */
    public void initCloudApi(Context context, String accessToken) {
        if (!CloudApi.instance().isInit()) {
            Intent intent = new Intent();
            CloudApi.instance().init(context, "com.hl.neos", "1.0.4", intent, false);
        }
        CloudApi.instance().setToken(accessToken);
    }

    /**
     * Does nothing unless the camera reports both online and open. An established connection only
     * resumes video; otherwise a new connection is started. The UI handler is set first so either
     * path reports to streamHandler.
     */
    public void controlVideoOrConnectCamera(boolean doNotSetAudioOrSpeaker) {
        if (NeosApplication.isEmulator()) return;
        ConnectControl connectControl = ConnectControl.instance(currentCameraMac);

        connectControl.setUIHandler(streamHandler);

        boolean isOnline = connectControl.isOnline();
        boolean isOpen = connectControl.isOpen();
        if (isOnline && isOpen) {
            if (connectControl.isConnectSuccess) {
                connectControl.controlVideo(true);
            } else {
                connectCamera(doNotSetAudioOrSpeaker);
            }
        }
    }

    private void connectCamera(boolean doNotSetAudioOrSpeaker) {
        if (NeosApplication.isEmulator()) return;

        ConnectControl connectControl = ConnectControl.instance(currentCameraMac);

        connectControl.setUIHandler(streamHandler);
        connectControl.startConnectCamera();
        if (!doNotSetAudioOrSpeaker) {
            // Five seconds after the connection starts, audio is flipped relative to its state at
            // that moment, and if this opens audio while talk is open, talk is closed first. The
            // no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one.
            new Handler().postDelayed(() -> toggleAudio(!isAudioOpen, true), 5000);
        }
    }

    public PublishSubject<ArrayList<CameraInfo>> getCameraInfoListPublishSubject() {
        return cameraInfoListPublishSubject;
    }

    public PublishSubject<Bitmap> getBitmapPublishSubject() {
        return bitmapPublishSubject;
    }

    public PublishSubject<Boolean> getCameraParametersResetSubject() {
        return cameraParametersResetSubject;
    }

    public void getDeviceList() {
        CloudApi.instance().getDeviceList(startHandler);
    }

    public boolean wasCameraParametersReset() {
        return wasCameraParametersReset;
    }

    @Override
    public void onDeviceListObtained(ArrayList<CameraInfo> cameraInfoArrayList) {
        cameraInfoListPublishSubject.onNext(cameraInfoArrayList);
    }

    @Override
    public void onDeviceListError() {
        // onError terminates the subject, so a fresh subject is created for later getDeviceList
        // results; subscribers obtain it again through getCameraInfoListPublishSubject.
        PublishSubject<ArrayList<CameraInfo>> failedSubject = cameraInfoListPublishSubject;
        cameraInfoListPublishSubject = PublishSubject.create();
        // The old subject is swapped out before onError, so anything that reacts to the error by
        // calling getCameraInfoListPublishSubject already gets the new subject.
        failedSubject.onError(new Throwable());
    }

    public void initConnectControl(CameraInfo cameraInfo) {
        if (NeosApplication.isEmulator()) return;

        currentCameraMac = cameraInfo.getMac();
        ConnectControl.instance(cameraInfo.getMac()).init(cameraInfo, "start page");
    }

    @Override
    public void onBitmapReceived(Bitmap bitmap) {
        if (!isStreamStopping) {
            bitmapPublishSubject.onNext(bitmap);
        }
    }

    @Override
    public void onOpenSpeakFailed(int errorCode) {
        if (NeosApplication.isEmulator()) return;

        // Talk is stopped on the SDK side only while the camera is connected.
        if (ConnectControl.instance(currentCameraMac).isConnectSuccess) {
            ConnectControl.instance(currentCameraMac).stopSpeak(context);
        }
        // Either branch leaves isSpeakOpen false; the error code only decides which branch runs.
        if (errorCode == 4) {
            isSpeakOpen = false;
        } else {
            if (isSpeakOpen) {
                isSpeakOpen = false;
            }
        }
        Log.d(TAG, "isSpeakOpen=" + isSpeakOpen);
    }

    @Override
    public void onCloseSpeakFailed() {
        isSpeakOpen = false;
    }

    @Override
    public void onGetAudioEncodeInfoSuccess(FrameHeadInfo frameHeadInfo) {
        // Restarts audio processing with the header the camera reported, but only while listening
        // is on; toggleAudio itself starts it with no header.
        if (isAudioOpen && frameHeadInfo != null) {
            AudioDataProcess.instance().start(context, frameHeadInfo);
        }
    }

    @Override
    public void onOpenAudioFailed() {
        isAudioOpen = false;
    }

    @Override
    public void onCloseAudioFailed() {
        // A failed close means audio is still running, so the flag goes back to open.
        isAudioOpen = true;
    }

    private void toggleAudio(boolean isChecked, boolean tryStartSpeak) {
        if (NeosApplication.isEmulator()) return;
        if (isAudioOpen == isChecked) { // Action is already performed / already equals this state
            return;
        }
        if (ConnectControl.instance(currentCameraMac).isConnectSuccess) {
            if (isChecked) {
                AudioDataProcess.instance().start(context, null);
                // Opening audio closes talk when allowed. The nested call passes tryStartAudio
                // false, so toggleSpeak does not reopen audio and call back into this method.
                if (isSpeakOpen && tryStartSpeak) {
                    toggleSpeak(false, false);
                }
                isAudioOpen = true;
            } else {
                AudioDataProcess.instance().stop(context);
                isAudioOpen = false;
            }
        }
    }

    private void toggleSpeak(boolean isChecked, boolean tryStartAudio) {
        if (NeosApplication.isEmulator()) return;
        if (isSpeakOpen == isChecked) { // Action is already performed / already equals this state
            return;
        }
        if (!ConnectControl.instance(currentCameraMac).isConnectSuccess) {
            return;
        }

        if (isChecked) {
            ConnectControl.instance(currentCameraMac).startSpeak(context, streamHandler);
            // Talk and listen are not kept open together, so opening talk stops audio.
            if (isAudioOpen) {
                toggleAudio(false, false);
            }
            isSpeakOpen = true;
        } else {
            // Closing talk restarts listening only when it is off and tryStartAudio is set;
            // toggleAudio(true, false) then skips its own talk check.
            if (!isAudioOpen) {
                if (tryStartAudio) {
                    toggleAudio(true, false);
                }
            }
            ConnectControl.instance(currentCameraMac).stopSpeak(context);
            isSpeakOpen = false;
        }
    }

    public void stopStream() {
        // Set before the emulator check, so frames stop being emitted on every platform.
        isStreamStopping = true;
        if (NeosApplication.isEmulator()) return;

        ConnectControl connectControl = ConnectControl.instance(currentCameraMac);
        // Each shutdown step has its own try, so a failure in one still lets the others run.
        try {
            // Stop watching video
            if (connectControl.isConnectSuccess)
                connectControl.stopCurrentCamera(TAG + " onStop");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Stop Audio
            AudioDataProcess.instance().stop(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Stop Speak
            if (SpeakDataProcess.isRecording())
                SpeakDataProcess.stopSpeak();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Single<Bitmap> makeSnapshot() {
        if (NeosApplication.isEmulator()) return Single.just(null);
        // The last image is read when this method is called, not when the Single is subscribed.
        return Single.just(ConnectControl.instance(currentCameraMac).getLastImage());
    }

    public Single<Boolean> toggleSpeakCompletable() {
        // Toggles synchronously. When the camera is not connected the flag is unchanged, so the
        // returned value equals the state before the call.
        toggleSpeak(!isSpeakOpen, true);
        return Single.just(isSpeakOpen);
    }

    public void setStreamStopping(boolean isStreamStopping) {
        this.isStreamStopping = isStreamStopping;
    }

    public boolean startManualRecord() {
        if (NeosApplication.isEmulator()) return false;
        // Recording starts only when the camera is connected and not already recording. The
        // recording flag is set only after startRecord succeeds, so a failed start leaves it
        // false.
        if (ConnectControl.instance(currentCameraMac).isConnectSuccess && !ConnectControl.instance(currentCameraMac).getIsRecording()) {//To record mp4 files
            int framerate = ConnectControl.instance(currentCameraMac).getFrameRate();
            RecordData.instance().init(framerate);
            if (RecordData.instance().startRecord()) {
                ConnectControl.instance(currentCameraMac).setIsRecording(true);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean stopManualRecord() {
        if (NeosApplication.isEmulator()) return false;
        if (ConnectControl.instance(currentCameraMac).getIsRecording()) {
            try {
                // The flag is cleared before stopRecord, so it stays false even when stopping
                // throws and false is returned.
                ConnectControl.instance(currentCameraMac).setIsRecording(false);
                RecordData.instance().stopRecord(HualaiCameraStreamViewModel.MEDIA_LOCATION, ConnectControl.instance(currentCameraMac).getLastImage(), ConnectControl.instance(currentCameraMac).isRecordSound());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public Single<Boolean> isRecording() {
        if (NeosApplication.isEmulator()) return Single.just(false);
        return Single.just(ConnectControl.instance(currentCameraMac).isConnectSuccess && ConnectControl.instance(currentCameraMac).getIsRecording());
    }

    public PublishSubject<Boolean> getConnectionBreakSubject() {
        return connectionBreakSubject;
    }

    @Override
    public void onConnectionFailed() {
        connectionBreakSubject.onNext(true);
    }

    public void updateTimeZone() {
        if (NeosApplication.isEmulator()) return;
        // Only whole hours are sent; the offset is truncated as described in
        // getLocalTimeZoneInHours.
        ConnectControl.instance(currentCameraMac).func_setTimeZone(getLocalTimeZoneInHours());
    }

    public int getLocalTimeZoneInHours() {
        int timeZoneInSeconds;
        long tzOffset = 0;
        // DST savings are added only when the zone observes DST and the current moment falls
        // inside it.
        if (TimeZone.getDefault().useDaylightTime() && TimeZone.getDefault().inDaylightTime(new Date())) {
            tzOffset = TimeZone.getDefault().getDSTSavings();
        }
        try {
            // Example: a raw offset of 3,600,000 ms plus 3,600,000 ms of DST gives 7200 s, so the
            // method returns 2.
            timeZoneInSeconds = (TimeZone.getDefault().getRawOffset() + (int) tzOffset) / 1000;
        } catch (Exception e) {
            // Fallback of -25,200 seconds, which makes the method return -7.
            timeZoneInSeconds = -(7 * 60 * 60);
            e.printStackTrace();
            Log.i(TAG, "getLocalTimeZoneInSec exception=" + e.getMessage());
        }
        // Integer division truncates toward zero. An offset of +5:30 is 19,800 s and returns 5; an
        // offset of -3:30 is -12,600 s and returns -3.
        return timeZoneInSeconds / (60 * 60);
    }

    public PublishSubject<Boolean> getTimeZoneUpdatedSubject() {
        return timeZoneUpdatedSubject;
    }

    @Override
    public void onTimeZoneUpdated() {
        timeZoneUpdatedSubject.onNext(true);
    }

    @Override
    public void onCameraParametersReset() {
        // The flag is set before the emit, so a subscriber that reads wasCameraParametersReset
        // inside onNext already sees true.
        wasCameraParametersReset = true;
        cameraParametersResetSubject.onNext(true);
    }
}

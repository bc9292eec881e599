/*
 * Drives ConnectControl against the camera on the test backend through CameraSdkTest's Recorder.
 * Each test connects or tries to, sends commands and waits for numbered reply messages with
 * handler.await. It then checks the reply's arg1, arg2 or obj, and often the backend camera's
 * stored state as well. The Recorder keeps every message, so a test clears it before a second
 * round; otherwise await would find the old reply.
 */
package com.DravoMex.CameraAPI.connection;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;

import com.DravoMex.CameraAPI.media.AudioDataProcess;
import com.DravoMex.CameraSdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import standin.camera.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectControlTest extends CameraSdkTest {

    @Test
    public void connectToCamera() {
        // connect() returns only after message 21002 arrives, so the control is already logged in
        // here.
        ConnectControl control = connect();

        assertTrue(control.isConnectSuccess);
        assertEquals("NEOSC1_JFF", control.getProductModel());
        assertTrue(control.isVideoChannelReady());
        // The parameters read after the login reach the camera's record.
        handler.await(10030);
        assertEquals(120, control.getBitRate());
    }

    @Test
    public void changeCameraSettings() {
        ConnectControl control = connect();
        // The backend's record of the same camera. The asserts at the end check what the commands
        // stored there, not only what the SDK replied.
        Camera camera = backend.cameras.find(MAC);

        // Each command waits for its own reply before the next is sent, so the camera handles them
        // in this order and each await matches the command just issued.
        control.func_setNightVision(2);
        handler.await(10005);
        assertEquals(2, control.getNightVisionStatus());
        control.func_setVideoParam(120, 2, 15, 1, 2);
        assertEquals(true, handler.await(10007).obj);
        control.func_setCameraOSDState(false);
        assertEquals(true, handler.await(10011).obj);
        control.func_setNetworkLightStatus(2);
        handler.await(10003);
        control.func_setTrackingBorder(true);
        assertEquals(true, handler.await(10063).obj);
        control.func_setMotionAlarmParam(1, 50);
        assertEquals(1, handler.await(10054).arg1);
        control.func_setSoundAlarmParam(2, 30);
        assertEquals(1, handler.await(10056).arg1);
        control.func_setSmokeAlarm(true);
        assertEquals(1, handler.await(10046).arg1);
        control.func_setCOAlarm(true);
        assertEquals(1, handler.await(10048).arg1);
        control.func_setTimeZone(-5);
        assertEquals(1, handler.await(10052).arg1);
        control.func_update("cam1-4.0.0.12.bin", "/firmware/cam1-4.0.0.12.bin");
        assertEquals(true, handler.await(10038).obj);

        // The sent values are read back by parameter number. For example, the time zone -5 appears
        // as "-5" in parameter 22, and the firmware file name lands in firmwareUpdate[0].
        assertEquals("2", camera.param(2));
        assertEquals("2", camera.param(4));
        assertEquals("2", camera.param(8));
        assertEquals("2", camera.param(1));
        assertEquals("1", camera.param(21));
        assertEquals("1", camera.param(13));
        assertEquals("127", camera.param(23));
        assertEquals("2", camera.param(15));
        assertEquals("1", camera.param(17));
        assertEquals("1", camera.param(18));
        assertEquals("-5", camera.param(22));
        assertEquals("cam1-4.0.0.12.bin", camera.firmwareUpdate[0]);

        // What the camera now holds is what the next read returns.
        handler.messages.clear();
        control.func_getAllCamParam();
        handler.await(10030);
        // These reflect the setTrackingBorder(true) and setSmokeAlarm(true) calls above, now read
        // back from the camera.
        assertTrue(control.isShowTrackingBorder());
        assertTrue(control.isSmokeAlarmEnable());

        control.func_rebootCamera();
        assertEquals(true, handler.await(10075).obj);
        // reboots counts the reboot commands the backend camera received; exactly one is expected.
        assertEquals(1, camera.reboots);
    }

    @Test
    public void receiveVideoAndAudioAndTalk() {
        // played sums the bytes Robolectric's ShadowAudioTrack sees written, so any positive count
        // shows that camera audio reached playback.
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, audio, format) -> played.addAndGet(audio.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        // Starts audio playback before connecting. Playback is stopped and the listener removed at
        // the end, so later tests do not share them.
        AudioDataProcess.instance().start(RuntimeEnvironment.getApplication(), new FrameHeadInfo());
        ConnectControl control = connect();

        // Message 25006 carries a decoded frame as a Bitmap. The pixel checks sample it at x 10
        // and x 310, both at height 10.
        Bitmap bitmap = (Bitmap) handler.await(25006).obj;
        // The pattern's first bar is white, its last black.
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10));
        assertEquals(Color.BLACK, bitmap.getPixel(310, 10));
        waitUntil(() -> played.get() > 0);

        control.startSpeak(RuntimeEnvironment.getApplication(), handler);
        Camera camera = backend.cameras.find(MAC);
        // talkBytes counts what the camera received after startSpeak; the test waits until
        // anything at all arrives.
        waitUntil(() -> camera.talkBytes() > 0);
        control.stopSpeak(RuntimeEnvironment.getApplication());
        AudioDataProcess.instance().stop(RuntimeEnvironment.getApplication());
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void aRepeatLoginAnswersTheCameraWithItsSecret() {
        ConnectControl control = connect();
        control.stopCurrentCamera("test");
        handler.messages.clear();

        // The camera seals its second challenge with its secret, which the cloud listed.
        control.startConnectCamera();
        // The second login, still using the secret from the listed camera, succeeds and yields
        // 21002.
        handler.await(21002);
        control.stopCurrentCamera("test");
        handler.messages.clear();

        control.setEnr("0000000000000000");
        control.startConnectCamera();
        // With the setEnr value replacing the listed one, the login is refused as message 102 with
        // arg1 3 and arg2 6.
        Message refused = handler.await(102);
        assertEquals(3, refused.arg1);
        assertEquals(6, refused.arg2);
    }

    @Test
    public void connectFailsAfterItsRetriesWhenTheCameraIsOffline() {
        // The camera is set offline before any connect, so every attempt fails.
        backend.cameras.find(MAC).online = false;
        // This uses init and startConnectCamera directly rather than connect(), because connect()
        // would wait for a 21002 that never comes.
        ConnectControl control = ConnectControl.instance(MAC);
        control.init(handler, listedCamera(), "test");

        control.startConnectCamera();

        // Four retries, 2 s apart on the main looper's clock.
        long end = System.currentTimeMillis() + 30000;
        // Advances the paused looper 200 ms at a time so the retry delays elapse. The loop stops
        // on message 922 or after 30 s of wall time, and await then fails the test if 922 never
        // came.
        while (handler.find(922) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(-90, handler.await(922).arg1);
    }

    @Test
    public void aCameraGoingOfflineBreaksTheConnection() {
        ConnectControl control = connect();

        // The camera goes offline after login with no call from the test, and that alone must
        // produce message 25007 and clear isConnectSuccess.
        backend.cameras.find(MAC).online = false;

        handler.await(25007);
        assertTrue(!control.isConnectSuccess);
    }
}

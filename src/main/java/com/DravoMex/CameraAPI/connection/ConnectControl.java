/*
 * Keeps one connection controller per camera MAC address and moves commands, video and audio
 * between the app and that camera. instance() caches the controller, init() copies in camera data
 * and a UI handler, and startConnectCamera() either sends a connect request over an existing
 * TUTKAVModel session or asks TUTKAVModel to create one with three callbacks for control, video
 * and audio. Replies parsed by CommandTreatment come back as messages on controlHandler, which
 * updates the inherited camera fields and forwards results to the UI handler. Video frames are
 * queued in decodeImageList and decoded by one VideoDecodeThread, then pass through controlHandler
 * again for ordering checks before display. A one-second timer detects a stalled stream and
 * expires the oldest pending command, and local firmware updates go through TcpTool in 64 KB
 * chunks.
 */
package com.DravoMex.CameraAPI.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import com.DravoMex.CameraAPI.media.AudioDataProcess;
import com.DravoMex.CameraAPI.media.RecordData;
import com.DravoMex.CameraAPI.media.SpeakDataProcess;
import com.DravoMex.CameraAPI.protocol.CamCommand;
import com.DravoMex.CameraAPI.protocol.CommandInfo;
import com.DravoMex.CameraAPI.protocol.CommandTreatment;
import com.DravoMex.Obj.CameraFunc;
import com.DravoMex.Obj.CameraInfo;
import com.DravoMex.Obj.CruisePosition;
import com.DravoMex.Obj.ReplayInfoPerDay;
import com.DravoMex.Obj.Timelapse;
import com.DravoMex.Obj.TimelapseTask;
import com.DravoMex.TcpTool.TcpTool;
import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.C;
import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.Log;
import com.syrevio.xiaomi.H264Decoder;
import com.xiaomi.smarthome.fastvideo.VideoFrame;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 设备基础信息
 * 管理设备连接，创建连接，重连，发送命令，接收摄像头发送的命令，命令超时，视频/音频接收
 */
public class ConnectControl extends CameraInfo {
    private static final String TAG = "ConnectControl ";

    //连接检测的超时秒数
    private static final int KEEP_ALIVE_INTERVAL = 900;

    public static final byte[] AAC_HEAD;

    /**
     * Same value as the TcpTool socket id 121 that func_updateLocal, sendFileDate and the 30002
     * case pass as a literal.
     */
    public static final int PAN_Update_FirmVer_ID = 121;

    //设备连接控制实例集合
    public static ArrayMap<String, ConnectControl> controlMap;

    //init library
    static {
        // Each native library is loaded in its own try block, so a missing library only logs an
        // UnsatisfiedLinkError and the others are still attempted; the class itself still loads.
        try {
            System.loadLibrary("IOTCAPIs");
            Log.i(TAG, "loadLibrary(IOTCAPIs) success");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("loadLibrary(IOTCAPIs)", "" + ule.getMessage());
        }
        try {
            System.loadLibrary("AVAPIs");
            Log.i(TAG, "loadLibrary(AVAPIs) success");
        } catch (UnsatisfiedLinkError ule) {
            Log.e("loadLibrary(AVAPIs)", "" + ule.getMessage());
        }

        //H264解码器
        try {
            System.loadLibrary("h264decoder");
            // initlib runs only when loadLibrary on the line above did not throw, because both
            // calls share the same try block.
            H264Decoder.initlib();
            Log.i(TAG, "loadLibrary(h264decoder) success");
        } catch (UnsatisfiedLinkError ule) {
            ule.printStackTrace();
            Log.e("loadLibrary(h264decoder)", "" + ule.getMessage());
        }

        AAC_HEAD = new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) 0x6C};

        //连接控制实例集合
        controlMap = new ArrayMap<>();
    }

    /**
     * Receives the results that controlHandler forwards. It can be null, and most forwarding
     * branches check for null before posting to it.
     */
    private Handler mUIHandler;

    //处理命令
    private CommandTreatment commandTreatment = null;

    /**
     * Stops createTutkConnection from starting a second session while one is pending. It is set
     * when creation begins and cleared by the 921 and 922 callbacks, by a failed createTUTKAV
     * call, and by both stop methods.
     */
    private boolean isCreatingTutk = false;

    /**
     * The constructor is private, so instance() is the only way to build a controller, and the
     * CommandTreatment stays bound to the MAC given on first creation. h264Decoder is static, so
     * every controller shares one software decoder; it is created here only when hardware decoding
     * is off.
     */
    private ConnectControl(String mac) {
        commandTreatment = new CommandTreatment(controlHandler, mac);
        Log.i(TAG, "constructor ConnectControl, isUseHD=" + C.isEnableHardDecode);

        if (!C.isEnableHardDecode) {
            if (h264Decoder == null) {
                h264Decoder = new H264Decoder();
            } else {
                // An existing shared decoder is replaced when its status is anything other than 1,
                // for example after reInitDecoder(true) has released it.
                if (h264Decoder.status != 1) {
                    h264Decoder = new H264Decoder();
                }
            }
        }
    }

    /**
     * 初始化摄像头数据信息
     *
     * @param camera 摄像头
     * @param tag    源
     */
    public void init(CameraInfo camera, String tag) {
        Log.d(TAG, " init 1, " + tag);
        // copySomeInfo is inherited from CameraInfo and fills this controller's fields from the
        // given camera object.
        copySomeInfo(camera);
    }

    /**
     * 初始化摄像头数据信息
     *
     * @param mUIHandler 消息分发
     * @param camera     摄像头
     * @param tag        源
     */
    public void init(Handler mUIHandler, CameraInfo camera, String tag) {
        Log.d(TAG, " init 2," + tag);
        copySomeInfo(camera);
        // Replaces any UI handler set earlier, so from now on forwarded results go only to this
        // handler.
        this.mUIHandler = mUIHandler;
    }

    /**
     * instance method of connection control
     *
     * @param mac : mac address of camera
     * @return ConnectControl: the connection control instance of camera
     */
    public static ConnectControl instance(String mac) {
        // The static initializer already creates the map, but it is a public field; if it was
        // nulled, it is recreated here.
        if (controlMap == null) {
            controlMap = new ArrayMap<>();
            Log.d(TAG, " create new controlMap");
        }
        // A controller is built only the first time a MAC is seen. Later calls return the same
        // object with its queues, flags and handlers intact, so callers share state per camera.
        if (!controlMap.containsKey(mac)) {
            Log.d(TAG, " create new instance");
            controlMap.put(mac, new ConnectControl(mac));
        }
        return controlMap.get(mac);
    }

    /**
     * 设置通信Handler
     *
     * @param mUIHandler 消息分发器
     */
    public void setUIHandler(Handler mUIHandler) {
        this.mUIHandler = mUIHandler;
    }

    /**
     * 停止当前实时监控
     *
     * @param tag 源
     */
    public void stopCurrentCamera(String tag) {
        Log.d(TAG, "stopCurrentCamera  mac=" + getMac() + "  tag=" + tag);

        // The check timer is stopped first, so a tick during teardown cannot declare a connection
        // break or expire commands that are about to be cleared.
        stopCheckConnection();
        // Clearing isParseVideo makes VideoDecodeThread leave its loop and makes the video
        // callback drop incoming frames.
        isParseVideo = false;

        isConnectSuccess = false;
        // Both flags are reset so that the next startConnectCamera takes the reconnect path rather
        // than treating the camera as still connected.
        isCreatingTutk = false;

        // Stops only this camera's session, chosen by its P2P ID; stopAllConnection uses
        // TUTKAVModel.stopAll instead.
        if (TUTKAVModel.instance().stop(getP2pID())) {
            Log.e(TAG, "stopCurrentCamera finished");
        } else {
            Log.e(TAG, "stopCurrentCamera failed");
        }

        // Pending commands are dropped without sending their timeout messages.
        removeAllCommands("stopCurrentCamera");

        //清空解码后的数据
        try {
            if (this.decodeImageList != null) {
                // The list is locked because the video callback adds to it and the decode thread
                // polls it from other threads.
                synchronized (decodeImageList) {
                    decodeImageList.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the bitmap cleared, the next software decode creates a new 1920x1080 bitmap.
        this.videoBmp = null;
        Log.i(TAG, "stopCurrentCamera stopCamera:" + getMac());
        System.gc();
    }

    //release or re-initial h264Decoder
    public static void reInitDecoder(boolean release) {
        // Static, so it affects every controller. Releasing sets DECODER_RELEASED before dropping
        // the reference, and passing false only recreates a decoder if none exists.
        if (release) {
            if (h264Decoder != null) {
                h264Decoder.release();
                h264Decoder.status = H264Decoder.DECODER_RELEASED;
                h264Decoder = null;
            }
        } else {
            if (h264Decoder == null) {
                h264Decoder = new H264Decoder();
            }
        }
    }

    /**
     * 启动对讲
     *
     * @param appContext 上下文
     * @param uiHandler  消息
     */
    public void startSpeak(final Context appContext, final Handler uiHandler) {
        Log.d(TAG, "startSpeak begin");
        // Talk is only started on a live connection. Otherwise code 126 goes to the uiHandler
        // passed in here, not to mUIHandler.
        if (isConnectSuccess) {
            TUTKAVModelCallBack tutkAVCallBackSpeak = new TUTKAVModelCallBack() {

                @Override
                public void returnMsg(Message msg) {
                }

                @Override
                public void returnMsgWhat(int what, String value) {
                    // 929 only logs. 930 starts SpeakDataProcess for this camera, created with
                    // appContext and 8000 as arguments.
                    if (what == 929) {
                        Log.d(TAG, "start speak server failed " + String.valueOf(uiHandler));
                    } else if (what == 930) {
                        Log.d(TAG, "start speek server success " + String.valueOf(uiHandler));
                        SpeakDataProcess.instance(appContext, 8000).start(getP2pID());
                    }
                }

                @Override
                public void returnMsg(Message msg, int wParam, int lParam) {
                }

            };
            TUTKAVModel.instance().startSpeak(getP2pID(), tutkAVCallBackSpeak);
            // Asks the camera to enable media type 3. The 10001 reply for type 3 is only logged in
            // controlHandler.
            mediaEnableControl(3, true);
        } else {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(126);
            }
        }
        Log.d(TAG, "startSpeak end");
    }

    /**
     * 停止对讲
     *
     * @param context
     */
    public void stopSpeak(Context context) {
        Log.d(TAG, "stopSpeek start, isConnectSuccess=" + isConnectSuccess);
        if (isConnectSuccess) {
            // Local talk processing stops first, then the channel is disabled and the talk session
            // on this P2P ID is ended. Nothing happens when the camera is not connected.
            SpeakDataProcess.stopSpeak();
            mediaEnableControl(3, false);
            TUTKAVModel.instance().stopSpeak(getP2pID());
        }
    }

    /**
     * 停止语音对讲
     *
     * @param uiHandlerEvent
     */
    @Deprecated
    public void stopSpeakServer(int uiHandlerEvent) {
        Log.d(TAG, "stopSpeakServer start===");
        if (isConnectSuccess) {
            // Does the same as stopSpeak but sends no channel control command.
            SpeakDataProcess.stopSpeak();
            TUTKAVModel.instance().stopSpeak(getP2pID());
        } else {
            Log.d(TAG, "stopSpeakServer isConnectSuccess=" + isConnectSuccess);
        }
    }

    /**
     * 制定录像状态
     *
     * @param isRecording : is recording
     */
    public void setIsRecording(boolean isRecording) {
        // Resetting hasFirstIFrame makes each recording start at the next I-frame, because the
        // video callback forwards nothing to RecordData until it sees a frame with ext == 1.
        hasFirstIFrame = false;
        this.isRecording = isRecording;
    }

    /**
     * 录像控制
     *
     * @return 状态
     */
    public boolean getIsRecording() {
        return isRecording;
    }

    /**
     * 处理响应消息
     *
     * @param ansNum 响应ID
     * @return 响应命令
     */
    public CommandInfo getCmdByAnsNum(int ansNum) {
        // Walks cameraCmd in queue order and takes the first entry whose response code equals
        // ansNum. Only that first match is removed and returned, so a duplicate code stays queued
        // for a later reply. Returns null when nothing matches. The queue's iterator tolerates the
        // timer thread removing entries at the same time.
        CommandInfo removeCmd = null;
        boolean found = false;
        try {
            CommandInfo cmd;
            Iterator<CommandInfo> iterator = cameraCmd.iterator();
            while (iterator.hasNext()) {
                cmd = iterator.next();
                int num = cmd.getResponseCode();
                Log.d(TAG, "getCmdByNum num==" + num + "  cmdNum=" + ansNum);
                if (num == ansNum) {
                    found = true;
                    removeCmd = cmd;
                    break;
                }
            }

            if (found) {
                try {
                    cameraCmd.remove(removeCmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return removeCmd;
    }

    /**
     * The timer and task exist only between startCheckConnection and stopCheckConnection or
     * cancelCheckTimer.
     */
    private Timer cameraConnCheckTimer;
    private TimerTask cameraConnCheckTimerTask = null;

    /**
     * Commands waiting for a reply, oldest first. In this class only the 10000 connect request and
     * the TCP 140 request are added; the func_* senders are not tracked here. Entries leave
     * through getCmdByAnsNum, a timer timeout, callback case 9, or removeAllCommands.
     */
    public Queue<CommandInfo> cameraCmd = new LinkedBlockingQueue<CommandInfo>();// 存储发送命令
    /**
     * Gates the stalled-stream count in the timer task. It is set to true on start and false on
     * stop.
     */
    private boolean isCheckConnection = true;
    /**
     * Gates the command timeout pass in the timer task.
     */
    private boolean isCheckTimeout = true;
    /**
     * Seconds since the last frame was posted. The timer increments it once per second and
     * VideoData.getImage resets it to zero on every posted frame.
     */
    private int timerCount = 0;
    /**
     * Bytes per millisecond over the most recent measuring window.
     */
    private float downloadRate = 0;

    /**
     * Start of the current window (0 means no window yet) and the bytes decoded since it began;
     * byteCount is incremented on the decode thread.
     */
    private long startTimeStamp = 0;
    private int byteCount = 0;

    /**
     * Cancels and drops both the task and the timer. The null checks make a repeated call do
     * nothing.
     */
    private void cancelCheckTimer() {
        if (cameraConnCheckTimerTask != null) {
            cameraConnCheckTimerTask.cancel();
            cameraConnCheckTimerTask = null;
        }
        if (cameraConnCheckTimer != null) {
            cameraConnCheckTimer.cancel();
            cameraConnCheckTimer = null;
        }
    }

    /**
     * Resets the counters and cancels any earlier timer before making a new one, so only one task
     * ticks per controller. The first tick runs after one second and later ticks every second.
     */
    private void startCheckConnection() {
        Log.d(TAG, "startCheckConnection  start,mac=" + getMac());
        try {
            isCheckConnection = true;
            timerCount = 0;
            byteCount = 0;
            startTimeStamp = 0;
            cancelCheckTimer();
            cameraConnCheckTimer = new Timer();
            cameraConnCheckTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isCheckConnection) {
                        timerCount++;
                        // A tick counts as a second without a posted frame, so a break is declared
                        // after 900 consecutive ticks, about 15 minutes. The exact equality test
                        // fires once, because stopCheckConnection also resets the count.
                        if (timerCount == KEEP_ALIVE_INTERVAL) {// 连接断开
                            stopCheckConnection();
                            // Without a UI handler only the timer stops. With one, the camera is
                            // torn down and 25007 with arg1 5 is posted straight to the UI after
                            // 500 ms.
                            if (mUIHandler != null) {
                                stopCurrentCamera("ConnectControl  cameraConnCheckTimerTask");
                                Message msg = new Message();
                                msg.what = 25007;
                                msg.arg1 = 5;
                                msg.arg2 = 0;
                                mUIHandler.sendMessageDelayed(msg, 500);
                            }
                            Log.d(TAG, "watchTask watching,connection is break,mac=" + getMac());
                        }
                    }

                    // Only the head of the queue is aged, by one per tick, so commands expire one
                    // at a time in order. For example, a head with timeout 10 is removed on its
                    // tenth tick, and the next entry only starts counting after that.
                    if (isCheckTimeout) {
                        if (cameraCmd != null) {
                            CommandInfo cmd;
                            boolean isTimeOut = false;
                            Iterator<CommandInfo> iterator = cameraCmd.iterator();
                            if (iterator.hasNext()) {
                                cmd = iterator.next();
                                cmd.setCount(cmd.getCount() + 1);
                                Log.e(TAG, "cmd " + cmd.getResponseCode() + ", count=" + cmd.getCount() + ",cmd.getTimeout=" + cmd.getTimeout());
                                if (cmd.getCount() >= cmd.getTimeout()) {
                                    isTimeOut = true;
                                }
                                if (isTimeOut) {
                                    // The command's own timeout message goes to controlHandler
                                    // when both exist. The command is removed either way.
                                    Message msg = cmd.getTimeoutMessage();
                                    if (controlHandler != null && msg != null) {
                                        controlHandler.sendMessage(msg);
                                        Log.e(TAG, "移除消息cmd " + cmd.getResponseCode() + ", timeoutCount=" + cmd.getCount() + ",并发送超时消息");
                                    }
                                    cameraCmd.remove(cmd);
                                }
                            }
                        }
                    }
                }
            };
            cameraConnCheckTimer.schedule(cameraConnCheckTimerTask, 1000, 1000);
            Log.d(TAG, "start watching end,mac=" + getMac());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "startCheckConnection error:" + e.getMessage());
        }
    }

    /**
     * Also zeroes downloadRate, so a later speed measurement starts from a fresh window.
     */
    private void stopCheckConnection() {
        try {
            cancelCheckTimer();
            isCheckConnection = false;
            timerCount = 0;
            downloadRate = 0;
            byteCount = 0;
            startTimeStamp = 0;
            Log.d(TAG, "stopCheckConnection stop watching end,mac=" + getMac());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "stopCheckConnection error:" + e.getMessage());
        }
    }

    /**
     * Called on the main handler every tenth frame id. The first call after connecting only opens
     * a window. Later calls divide the bytes by the elapsed milliseconds, for example 250000 bytes
     * over 2000 ms gives 125. That value is averaged with up to two earlier ones, for example 100,
     * 125 and 150 give 125, and the average is posted to the UI as 25008.
     */
    private void calculateDownloadSpeed() {
        // While disconnected the window is discarded, so a later connection does not measure
        // across the gap.
        if (!isConnectSuccess) {
            byteCount = 0;
            startTimeStamp = 0;
            return;
        }
        if (startTimeStamp == 0) {
            startTimeStamp = System.currentTimeMillis();
            byteCount = 0;
            return;
        }
        downloadRate = (float) byteCount / (System.currentTimeMillis() - startTimeStamp);
        if (mUIHandler != null) {
            if (avgBitRate == null) avgBitRate = new LinkedList<>();

            // Keeps at most three samples by dropping the oldest before adding the new one.
            if (avgBitRate.size() >= 3) avgBitRate.poll();

            avgBitRate.offer(downloadRate);

            float sum = 0;
            for (Float rate : avgBitRate) {
                sum = sum + rate;
            }
            //average of the latest download rates, at most three
            float avgRate = sum / avgBitRate.size();
            mUIHandler.obtainMessage(25008, avgRate).sendToTarget();
        }
        // The next window starts now, so every reported rate covers only the time since the
        // previous call.
        startTimeStamp = System.currentTimeMillis();
        byteCount = 0;
    }

    /**
     * Enabling video also starts the stalled-stream and timeout timer; disabling stops it. The
     * channel result arrives later as 10001.
     */
    public void controlVideo(boolean enableVideo) {
        if (enableVideo) {
            mediaEnableControl(1, true);
            startCheckConnection();
        } else {
            mediaEnableControl(1, false);
            stopCheckConnection();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The timer is cancelled and pending commands are cleared when the controller is
        // finalized.
        cancelCheckTimer();
        try {
            cameraCmd.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finalize();
    }

    /**
     * Set by func_replay to the replay start time when entering replay, and to 0 otherwise. Frames
     * whose bundle carries a different non-zero frameToken are skipped by the decode thread and by
     * the 25006 case.
     */
    private int playbackToken = 0;

    public int getPlaybackToken() {
        return playbackToken;
    }

    /**
     * @param paramID  : 参数ID
     * @param paramVal : 参数值
     */
    public void setCamParam(int paramID, String paramVal) {
        // Maps a numeric parameter id from the camera's parameter reply to an inherited setter.
        // On/off values are true only for the string "1". Numeric values go through Integer
        // parsing, so a malformed value throws to the caller; the 10030 loop catches this per
        // parameter. Unknown ids are ignored.
        switch (paramID) {
            case 1:
                this.setNetworkLightStatus(paramVal.equals("1"));
                break;
            case 2:
                this.setNightVisionStatus(Integer.parseInt(paramVal));
                break;
            case 3:
                this.setBitRate(Integer.parseInt(paramVal));
                break;
            case 4:
                this.setResolution(Integer.parseInt(paramVal));
                break;
            case 5:
                this.setFrameRate(Integer.parseInt(paramVal));
                break;
            case 6:
                this.setFilpHor(Integer.parseInt(paramVal));
                break;
            case 7:
                this.setFilpVer(Integer.parseInt(paramVal));
                break;
            case 8:
                this.setOSDDisplay(paramVal.equals("1"));
                break;
            case 9:
                this.setStoreFirmwareLogToSDCard(paramVal.equals("1"));
                break;
            case 10:
                this.setStoreFirmwareLogToUSBFlash(paramVal.equals("1"));
                break;
            case 11:
                this.setOpenTelnet(paramVal.equals("1"));
                break;
            case 12:
                // "1" enables continuous recording and "2" enables dynamic recording; any other
                // value leaves both off.
                this.setContinuousRecordEnabled(paramVal.equals("1"));
                this.setDynamicRecordEnabled(paramVal.equals("2"));
                break;
            case 13:
                this.setMotionAlarmEnable(paramVal.equals("1"));
                break;
            case 14:
                // On models without feature 60333, sensitivity arrives on a 0–9 scale and becomes
                // a percentage with integer math, for example "9" gives 100 and "4" gives 44. Ids
                // 23 and 24 handle the other case, so each model uses exactly one of the two ids
                // per alarm.
                if (!CameraFunc.isSurpport(getProductModel(), getProtocolVer(), 60333)) {
                    this.setMotionSensitivity(Integer.parseInt(paramVal) * 100 / 9);
                }
                break;
            case 15:
                this.setSoundAlarmEnable(paramVal.equals("1"));
                break;
            case 16:
                if (!CameraFunc.isSurpport(getProductModel(), getProtocolVer(), 60333)) {
                    // Same 0–9 to percentage conversion as id 14, applied to sound sensitivity.
                    this.setSoundSensitivity(Integer.valueOf(paramVal) * 100 / 9);
                }
                break;
            case 17:
                this.setSmokeAlarmEnable(paramVal.equals("1"));
                break;
            case 18:
                this.setCOAlarmEnable(paramVal.equals("1"));
                break;
            case 19:
                this.setAlarmBeginTime(Integer.valueOf(paramVal));
                break;
            case 20:
                this.setAlarmDurationTime(Integer.valueOf(paramVal));
                break;
            case 21:
                this.setShowBorder(paramVal.equals("1"));
                break;
            case 22:
                this.setTimezone(paramVal);
                break;
            case 23:
                if (CameraFunc.isSurpport(getProductModel(), getProtocolVer(), 60333)) {
                    // On models with feature 60333, the value is on a 0–255 scale and is rounded
                    // up to a percentage, for example "128" gives ceil(50.2) = 51.
                    this.setMotionSensitivity((int) Math.ceil(Double.valueOf(paramVal) * 100 / 255));
                }
                break;
            case 24:
                if (CameraFunc.isSurpport(getProductModel(), getProtocolVer(), 60333)) {
                    this.setSoundSensitivity((int) Math.ceil(Double.valueOf(paramVal) * 100 / 255));
                }
                break;
            case 25:
                this.setAlarmZoneType(Integer.valueOf(paramVal));
                break;
            case 26:
                this.setRecordSound(paramVal.equals("1"));
                break;
            case 27:
                this.setAutoTrackingType(Integer.valueOf(paramVal));
                break;
            case 28:
                this.setCruiseEnable(paramVal.equals("1"));
                break;
            case 29:
                this.setAlarmZoneX(Integer.valueOf(paramVal));
                break;
            case 30:
                this.setAlarmZoneY(Integer.valueOf(paramVal));
                break;
            case 31:
                this.setAlarmZoneXPercentage(Integer.valueOf(paramVal));
                break;
            case 32:
                this.setAlarmZoneYPercentage(Integer.valueOf(paramVal));
                break;
            default:
                break;
        }
    }

    /**
     * 开始连接摄像头视频
     */
    public void startConnectCamera() {
        Log.i(TAG, "startConnectCamera: " + getMac() + " stat=" + isConnectSuccess);
        // Display state is reset on every call, so frame ids from the new stream start being
        // accepted from 0 again.
        lastDisplayedImageID = 0;
        isParseVideo = true;
        setLastImage(null);
        this.videoBmp = null;

        // The decode thread is (re)started even when already connected, and any frames still
        // queued are discarded.
        startImageThread();

        if (!isConnectSuccess) {
            Log.d(TAG, "startConnectCamera ：" + getMac());
            isCheckConnection = true;

            // With a ready session, the connect request 10000 is queued in cameraCmd, so it can
            // time out, and sent at once. Without one, a session is created, and its 921 callback
            // calls this method again, which then takes this branch.
            if (TUTKAVModel.instance().isReady(getP2pID())) {
                Log.d(TAG, "connectCamera =======>start");
                byte[] data = CamCommand.K10000_connectRequest();
                CommandInfo command = new CommandInfo(10000, data, getP2pID(), getMac());
                cameraCmd.add(command);
                TUTKAVModel.instance().sendData(command);
                if (controlHandler != null) {
                    controlHandler.sendEmptyMessage(535);
                }
            } else {
                createTutkConnection("startConnectCamera", true);
            }
            // The timer starts in both branches, so a connection that never produces frames is
            // still declared broken after the stall limit.
            startCheckConnection();
        } else {
            Log.i(TAG, "startConnectCamera camera is connected");
        }
    }

    /**
     * 创建视频解码线程，保证视频解码过程中同一时间只有一个线程在执行
     */
    public void startImageThread() {
        // A Java thread can only be started once, so a terminated thread is replaced with a new
        // one. A thread still running or sleeping is kept, and it continues once isParseVideo is
        // true again.
        if (mVideoDecodeThread == null) {
            mVideoDecodeThread = new VideoDecodeThread();
        } else if (mVideoDecodeThread.getState() == Thread.State.TERMINATED) {
            mVideoDecodeThread = null;
            mVideoDecodeThread = new VideoDecodeThread();
        }
        // Frames left over from the previous stream are dropped before decoding resumes.
        mVideoDecodeThread.resetDataQueue();
        try {
            if (mVideoDecodeThread != null && mVideoDecodeThread.getState() == Thread.State.NEW)
                mVideoDecodeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tutk connection for the camera
     *
     * @param tag source
     */
    private void createTutkConnection(String tag, boolean resend) {
        // Marked as not connected first. A P2P ID shorter than 20 characters is rejected before
        // TUTKAVModel is called, so no session or callback follows.
        isConnectSuccess = false;
        if (getP2pID().length() < 20) {
            Log.e(TAG, "createTutkConnection  check UID faild！");
            return;
        }
        Log.i(TAG, "createTutkConnection " + tag + " start，isCreating=" + isCreatingTutk);
        if (!isCreatingTutk) {
            isCreatingTutk = true;
            // When createTUTKAV returns false the pending flag is cleared at once so a later call
            // can retry. When it returns true the flag stays set until the 921 or 922 callback
            // arrives.
            if (!TUTKAVModel.instance().createTUTKAV(getP2pID(), getConn_username(), getConn_pwd(),
                    resend, tutkAVCallBackControl, tutkAVCallBackVideo, tutkAVCallBackAudio, getMac()))
            {
                isCreatingTutk = false;
                Log.e(TAG, "createConnection " + tag + " create failed, mac=" + getMac());
            } else {
                Log.i(TAG, "createConnection " + tag + " create start, mac=" + getMac());
            }
        } else {
            Log.i(TAG, "createConnection " + tag + " connecting, wait...");
        }
    }

    /**
     * 停止所有连接
     *
     * @param isDestory 是否销毁
     */
    public void stopAllConnection(boolean isDestory) {
        // Runs the same teardown as stopCurrentCamera, except that TUTKAVModel.stopAll ends every
        // session, not only this camera's. Only this controller's flags and queues are reset;
        // other controllers in controlMap keep theirs.
        stopCheckConnection();
        isParseVideo = false;

        isConnectSuccess = false;
        isCreatingTutk = false;

        Log.i(TAG, "stopAllConnection start, isDestory=" + isDestory);
        if (TUTKAVModel.stopAll(isDestory)) {
            Log.e(TAG, "stopAllConnection stopAll finished");
        } else {
            Log.e(TAG, "stopAllConnection stopAll failed");
        }

        //移除命令列表中的所有命令
        removeAllCommands("stop all connection");

        //清空解码后的数据
        try {
            if (this.decodeImageList != null) {
                synchronized (decodeImageList) {
                    decodeImageList.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.videoBmp = null;

        System.gc();
    }

    /**
     * 清空发送命令队列
     * @param tag 原始标志
     */
    private void removeAllCommands(String tag) {
        Log.i(TAG, "removeAllCommands tag=" + tag + "   cmd list size=" + cameraCmd.size());
        // Clearing sends no timeout messages for the discarded commands.
        cameraCmd.clear();
    }

    /**
     * 清空解码数据队列
     */
    @Deprecated
    public void clearLocalVideoBuffer() {
        TUTKAVModel.instance().clearVideoBuffer(getP2pID());
    }

    /**
     * Only the most recent channel request is remembered. The 10001 reply is read against these
     * values, whichever request it answers.
     */
    int tempMediaType = -1;
    boolean tempIsMediaEnable;

    /**
     * 设置视频类型是否可用
     *
     * @param mediaType     视频类型
     * @param isMediaEnable 是否可用
     */
    public void mediaEnableControl(int mediaType, boolean isMediaEnable) {
        tempMediaType = mediaType;
        tempIsMediaEnable = isMediaEnable;
        // Sends the request without adding it to cameraCmd; the reply's result comes back as
        // 10001.
        byte[] data = CamCommand.K10010_channelControl(mediaType, isMediaEnable);
        TUTKAVModel.instance().sendData(new CommandInfo(10010, data, getP2pID(), getMac()));
    }

    /**
     * 获取摄像头参数
     *
     * @param paramIDs 参数ID
     * @return 是否发送成功
     */
    private boolean func_getCamParam(int[] paramIDs) {
        // Every func_* sender follows this pattern: CamCommand builds the payload, and it is
        // wrapped in a CommandInfo with the command id, P2P ID and MAC. The return value is
        // whatever TUTKAVModel.sendData reports, and none of these commands are tracked in
        // cameraCmd.
        byte[] data = CamCommand.K10020_getParam(paramIDs);
        return TUTKAVModel.instance().sendData(new CommandInfo(10020,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取所有摄像头参数
     */
    public boolean func_getAllCamParam() {
        // The reply arrives as 10030 and is applied through setCamParam. 21002 also calls this
        // automatically after a successful connect.
        byte[] data = CamCommand.K10020_getAllParam();
        return TUTKAVModel.instance().sendData(new CommandInfo(10020,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取摄像头基础信息
     *
     * @return 是否发送成功
     */
    private boolean func_getBasicInfo() {
        byte[] data = CamCommand.K10023_getBasicInfo();
        return TUTKAVModel.instance().sendData(new CommandInfo(10023,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取网络灯状态
     *
     * @return 是否发送成功
     */
    private boolean func_getNetworkLightStatus() {
        byte[] data = CamCommand.K10030_getNetworkLightStatus();
        return TUTKAVModel.instance().sendData(new CommandInfo(10030,
                data, getP2pID(), getMac()));
    }

    /**
     * Holds the requested value until the 10003 reply. A true reply sets the light on only when
     * the request was 1.
     */
    int tempNetworkLightStatus = 2;

    /**
     * 设置网络灯状态
     *
     * @param status 网络灯状态
     * @return 是否发送成功
     */
    public boolean func_setNetworkLightStatus(int status) {
        // Stored before sending so the 10003 result can apply it; a failed send leaves the stored
        // value in place.
        tempNetworkLightStatus = status;
        byte[] data = CamCommand.K10032_setNetworkLightStatus(status);
        return TUTKAVModel.instance().sendData(new CommandInfo(10032,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取夜视状态
     *
     * @return 是否发送成功
     */
    private boolean func_getNightVision() {
        byte[] data = CamCommand.K10040_getNightVisionStatus();
        return TUTKAVModel.instance().sendData(new CommandInfo(10040,
                data, getP2pID(), getMac()));
    }

    /**
     * Applied to the night-vision status only when the 10005 reply is true.
     */
    private int tempNightVision = 2;

    /**
     * 设置夜视状态
     *
     * @param status 夜视状态
     * @return 是否发送成功
     */
    public boolean func_setNightVision(int status) {
        tempNightVision = status;
        byte[] data = CamCommand.K10042_setNightVisionStatus(status);
        return TUTKAVModel.instance().sendData(new CommandInfo(10042,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取视频参数
     *
     * @return 是否发送成功
     */
    private boolean func_getVideoParam() {
        byte[] data = CamCommand.K10050_getVideoParam();
        return TUTKAVModel.instance().sendData(new CommandInfo(10050,
                data, getP2pID(), getMac()));
    }

    /**
     * 设置视频参数
     *
     * @param bitRate       视频码率
     * @param resolution    视频分辨率
     * @param frameRate     帧率
     * @param isFilpHor     水平颠倒
     * @param isFilpVertical 垂直颠倒
     * @return boolean
     */
    public boolean func_setVideoParam(int bitRate, int resolution, int frameRate, int isFilpHor, int isFilpVertical) {
        byte[] data = CamCommand.K10052_setVideoParam(bitRate, resolution, frameRate, isFilpHor, isFilpVertical);
        return TUTKAVModel.instance().sendData(new CommandInfo(10052,
                data, getP2pID(), getMac()));
    }

    /**
     * 镜像颠倒控制
     *
     * @param state 状态
     * @return boolean
     */
    public boolean func_setFlipImage(boolean state) {
        // Zero is passed for bit rate, resolution and frame rate. Both flip fields get 2 when
        // flipping and 1 otherwise.
        int isFilp = state ? 2 : 1;
        return func_setVideoParam(0, 0, 0, isFilp, isFilp);
    }

    /**
     * AP加密状态
     *
     * @return 是否发送成功
     */
    private boolean func_getCameraAPEncryptType() {
        Log.e(TAG, "getCameraAPEncryptType");
        byte[] data = CamCommand.K10060_getAPEncrpytStatus();
        return TUTKAVModel.instance().sendData(new CommandInfo(10060,
                data, getP2pID(), getMac()));
    }

    /**
     * 设置AP密码
     *
     * @param password 密码
     * @return 是否发送成功
     */
    private boolean func_setCameraAPPwd(String password) {
        byte[] data = CamCommand.K10062_setAPPwd(password);
        return TUTKAVModel.instance().sendData(new CommandInfo(10062,
                data, getP2pID(), getMac()));
    }

    /**
     * 重新设置AP
     *
     * @return 是否发送成功
     */
    private boolean func_restartAP() {
        byte[] data = CamCommand.K10064_toEncryptAPMode();
        return TUTKAVModel.instance().sendData(new CommandInfo(10064,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取OSD状态
     */
    private boolean func_getCameraOSDState() {
        byte[] data = CamCommand.K10070_getOSDStatus();
        return TUTKAVModel.instance().sendData(new CommandInfo(10070,
                data, getP2pID(), getMac()));
    }

    boolean tempOSDStatus = false;

    /**
     * 设置OSD状态
     */
    public boolean func_setCameraOSDState(boolean isOSDOpen) {
        // Applied by the 10011 case only when the camera reports success.
        tempOSDStatus = isOSDOpen;
        byte[] data = CamCommand.K10072_setCameraOSDDisplay(isOSDOpen);
        return TUTKAVModel.instance().sendData(new CommandInfo(10072,
                data, getP2pID(), getMac()));
    }

    private boolean func_getFirmwareLogStorage() {
        byte[] data = CamCommand.K10080_getCameraLogStorage();
        return TUTKAVModel.instance().sendData(new CommandInfo(10080,
                data, getP2pID(), getMac()));
    }

    /**
     * Applied together by the 10032 case when the camera reports success.
     */
    boolean tempLog2SDOn = false, tempLog2UDOn = false;

    private boolean func_setFirmwareLogStorage(boolean isSaveInSD, boolean IsSaveInUD) {
        tempLog2SDOn = isSaveInSD;
        tempLog2UDOn = IsSaveInUD;
        byte[] data = CamCommand.K10082_setCameraLogStorage(isSaveInSD, IsSaveInUD);
        return TUTKAVModel.instance().sendData(new CommandInfo(10082,
                data, getP2pID(), getMac()));
    }

    /**
     * 同步时间
     *
     * @param timeZone : 时区
     * @return 是否发送成功
     */
    public boolean func_setCameraTime(int timeZone) {
        byte[] data = CamCommand.K10092_setCameraTime(timeZone);
        return TUTKAVModel.instance().sendData(new CommandInfo(10092,
                data, getP2pID(), getMac()));
    }

    private boolean func_getManualRecord() {
        byte[] data = CamCommand.K10120_getManualRecordStatus();
        return TUTKAVModel.instance().sendData(new CommandInfo(10120,
                data, getP2pID(), getMac()));
    }

    private boolean func_setManualRecord(boolean isToStartRecord, int recordTimeStampInSecond) {
        byte[] data = CamCommand.K10122_setManualRecordStatus(isToStartRecord, recordTimeStampInSecond);
        return TUTKAVModel.instance().sendData(new CommandInfo(10122,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取延迟摄影任务
     *
     * @return 是否发送成功
     */
    public boolean func_getTimeLapseTask() {
        byte[] data = CamCommand.K10130_getTimeLapseStatus();
        return TUTKAVModel.instance().sendData(new CommandInfo(10130,
                data, getP2pID(), getMac()));
    }

    /**
     * 设置延迟摄影任务
     *
     * @param task 延迟摄影对象
     * @return 是否发送成功
     */
    public boolean func_setTimeLapseTask(TimelapseTask task) {
        byte[] data = CamCommand.K10132_setTimeLapseTask(task.toPotocolByteArray());
        return TUTKAVModel.instance().sendData(new CommandInfo(10132,
                data, getP2pID(), getMac()));
    }

    /**
     * 关闭当前延迟摄影
     *
     * @return 是否发送成功
     */
    public boolean func_closeCurrentTimeLapseTask() {
        // Closing sends the set command with the byte form of an empty task.
        byte[] data = CamCommand.K10132_setTimeLapseTask(TimelapseTask.getEmpty());
        return TUTKAVModel.instance().sendData(new CommandInfo(10132,
                data, getP2pID(), getMac()));
    }

    private boolean func_getTaskList(long startTimeInTimeStamp, long endTimeInTimeStamp) {
        // Both timestamps are narrowed to int by the cast before they are encoded.
        byte[] data = CamCommand.K10140_getVideoClipList((int) startTimeInTimeStamp, (int) endTimeInTimeStamp);
        return TUTKAVModel.instance().sendData(new CommandInfo(10140,
                data, getP2pID(), getMac()));
    }

    public boolean func_deleteRecord(ArrayList<TimelapseTask> tasks) {
        byte[] data = CamCommand.K10142_deleteVideoClip(3, tasks);
        return TUTKAVModel.instance().sendData(new CommandInfo(10142,
                data, getP2pID(), getMac()));
    }

    /**
     * 开始回放
     *
     * @param isInReplayMode    : 回放模式
     * @param speed             : 播放速度
     * @param replayTimeInstamp : 回放起始时间
     * @return 是否操作成功
     */
    public boolean func_replay(boolean isInReplayMode, int speed, long replayTimeInstamp) {
        // C.isInReplayMode is static, so the mode switch applies to every controller. The token
        // becomes the start time as an int when entering replay, for example 5000, and 0 when
        // leaving. It is set before the command is sent, so frames from an older replay are
        // filtered from now on.
        C.isInReplayMode = isInReplayMode;
        playbackToken = C.isInReplayMode ? (int) replayTimeInstamp : 0;
        Log.d(TAG, "func_replay at=" + CommonMethod.getCounterTimeString(replayTimeInstamp, "HH:mm:ss") + "  playbackToken=" + playbackToken);
        byte[] data = CamCommand.K10150_replay(isInReplayMode, speed, (int) replayTimeInstamp);
        return TUTKAVModel.instance().sendData(new CommandInfo(10150,
                data, getP2pID(), getMac()));
    }

    private boolean func_getSambaParam() {
        Log.i(TAG, "SambaProperty");
        byte[] data = CamCommand.K10160_getSambaParam();
        return TUTKAVModel.instance().sendData(new CommandInfo(10160,
                data, getP2pID(), getMac()));
    }

    private boolean func_setSambaParam(String serverName, String nasIP, String storePath, String serverAccount, String loginAccount, String nasMAC, String passWord) {
        byte[] data = CamCommand.K10162_setSambaParam(serverName, nasIP, storePath, serverAccount, loginAccount, nasMAC, passWord);
        return TUTKAVModel.instance().sendData(new CommandInfo(10162,
                data, getP2pID(), getMac()));
    }

    private boolean func_getSambaStorageType() {
        byte[] data = CamCommand.K10164_getSambaStorageType();
        return TUTKAVModel.instance().sendData(new CommandInfo(10164,
                data, getP2pID(), getMac()));
    }

    private boolean func_setTimeLapseTask(int timeLapseTaskType) {
        byte[] data = CamCommand.K10166_setTimeLapseTask(timeLapseTaskType);
        return TUTKAVModel.instance().sendData(new CommandInfo(10166,
                data, getP2pID(), getMac()));
    }

    private boolean func_getSambaStatus() {
        byte[] data = CamCommand.K10168_getSambaStatus();
        return TUTKAVModel.instance().sendData(new CommandInfo(10168,
                data, getP2pID(), getMac()));
    }

    private boolean func_setSambaStatus(boolean isopen) {
        byte[] data = CamCommand.K10170_setSambaStatus(isopen);
        return TUTKAVModel.instance().sendData(new CommandInfo(10170,
                data, getP2pID(), getMac()));
    }

    private boolean func_delCamSamba() {
        byte[] data = CamCommand.K10172_delCamSamba();
        return TUTKAVModel.instance().sendData(new CommandInfo(10172,
                data, getP2pID(), getMac()));
    }

    private boolean func_getCamSambaConnectStatus() {
        byte[] data = CamCommand.K10174_getCamSambaConnectStatus();
        return TUTKAVModel.instance().sendData(new CommandInfo(10174,
                data, getP2pID(), getMac()));
    }

    private boolean func_getSambaStorageTime() {
        byte[] data = CamCommand.K10176_getSambaStorageTime();
        return TUTKAVModel.instance().sendData(new CommandInfo(10176,
                data, getP2pID(), getMac()));
    }

    private boolean func_setSambaStorageTime(int[] storageDaies) {
        byte[] data = CamCommand.K10178_setSambaStorageTime(storageDaies);
        return TUTKAVModel.instance().sendData(new CommandInfo(10178,
                data, getP2pID(), getMac()));
    }

    private boolean func_getRecordType() {
        byte[] data = CamCommand.K10190_getRecordType();
        return TUTKAVModel.instance().sendData(new CommandInfo(10190,
                data, getP2pID(), getMac()));
    }

    /**
     * Holds the requested record type until the 10035 reply. 1 means continuous, 2 means dynamic,
     * and any other value turns both off.
     */
    private int tempRecordType = 3;

    public boolean func_setRecordType(int recordType) {
        Log.d(TAG, "func_setRecordType " + recordType);
        tempRecordType = recordType;
        byte[] data = CamCommand.K10192_setRecordType(recordType);
        return TUTKAVModel.instance().sendData(new CommandInfo(10192,
                data, getP2pID(), getMac()));
    }

    public boolean func_update(String firmwarePath, String fs) {
        byte[] data = CamCommand.K10220_update(firmwarePath, fs);
        return TUTKAVModel.instance().sendData(new CommandInfo(10220,
                data, getP2pID(), getMac()));
    }

    private boolean func_getRecordInfoInHours(int timeStampInSec) {// in a day
        // Rounds down to the start of the day in epoch seconds, for example 100000 / 86400 = 1,
        // giving 86400.
        byte[] data = CamCommand.K10230_getRecordInfoInHours(timeStampInSec / (24 * 3600) * 24 * 3600);
        return TUTKAVModel.instance().sendData(new CommandInfo(10230,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取录像信息：固件支持回放命令时使用10350，否则使用10232
     *
     * @param timeStampInSec : 时间戳
     * @param isHours        : 24小时进制
     * @return 是否发送成功 true-成功
     */
    public boolean func_getRecordInfoInMinutes(int timeStampInSec, boolean isHours) {
        // When isHours is false, 12 hours are added, for example 86400 becomes 129600. Models with
        // feature 60334 get command 10350 and all others get 10232.
        int timeDelta = isHours ? 0 : 12 * 3600;
        if (CameraFunc.isSurpport(getProductModel(), getProtocolVer(), 60334)) {
            byte[] data = CamCommand.K10350_getRecordInfo_playback(timeStampInSec + timeDelta);
            return TUTKAVModel.instance().sendData(new CommandInfo(10350,
                    data, getP2pID(), getMac()));
        }
        byte[] data = CamCommand.K10232_getRecordInfoInMinutes(timeStampInSec + timeDelta);
        return TUTKAVModel.instance().sendData(new CommandInfo(10232,
                data, getP2pID(), getMac()));
    }

    public boolean func_getSDCardInfo() {
        byte[] data = CamCommand.K10240_getSDCardInfo();
        return TUTKAVModel.instance().sendData(new CommandInfo(10240,
                data, getP2pID(), getMac()));
    }

    public boolean func_formatSDCard() {
        byte[] data = CamCommand.K10242_formatSDCard();
        return TUTKAVModel.instance().sendData(new CommandInfo(10242,
                data, getP2pID(), getMac()));
    }

    private boolean func_getSmokeAlarmInfo() {
        byte[] data = CamCommand.K10260_getSmokeAlarmInfo();
        return TUTKAVModel.instance().sendData(new CommandInfo(10260,
                data, getP2pID(), getMac()));
    }

    public boolean func_setSmokeAlarm(boolean isSetToOpen) {
        byte[] data = CamCommand.K10262_setSmokeAlarm(isSetToOpen);
        return TUTKAVModel.instance().sendData(new CommandInfo(10262,
                data, getP2pID(), getMac()));
    }

    private boolean func_getCOAlarmInfo() {
        byte[] data = CamCommand.K10270_getCOAlarmInfo();
        return TUTKAVModel.instance().sendData(new CommandInfo(10270,
                data, getP2pID(), getMac()));
    }

    public boolean func_setCOAlarm(boolean isSetToOpen) {
        byte[] data = CamCommand.K10272_setCOAlarm(isSetToOpen);
        return TUTKAVModel.instance().sendData(new CommandInfo(10272,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取报警时间
     *
     * @return 是否发送成功
     */
    public boolean func_getAlarmTime() {
        byte[] data = CamCommand.K10280_getAlarmTime();
        return TUTKAVModel.instance().sendData(new CommandInfo(10280,
                data, getP2pID(), getMac()));
    }

    /**
     * 设置报警时间
     *
     * @param startAlarmtime 开始时间
     * @param durationTime   间隔时间
     * @return 是否发送成功
     */
    public boolean func_setAlarmTime(int startAlarmtime, int durationTime) {
        // Out-of-range values are clamped rather than rejected, for example start -5 becomes 0 and
        // 2000 becomes 1439, and duration 0 becomes 1 and 3000 becomes 1440.
        if (startAlarmtime < 0) {
            startAlarmtime = 0;
        } else if (startAlarmtime > 1439) {
            startAlarmtime = 1439;
        }

        if (durationTime < 1) {
            durationTime = 1;
        } else if (durationTime > 1440) {
            durationTime = 1440;
        }

        Log.d(TAG, "startAlarmTime=" + startAlarmtime + "  durationTime=" + durationTime);

        byte[] data = CamCommand.K10282_setAlarmTime(startAlarmtime, durationTime);
        return TUTKAVModel.instance().sendData(new CommandInfo(10282,
                data, getP2pID(), getMac()));
    }

    private boolean func_getTimeZone() {
        byte[] data = CamCommand.K10300_getTimeZone();
        return TUTKAVModel.instance().sendData(new CommandInfo(10300,
                data, getP2pID(), getMac()));
    }

    public boolean func_setTimeZone(int timeZone) {
        // Offsets outside -12..14 return false without sending anything.
        if (timeZone < -12 || timeZone > 14) return false;
        Log.i(TAG, "func_setTimeZone:" + timeZone);
        byte[] data = CamCommand.K10302_setTimeZone(timeZone);
        return TUTKAVModel.instance().sendData(new CommandInfo(10302,
                data, getP2pID(), getMac()));
    }

    private boolean func_getMotionAlarmParam() {
        byte[] data = CamCommand.K10204_getMotionAlarmParam();
        return TUTKAVModel.instance().sendData(new CommandInfo(10204,
                data, getP2pID(), getMac()));
    }

    public boolean func_setMotionAlarmParam(int isMotionAlarmEnable, int sensitivity_percent) {
        // A percentage of 0 is sent as 0. Other values are mapped to 0–255 by multiplying by 2.55
        // and truncating, for example 50 gives 127 and 100 gives 255. The 10053 reply reverses
        // this, so 127 reads back as ceil(49.8) = 50.
        if (sensitivity_percent == 0) {
            byte[] data0 = CamCommand.K10206_setMotionAlarmParam(isMotionAlarmEnable, 0);
            return TUTKAVModel.instance().sendData(new CommandInfo(10206,
                    data0, getP2pID(), getMac()));
        }
        int sensitivity = (int) (sensitivity_percent * 2.55);
        byte[] data = CamCommand.K10206_setMotionAlarmParam(isMotionAlarmEnable, sensitivity == 0 ? 1 : sensitivity);
        return TUTKAVModel.instance().sendData(new CommandInfo(10206,
                data, getP2pID(), getMac()));
    }

    private boolean func_getSoundAlarmParam() {
        byte[] data = CamCommand.K10254_getVoiceAlarmParam();
        return TUTKAVModel.instance().sendData(new CommandInfo(10254,
                data, getP2pID(), getMac()));
    }

    public boolean func_setSoundAlarmParam(int isVoiceAlarmEnable, int sensityvity_percent) {
        CameraFunc.isSurpport(getProductModel(), getProtocolVer(), 60333);

        if (sensityvity_percent == 0) {
            byte[] data0 = CamCommand.K10256_setVoiceAlarmParam(isVoiceAlarmEnable, 0);
            return TUTKAVModel.instance().sendData(new CommandInfo(10256,
                    data0, getP2pID(), getMac()));
        }
        // Same percentage to 0–255 mapping as func_setMotionAlarmParam; the 10055 reply converts
        // it back.
        int sensitivity = (int) (sensityvity_percent * 2.55);
        byte[] data = CamCommand.K10256_setVoiceAlarmParam(isVoiceAlarmEnable, sensitivity == 0 ? 1 : sensitivity);
        return TUTKAVModel.instance().sendData(new CommandInfo(10256,
                data, getP2pID(), getMac()));
    }

    public boolean func_getTimelapseList() {
        byte[] data = CamCommand.K10134_getTimelapseList();
        return TUTKAVModel.instance().sendData(new CommandInfo(10134,
                data, getP2pID(), getMac()));
    }

    public boolean func_setRotaryByDegree(int horDegree, int verDegree, int speed) {
        Log.d(TAG, "func_setRotaryByDegree: stepHor=" + horDegree + " stepVer=" + verDegree + " speed=" + speed);
        // An out-of-range speed is reset to 5, not clamped to the nearest limit, for example 12
        // becomes 5.
        if (speed < 1 || speed > 9) speed = 5;
        byte[] data = CamCommand.K11000_setRotaryByDegree(horDegree, verDegree, speed);
        return TUTKAVModel.instance().sendData(new CommandInfo(11000,
                data, getP2pID(), getMac()));
    }

    public boolean func_setRotaryByAction(int horStatus, int verStatus, int speed) {
        Log.d(TAG, "func_setRotaryByAction:  actHor=" + horStatus + " actVer=" + verStatus + " speed=" + speed);
        if (speed < 1 || speed > 9) speed = 5;
        // Action codes outside 0..2 are replaced by 0 for each axis.
        if (horStatus < 0 || horStatus > 2) horStatus = 0;
        if (verStatus < 0 || verStatus > 2) verStatus = 0;
        byte[] data = CamCommand.K11002_setRotaryByAction(horStatus, verStatus, speed);
        return TUTKAVModel.instance().sendData(new CommandInfo(11002,
                data, getP2pID(), getMac()));
    }

    /**
     * Kept across calls. A null argument leaves the previously supplied stream in place, and the
     * stream is read only when the camera answers 31009.
     */
    private InputStream insFirmFile;

    public void func_updateLocal(InputStream insFirmFile) {
        if (insFirmFile != null) {
            this.insFirmFile = insFirmFile;
        }
        // Opens TCP socket id 121 to the camera's IP on port 10002 with controlHandler as
        // receiver. If createSocket returns false and a stream is held, the 242 start-update
        // command is sent right away. If it returns true nothing more is sent here; the 30002 case
        // later sends the 140 connect request.
        if (!TcpTool.instance().createSocket(121, getIP(), 10002, controlHandler)) {
            if (this.insFirmFile == null) {
                Log.e(TAG, "updateFirmwareLocal: no such file");
                return;
            }
            android.util.Log.d(TAG, "func_updateLocal: 1");
            byte[] data = CamCommand.C242_startUpdate();
            TcpTool.instance().sendData(121, new CommandInfo(242, data, getP2pID(), getMac()));
        } else {
            android.util.Log.d(TAG, "func_updateLocal: 2");
        }
    }

    /**
     * State for chunked upload: the whole file, the 65536-byte chunk size, the index of the last
     * chunk sent and the total chunk count. The 31009 and 31011 cases of controlHandler advance
     * it.
     */
    private byte[] buffer = null;
    private int sendLength = 64 * 1024;
    private int sendNum = 0;
    private int sendCount = 0;

    /**
     * Copies chunk sendNum, starting at sendNum × 65536, and sends it under command id 245. The
     * first argument to C244 counts the chunks still to follow. For example, a 150000-byte file
     * has 3 chunks of 65536, 65536 and 18928 bytes, numbered 2, 1 and 0. An offset at or past the
     * end produces a null payload.
     */
    private void sendFileDate(byte[] fileData, int sendNum, int sendCount) {
        Log.d(TAG, "sendNum==" + sendNum + "    sendCount==" + sendCount);
        this.sendNum = sendNum;
        this.sendCount = sendCount;
        byte[] sendData = null;
        byte[] splitData = null;
        Log.d(TAG, "fileData.length- sendNum*sendLength==" + (fileData.length - sendLength * sendNum) + ",  sendLength=" + sendLength);
        if (fileData.length - sendLength * sendNum < sendLength) {  // 剩下不够sendLength
            if (fileData.length - sendLength * sendNum > 0) {
                Log.d(TAG, "fileData.length- sendNum*sendLength==" + (fileData.length - sendLength * sendNum) + "          sendNum*sendLength=" + sendLength * sendNum);
                splitData = new byte[fileData.length - sendLength * sendNum];
                System.arraycopy(fileData, sendLength * sendNum, splitData, 0, fileData.length - sendLength * sendNum);
            } else {
                Log.d(TAG, "fileData.length==" + fileData.length + "          sendNum*sendLength=" + sendLength * sendNum);
                splitData = null;
            }
        } else {// 够发整个sendLength
            splitData = new byte[sendLength];
            System.arraycopy(fileData, sendLength * sendNum, splitData, 0, sendLength);
            Log.d(TAG, "splitData.length==" + splitData.length + "    fileData.length==" + fileData.length);
        }
        sendData = CamCommand.C244_updatePackageSend(sendCount - sendNum - 1, splitData);
        Log.d(TAG, "sendData.length==" + sendData.length + "  data=" + ByteOperator.byteArrayToHexString(sendData, 35));
        TcpTool.instance().sendData(121, new CommandInfo(245, sendData, getP2pID(), getMac()));
    }

    /**
     * 设置摇头机报警区域
     *
     * @param alarmZoneType        alarm_zone_type: 1-区域,0-全部区域
     * @param alarmZoneX           x: start pos
     * @param alarmZoneY           y: start pos
     * @param alarmZoneXPercentage pos_x: width percentage
     * @param alarmZoneYPercentage pos_y: height percentage
     * @return 是否发送成功
     */
    public boolean func_setAlarmArea(int alarmZoneType, int alarmZoneX, int alarmZoneY,
                                     int alarmZoneXPercentage, int alarmZoneYPercentage) {
        byte[] data = CamCommand.K10312_setAlarmArea(alarmZoneType, alarmZoneX, alarmZoneY, alarmZoneXPercentage, alarmZoneYPercentage);
        return TUTKAVModel.instance().sendData(new CommandInfo(10312,
                data, getP2pID(), getMac()));
    }

    public boolean func_resetAlarmArea(int alarmZoneType) {
        // Resets to the defaults x = 25, y = 25 and 50% width and height, as described in the
        // func_setAlarmArea parameter docs.
        return func_setAlarmArea(alarmZoneType, 25, 25, 50, 50);
    }

    /**
     * set alarm zone to full screen
     *
     * @param isFullScreen : is full screen or not
     * @return is set success or not
     */
    public boolean func_setAlarmAreaFull(boolean isFullScreen) {
        // Full screen is sent as type 0 and a zone as type 1. The stored zone position and size
        // are sent unchanged either way.
        int alarmZoneType = (isFullScreen ? 0 : 1);

        return func_setAlarmArea(alarmZoneType, this.getAlarmZoneX(), this.getAlarmZoneY(),
                this.getAlarmZoneXPercentage(), this.getAlarmZoneYPercentage());
    }

    /**
     * 获取报警区域
     *
     * @return 是否发送成功
     */
    public boolean func_getAlarmArea() {
        byte[] data = CamCommand.K10310_getAlarmArea();
        return TUTKAVModel.instance().sendData(new CommandInfo(10310,
                data, getP2pID(), getMac()));
    }

    private boolean func_getTrackingBorder() {
        byte[] data = CamCommand.K10290_getTrackingBorder();
        return TUTKAVModel.instance().sendData(new CommandInfo(10290,
                data, getP2pID(), getMac()));
    }

    /**
     * 设置边界
     *
     * @param isShowBorder 是否可见
     * @return : 是否发送成功
     */
    public boolean func_setTrackingBorder(boolean isShowBorder) {
        byte[] data = CamCommand.K10292_setTrackingBorder(isShowBorder);
        return TUTKAVModel.instance().sendData(new CommandInfo(10292,
                data, getP2pID(), getMac()));
    }

    /**
     * 摇头机复位
     *
     * @param resetTo : 将摇头机复位到哪
     * @return : 是否发送命令成功
     */
    public boolean func_resetRotatePosition(int resetTo) {
        byte[] data = CamCommand.K11004_resetRotatePosition(resetTo);
        return TUTKAVModel.instance().sendData(new CommandInfo(11004,
                data, getP2pID(), getMac()));
    }


    /**
     * 获取当前云台点
     *
     * @param notifyWhat: 通知方式
     * @return : 是否发送命令
     */
    public boolean func_getCurrentPTZPst(int notifyWhat) {
        byte[] data = CamCommand.K11006_getCurCruisePoint(notifyWhat);
        return TUTKAVModel.instance().sendData(new CommandInfo(11006,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取巡航点
     *
     * @return : 是否发送指令成功
     */
    public boolean func_getCruisePoints() {
        byte[] data = CamCommand.K11010_getCruisePoints();
        return TUTKAVModel.instance().sendData(new CommandInfo(11010,
                data, getP2pID(), getMac()));
    }

    /**
     * set cruise points
     *
     * @param cruisePoints : the cruise points
     * @return : is cmd set success or not
     */
    public boolean func_setCruisePoints(CruisePosition[] cruisePoints) {//设置巡航点
        byte[] data = CamCommand.K11012_setCruisePoints(cruisePoints);
        return TUTKAVModel.instance().sendData(new CommandInfo(11012,
                data, getP2pID(), getMac()));
    }

    /**
     * set cruise points
     *
     * @param cruisePoints : the cruise points
     * @return : is cmd set success or not
     */
    public boolean func_setCruisePoints(ArrayList<CruisePosition> cruisePoints) {//设置巡航点
        // A null list returns false without sending. An empty list is sent as an empty array.
        if (cruisePoints == null) return false;

        CruisePosition[] cruiseArray = new CruisePosition[cruisePoints.size()];
        for (int i = 0; i < cruisePoints.size(); i++) {
            cruiseArray[i] = cruisePoints.get(i);
        }

        return func_setCruisePoints(cruiseArray);
    }

    /**
     * get cruise state, enabled or not
     *
     * @return : is cmd set success or not
     */
    private boolean func_getCruise() {//获取巡航状态
        byte[] data = CamCommand.K11014_getCruise();
        return TUTKAVModel.instance().sendData(new CommandInfo(11014,
                data, getP2pID(), getMac()));
    }

    /**
     * set cruise enabled/disabled
     *
     * @param isCruiseEnable : is enable cruise or not
     * @return : is cmd set success or not
     */
    public boolean func_setCruise(boolean isCruiseEnable) {//设置巡航状态
        byte[] data = CamCommand.K11016_setCruise(isCruiseEnable);
        return TUTKAVModel.instance().sendData(new CommandInfo(11016,
                data, getP2pID(), getMac()));
    }

    /**
     * get tracking enable(user mode) state
     *
     * @return : is cmd send success or not
     */
    public boolean func_getTracking() {
        byte[] data = CamCommand.K11020_getTracking();
        return TUTKAVModel.instance().sendData(new CommandInfo(11020,
                data, getP2pID(), getMac()));
    }

    /**
     * turn on/off tracking
     *
     * @param enable : enable if true; disable if false
     * @return : is cmd send success or not
     */
    public boolean func_setTracking(boolean enable) {
        byte[] data = CamCommand.K11022_setTracking(enable);
        return TUTKAVModel.instance().sendData(new CommandInfo(11022,
                data, getP2pID(), getMac()));
    }

    private boolean func_getRecordSound() {
        byte[] data = CamCommand.K10330_getRecordSound();
        return TUTKAVModel.instance().sendData(new CommandInfo(10330,
                data, getP2pID(), getMac()));
    }

    public boolean func_setRecordSound(boolean isSet) {
        byte[] data = CamCommand.K10332_setRecordSound(isSet);
        return TUTKAVModel.instance().sendData(new CommandInfo(10332,
                data, getP2pID(), getMac()));
    }

    /**
     * controll the rotate camera up or down left right
     *
     * @param ver   the up down flag
     * @param hor   the left right flag
     * @param speed the move speed
     * @return is send success or not
     */
    public boolean func_setPTZPosition(int ver, int hor, int speed) {
        byte[] data = CamCommand.K11018_setPTZPosition(ver, hor, speed);
        return TUTKAVModel.instance().sendData(new CommandInfo(11018,
                data, getP2pID(), getMac()));
    }

    /**
     * 立即执行过去警报检测到的位置
     *
     * @param timeout : 限制在0~120之间
     * @return boolean
     */
    public boolean func_PTZToAlertPst(int timeout) {
        // Models without feature 60336 get no command. The UI receives 10072 with false, if a
        // handler is set. Otherwise the timeout is clamped to 0..120, for example 200 becomes 120.
        if (!CameraFunc.isSurpport(getProductModel(), getProtocolVer(), 60336)) {
            Log.e(TAG, "func_PTZToAlertPst, firmware not support this command");
            if (mUIHandler != null) {
                mUIHandler.obtainMessage(10072, -1, -1, false).sendToTarget();
            }
            return false;
        }

        if (timeout < 0) timeout = 0;
        if (timeout > 120) timeout = 120;
        byte[] data = CamCommand.K11036_PTZToAlertPst(timeout);
        return TUTKAVModel.instance().sendData(new CommandInfo(11036,
                data, getP2pID(), getMac()));
    }

    /**
     * 设置摇头机 完成自定义重新感测后，自动调回之前去过的位置
     *
     * @param isSetToOpen : is return to last alert position after custom detecting done
     * @return a boolean
     */
    public boolean func_setReturnToAlertPst(boolean isSetToOpen) {
        // Unsupported models get 10070 with false on the UI handler instead of a command.
        if (!CameraFunc.isSurpport(getProductModel(), getProtocolVer(), 60336)) {
            Log.e(TAG, "func_isReturnToAlertPst, firmware not support this command");
            if (mUIHandler != null) {
                mUIHandler.obtainMessage(10070, -1, -1, false).sendToTarget();
            }
            return false;
        }

        byte[] data = CamCommand.K11032_setReturnToAlertPst(isSetToOpen);
        return TUTKAVModel.instance().sendData(new CommandInfo(11032,
                data, getP2pID(), getMac()));
    }

    /**
     * 获取摇头机 完成自定义重新感测后，自动调回之前去过的位置
     *
     * @return : is send success or not
     */
    public boolean func_isReturnToAlertPst() {
        // Unlike the two methods above, an unsupported model only logs and returns false, with no
        // UI message.
        if (!CameraFunc.isSurpport(getProductModel(), getProtocolVer(), 60336)) {
            Log.e(TAG, "func_isReturnToAlertPst, firmware not support this command");
            return false;
        }

        byte[] data = CamCommand.K11034_isReturnToAlertPst();
        return TUTKAVModel.instance().sendData(new CommandInfo(11034,
                data, getP2pID(), getMac()));
    }


    /**
     * get camera log server
     *
     * @return : is send success or not
     */
    public boolean func_getCameraServer() {
        byte[] data = CamCommand.K10100_getCameraServer();
        return TUTKAVModel.instance().sendData(new CommandInfo(10100,
                data, getP2pID(), getMac()));
    }

    /**
     * setCameraLogServer
     *
     * @param serverType : the log server type
     * @return : is send success or not
     */
    public boolean func_setCameraServer(int serverType) {
        byte[] data = CamCommand.K10102_setCameraServer(serverType);
        return TUTKAVModel.instance().sendData(new CommandInfo(10102,
                data, getP2pID(), getMac()));
    }

    /**
     * 重新启动摄像头
     *
     * @return 是否发送成功
     */
    public boolean func_rebootCamera() {
        byte[] data = CamCommand.K10340_rebootCamera();
        return TUTKAVModel.instance().sendData(new CommandInfo(10340,
                data, getP2pID(), getMac()));
    }


    /**
     * The callBack to process the tutk server callback message<br/>
     * Handler the AV connection create status and data receive message<br/>
     * This function is used for Control channel, to receive command from camera
     */
    TUTKAVModelCallBack tutkAVCallBackControl = new TUTKAVModelCallBack() {

        // Runs on whatever thread TUTKAVModel uses for callbacks. Work that touches the UI is
        // posted through mUIHandler, and the retry is posted to controlHandler.
        @Override
        public void returnMsg(
                Message msg) {
            int what = msg.what;
            switch (what) {
                case 921:// 信道连接
                {
                    Log.d(TAG, "tutkAVCallBack: creat tutk success! deviceMac==" + (String) msg.obj);
                    // A successful session clears the failure count, so the next failure streak
                    // again gets four retries.
                    tutkCreateFailedCount = 0;
                    Log.i(TAG, "connect success");
                    isCreatingTutk = false;

                    // If video is still wanted, old commands are dropped and startConnectCamera
                    // runs again; it now finds the session ready and sends the 10000 connect
                    // request. If the camera was stopped while connecting, the new session is torn
                    // down.
                    if (isParseVideo) {
                        removeAllCommands("TUTK_AV_CREAT_SUCCESS");
                        startConnectCamera();
                    } else {
                        stopCurrentCamera("ConnectControl  TUTK_AV_CREAT_SUCCESS");
                    }
                    if (mUIHandler != null) {
                        mUIHandler.obtainMessage(921).sendToTarget();
                    }
                }
                break;

                case 925:// 数据
                    // Only arg1 6 carries control data. CommandTreatment parses it and posts the
                    // results to controlHandler, which it was given in the constructor.
                    if (msg.arg1 == 6) {
                        if (msg.obj != null && msg.obj instanceof byte[]) {
                            Log.w(TAG, "收到TUTK数据 ：" + ByteOperator.byteArrayToHexString((byte[]) msg.obj));
                            commandTreatment.processData((byte[]) msg.obj);
                        }
                    }
                    return;

                case 922:// 连接失败，重连
                    Log.e(TAG, "creat connection failed, "
                            + " isParseVideo=" + isParseVideo
                            + ", code=" + msg.arg1 + ", error=" + msg.arg2);
                    removeAllCommands("TUTK_AV_CREAT_FAILED");
                    isCreatingTutk = false;
                    // The count is reset only by a 921 success. Failures 1 to 4 stop the session
                    // and, if video is still wanted, retry after 2 seconds. From the fifth failure
                    // on, the UI gets 922 with the error code in arg1 and no retry is scheduled.
                    tutkCreateFailedCount++;
                    if (tutkCreateFailedCount < 5) {
                        TUTKAVModel.instance().stop(getP2pID());
                        if (isParseVideo) {
                            controlHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startConnectCamera();
                                }
                            }, 2000);
                        }
                    } else {
                        if (mUIHandler != null) {
                            mUIHandler.obtainMessage(922, msg.arg1, 0).sendToTarget();
                        }
                    }
                    break;

                case 9:// 删除
                {
                    if (msg.obj != null) {
                        CommandInfo command = (CommandInfo) msg.obj;
                        // Removes the exact CommandInfo object carried by the message from the
                        // pending queue.
                        cameraCmd.remove(command);
                    }
                }
                break;

                case 927:
                    try {
                        // The payload is a connection type byte. For type 0 or 1 while the global
                        // AP mode flag is set, or while this camera has the one P2P ID compared
                        // below, AP mode is cleared, the P2P ID is emptied so later session
                        // creation is refused, and 25007 with arg1 4 is posted. Otherwise the type
                        // is stored and forwarded to the UI as 927.
                        byte type = (Byte) msg.obj;
                        boolean isSetAPConnectCMD = false;
                        if ((type == 1 || type == 0) &&
                                (C.isAPMode || getP2pID().equals("YHH3LWJYU9PF6621111A"))) {
                            isSetAPConnectCMD = true;
                            C.isAPMode = false;
                            setP2pID("");
                        }

                        if (mUIHandler != null && !isSetAPConnectCMD) {
                            setConnectType(type + "", "tutkAVCallBackControl");
                            mUIHandler.obtainMessage(927, type, -1).sendToTarget();
                        } else {
                            mUIHandler.obtainMessage(25007, 4, 0).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void returnMsgWhat(int what, String obj) {
            // A negative code tears the camera down and reports 25007 with arg1 3. The video
            // callback uses 2, the audio callback 1, the stall timer 5 and the 927 case 4, so arg1
            // tells which path broke the connection.
            if (what < 0) {
                Log.e(TAG, "control msg error=" + what);
                // 断开连接
                stopCurrentCamera("ConnectControl  tutkAVCallBackControl");
                controlHandler.obtainMessage(25007, 3, what).sendToTarget();
            }
        }

        @Override
        public void returnMsg(Message msg, int wParam, int lParam) {

        }

    };

    // ====================视频解码====================
    public static H264Decoder h264Decoder = null;
    public final static int BIT_RATE_60 = 60;
    public final static int BIT_RATE_120 = 120;

    /**
     * Shared output for software decoding. It is created at 1920x1080 on first use and the same
     * object is posted with every frame, so its pixels change when the next frame is decoded into
     * it. Decoding holds its lock.
     */
    public Bitmap videoBmp = null;
    /**
     * Created with the controller but started only by startImageThread.
     */
    protected VideoDecodeThread mVideoDecodeThread = new VideoDecodeThread();

    /**
     * Holds the most recent hardware-path frame; it is replaced on every frame.
     */
    public VideoFrame videoFrame = null;

    /**
     * One received video frame: its id, timestamp in seconds, I-frame flag and the message bundle.
     * Later steps read frameToken, frameMac and fps from that bundle.
     */
    private class VideoData {
        Handler mParsingHandler;
        byte[] mData;
        int mDataID;
        int mTimeStampSeconds;
        boolean isIFrame;
        boolean skipPFrame = false;

        Bundle frameInfo;

        boolean isDecodeSucc = false;

        public VideoData(Handler mParsingHandler, byte[] mData, int mDataID, int timeStampInSecond, boolean isIFrame, Bundle frameInfo) {
            this.mParsingHandler = mParsingHandler;
            this.mData = mData;
            this.mDataID = mDataID;
            this.mTimeStampSeconds = timeStampInSecond;

            this.isIFrame = isIFrame;
            // A missing bundle becomes an empty one, so the later put and get calls on it always
            // have an object to work on.
            this.frameInfo = frameInfo != null ? frameInfo : new Bundle();
        }

        /**
         * Runs on the decode thread and posts the result to controlHandler as 25006, with the
         * frame id in arg1 and 1 in arg2 for I-frames. Exceptions are caught here, so one bad
         * frame does not stop the thread.
         */
        private void getImage() {// 解码处理，解完就丢
            try {
                // A timestamp of Integer.MAX_VALUE marks the end of the incoming data. It is
                // posted with no image so the 25006 case can pass the end on to the UI.
                if (mTimeStampSeconds == Integer.MAX_VALUE && controlHandler != null) {//the incoming data is over, no more frames to decode
                    Message msg = controlHandler.obtainMessage();
                    msg.what = 25006;
                    msg.arg1 = mDataID;
                    msg.arg2 = (isIFrame ? 1 : 0);

                    frameInfo.putLong("frameTimeInSec", mTimeStampSeconds);
                    msg.setData(frameInfo);// put other information to bundle
                    msg.obj = null;
                    controlHandler.sendMessage(msg);
                    timerCount = 0;
                } else {
                    if (this != null) {
                        Log.connect(TAG + " VideoData", "开始解析 " + mDataID + "数据长度 " + mData.length + " 时间差=" + (System.currentTimeMillis() / 1000 - mTimeStampSeconds) + "秒 关键帧=" + isIFrame);
                        // With hardware decoding, nothing is decoded here; the raw bytes are
                        // wrapped in a VideoFrame with a fixed 1920x1080 size.
                        if (C.isEnableHardDecode) {
                            videoFrame = new VideoFrame(mData, mTimeStampSeconds, mData.length, 1920, 1080, mTimeStampSeconds, isIFrame);
                            Log.connect(TAG + "Hard VideoData", "结束解析 " + mDataID);
                            if (videoFrame != null && controlHandler != null) {
                                Message msg = controlHandler.obtainMessage();
                                msg.what = 25006;
                                msg.arg1 = mDataID;
                                msg.arg2 = (isIFrame ? 1 : 0);
                                msg.obj = videoFrame;
                                frameInfo.putLong("frameTimeInSec", mTimeStampSeconds);
                                msg.setData(frameInfo);
                                controlHandler.sendMessage(msg);
                                timerCount = 0;
                            } else {
                                if (videoFrame == null) {
                                    Log.connect(TAG + "Hard VideoData", "结束解析 videoFrame==null" + mDataID);
                                }
                                if (controlHandler == null) {
                                    Log.connect(TAG + "Hard VideoData", "结束解析 controlHandler==null" + mDataID);
                                }
                            }
                        } else {
                            if (videoBmp == null) {
                                videoBmp = Bitmap.createBitmap(1920, 1080, Bitmap.Config.RGB_565);
                                Log.connect(TAG + " VideoData", "create bitmap");
                            }

                            //decode into the shared bitmap while holding its lock
                            synchronized (videoBmp) {
                                // The decoder is checked before use. Decoding and copying into the
                                // bitmap both happen under the bitmap's lock.
                                h264Decoder.checkValied();

                                // The frame is posted even when decoding fails, so in that case
                                // the bitmap still shows the previous picture.
                                isDecodeSucc = h264Decoder.decode(mData, mData.length, mTimeStampSeconds);

                                if (isDecodeSucc) {
                                    Log.connect(TAG + " VideoData", "Decode success");
                                    Log.connect(TAG + " VideoData", "get bitmap res=" + h264Decoder.toBitmap(videoBmp));
                                } else {
                                    Log.connect(TAG + " VideoData", "Decode fail");
                                }

                            }
                            Log.connect(TAG + " VideoData", "结束解析 " + mDataID + "  bmp=" + videoBmp);
                            if (videoBmp != null && controlHandler != null) {
                                Message msg = controlHandler.obtainMessage();
                                msg.what = 25006;
                                msg.arg1 = mDataID;
                                msg.arg2 = (isIFrame ? 1 : 0);
                                msg.obj = videoBmp;
                                frameInfo.putLong("frameTimeInSec", mTimeStampSeconds);
                                msg.setData(frameInfo);
                                controlHandler.sendMessage(msg);
                                // Resetting the tick count tells the check timer that the stream
                                // is alive.
                                timerCount = 0;
                            } else {
                                if (videoFrame == null) {
                                    Log.connect(TAG + " VideoData", "结束解析 videoBmp==null" + mDataID);
                                }
                                if (controlHandler == null) {
                                    Log.connect(TAG + " VideoData", "结束解析 controlHandler==null" + mDataID);
                                }
                            }
                        }
                    } else {
                        Log.d(TAG + " VideoData", "videoParsingThread null data");
                    }
                }

                // Bytes are counted for every processed frame, including failed decodes and the
                // end marker, and feed calculateDownloadSpeed.
                byteCount = byteCount + mData.length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unbounded queue of received frames. The video callback adds to it and the decode thread
     * takes from it, always while holding the list's own lock. It is created lazily in several
     * places.
     */
    private LinkedList<VideoData> decodeImageList;

    /**
     * In live mode a frame is shown only if its id is greater than this. It is reset to 0 by
     * startConnectCamera.
     */
    public int lastDisplayedImageID = 0;
    /**
     * Set true by 21002 or by the first video frame. Set false by 25007, createTutkConnection and
     * both stop methods.
     */
    public boolean isConnectSuccess = false;

    /**
     * volatile so the decode thread's loop sees stop requests made on other threads.
     */
    public volatile boolean isParseVideo = true;

    public boolean isStopReceiveData = false;
    /**
     * The most recent download rates, at most three, used for the average sent as 25008.
     */
    public LinkedList<Float> avgBitRate = new LinkedList<>();

    private boolean isRecording = false;
    //录像从I帧开始
    private boolean hasFirstIFrame = false;

    /**
     * Last forwarded replay frame's timestamp and id, used only by the replay sequence check in
     * the 25006 case.
     */
    private long lastFrameTsInSec = 0;
    private long lastFrameID = 0;


    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that first calls
     * instance() for this MAC, and that thread must have one. Every branch returns false.
     */
    public Handler controlHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 25006) {
                Log.connect(TAG, "fx handler what=DISPLAY_CAMERA_VIDEO");
            } else {
                Log.d(TAG, "fx handler what=" + msg.what);
            }
            switch (msg.what) {

                // The Boolean result applies to the last channel request. Video and audio
                // readiness take the requested enable value only when the reply is true.
                case 10001: {// 媒体通道控制结果
                    switch (tempMediaType) {
                        case 1:
                            if ((Boolean) msg.obj) {
                                setIsVideoChannelReady(tempIsMediaEnable);
                            }
                            break;
                        case 2:
                            if ((Boolean) msg.obj) {
                                setIsAudioChannelReady(tempIsMediaEnable);
                            }
                            break;
                        case 3:
                            if ((Boolean) msg.obj) {
                                Log.i(TAG, "create speak channel success");
                            }
                            break;
                        default:
                            break;
                    }
                    ((Boolean) msg.obj).booleanValue();
                }
                break;

                case 10002:
                    setNetworkLightStatus((Boolean) msg.obj);
                    break;

                case 10003:
                    // On success the requested light value is applied (on only for 1) and the UI
                    // gets 10003.
                    if ((Boolean) msg.obj) {
                        setNetworkLightStatus(tempNetworkLightStatus == 1);
                        if (mUIHandler != null) {
                            mUIHandler.obtainMessage(10003).sendToTarget();
                        }
                    }
                    break;

                case 10004:
                    setNightVisionStatus(msg.arg1);
                    break;

                case 10005:
                    if ((Boolean) msg.obj) {
                        setNightVisionStatus(tempNightVision);
                        Log.i(TAG, "handler=" + mUIHandler);
                        if (mUIHandler != null) {
                            mUIHandler.sendEmptyMessage(10005);
                        }
                    }
                    break;

                case 10006: {
                    // Needs at least 6 bytes. Bit rate is read from offset 0, resolution is 2 only
                    // when byte 2 is 2 and 1 otherwise, and bytes 3–5 give frame rate and the two
                    // flips.
                    byte[] videoParam = (byte[]) msg.obj;
                    if (videoParam != null && videoParam.length >= 6) {
                        setBitRate(ByteOperator.byteArray2int(videoParam, 0));
                        setResolution(videoParam[2] == 2 ? 2 : 1);
                        setFrameRate(videoParam[3]);
                        setFilpHor(videoParam[4]);
                        setFilpVer(videoParam[5]);
                    }
                }
                break;

                case 10007:
                    if (mUIHandler != null) {
                        mUIHandler.obtainMessage(10007, msg.obj).sendToTarget();
                    }
                    break;

                case 10010:
                    setOSDDisplay(msg.arg1 == 1);
                    break;

                case 10011:
                    Log.i(TAG, "==========================SET_OSD_RESULT=====" + (Boolean) msg.obj);
                    if ((Boolean) msg.obj) {
                        setOSDDisplay(tempOSDStatus);
                    }
                    if (mUIHandler != null) {
                        mUIHandler.obtainMessage(10011, msg.obj).sendToTarget();
                    }
                    break;

                case 10013: {// 获取手动录像状态
                    byte[] manualrecordParam = (byte[]) msg.obj;
                    // Needs at least 5 bytes. Byte 0 equal to 1 means a manual recording is
                    // running, and its start time is read from offset 1.
                    if (manualrecordParam != null && manualrecordParam.length >= 5) {
                        setHasRunningManualRecordTask(manualrecordParam[0] == 1);
                        setRunningManualRecordStartTimeInUTCSec(ByteOperator.byteArray4int(manualrecordParam, 1));
                    }
                }
                break;

                // Without a UI handler the message is dropped; otherwise the raw bytes are
                // forwarded.
                case 10015: {
                    if (mUIHandler == null) {
                        Log.i(TAG, "=========================mUIHandler===============null");
                        return false;
                    }
                    Log.i(TAG, "=========================mUIHandler===============send=====");
                    mUIHandler.obtainMessage(10015, msg.obj).sendToTarget();
                    byte[] cameraTimeStamp = (byte[]) msg.obj;
                    if (cameraTimeStamp != null) {
                        ByteOperator.byteArray4int(cameraTimeStamp, 4);
                    }
                }
                break;

                case 10016: {
                    int startTimeConn = msg.arg1;
                    int timeout = msg.arg2;
                    long timelapseId = startTimeConn;
                    // arg1 is used as a time-lapse id. If that time-lapse is in the list with
                    // create status 1, its end time is set to the current time in seconds before
                    // the UI is told.
                    if (Timelapse.getTimeLapseFromList(timelapseId) != null &&
                            Timelapse.getTimeLapseFromList(timelapseId).getCreatStatus() == 1) {
                        try {
                            Timelapse.getTimeLapseFromList(timelapseId).reWriteEndtime(
                                    System.currentTimeMillis() / 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10016, startTimeConn, timeout).sendToTarget();
                }
                break;

                case 10017:
                    if (msg.obj != null) {
                        byte[] result = (byte[]) msg.obj;
                    }
                    break;

                case 10018:
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10018, msg.arg1, -1).sendToTarget();
                    break;

                case 10019:
                    mUIHandler.obtainMessage(10019, msg.arg1, -1).sendToTarget();
                    break;

                case 10030:
                    // Applied only when arg1 is 1 and a JSON object is present. Each default
                    // parameter key is read and applied on its own, so a missing key or bad number
                    // skips only that parameter, and the UI is told once after the loop.
                    if (msg.arg1 == 1 && msg.obj != null) {
                        try {
                            JSONObject params = (JSONObject) msg.obj;
                            for (int paramID : CamCommand.defaultParamKeyList) {
                                try {
                                    String paramVal = params.getString("" + paramID);
                                    Log.i(TAG, "======index==" + paramID + "===val==" + paramVal);
                                    setCamParam(paramID, paramVal);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mUIHandler != null) {
                            mUIHandler.obtainMessage(msg.what).sendToTarget();
                        }
                    }
                    break;

                case 10031: {
                    if (msg.arg1 == 1 && msg.obj != null) {
                        try {
                            JSONObject result = (JSONObject) msg.obj;
                            // All keys share one try block, so a missing key stops the rest. For
                            // example, without "server", the three version fields are set but
                            // server and MAC are not.
                            setFirmwareVersion(result.getString("fwVer"));
                            setAlgorithmVersion(result.getString("algVer"));
                            setHardwareVersion(result.getString("hdVer"));
                            setServer(result.getString("server"));
                            setMac(result.getString("mac"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

                case 10032: {
                    if ((Boolean) msg.obj) {
                        setStoreFirmwareLogToUSBFlash(tempLog2UDOn);
                        setStoreFirmwareLogToSDCard(tempLog2SDOn);
                    }
                }
                break;

                case 10033: {
                    setStoreFirmwareLogToSDCard(msg.arg1 == 1);
                    setStoreFirmwareLogToUSBFlash(msg.arg2 == 1);
                }
                break;

                case 10034: {
                    // arg1 1 means continuous and 2 means dynamic; any other value clears both.
                    setContinuousRecordEnabled(msg.arg1 == 1);
                    setDynamicRecordEnabled(msg.arg1 == 2);
                }
                break;

                case 10035: {
                    if ((Boolean) msg.obj) {
                        Log.d(TAG, "SET_RECORD_TYPE_RESULT " + tempRecordType);
                        // Applied only when the reply is true, from the value stored by
                        // func_setRecordType.
                        setContinuousRecordEnabled(tempRecordType == 1);
                        setDynamicRecordEnabled(tempRecordType == 2);
                        if (mUIHandler != null) {
                            Log.i(TAG, "=======mUIHandler===" + mUIHandler.toString());
                            mUIHandler.obtainMessage(10035).sendToTarget();
                        }
                    }
                }
                break;

                case 10036:
                    setMotionAlarmEnable(msg.arg1 == 1);
                    // This reply uses the 0–9 scale, for example 9 gives 100 and 5 gives 55. Case
                    // 10053 handles the 0–255 scale.
                    setMotionSensitivity(msg.arg2 * 100 / 9);
                    break;

                case 10037: {
                    boolean result = (Boolean) msg.obj;
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10037, result).sendToTarget();
                }
                break;

                case 10038:
                    Log.i(TAG, "-----------------------------------------------UPDATE_RESULT---------------------------------------------------------");
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10038, msg.obj).sendToTarget();
                    break;

                case 10040: {
                    if (mUIHandler == null) {
                        return false;
                    }

                    // A payload is parsed into ReplayInfoPerDay and sent with arg1 1. A missing
                    // payload is reported with arg1 2.
                    if (msg.obj != null) {
                        mUIHandler.obtainMessage(10040, 1, -1,
                                new ReplayInfoPerDay((byte[]) msg.obj)).sendToTarget();
                    } else {
                        mUIHandler.obtainMessage(10040, 2, -1).sendToTarget();
                    }
                }
                break;

                case 10041:
                    // State 1 also carries total size in arg2 and free space as an Integer in obj.
                    // State 2 means no card, and 3 or 4 still count as a card being present. The
                    // UI always gets arg1 1.
                    setSdcardState(msg.arg1);
                    switch (msg.arg1) {
                        case 1:
                            setHasSDCard(true);
                            setTotalSDCardVolume(msg.arg2);
                            setAvailableSDCardVolume((Integer) msg.obj);
                            break;
                        case 2:
                            setHasSDCard(false);
                            break;
                        case 3:
                            setHasSDCard(true);
                            break;
                        case 4:
                            setHasSDCard(true);
                            break;
                        default:
                            break;
                    }
                    if (mUIHandler == null) {
                        return false;
                    }

                    mUIHandler.obtainMessage(10041, 1, -1).sendToTarget();
                    break;

                case 10042: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10042, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10043: {
                    // Settings are stored even when there is no UI handler, but the UI is told
                    // only when obj is present.
                    setSoundAlarmEnable(msg.arg1 == 1);
                    setSoundSensitivity(msg.arg2 * 100 / 9);
                    if (mUIHandler == null || msg.obj == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10043, 1, -1).sendToTarget();
                }
                break;

                case 10044: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    Log.i(TAG, "=====================msg.arg1======" + msg.arg1);
                    mUIHandler.obtainMessage(10044, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10045: {
                    setSmokeAlarmEnable(msg.arg1 == 1);

                    if (mUIHandler == null || msg.obj == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10045, 1, -1).sendToTarget();
                }
                break;

                case 10046: {
                    if (mUIHandler == null) {
                        return false;
                    }

                    mUIHandler.obtainMessage(10046, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10047: {
                    setCOAlarmEnable(msg.arg1 == 1);
                    if (mUIHandler == null || msg.obj == null) {
                        return false;
                    }

                    mUIHandler.obtainMessage(10047, 1, -1).sendToTarget();
                }
                break;

                case 10048: {
                    if (mUIHandler == null) {
                        return false;
                    }

                    mUIHandler.obtainMessage(10048, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10049: {
                    Log.i(TAG, "====================msg.arg1===" + msg.arg1 + "====msg.arg2===" + msg.arg2);
                    // Start and duration are stored as received; the clamping in func_setAlarmTime
                    // applies only to outgoing values.
                    setAlarmBeginTime(msg.arg1);
                    setAlarmDurationTime(msg.arg2);
                    if (mUIHandler == null) {
                        return false;
                    }

                    mUIHandler.obtainMessage(10049, msg.arg1, msg.arg2).sendToTarget();
                }
                break;

                case 10050: {
                    Log.i(TAG, "====================msg.arg1===" + msg.arg1);
                    if (mUIHandler == null) {
                        return false;
                    }

                    mUIHandler.obtainMessage(10050, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10051: {
                    // The numeric offset is stored as a string, the same form setCamParam id 22
                    // uses.
                    setTimezone("" + msg.arg1);
                    if (mUIHandler == null) {
                        return false;
                    }

                    mUIHandler.obtainMessage(10051, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10052: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10052, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10053: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    int sensitivity = msg.arg2;
                    setMotionAlarmEnable(msg.arg1 == 1);
                    // The 0–255 value is rounded up to a percentage, for example 255 gives 100 and
                    // 1 gives ceil(0.39) = 1.
                    setMotionSensitivity((int) Math.ceil(Double.valueOf(sensitivity) * 100 / 255));
                    mUIHandler.obtainMessage(10053, msg.arg1, msg.arg2).sendToTarget();
                }
                break;

                case 10054: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10054, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10055: {
                    if (mUIHandler == null) {
                        return false;
                    }

                    setSoundAlarmEnable(msg.arg1 == 1);
                    // Same rounding-up conversion as 10053, applied to sound sensitivity.
                    setSoundSensitivity((int) Math.ceil(Double.valueOf(msg.arg2) * 100 / 255));

                    mUIHandler.obtainMessage(10055, msg.arg1, msg.arg2).sendToTarget();
                }
                break;

                case 10056: {
                    if (mUIHandler == null) {
                        return false;
                    }

                    mUIHandler.obtainMessage(10056, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10057: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10057, msg.obj).sendToTarget();
                }
                break;

                case 10058: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10058, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10059: {// 报警区域
                    if (mUIHandler == null) {
                        return false;
                    }
                    // The bundle carries the area type and x, y, length and height. They are
                    // passed to setAlarmZoneParam in the order x, y, length, height, and the
                    // bundle is then forwarded unchanged.
                    Bundle area = (Bundle) msg.obj;
                    if (area != null) {
                        int areaType = area.getInt("alarm_area_type");
                        int x = area.getInt("x");
                        int length = area.getInt("length");
                        int y = area.getInt("y");
                        int height = area.getInt("height");
                        setAlarmZoneType(areaType);
                        setAlarmZoneParam(x, y, length, height);
                    }
                    mUIHandler.obtainMessage(10059, msg.obj).sendToTarget();
                }
                break;

                case 10060: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10060, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10061: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(10061, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10062: {
                    setShowBorder(msg.arg1 == 1);
                    mUIHandler.obtainMessage(10062).sendToTarget();
                }
                break;

                case 10063: {
                    if (msg.obj != null && (Boolean) msg.obj) {
                        mUIHandler.obtainMessage(10063, true).sendToTarget();
                    } else {
                        mUIHandler.obtainMessage(10063, false).sendToTarget();
                    }
                }
                break;

                case 10064: {
                    setRecordSound(msg.arg1 == 1);
                    mUIHandler.obtainMessage(10064, msg.arg1, -1).sendToTarget();
                }
                break;

                case 10065: {
                    mUIHandler.obtainMessage(10065, msg.obj).sendToTarget();
                }
                break;

                case 10066: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    if (msg.obj != null) {
                        mUIHandler.obtainMessage(10066, 1, -1,
                                new ReplayInfoPerDay((byte[]) msg.obj, 10066)).sendToTarget();
                    } else {
                        mUIHandler.obtainMessage(10066, 2, -1).sendToTarget();
                    }
                }
                break;

                case 10067: {
                    // The vertical angle goes to setUpAngle and the horizontal angle to
                    // setDownAngle before the position is forwarded.
                    CruisePosition position = (CruisePosition) msg.obj;
                    int y = position.getVerAngle();
                    int x = position.getHorAngle();

                    setUpAngle(y);
                    setDownAngle(x);
                    mUIHandler.obtainMessage(10067, position).sendToTarget();
                }
                break;

                case 10068: {
                    int action = msg.arg1;
                    int angle = msg.arg2;
                    mUIHandler.obtainMessage(10068, action, angle).sendToTarget();
                }
                break;

                case 10069: {
                    int action = msg.arg1;
                    int angle = msg.arg2;
                    // obj must hold an Integer data type, which is forwarded as the message
                    // object.
                    int dataType = (Integer) msg.obj;
                    mUIHandler.obtainMessage(10069, action, angle, dataType).sendToTarget();
                }
                break;

                case 10070: {
                    mUIHandler.obtainMessage(10070, msg.obj).sendToTarget();
                }
                break;

                case 10071: {
                    mUIHandler.obtainMessage(10071, msg.obj).sendToTarget();
                }
                break;

                case 10072: {
                    mUIHandler.obtainMessage(10072, msg.obj).sendToTarget();
                }
                break;

                case 10073: {
                    if (mUIHandler != null) {
                        mUIHandler.obtainMessage(10073, msg.obj).sendToTarget();
                    }
                }
                break;

                case 10074: {
                    if (mUIHandler != null) {
                        mUIHandler.obtainMessage(10074, msg.obj).sendToTarget();
                    }
                }
                break;

                case 10075: {
                    mUIHandler.obtainMessage(10075, msg.obj).sendToTarget();
                }
                break;

                case 21310: {
                    setAutoTrackingType(msg.arg1);
                    mUIHandler.obtainMessage(21310).sendToTarget();
                }
                break;

                case 21311: {
                    if (msg.obj != null && (Boolean) msg.obj) {
                        mUIHandler.obtainMessage(21311, true).sendToTarget();
                    } else {
                        mUIHandler.obtainMessage(21311, false).sendToTarget();
                    }
                }
                break;

                case 21400: {
                    mUIHandler.obtainMessage(21400, msg.arg1, -1, msg.obj).sendToTarget();
                }
                break;

                case 21401: {
                    mUIHandler.obtainMessage(21401, msg.arg1, -1).sendToTarget();
                }
                break;

                case 21402: {
                    if (msg.obj != null) {
                        // When obj is present, the cruise state is stored and true is forwarded;
                        // otherwise false is forwarded.
                        setCruiseEnable((Boolean) msg.obj);
                        mUIHandler.obtainMessage(21402, true).sendToTarget();
                    } else {
                        mUIHandler.obtainMessage(21402, false).sendToTarget();
                    }
                }
                break;

                case 21403: {
                    if (msg.obj != null && (Boolean) msg.obj) {
                        mUIHandler.obtainMessage(21403, true).sendToTarget();
                    } else {
                        mUIHandler.obtainMessage(21403, false).sendToTarget();
                    }
                }
                break;

                case 25006: {// 显示视频帧
                    if (C.isInReplayMode) {
                        // In replay mode a frame is dropped when its frameMac is set to another
                        // camera's MAC, or when its frameToken is non-zero and differs from the
                        // current playbackToken. Such frames belong to another controller or an
                        // older replay.
                        if (!msg.getData().getString("frameMac").equals(getMac())
                                && !msg.getData().getString("frameMac").equals("")) {//make sure the frame is for this connection
                            Log.connect(TAG + "handler", "ReplayMode 3 img_display not refresh. frame mac incompatible. lastFrameTsInSec" + lastFrameTsInSec + "   frameTimeInSencond=" + msg.getData().getLong("frameTimeInSec") + " isIFrame=" + msg.arg2 + "  frame mac=" + msg.getData().getString("frameMac"));
                        } else if (msg.getData().getInt("frameToken") != playbackToken
                                && msg.getData().getInt("frameToken") != 0) {//make sure the frame belongs to the current playback
                            Log.connect(TAG + "handler", "ReplayMode 2 img_display not refresh. frameToken incompatible. lastFrameTsInSec" + lastFrameTsInSec + "   frameTimeInSencond=" + msg.getData().getLong("frameTimeInSec") + " isIFrame=" + msg.arg2 + "  token=" + msg.getData().getInt("frameToken"));
                        } else {
                            long frameTimeInSecond = msg.getData().getLong("frameTimeInSec");
                            // The end marker is passed to the UI with Integer.MAX_VALUE in arg2,
                            // then still goes through the checks below.
                            if (frameTimeInSecond == Integer.MAX_VALUE && mUIHandler != null) {
                                mUIHandler.obtainMessage(25006, msg.arg1, (int) frameTimeInSecond).sendToTarget();
                            }

                            // The first replay frame sets the reference time, so it passes on id
                            // or I-frame status.
                            if (lastFrameTsInSec == 0) {
                                lastFrameTsInSec = frameTimeInSecond;
                            }

                            //frame must be newer than the last one and within 5 seconds of it
                            boolean isSequenceCheckPassed = false;
                            // A frame passes if it is later than the last one by under 5 seconds,
                            // or has the same second and a higher id. For example, with last time
                            // 100, a frame at 103 passes, one at 106 fails, and one at 99 fails.
                            // I-frames are forwarded even when this fails.
                            int timeSpan = Math.abs((int) (frameTimeInSecond - lastFrameTsInSec));
                            if (frameTimeInSecond > lastFrameTsInSec) {
                                isSequenceCheckPassed = timeSpan < 5;
                            } else if (frameTimeInSecond == lastFrameTsInSec && msg.arg1 > lastFrameID) {
                                isSequenceCheckPassed = timeSpan < 5;
                            }

                            // fps is read only from I-frame bundles.
                            if (msg.arg2 == 1) {//only update fps in iFrames
                                setFrameRate(msg.getData().getInt("fps"));
                            }

                            if (mUIHandler != null && (isSequenceCheckPassed || msg.arg2 == 1)) {
                                Bundle bundle = msg.getData();
                                bundle.putString("mac", getMac());
                                bundle.putBoolean("isIFrame", msg.arg2 == 1);
                                Message subMsg = mUIHandler.obtainMessage(25006, msg.arg1, (int) frameTimeInSecond, msg.obj);
                                subMsg.setData(bundle);
                                mUIHandler.sendMessage(subMsg);
                                // The reference values move only when a frame is forwarded, so
                                // dropped frames do not shift the window.
                                lastFrameID = msg.arg1;
                                lastFrameTsInSec = frameTimeInSecond;
                                Log.connect(TAG + "handler", "ReplayMode img_display frameTimeInSecond =" + frameTimeInSecond + " isIFrame=" + msg.arg2);
                            } else {
                                Log.connect(TAG + "handler", "ReplayMode 1 img_display not refresh. Sequence check failed. lastFrameTsInSec" + lastFrameTsInSec + "   frameTimeInSencond=" + frameTimeInSecond + " isIFrame=" + msg.arg2);
                            }
                        }
                    } else {
                        // In live mode only increasing ids are shown. For example, after id 40 a
                        // frame 41 is shown and a late frame 39 is dropped.
                        if (mUIHandler != null && msg.arg1 > lastDisplayedImageID) {
                            Bundle bundle = msg.getData();
                            bundle.putString("mac", getMac());

                            bundle.putBoolean("isIFrame", msg.arg2 == 1);

                            Message subMsg = mUIHandler.obtainMessage(25006, msg.arg1, (int)
                                    msg.getData().getLong("frameTimeInSec")
                                    , msg.obj);
                            subMsg.setData(bundle);
                            subMsg.sendToTarget();

                            lastDisplayedImageID = msg.arg1;
                            Log.connect(TAG + "handler", "img_display refreshed ID=" + msg.arg1 + " when=" + msg.getWhen() + "  time=" + CommonMethod.getCounterTimeString(msg.getData().getLong("frameTimeInSec"), "HH:mm:ss"));

                            // I-frames update the frame rate. With software decoding they also
                            // store the shared bitmap as the last image.
                            if (msg.arg2 == 1) {
                                setFrameRate(msg.getData().getInt("fps"));

                                if (!C.isEnableHardDecode){
                                    setLastImage((Bitmap) msg.obj);
                                }
                            }

                        } else {
                            if (mUIHandler == null) {
                                Log.d(TAG, "fx handler case DISPLAY_CAMERA_VIDEO  living mUIHandler null");
                            }
                            if (msg.arg1 <= lastDisplayedImageID) {
                                Log.d(TAG, "fx handler case DISPLAY_CAMERA_VIDEO  living <=");
                            }
                            Log.connect(TAG + "handler", "img_display not refresh lastID" + lastDisplayedImageID + "   frameID=" + msg.arg1 + " isIFrame=" + msg.arg2 + " videoBmp=" + msg.obj);
                        }
                    }

                    // Runs for every frame id that is a multiple of 10 (10, 20, 30...), whether or
                    // not the frame was displayed.
                    if (msg.arg1 % 10 == 0) {//every 10 frame calculate download speed
                        calculateDownloadSpeed();
                    }
                }
                break;

                case 25007:// 连接断开
                    // Only the flag changes here. Teardown has already been done by whichever path
                    // posted this, and the UI gets the same arg1 and arg2.
                    isConnectSuccess = false;
                    Log.d(TAG, "controlHandler CONNECTION_BREAK  fx set flag to false");

                    if (mUIHandler != null) {
                        mUIHandler.obtainMessage(25007, msg.arg1, msg.arg2).sendToTarget();
                    }
                    break;

                case 25012: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(25012, msg.arg1, -1).sendToTarget();
                }
                break;

                case 25013: {
                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(25013, msg.arg1, msg.arg2).sendToTarget();
                }
                break;

                case 25014:
                    mUIHandler.sendEmptyMessage(25014);
                    break;

                case 25015:
                    mUIHandler.sendEmptyMessage(25015);
                    break;

                case 30001:// TCP数据
                    // TCP bytes from the local update socket go to the local-data parser, which
                    // posts its results back here.
                    if (msg.obj != null && msg.obj instanceof byte[]) {
                        Log.w(TAG, "收到TCP数据 ：" + ByteOperator.byteArrayToHexString((byte[]) msg.obj));
                        commandTreatment.processLocalData((byte[]) msg.obj);
                    }
                    break;

                case 30002: {// TCP连接成功
                    // Once the TCP socket connects, the 140 connect request is queued in
                    // cameraCmd, so it can time out while the timer runs, and sent on socket 121.
                    byte[] data = CamCommand.C140_connectRequest();
                    CommandInfo cmdOK = new CommandInfo(140, data, getP2pID(), getMac());
                    cameraCmd.add(cmdOK);
                    TcpTool.instance().sendData(121, cmdOK);
                }
                break;

                // Each of these results is reported to the UI as 25014.
                case 30003:
                case 31006:
                case 31007:
                case 31010:
                case 31012:
                    mUIHandler.sendEmptyMessage(25014);
                    break;

                case 31008:
                    mUIHandler.sendEmptyMessage(31008);
                    break;

                case 31009:// 开始发送固件文件
                    // Reads the whole firmware stream into memory. The chunk count is rounded up,
                    // for example 150000 bytes gives 2 full chunks plus a remainder, so 3, and
                    // chunk 0 is sent.
                    buffer = null;
                    buffer = CommonMethod.inputStream2Bytes(insFirmFile);

                    if (buffer != null) {// 开始分片传输
                        Log.e(TAG, "文件总长度：buffer.size==" + buffer.length);
                        mUIHandler.sendEmptyMessage(31009);
                        sendCount = buffer.length / sendLength;
                        if (buffer.length % sendLength > 0) {
                            sendCount = sendCount + 1;
                        }
                        sendFileDate(buffer, 0, sendCount);
                        Log.d(TAG + "tcp_Handler", "send fileData");
                    }
                    break;

                case 31011:// 发送下一片
                    Log.d(TAG, "SEND_NEXT");
                    // Each reply sends the next chunk until the last index is reached. With 3
                    // chunks, replies after chunks 0 and 1 send 1 and 2, and the reply after chunk
                    // 2 only logs. Each time, the UI gets progress as sendNum and sendCount.
                    if (sendNum == sendCount - 1) {// 完毕
                        Log.d(TAG + ":tcpCallBack", "send all file over" + " sendNum=" + sendNum + "  sendCount=" + sendCount);
                    } else {
                        sendNum = sendNum + 1;
                        sendFileDate(buffer, sendNum, sendCount);
                    }
                    mUIHandler.obtainMessage(31011, sendNum, sendCount).sendToTarget();
                    break;

                case 102:
                    Log.i(TAG, " CHANNEL_VERIFY_FAILED  mac=" + getMac());
                    if (mUIHandler != null) {
                        mUIHandler.obtainMessage(102, msg.arg1, msg.arg2, msg.obj).sendToTarget();
                    }
                    break;

                case 21002: {// 连接摄像头成功
                    Log.connect(TAG + "handler", "CONNECT_CAMERA_SUCCESS");
                    // Marks the camera connected. All parameters are requested only when a UI
                    // handler exists, and the same check guards the forward.
                    isConnectSuccess = true;
                    Log.d(TAG, "controlHandler CONNECT_CAMERA_SUCCESS  fx set flag to TRUE");

                    if (mUIHandler == null) {
                        return false;
                    }

                    func_getAllCamParam();

                    if (mUIHandler == null) {
                        return false;
                    }
                    mUIHandler.obtainMessage(21002, msg.arg1, -1, msg.obj).sendToTarget();
                }
                break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Consecutive session-creation failures, used by the 922 case to decide between retrying and
     * reporting.
     */
    int tutkCreateFailedCount = 0;

    TUTKAVModelCallBack tutkAVCallBackVideo = new TUTKAVModelCallBack() {
        @Override
        public void returnMsg(Message msg, int timeStampInSecond, int ext) {
            // Only code 925 with arg1 7 carries video. The frame id is in arg2, and the two extra
            // arguments are the timestamp in seconds and the I-frame flag (1 means I-frame).
            if (msg.what == 925
                    && msg.arg1 == 7) {
                if (isParseVideo) {
                    if (msg.obj != null) {
                        Log.connect(TAG, "get image index --------------" + msg.arg2 + "--------timeStampInSecond------"
                                + CommonMethod.getCounterTimeString(timeStampInSecond, "HH:mm:ss") + "-----------flag---" + ext);

                        // The first frame marks the camera connected even before any 21002 reply.
                        if (!isConnectSuccess) {//the first time get the data
                            isConnectSuccess = true;
                            Log.d(TAG, "tutkAVCallBackVideo  fx set flag to TRUE");
                        }

                        VideoData videoData = new VideoData(controlHandler,
                                (byte[]) msg.obj, msg.arg2, timeStampInSecond, (ext == 1), msg.getData());
                        if (decodeImageList == null) {
                            decodeImageList = new LinkedList<VideoData>();
                        }
                        // Frames are queued under the list lock; decoding happens later on
                        // VideoDecodeThread.
                        synchronized (decodeImageList) {
                            decodeImageList.offer(videoData);
                        }

                        // Recording receives the same byte array that was queued for decoding,
                        // sent as 30001, and only from the first I-frame after setIsRecording.
                        if (isRecording) {
                            //录像从I帧开始
                            if (hasFirstIFrame) {
                                Log.d(TAG, "tutkAVCallBackVideo 发视频数据");
                                Message.obtain(RecordData.instance().handler,
                                        30001, msg.obj).sendToTarget();
                            } else {
                                if (ext == 1) {
                                    hasFirstIFrame = true;
                                    Log.d(TAG, "tutkAVCallBackVideo 发视频数据");
                                    Message.obtain(RecordData.instance().handler,
                                            30001, msg.obj).sendToTarget();
                                } else {
                                    Log.d(TAG, "tutkAVCallBackVideo 尚未收到I帧");
                                }
                            }

                        }

                    } else {
                        Log.e(TAG, "video had null");
                    }
                } else {
                    Log.e(TAG, "video stop decode video");
                }
            } else {
                Log.d(TAG, "video no video data from " + getMac() + ", code=" + msg.arg1);
            }
        }

        @Override
        public void returnMsg(Message arg0) {

        }

        @Override
        public void returnMsgWhat(int what, String obj) {
            // Video errors tear the camera down and report 25007 with arg1 2.
            if (what < 0) {
                Log.e(TAG, "video error " + what);
                // stop current connection
                stopCurrentCamera("ConnectControl  tutkAVCallBackVideo");
                controlHandler.obtainMessage(25007,
                        2, what).sendToTarget();
            }
        }
    };

    /**
     * 视频数据线程
     */
    private class VideoDecodeThread extends Thread {

        /**
         * Takes one frame at a time under the lock and decodes it outside the lock, so the video
         * callback is not blocked during decoding. It sleeps 3 ms after a frame and 30 ms when the
         * queue is empty, and exits once isParseVideo is false.
         */
        @Override
        public void run() {
            VideoData videoData = null;
            Log.d(TAG, "==============VideoDecodeThread start==============");
            int sleepTime = 5;

            while (isParseVideo) {
                if (decodeImageList != null) {
                    try {
                        synchronized (decodeImageList) {
                            videoData = decodeImageList.poll();
                        }
                        if (videoData != null) {
                            // In replay, frames carrying another non-zero token are discarded
                            // without decoding.
                            if (C.isInReplayMode) {
                                if (videoData.frameInfo.getInt("frameToken") == playbackToken
                                        || videoData.frameInfo.getInt("frameToken") == 0) {
                                    videoData.getImage();
                                }
                            } else {
                                videoData.getImage();
                            }
                            sleepTime = 3;
                        } else {
                            sleepTime = 30;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "VideoDecodeThread Exception: " + e.getMessage());
                        // Any exception here ends the thread. startImageThread replaces a
                        // terminated thread on the next start.
                        break;
                    }
                } else {
                    decodeImageList = new LinkedList<>();
                }
                try {
                    sleep(sleepTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Frames still queued when the loop ends are discarded.
                synchronized (decodeImageList) {
                    decodeImageList.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "=============VideoDecodeThread stop==============");
        }

        /**
         * 释放视频数据中的数据
         */
        public void resetDataQueue() {
            // Called from startImageThread before starting, so a new stream never decodes frames
            // from the previous one.
            if (decodeImageList != null) {
                synchronized (decodeImageList) {
                    decodeImageList.clear();
                }
            } else {
                decodeImageList = new LinkedList<>();
            }
        }
    }

    TUTKAVModelCallBack tutkAVCallBackAudio = new TUTKAVModelCallBack() {
        @Override
        public void returnMsg(Message msg) {//audio callback
            // Only code 925 with arg1 8 and a payload is audio. arg2 holds the codec id.
            if (msg.what == 925
                    && msg.arg1 == 8
                    && msg.obj != null) {
                byte[] audioData = (byte[]) msg.obj;
                if (audioData != null && audioData.length > 0) {

                    Log.sound(TAG, "tutkAVCallBackAudio audioData.length=" + audioData.length + " isInReplayMode=" + C.isInReplayMode + " codecID=" + msg.arg2);

                    // The payload is copied into a new array, so AudioDataProcess and RecordData
                    // each work on that copy, not on msg.obj.
                    byte[] audioDataCopy = new byte[audioData.length];
                    System.arraycopy(audioData, 0, audioDataCopy, 0, audioData.length);

                    switch (msg.arg2) {
                        // Code 140 is handled as PCM: it is played as received and, while
                        // recording, sent to RecordData as 30000 without conversion.
                        case 140:// PCM
                            AudioDataProcess.instance().setAudioPCMDataArray(audioDataCopy);
                            if (isRecording) {
                                Log.sound(TAG, "tutkAVCallBackAudio 发音频数据 PCM");
                                Message.obtain(RecordData.instance().handler,
                                        30000, audioDataCopy).sendToTarget();
                            }
                            break;

                        case 143: {// G711
                            // For code 143 the array returned by setG711DataArray, not the
                            // received bytes, is what goes to recording. Other codec ids are
                            // ignored.
                            byte[] decodeData = AudioDataProcess.instance().setG711DataArray(audioDataCopy);

                            if (isRecording) {
                                Log.sound(TAG, "tutkAVCallBackAudio 发音频数据 G726");
                                Message.obtain(RecordData.instance().handler,
                                        30000, decodeData).sendToTarget();
                            }
                            break;
                        }

                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void returnMsg(Message arg0, int arg1, int arg2) {

        }

        @Override
        public void returnMsgWhat(int what,
                                  String obj) {
            // Audio errors tear the camera down and report 25007 with arg1 1.
            if (what < 0) {
                Log.e(TAG, "audio error " + what);
                // stop current connection
                stopCurrentCamera(
                        "ConnectControl  tutkAVCallBackAudio");
                controlHandler.obtainMessage(25007,
                        1, what).sendToTarget();
            }
        }

    };

}

/*
 * Keeps one TUTK AV client per device UID in a static map and routes commands, speak audio, buffer
 * clearing and stop requests to the client for a given UID. instance() sets up the IOTC and AV
 * libraries on first use, and it must run before the instance methods because its private
 * constructor creates the map. createTUTKAV connects on a background thread and adds the client to
 * the map only after its init succeeds, reporting the result through callbackControl. startSpeak
 * and stopSpeak also run on their own threads. stopAll removes the clients that stop successfully
 * and can tear down the libraries, after which the next instance() call sets everything up again.
 */
package com.DravoMex.CameraAPI.connection;

import android.os.Message;

import com.DravoMex.CameraAPI.protocol.CommandInfo;
import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.Log;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class TUTKAVModel {
    public static final int MAX_AV_CLIENT_NUM = 10;      //最大同时监控数量
    private static final String TAG = "TUTKAVModel ";
    /**
     * TUTK live stream, the collection of AVClient
     */
    private static HashMap<String, TUTKAVClient> tutkCollection;

    /**
     * UIDs whose background init is still running.
     */
    private static final HashSet<String> pendingUids = new HashSet<>();

    /**
     * True only when IOTC_Initialize2 returned 0. deInitializeIOTC acts only while this is true,
     * and it clears the flag.
     */
    private static boolean isInitialised = false;

    /**
     * Each construction replaces the static map with an empty one. Any entries left by a
     * stopAll(true) whose stops partly failed are dropped from it.
     */
    private TUTKAVModel() {
        tutkCollection = new HashMap<>();
    }

    private static TUTKAVModel tutkAVModel;

    /**
     * The first call, and the first call after stopAll(true), sets up IOTC, creates the map and
     * calls avInitialize for up to MAX_AV_CLIENT_NUM clients. avInitialize runs even when IOTC
     * setup failed, and its status is only logged.
     */
    public static TUTKAVModel instance() {
        if (tutkAVModel == null) {
            isInitialised = initIOTC() == 0;
            tutkAVModel = new TUTKAVModel();
            Log.d(TAG, "instance TUTK success!  isInitialised=" + isInitialised);
            Log.d(TAG, "TUTK version=" + AVAPIs.avGetAVApiVer());
            int init_stat = AVAPIs.avInitialize(MAX_AV_CLIENT_NUM);
            Log.i(TAG, "instance initialize(" + MAX_AV_CLIENT_NUM + ") ===>" + init_stat);
        }
        return tutkAVModel;
    }

    private static int initIOTC() {
        // Both timeouts are set to 10000 before IOTC_Initialize2 runs. instance() treats a return
        // of 0 from IOTC_Initialize2 as success.
        IOTCAPIs.IOTC_Setup_LANConnection_Timeout(10000);
        IOTCAPIs.IOTC_Setup_P2PConnection_Timeout(10000);
        int init_stat = IOTCAPIs.IOTC_Initialize2(0);
        return init_stat;
    }

    /**
     * Returns -1 without calling anything when not initialised. IOTC is deinitialised only after
     * avDeInitialize returns 0 or more, but isInitialised is cleared even when avDeInitialize
     * fails.
     */
    private static int deInitializeIOTC() {
        Log.d(TAG, "deInitializeIOTC  isInitialised="+isInitialised);
        int stat=-1;
        if(isInitialised){
            stat = AVAPIs.avDeInitialize();
            Log.d(TAG, "avDeInitialize ="+stat);
            if (stat >= 0) {
                Log.d(TAG, "deInitializeTOTC ="+IOTCAPIs.IOTC_DeInitialize());
            } else {
                Log.e(TAG, "avDeInitialize error="+stat);
            }
            isInitialised =false;
        }
        return stat;
    }

    /**
     * Create the link.
     *
     * @param uid                channel UID
     * @param userName           access username
     * @param pwd                access password
     * @param callbackControl    Callback that receives the connection result.
     */
    public boolean createTUTKAV(final String uid, final String userName, final String pwd, final boolean isVrProcess,
                                final TUTKAVModelCallBack callbackControl, final TUTKAVModelCallBack callBackStudyInfo,
                                final TUTKAVModelCallBack callBackStudyVideo, final String devMac) {
        // A return of true only means the attempt started. The outcome arrives later on
        // callbackControl as what 921 (arg1 = init status, obj = devMac) or 922 (arg1 = the
        // negative status), so callbackControl must be non-null.
        Log.w(TAG, "createTUTKAV uid:" + uid);
        // A uid enters the map only after its background init succeeds; until then it is held in
        // pendingUids, so a second call for the same uid is refused.
        synchronized (TUTKAVModel.class) {
            if (tutkCollection.get(uid) != null || !pendingUids.add(uid)) {
                Log.i(TAG, "connection exist");
                return false;
            }
        }

        // The client holds the three callbacks from the start, but other methods can reach it only
        // once it is in the map.
        final TUTKAVClient tutkClient = new TUTKAVClient(callbackControl, callBackStudyInfo, callBackStudyVideo);
        Thread thd = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                int stat;

                stat = tutkClient.init(uid, userName, pwd, isVrProcess);

                Log.i(TAG, "init stat=" + stat);

                // This block takes the same class lock as the check above and as the static
                // synchronized stopAll, so leaving the pending set and entering the map happen
                // together. A retry for the same uid is accepted once this block finishes after a
                // failed init.
                synchronized (TUTKAVModel.class) {
                    pendingUids.remove(uid);
                    if (stat >= 0) {
                        tutkCollection.put(uid, tutkClient);
                    }
                }
                if (stat >= 0) {
                    msg.what = 921;
                    msg.arg1 = stat;
                    msg.obj = devMac;
                } else {
                    msg.what = 922;
                    msg.arg1 = stat;
                }
                callbackControl.returnMsg(msg);
            }
        });
        thd.setName("createTUTK thread");
        thd.start();

        return true;
    }

    /**
     * Send the commands
     */
    public boolean sendData(CommandInfo cmd) {
        if (cmd == null) {
            Log.d("TUTKAVModel sendData", "cmd is null");
            return false;
        }
        if (CommonMethod.isStrNotNull(cmd.getP2pID())) {
            // cmd is changed in place: its av index is set to this client's index before it is
            // sent.
            TUTKAVClient tutkavClient = tutkCollection.get(cmd.getP2pID());
            if (tutkavClient != null) {
                cmd.setAvIndex(tutkavClient.getClientIndex());
                return tutkavClient.sendData(cmd);
            }
            Log.d("TUTKAVModel sendData", "tutkavClient is null");
            return false;
        }
        Log.d("TUTKAVModel sendData", "cmd.getP2pID() is not str");
        return false;
    }

    /**
     * Send speak data
     *
     * @param uid       身份识别ID
     */
    public boolean sendSpeakData(String uid, byte[] buff) {
        // Sends on the speak channel index that startSpeak stores. After stopSpeak, that index is
        // -1 until the next successful start.
        TUTKAVClient tutkavClient = tutkCollection.get(uid);
        if (tutkavClient != null) {
            return tutkavClient.sendSpeakData(tutkavClient.getSpeakChannelIndex(), buff);
        }
        Log.e(TAG, "sendSpeakData: send speak data failed");
        return false;
    }

    /**
     * The internal av client is ready to recieve video and audio data.
     */
    public boolean isReady(String uid) {
        // Each call runs the client's prepareRecieve, and the method returns true only when that
        // call returns true. An unknown uid gives false.
        TUTKAVClient tutkavClient = tutkCollection.get(uid);
        if (tutkavClient != null) {
            if (tutkavClient.prepareRecieve()) {
                Log.d(TAG, "prepareRecieve: success!");
                return true;
            }
        } else {
            Log.d(TAG, "prepareRecieve: connInfo == null");
        }
        return false;
    }

    /**
     * Stop the client of one device
     *
     * @param uid - device id
     */
    public boolean stop(String uid) {
        TUTKAVClient tutkavClient = tutkCollection.get(uid);
        if (tutkavClient != null) {
            // The entry is removed only when the client's stop succeeds. If the stop fails, the
            // entry stays in the map so stop can be called again for that uid.
            if (tutkavClient.stop()) {
                synchronized (TUTKAVModel.class) {
                    tutkCollection.remove(uid);
                }
                Log.d(TAG,"stop  tutkCollection.remove(uid)");
                return true;
            } else {
                Log.d(TAG, "stop  avClient.stop(sid, avIndex) is return false");
            }
        } else {
            Log.e(TAG, "stop, cannot find instance in collection");
        }


        return false;
    }

    /**
     * Stop all AVclient.
     *
     * @param deInitIOTC -true: deinit IOTC as well
     *                   - false: keep IOTC initialized
     */
    public static synchronized boolean stopAll(boolean deInitIOTC) {
        // A null map means instance() has never run, so there is nothing to stop. Being static
        // synchronized, the method holds the same TUTKAVModel.class lock that createTUTKAV uses.
        if (tutkCollection == null) {
            return true;
        }
        TUTKAVClient tutkavClient;
        boolean isAllOk = true;
        Iterator iterator = tutkCollection.keySet().iterator();
        Log.d(TAG, " avClient.stop tutkCollection.keySet()=" + tutkCollection.keySet().size());
        // Uids that stop successfully are collected and removed after the loop. Removing them from
        // the HashMap during the key-set iteration would make the iterator throw
        // ConcurrentModificationException.
        ArrayList<String> successAVClient = new ArrayList<>();
        while (iterator.hasNext()) {
            String uid = (String) iterator.next();
            Log.w(TAG, " stopAll process uid=" + uid);
            tutkavClient = tutkCollection.get(uid);
            if (tutkavClient != null) {

                if (tutkavClient.stop()) {
                    Log.d(TAG, " avClient.stop sid=" + tutkavClient.getSid());
                    successAVClient.add(uid);
                    continue;
                }

            }
            isAllOk = false;
            Log.w(TAG, " stopAll process failed!  uid=" + uid);
        }

        // Example: with three clients where one stop fails, the two stopped uids are removed, the
        // failed one stays in the map, and the method returns false.
        if (isAllOk) {
            tutkCollection.clear();
        } else {
            for (String uid : successAVClient) {
                tutkCollection.remove(uid);
            }
        }

        // Teardown runs whenever it is requested, even if some clients failed to stop. Clearing
        // tutkAVModel makes the next instance() set up the libraries and a new empty map.
        if (deInitIOTC) {
            Log.d(TAG, " deInitializeIOTC start");
            deInitializeIOTC();
            Log.d(TAG, " deInitializeIOTC end");
            tutkAVModel = null;
        }
        return isAllOk;
    }

    /**
     * Clean up the data buffer.
     */
    public void clearVideoBuffer(final String uid) {
        Log.w(TAG, "clearVideoBuffer uid=" + uid);
        // Only the return value of the clean call is logged. Nothing is reported back to the
        // caller.
        final TUTKAVClient connInfo = tutkCollection.get(uid);
        if (connInfo != null) {
            Log.i(TAG, "xxxxxxxxxxxxxxxxxxxxxxx clean local video buffer xxxxxxxxxxxxxxxxxxxxxxxxxxxx" + AVAPIs
                    .avClientCleanLocalVideoBuf(connInfo.getClientIndex()));
        } else {
            Log.d(TAG, "connInfo is null");
        }

    }

    /**
     * Start speaking
     *
     * @param uid           ID
     * @param speekCallBack Speak callback
     * @return
     */
    public boolean startSpeak(final String uid, final TUTKAVModelCallBack speekCallBack) {
        // Always returns false, and the result comes only through speekCallBack. A result of 0 or
        // more stores the new speak channel index and sends 930 with the device mac. A negative
        // result sends 929. For an unknown uid no thread starts and no callback fires.
        Log.d(TAG, "startSpeek ==start==");
        final TUTKAVClient tutkavClient = tutkCollection.get(uid);
        if (tutkavClient != null) {
            Log.i(TAG, "start Speak");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int result = tutkavClient.startSpeak();
                    Log.e(TAG, "startSpeak result==" + result);
                    if (result >= 0) {
                        tutkavClient.setSpeakChannelIndex(result);
                        speekCallBack.returnMsgWhat(930, tutkavClient.getDeviceMac());
                    } else {
                        speekCallBack.returnMsgWhat(929, tutkavClient.getDeviceMac());
                    }
                }
            }, "start speak server").start();
        } else {
            Log.d(TAG, "startSpeak ==connInfo is null==");
        }
        Log.d(TAG, "startSpeak ==end==");
        return false;
    }

    /**
     * Stop speaking
     *
     * @return
     */
    public boolean stopSpeak(final String uid) {
        Log.d(TAG, "stopSpeak ==start");
        // Also always returns false and reports nothing back, since the stop runs on its own
        // thread.
        final TUTKAVClient tutkavClient = tutkCollection.get(uid);
        if (tutkavClient != null) {
            Log.i(TAG, "stopSpeak");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int spkIndex = tutkavClient.getSpeakChannelIndex();
                    // An index of 0 or above stops that speak channel; a negative index goes to
                    // exitSpeak instead. The index is then reset to -1.
                    if (spkIndex >= 0) {
                        tutkavClient.stopSpeak(spkIndex);
                    } else {
                        tutkavClient.exitSpeak();
                    }
                    tutkavClient.setSpeakChannelIndex(-1);
                }
            }, "stop speak server").start();
        } else {
            Log.d(TAG, "stopSpeak ==connInfo is null==");
        }
        Log.d(TAG, "stopSpeak ==end==");
        return false;
    }


    public static void setCallBack(String uid, TUTKAVModelCallBack callbackControl, TUTKAVModelCallBack callBackStudyInfo,
                                   TUTKAVModelCallBack callBackStudyVideo) {
        try {
            // An unknown uid, or a map that instance() has not yet created, raises a
            // NullPointerException. It is caught and printed, so the call has no effect.
            tutkCollection.get(uid).setCallBack(callbackControl, callBackStudyVideo, callBackStudyInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

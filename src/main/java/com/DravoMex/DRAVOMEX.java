/*
 * Static entry points that set up logging and the cloud API at start, switch the server and test
 * code names kept in C, and post result messages to a Handler.
 */
package com.DravoMex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.DravoMex.CloudAPI.CloudApi;
import com.DravoMex.utils.C;
import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.PropertiesTool;
import com.DravoMex.utils.SPTools;

/**
 * All API call entry.
 */
public class DRAVOMEX {
    private static final String TAG = "DRAVOMEX";

    /**
     * init
     */
    public static void init(Context context, Intent intent, boolean pushDebug) {
        PropertiesTool.readPropertise(context);
        // Log setup runs only while the stored issue_flag preference reads false. In that case the
        // xlog path, inside the app's files directory, is set before initAPILog is called.
        if (!SPTools.getBooleanValue(context,"issue_flag",false)) {
            Log.d(TAG, "onCreate: init log");
            C.xlogCachePath = context.getFilesDir() + "/xlog";
            CommonMethod.initAPILog(context);
        }
        try {
            // Skipped when CloudApi already reports that it is initialised. Any exception is
            // printed, not passed to the caller.
            if (!CloudApi.instance().isInit()) {
                CloudApi.instance().init(context, context.getPackageName(), PropertiesTool.getVerName(context),
                        intent, pushDebug);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * set server test/Official
     * @param isTest  - true Test Server
     *                - false Official sever
     */
    public static void setServer(boolean isTest) {
        if (isTest) {
            C.serverName = "Test";
            C.isOfficialServer = false;
        } else {
            C.serverName = "Official";
            C.isOfficialServer = true;
        }

    }

    /**
     * set test code name
     * @param testCodeName  - Test Version
     *                - Official Version
     *                - Beta Version
     *                any other value falls back to Official Version
     */
    public static void setTestCode(String testCodeName) {
        // The first two cases have no break and fall through to the Beta case, which assigns the
        // same value, so each of the three names is stored as given. A null name makes the switch
        // throw NullPointerException.
        switch (testCodeName) {
            case "Test Version":
                C.testCodeName = testCodeName;
            case "Official Version":
                C.testCodeName = testCodeName;
            case "Beta Version":
                C.testCodeName = testCodeName;
                break;
            default:
                C.testCodeName = "Official Version";
                break;
        }
    }

    /**
     * Echo back the calling result
     */
    public static void echo(Handler handler, int type) {
        try {
            // A null handler throws inside the try and is only printed, so the message is lost
            // without the caller seeing an error.
            handler.obtainMessage(type).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Echo back the calling result
     */
    public static void echo(Handler handler, Message msg) {
        try {
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

package com.DravoMex.CloudAPI;

import android.content.Context;
import android.content.Intent;

import com.DravoMex.Obj.CameraInfo;
import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.Log;
import com.DravoMex.utils.PropertiesTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry to the camera cloud. Each call posts one request through HttpModel; the answer arrives on
 * the given handler with the request id as what (see CloudCallBack): arg1 1 for success, 2 for
 * failure, obj the payload.
 * <p>
 * Request paths come from the HL_URL asset and the service versions ("sv") from HL_SV, both keyed
 * by the request names below; the server base addresses come from HL_ADDR.
 */
public class CloudApi {
    private static final String TAG = "CloudApi";

    private static final int GET_BINDING_TOKEN = 21010;
    private static final int GET_BINDING_RESULT = 21011;
    private static final int DELETE_DEVICE = 21012;
    private static final int GET_DEVICE_LIST = 21013;
    private static final int GET_LATEST_FIRMWARE = 21025;
    private static final int GET_DEVICE_INFO = 21051;

    private static CloudApi cloudApi = null;

    private Context context;
    private String appName = "";
    private String appVer = "";
    /**
     * Kept from init for the push notifications of the app that hosts the SDK.
     */
    private Intent intent;
    private boolean pushDebug = false;
    private String accessToken = "";
    private boolean isInit = false;

    private CloudApi() {
    }

    public static synchronized CloudApi instance() {
        if (cloudApi == null) {
            cloudApi = new CloudApi();
        }
        return cloudApi;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * appName and appVer identify the calling app in every request. The SDK's address and request
     * tables are read here, so init is enough before the first request.
     */
    public void init(Context context, String appName, String appVer, Intent intent, boolean pushDebug) {
        this.context = context.getApplicationContext();
        this.appName = appName;
        this.appVer = appVer;
        this.intent = intent;
        this.pushDebug = pushDebug;
        PropertiesTool.readPropertise(this.context);
        isInit = true;
        Log.d(TAG, "init " + appName + " " + appVer);
    }

    /**
     * The user's access token, sent with every later request.
     */
    public void setToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Answer 21010 with the binding token (String) that the camera is given to join the account.
     */
    public void getBindingToken(ControlHandler handler) {
        request(GET_BINDING_TOKEN, "GET_BINDING_TOKEN", new JSONObject(), handler);
    }

    /**
     * Answer 21011: arg2 the binding result (1 bound), obj the mac of the bound camera.
     */
    public void getBindingResult(ControlHandler handler, String bindingToken) {
        JSONObject param = new JSONObject();
        try {
            param.put("binding_token", bindingToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(GET_BINDING_RESULT, "GET_BINDING_RESULT", param, handler);
    }

    /**
     * Answer 21013 with the account's cameras (List of CameraInfo).
     */
    public void getDeviceList(ControlHandler handler) {
        request(GET_DEVICE_LIST, "GET_DEVICE_LIST", new JSONObject(), handler);
    }

    /**
     * Answer 21012 once the camera is removed from the account.
     */
    public void deleteDevice(ControlHandler handler, String deviceMac) {
        request(DELETE_DEVICE, "DELETE_DEVICE", deviceParam(deviceMac), handler);
    }

    /**
     * Answer 21051 with the camera's current cloud record (CameraInfo).
     */
    public void getDeviceInfo(ControlHandler handler, String deviceMac) {
        request(GET_DEVICE_INFO, "GET_DEVICE_INFO", deviceParam(deviceMac), handler);
    }

    /**
     * Asks the update server for the newest firmware of the camera's model. Answer 21025 with a
     * Bundle: latestversion, url, fileInfo, upgrade, mandatoryupgrade. No answer comes on failure.
     */
    public void getLatestFirmVer(ControlHandler handler, CameraInfo camera) {
        Map<String, String> param = new HashMap<>();
        param.put("app_name", appName);
        param.put("app_ver", appVer);
        param.put("device_model", camera.getProductModel());
        param.put("device_mac", camera.getMac());
        param.put("firmware_ver", camera.getFirmwareVersion());
        param.put("hardware_ver", camera.getHardwareVersion());
        HttpModel.instance(context).updateRequest(GET_LATEST_FIRMWARE,
                PropertiesTool.urlProps().getProperty("GET_LATEST_FIRMWARE"), param, new CloudCallBack(handler));
    }

    private JSONObject deviceParam(String deviceMac) {
        JSONObject param = new JSONObject();
        try {
            param.put("device_mac", deviceMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Adds what every request carries (app, phone, time, token and the request's service
     * version) to param and posts it. A new CloudCallBack per request keeps answers apart.
     */
    private void request(int httpID, String name, JSONObject param, ControlHandler handler) {
        try {
            param.put("app_name", appName);
            param.put("app_ver", appVer);
            param.put("phone_id", context == null ? "" : CommonMethod.getUniqueId(context));
            param.put("ts", System.currentTimeMillis());
            param.put("access_token", accessToken);
            param.put("sv", PropertiesTool.svProps().getProperty(name, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PropertiesTool.urlProps().getProperty(name);
        if (url == null) {
            Log.e(TAG, "no path for " + name);
        }
        HttpModel.instance(context).request(httpID, url, param, new CloudCallBack(handler));
    }
}

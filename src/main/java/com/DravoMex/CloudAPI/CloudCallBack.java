/*
 * Turns cloud server replies into messages for a ControlHandler. returnMsg receives an Android
 * Message whose arg1 is the request id and whose obj is the raw JSON reply. depose splits that
 * reply into the shared ts, code, message and data fields. A code of "1" then sends the request to
 * onSuccess and any other code to onFail. onSuccess switches on the request id, builds model
 * objects such as CameraInfo, User, RecordItem or Scene from data, and posts them back with what
 * set to the request id, arg1 1 for success and 2 for failure; onFail maps timeouts, repeated
 * requests and server error codes onto other handler messages, while returnUpdateMsg handles the
 * separate version-check reply, which is an &-separated string rather than JSON.
 */
package com.DravoMex.CloudAPI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CameraAPI.protocol.CamCommand;
import com.DravoMex.Obj.AppConfig;
import com.DravoMex.Obj.Automation;
import com.DravoMex.Obj.BindableDevice;
import com.DravoMex.Obj.CameraInfo;
import com.DravoMex.Obj.DeviceShareInfo;
import com.DravoMex.Obj.LogList;
import com.DravoMex.Obj.Logo;
import com.DravoMex.Obj.RecordItem;
import com.DravoMex.Obj.Scene;
import com.DravoMex.Obj.User;
import com.DravoMex.Obj.UserConnectRecord;
import com.DravoMex.utils.C;
import com.DravoMex.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The per-reply fields below are instance state shared by returnMsg, depose, onSuccess and onFail,
 * so each reply's values live only until the next call to returnMsg overwrites them.
 */
public class CloudCallBack {
    private static final String TAG = "CloudCallBack ";
    /**
     * Target of every reply this class sends; returnMsg does nothing at all when it is null.
     */
    private ControlHandler handler;
    /**
     * Top-level ts of the last reply depose read; it is assigned first, so it changes even when a
     * later key of the same reply is missing.
     */
    private long ts;
    /**
     * Server status string; returnMsg treats only "1" as success, and onFail maps the other values
     * to handler messages.
     */
    private String code;
    /**
     * Text of the msg key; it is stored per reply but not forwarded to the handler anywhere in
     * this class.
     */
    private String message;
    /**
     * The reply's data object, which every onSuccess branch that returns a payload reads from.
     */
    private JSONObject data;
    /**
     * Request id taken from arg1 of the incoming message; onSuccess switches on it and most
     * replies reuse it as what.
     */
    private int index;

    /**
     * The handler given here is the only place replies are sent.
     */
    protected CloudCallBack(ControlHandler handler) {
        this.handler = handler;
    }

    /**
     * 解析出Json中的数据
     */
    private boolean depose(String msg) {
        // Empty input returns false before any parsing, so the fields keep their values from the
        // previous reply.
        if (msg.equals("")) {
            return false;
        }
        try {
            // nextValue yields whatever the top-level token is; a JSON array or bare value fails
            // the cast below with ClassCastException, which the catch turns into false.
            Object obj = new JSONTokener(msg).nextValue();
            JSONObject json = (JSONObject) obj;
            // All four keys are required and are read in this order; if a later key such as data
            // is missing, ts, code or message have already been overwritten when the exception is
            // thrown.
            ts = json.getLong("ts");
            code = json.getString("code");
            message = json.getString("msg");
            data = json.getJSONObject("data");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /* 获取到服务器端的APP版本号 */
    protected void returnUpdateMsg(Message msg) {
        // A null obj means there is no reply text, and the method returns without logging or
        // sending anything.
        if(null != msg.obj) {
            String mStrVersion = (String) msg.obj;

            Log.d(TAG, "update msg=" + mStrVersion);

            // The reply is split on &, for example five segments yield str[0] to str[4]; at least
            // five are needed, and any segment past the fifth is logged but otherwise ignored.
            String[] str = mStrVersion.split("&");
            int a;
            if (str != null && str.length > 4) {
                for(a=0; a<str.length; a++) {
                    Log.d(TAG , "i=" + a + "   =" + str[a]);
                }
                Bundle data = new Bundle();
                // Each offset is one more than the length of the bundle key it fills (url has 3
                // letters and offset 4, mandatoryupgrade has 16 and offset 17), so a segment
                // shaped like url=abc yields abc; a segment shorter than its offset throws
                // StringIndexOutOfBoundsException, which nothing here catches.
                data.putString("latestversion", str[0].substring(14));
                data.putString("url", str[1].substring(4));
                data.putString("fileInfo", str[2].substring(9));
                data.putString("upgrade", str[3].substring(8));
                data.putString("mandatoryupgrade", str[4].substring(17));
                Log.d(TAG, "bundle latestversion="+data.getString("latestversion"));
                Log.d(TAG, "bundle url="+data.getString("url"));
                Log.d(TAG, "bundle fileInfo="+data.getString("fileInfo"));
                Log.d(TAG, "bundle upgrade="+data.getString("upgrade"));
                Log.d(TAG, "bundle mandatoryupgrade="+data.getString("mandatoryupgrade"));
                // The five strings travel together in a Bundle as obj of message 21025; this path
                // never touches the shared JSON fields.
                Message message = handler.obtainMessage(21025, data);
                message.sendToTarget();
            } else if( str != null) {
                Log.d(TAG , "update array is not null, length =" + str.length);
                for(a=0; a<str.length; a++) {
                    Log.d(TAG , "i=" + a + "   =" + str[a]);
                }

            }
            else {
                Log.d(TAG , "update array is null");
            }
        }
    }


    /**
     * 返回消息到UI线程
     */
    protected void returnMsg(Context context, Message msg) {
        // index is set before the null-handler check, so it holds the latest request id even when
        // nothing is sent.
        index = msg.arg1;
        if (handler == null) {
            return;
        }
        // Status 102 goes straight to onFail without calling depose, so obj is never parsed on
        // that path and onFail looks at msg.arg2 first.
        if (msg.what == 102) {
            onFail(context, msg, handler);
        } else {
            // When depose returns false (empty or malformed reply), neither onSuccess nor onFail
            // runs and the requester gets no answer.
            if (depose((String) msg.obj)) {
                // Only the exact string "1" counts as success; any other code, such as "2001",
                // goes to onFail for mapping.
                if (code.equals("1")) {
                    onSuccess(context, handler);
                } else {
                    onFail(context, msg, handler);
                }
            }

        }
    }

    /**
     * Reports a failed request, where arg2 values 20000 and 20001 on the incoming message take
     * priority over the server code. Those two are answered on the request id with arg1 2 and the
     * same arg2, so a caller can tell a timeout from a duplicate request. Otherwise the code picks
     * a handler message, and codes not listed below send nothing.
     */
    private void onFail(Context context, Message msg, ControlHandler handler) {
        if (handler == null) {
            Log.e(TAG, "cloud failed: " + "handler is null");
            return;
        }
        if (msg.arg2 == 20000) {
            Log.e(TAG, "cloud timeout");
            handler.obtainMessage(index, 2,
                    20000)
                    .sendToTarget();
        } else if (msg.arg2 == 20001) {
            Log.e(TAG, "repeat request");
            handler.obtainMessage(index, 2,
                    20001)
                    .sendToTarget();
        } else {
            Log.e(TAG, "cloud failed: " + code);
            // A null code is switched as the empty string, which matches no case, so a 102 status
            // before any reply was ever parsed produces only the log line.
            switch (code == null ? "" : code) {
                // Code "1" can reach onFail only through the status 102 path, where code is the
                // last parsed value. It is answered as a failure on the request id.
                case "1":
                    handler.obtainMessage(index, 2, -1).sendToTarget();
                    break;
                // 1001 is acted on only for request 21004, where it leads to the same control
                // message 20002 as code 2001; for any other request it is dropped.
                case "1001":
                    if (index == 21004) {
                        handler.handleControlMsg(context, 20002);
                    }
                    break;
                // From here on the request id is not used: each code maps either to a fixed what
                // value with no args or to a control message passed to handleControlMsg.
                case "2000":
                    handler.obtainMessage(20003).sendToTarget();
                    break;
                case "2001":
                    handler.handleControlMsg(context, 20002);
                    break;
                case "2002":
                    handler.handleControlMsg(context, 21071);
                    break;
                case "2003":
                    handler.obtainMessage(21030).sendToTarget();
                    break;
                case "2004":
                    handler.obtainMessage(21042).sendToTarget();
                    break;
                case "2005":
                    handler.obtainMessage(21029).sendToTarget();
                    break;
                case "2006":
                    handler.obtainMessage(21047).sendToTarget();
                    break;
                case "2007":
                    handler.obtainMessage(21054).sendToTarget();
                    break;
                case "2008":
                    handler.obtainMessage(21055).sendToTarget();
                    break;
                case "2009":
                    handler.obtainMessage(20004).sendToTarget();
                    break;
                case "2010":
                    handler.obtainMessage(21043).sendToTarget();
                    break;
                case "2011":
                    handler.obtainMessage(21045).sendToTarget();
                    break;
                case "3000":
                    handler.obtainMessage(20005).sendToTarget();
                    break;
                case "3004":
                    handler.obtainMessage(21011).sendToTarget();
                    break;
                case "3006":
                    handler.obtainMessage(21028).sendToTarget();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Builds the payload for the request id in index from the parsed data object and posts it with
     * what = index, arg1 1 for success or 2 for failure. Plain acknowledgements carry arg2 -1 and
     * no obj, and a few requests return a number in arg2 instead. When parsing a payload throws,
     * some branches reply with arg1 2, some still reply with success and a partly filled or
     * default object, and some send nothing, so each case's catch block defines what the caller
     * sees.
     */
    @SuppressWarnings("unchecked")
    private void onSuccess(Context context, final Handler handler) {
        switch (index) {
            // These requests need no payload, so the success flag alone is the answer; the later
            // acknowledgement-only cases follow the same pattern.
            case 21001:
            case 21024:
            case 21070:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21068:
                // The empty array is replaced by the server list before use; a missing
                // config_list, or any entry lacking key or value, throws JSONException, and then
                // no reply is sent.
                JSONArray aryOne = new JSONArray();
                // 对云端返回的 App 配置列表解析得到相应的key，val值
                List<AppConfig> appConfigList = new ArrayList<>();
                try {
                    aryOne = data.getJSONArray("config_list");
                    for (int i = 0; i < aryOne.length(); i++) {
                        JSONObject oTmp = aryOne.getJSONObject(i);
                        AppConfig appConfig = new AppConfig();
                        appConfig.setAppConfigKey(oTmp.getString("key"));
                        appConfig.setAppConfigValue(oTmp.getString("value"));
                        appConfigList.add(appConfig);
                        Log.i(TAG, "============appConfigKey==" + appConfig.getAppConfigKey() + "====appConfigValue==="+appConfig.getAppConfigValue());
                    }
                    handler.obtainMessage(index, 1, -1, appConfigList).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 21073:
                // 解析单条报警信息
                try {
                    RecordItem alarmItem = new RecordItem();
                    alarmItem.setTs(data.getLong("alarm_ts"));
                    // Start time is alarm_ts divided by 1000 with integer division, for example
                    // 5500 gives 5.
                    alarmItem.setStartTimeInSec(data.getLong("alarm_ts") / 1000);
                    alarmItem.setAlarmType(data.getInt("alarm_type"));
                    alarmItem.setPicUrl(data.getString("alarm_pic_url"));
                    alarmItem.setVideoUrl(data.getString("alarm_video_url"));
                    alarmItem.setStorageType(data.getInt("storage_type"));
                    alarmItem.setAlarmID(data.getString("alarm_identification"));
                    // Both status fields are read as strings and parsed, so a non-numeric value
                    // throws NumberFormatException, which the catch below turns into a failure
                    // reply.
                    alarmItem.setAlarm_pic_status(Integer.parseInt(data.getString("alarm_pic_status")));
                    alarmItem.setAlarm_video_status(Integer.parseInt(data.getString("alarm_video_status")));
                    alarmItem.setDeviceMac(data.getString("device_mac"));
                    // Video type is fixed at 1 here, the same value the alarm list branch 21020
                    // sets for each item.
                    alarmItem.setVideoType(1);
                    handler.obtainMessage(index, 1, -1, alarmItem).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any missing key or bad number turns the whole reply into a failure with arg1
                    // 2.
                    handler.obtainMessage(index, 2, -1).sendToTarget();
                }
                break;
            case 21008:
                if (handler != null) {
                    handler.obtainMessage(index, 1, -1).sendToTarget();
                }
                break;
            case 21009:
                try {
                    JSONArray deviceInfo = null;
                    // getJSONArray throws when the key is absent, so a missing list reaches the
                    // outer catch and no reply is sent.
                    deviceInfo = data.getJSONArray("allow_binding_device_info_list");
                    if(deviceInfo != null) {
                        ArrayList<BindableDevice> deviceList = new ArrayList<BindableDevice>();

                        for(int i=0; i<deviceInfo.length(); i++) {
                            JSONObject json = deviceInfo.getJSONObject(i);
                            String minVersion;
                            // min_app_version is optional per entry: when absent it becomes the
                            // empty string instead of failing the whole list.
                            try {
                                minVersion = json.getString("min_app_version");
                            } catch (Exception e) {
                                minVersion = "";
                                e.printStackTrace();
                                Log.e(TAG, "GET_ALLOW_BINDING_DEVICE_LIST exception: " +e.getMessage());
                            }
                            // The other four fields are required; one missing value aborts the
                            // whole list and sends nothing.
                            BindableDevice json_object = new BindableDevice (
                                    json.getString("device_model"),
                                    json.getString("device_name"),
                                    json.getString("device_logo_url"),
                                    json.getString("device_remarks"),
                                    minVersion
                            );
                            deviceList.add(json_object);
                        }

                        handler.obtainMessage(index, 1,
                                -1, deviceList).sendToTarget();
                    } else {
                        handler.obtainMessage(index, 2,
                                -1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21010:
                try {
                    // The token string travels as obj; a missing binding_token yields a failure
                    // reply instead.
                    handler.obtainMessage(index, 1,
                            -1, data.getString("binding_token"))
                            .sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(index, 2,
                            -1).sendToTarget();
                    e.printStackTrace();
                }
                break;
            case 21011:
                try {
                    String device_mac = "";
                    // device_mac is optional here and stays the empty string when the key is
                    // absent.
                    try {
                        device_mac = data.getString("device_mac");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // binding_result goes back in arg2 and device_mac in obj; if binding_result is
                    // missing the reply becomes arg1 2 with arg2 -1.
                    handler.obtainMessage(index, 1,
                            data.getInt("binding_result"), device_mac)
                            .sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(index, 2,
                            -1).sendToTarget();
                    e.printStackTrace();
                }
                break;
            case 21012:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21013:
                // 查询设备列表
                try {
                    JSONArray user_list = data.getJSONArray("device_info_list");
                    if (user_list != null) {
                        List<CameraInfo> userList = new ArrayList<>();
                        for (int i = 0; i < user_list.length(); i++) {
                            JSONObject oTmp = user_list.getJSONObject(i);
                            CameraInfo camInfo = new CameraInfo();
                            // Each entry must carry all of these keys; a single missing one
                            // abandons the whole list.
                            camInfo.setMac(oTmp.getString("mac"));
                            camInfo.setEnr(oTmp.getString("enr"));
                            camInfo.setP2pID(oTmp.getString("p2p_id"));
                            camInfo.setProductModel(oTmp.getString("product_model"));
                            camInfo.setProductType(oTmp.getString("product_type"));
                            camInfo.setHardwareVersion(oTmp.getString("hardware_ver"));
                            camInfo.setFirmwareVersion(oTmp.getString("firmware_ver"));
                            // Owner is true only when role is exactly 1; any other role value sets
                            // it to false.
                            camInfo.setOwner(oTmp.getInt("role") == 1);
                            camInfo.setNickName(oTmp.getString("nickname"));
                            camInfo.setLogo(new Logo(oTmp.getString("device_logo")));
                            camInfo.setOwnerName(oTmp
                                    .getString("binding_user_nickname"));
                            camInfo.setSsid(oTmp.getString("ssid"));
                            camInfo.setIp(oTmp.getString("ip"));
                            userList.add(camInfo);
                        }
                        handler.obtainMessage(index, 1,
                                -1, userList).sendToTarget();
                    } else {
                        handler.obtainMessage(index, 2,
                                -1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // arg2 -2 marks a parse failure here, distinct from the -1 used for the other
                    // failure reply in this branch.
                    handler.obtainMessage(index, 2,
                            -2).sendToTarget();
                    Log.d(TAG, "CLOUD_GET_DEVICE_LIST exception="+e.getMessage());
                }
                break;
            case 21014:
                // 查询家人列表
                try {
                    // Same shape as the device list, but here a parse failure sends nothing
                    // instead of a failure reply.
                    JSONArray user_list = data.getJSONArray("user_info_list");
                    if (user_list != null) {
                        List<User> userList = new ArrayList<User>();
                        for (int i = 0; i < user_list.length(); i++) {
                            JSONObject oTmp = user_list.getJSONObject(i);
                            User user = new User();
                            user.setUsername(oTmp.getString("user_name"));
                            user.setNickname(oTmp.getString("nickname"));
                            user.setLogo(new Logo(oTmp.getString("logo")));
                            // role is kept as the raw string, unlike the device list where it is
                            // compared as an int.
                            user.setRole(oTmp.getString("role"));
                            user.setDeviceMac(oTmp.getString("device_mac"));
                            userList.add(user);
                        }
                        handler.obtainMessage(index, 1,
                                -1, userList).sendToTarget();
                    } else {
                        handler.obtainMessage(index, 2,
                                -1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21015:
            case 21016:
            case 21017:
            case 21018:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21019:
                try {
                    // Each share entry maps field by field onto DeviceShareInfo; share_id,
                    // share_ts and share_result are read as int, and a missing key drops the list
                    // with no reply.
                    JSONArray user_list = data.getJSONArray("share_info_list");
                    if (user_list != null) {
                        List<DeviceShareInfo > userList = new ArrayList<DeviceShareInfo>();
                        for (int i = 0; i < user_list.length(); i++) {
                            JSONObject oTmp = user_list.getJSONObject(i);
                            DeviceShareInfo deviceShareInfo = new DeviceShareInfo();
                            deviceShareInfo.setShare_id(
                                    oTmp.getInt("share_id"));
                            deviceShareInfo.setShare_user_name(
                                    oTmp.getString("share_user_name"));
                            deviceShareInfo.setShare_device_mac(
                                    oTmp.getString("share_device_mac"));
                            deviceShareInfo.setShare_device_model(
                                    oTmp.getString("share_device_model"));
                            deviceShareInfo.setShare_to_user_name(
                                    oTmp.getString("share_to_user_name"));
                            deviceShareInfo.setShare_ts(
                                    oTmp.getInt("share_ts"));
                            deviceShareInfo.setInfo(
                                    oTmp.getString("share_info"));
                            deviceShareInfo.setResult(
                                    oTmp.getInt("share_result"));
                            userList.add(deviceShareInfo);
                        }
                        handler.obtainMessage(index, 1,
                                -1, userList).sendToTarget();
                    } else {
                        handler.obtainMessage(index, 2,
                                -1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21020:
                try {
                    JSONArray user_list = data.getJSONArray("alarm_info_list");
                    if (user_list != null) {
                        List<RecordItem> userList = new ArrayList<RecordItem>();
                        for (int i = 0; i < user_list.length(); i++) {
                            JSONObject oTmp = user_list.getJSONObject(i);
                            RecordItem recordItem = new RecordItem();
                            // Per-item parsing matches the single-alarm branch 21073, but here one
                            // bad entry drops the whole list and no reply is sent.
                            recordItem.setTs(oTmp.getLong("alarm_ts"));
                            recordItem.setStartTimeInSec(oTmp.getLong("alarm_ts") / 1000);
                            recordItem.setAlarmType(oTmp.getInt("alarm_type"));
                            recordItem.setPicUrl(oTmp.getString("alarm_pic_url"));
                            recordItem.setVideoUrl(oTmp.getString("alarm_video_url"));
                            recordItem.setStorageType(oTmp.getInt("storage_type"));
                            recordItem.setAlarmID(oTmp.getString("alarm_identification"));
                            recordItem.setAlarm_pic_status(Integer.parseInt(oTmp.getString("alarm_pic_status")));
                            recordItem.setAlarm_video_status(Integer.parseInt(oTmp.getString("alarm_video_status")));
                            recordItem.setDeviceMac(oTmp.getString("device_mac"));
                            recordItem.setVideoType(1);
                            userList.add(recordItem);
                        }
                        Log.d(TAG, "list size=" + userList.size());
                        handler.obtainMessage(index, 1,
                                                                -1, userList).sendToTarget();
                    } else {
                        handler.obtainMessage(index, 2,
                                -1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21021:
                handler.obtainMessage(index, 1,
                        -1).sendToTarget();
                break;
            case 21022:
                // 查询登陆设备信息列表
                try {
                    JSONArray user_list = data
                            .getJSONArray("connect_info_list");
                    if (user_list != null) {
                        List<UserConnectRecord> userList = new ArrayList<UserConnectRecord>();
                        for (int i = 0; i < user_list.length(); i++) {
                            JSONObject oTmp = user_list.getJSONObject(i);
                            UserConnectRecord userConnectRecord = new UserConnectRecord();
                            userConnectRecord.setTs(oTmp.getLong("connect_ts"));
                            userConnectRecord.setResult(oTmp
                                    .getInt("connect_result"));
                            User user = new User();
                            user.setUsername(oTmp.getString("username"));
                            user.setRole(oTmp.getString("role"));
                            user.setNickname(oTmp.getString("nickname"));
                            user.setLogo(new Logo(oTmp.getString("logo")));
                            userConnectRecord.setUser(user);
                            userList.add(userConnectRecord);
                        }
                        handler.obtainMessage(index, 1, -1,
                                userList).sendToTarget();
                    } else {
                        handler.obtainMessage(index, 2,
                                -1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21031:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21032:
                // The action list is passed on as raw JSON text, not parsed; when the key is
                // absent the empty string is still reported as success.
                String actionInfo = "";
                try {
                    actionInfo = data.getString("action_info_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(index, 1, -1, actionInfo).sendToTarget();
                break;
            case 21033:
            case 21034:
            case 21035:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21036:
                try {
                    // Scenes in this list use scene_logo and scene_data, and Scene.getDataArray
                    // decodes the data; a missing key in any scene drops the list with no reply.
                    JSONArray sceneArray = data.getJSONArray("scene_info_list");
                    if(sceneArray != null) {
                        List<Scene> sceneList = new ArrayList<Scene>();
                        for(int i = 0; i < sceneArray.length(); i++) {
                            JSONObject obj = sceneArray.getJSONObject(i);
                            Scene scene = new Scene();
                            scene.setName(obj.getString("scene_name"));
                            scene.setId(obj.getInt("scene_id"));
                            scene.setLogoStr(obj.getString("scene_logo"));
                            scene.setDataList(Scene.getDataArray(obj.getJSONArray("scene_data")));
                            scene.hasSaved = true;
                            sceneList.add(scene);
                        }
                        Log.d(TAG, "list size=" + sceneList.size());
                        handler.obtainMessage(index, 1,
                                -1, sceneList).sendToTarget();
                    } else {
                        handler.obtainMessage(index, 2,
                                -1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21037:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21038:
                int ruleId;
                try {
                    // The new rule id goes back in arg2; a missing id sends 0 in its place, still
                    // as success.
                    ruleId = data.getInt("auto_action_id");
                } catch (JSONException e) {
                    ruleId = 0;
                    e.printStackTrace();
                }
                handler.obtainMessage(index, 1, ruleId).sendToTarget();
                break;
            case 21039:
            case 21040:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21041:
                JSONArray ruleData = new JSONArray();
                try {
                    // When the list is missing, Automation.getList receives the empty array
                    // created above and the reply is still a success.
                    ruleData = data.getJSONArray("auto_action_info_list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(index, 1, -1, Automation.getList(ruleData)).sendToTarget();
                break;
            case 21048:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21049:
                try {
                    // Copies cloud-stored camera settings to the ConnectControl instance for
                    // C.currentDeviceMac: each key in CamCommand.defaultParamKeyList is looked up
                    // by its decimal text, for example key 5 reads setting["5"], and the value is
                    // passed to setCamParam.
                    JSONObject oTmp_snapPic = data.getJSONObject("setting");
                    for(int paramKey : CamCommand.defaultParamKeyList) {
                        try {
                            String cloudData = oTmp_snapPic.getString(""+paramKey);
                            ConnectControl.instance(C.currentDeviceMac).setCamParam(paramKey, cloudData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success is reported even if setting was missing and nothing was applied.
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21050:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21051:
                // 云端获取指定设备信息
                CameraInfo cameraInfo = new CameraInfo();
                try {
                    cameraInfo.setMac(data.getString("mac"));
                    cameraInfo.setEnr(data.getString("enr"));
                    cameraInfo.setP2pID(data.getString("p2p_id"));
                    cameraInfo.setProductModel(data.getString("product_model"));
                    cameraInfo.setProductType(data.getString("product_type"));
                    cameraInfo.setHardwareVersion(data.getString("hardware_ver"));
                    cameraInfo.setFirmwareVersion(data.getString("firmware_ver"));
                    cameraInfo.setOwner((data.getInt("role") == 1));
                    cameraInfo.setNickName(data.getString("nickname"));
                    cameraInfo.setLogo(new Logo(data.getString("device_logo")));
                    String timezone = data.getString("device_timezone");
                    // An empty device_timezone leaves the timezone of the new object at whatever
                    // CameraInfo starts with.
                    if (!timezone.equals("")) {
                        cameraInfo.setTimezone(timezone);
                    }
                    cameraInfo.setOwnerName(data.getString("binding_user_nickname"));
                    cameraInfo.setSsid(data.getString("ssid"));
                    cameraInfo.setIp(data.getString("ip"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.obtainMessage(index, 1,
                        -1, cameraInfo).sendToTarget();
                break;
            case 21052:
                // A new JSONObject is built from four fields; device_list is read first, so if it
                // is missing the room stays empty yet is still sent as success.
                JSONObject room = new JSONObject();
                try {
                    JSONArray device_list = data.getJSONArray("device_list");
                    room.put("room_name" , data.get("room_name"));
                    room.put("logo_url" , data.get("logo_url"));
                    room.put("remark" , data.get("remark"));
                    room.put("device_list" , device_list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(index, 1, -1, room).sendToTarget();
                break;
            case 21053:
            case 21054:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21056:
                int autoId;
                try {
                    // The automation id returns in arg2, and 0 is sent when auto_id is absent.
                    autoId = data.getInt("auto_id");
                } catch (JSONException e) {
                    autoId = 0;
                    e.printStackTrace();
                }
                handler.obtainMessage(index, 1, autoId).sendToTarget();
                break;
            case 21057:
            case 21058:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21059:
                JSONArray autoData = new JSONArray();
                try {
                    // As with 21041, a missing auto_list leaves an empty array for
                    // Automation.getAutoList and the reply is still a success.
                    autoData = data.getJSONArray("auto_list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(index, 1, -1, Automation.getAutoList(autoData)).sendToTarget();
                break;
            case 21060:
                String logs = "";
                try {
                    // provider_list is sent on as raw JSON text, or as the empty string when the
                    // key is absent.
                    logs = data.getString("provider_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(index, 1,
                        -1, logs)
                        .sendToTarget();
                break;
            case 21061:
            case 21062:
            case 21063:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21064:
                try {
                    // Unlike 21036, scenes here come from scene_list and use logo_url and
                    // action_list, decoded by Scene.getSceneActionData.
                    JSONArray infoArray = data.getJSONArray("scene_list");
                    if(infoArray != null) {
                        List<Scene> infoList = new ArrayList<Scene>();
                        for(int i = 0; i < infoArray.length(); i++) {
                            JSONObject obj = infoArray.getJSONObject(i);
                            Scene scene = new Scene();
                            scene.setName(obj.getString("scene_name"));
                            scene.setId(obj.getInt("scene_id"));
                            scene.setLogoStr(obj.getString("logo_url"));
                            scene.setDataList(Scene.getSceneActionData(obj.getJSONArray("action_list")));
                            scene.hasSaved = true;
                            infoList.add(scene);
                        }
                        Log.d(TAG, "list size=" + infoList.size());
                        handler.obtainMessage(index, 1,
                                -1, infoList).sendToTarget();
                    } else {
                        handler.obtainMessage(index, 2,
                                -1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21065:
                handler.obtainMessage(index, 1, -1).sendToTarget();
                break;
            case 21066:
                JSONArray logArray = new JSONArray();
                List<LogList> createdLogList = new ArrayList<LogList>();
                try {
                    // Every log entry must parse, including its action_result_list handed to
                    // LogList.getLogActionData; a JSONException on any one means no reply is sent
                    // at all.
                    JSONArray log_list = data.getJSONArray("log_list");
                    for (int i = 0; i < log_list.length(); i++) {
                        JSONObject logData = log_list.getJSONObject(i);
                        LogList logList = new LogList();
                        logList.setLogID(logData.getString("log_id"));
                        logList.setLogSourceType(logData.getInt("log_source_type"));
                        logList.setLogScourceName(logData.getString("log_source_name"));
                        logList.setExecuteTs(logData.getLong("execute_ts"));
                        logList.setExecuteResult(logData.getInt("execute_result"));
                        logList.setLoaActionData(LogList.getLogActionData(
                                logData.getJSONArray("action_result_list")));
                        createdLogList.add(logList);
                    }
                    handler.obtainMessage(index, 1, -1, createdLogList).sendToTarget();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Request ids not listed in this switch get no reply from onSuccess.
            default:
                break;
        }
    }
}

/*
 * Holds one automation action and converts it to and from JSON with action_id, action_index and
 * action_params. actionType decides which single key action_params carries: delay_second,
 * device_mac or scene_id. getJson writes that shape and get reads it back by detecting which key
 * is present. The other properties, such as pushMessage, actionName and logoUrl, are plain getters
 * and setters that getJson does not write.
 */
package com.DravoMex.Obj;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoActionData {

    /**
     * The first three constants are the values of actionType used by getActionParams and get; no
     * code in this class reads the later four.
     */
    public final static int AUTO_DELAY = 0;//延时
    public final static int AUTO_DEVICE = 1;//设备
    public final static int AUTO_SCENE = 2;//场景
    public final static int ACTION = 1;//设备
    public final static int PUSH = 2;//推送
    public final static int AUTOMATION = 3;//自动化
    public final static int SCENE = 4;//场景

    private String pushMessage="";
    private int sceneID=0;
    private String sceneName="";
    private int autoID=0;
    private int autoState=0;
    private String deviceMac="";
    private int deviceActionID=0;

    /**
     * Only exposed through getType/setType and not written to JSON.
     */
    private int type=1;

    private int actionIndex=1;
    /**
     * With this default, a new object serializes its params as {"delay_second":0}.
     */
    private int actionType=AUTO_DELAY;

    private int delaySecond=0;
    private String actionID="";
    private String actionName="";
    private String logoUrl="";
    private String actionLimit="";

    public AutoActionData(){

    }
    public String getPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    /**
     * Example: deviceActionID 7, actionIndex 2, actionType AUTO_DEVICE, deviceMac "m" gives
     * {"action_id":7,"action_index":2,"action_params":{"device_mac":"m"}}. A JSONException is
     * logged and the partly built object is still returned.
     */
    public JSONObject getJson(){
        JSONObject json=new JSONObject();
        try {
            json.put("action_id",deviceActionID);
            json.put("action_index",actionIndex);
            json.put("action_params",getActionParams());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }

    /**
     * An actionType outside 0 to 2 gives an empty params object.
     */
    private JSONObject getActionParams(){
        JSONObject json=new JSONObject();
        try {
            if (actionType==AUTO_DELAY)
                json.put("delay_second",delaySecond);
            else if (actionType==AUTO_DEVICE)
                json.put("device_mac",deviceMac);
            else if (actionType==AUTO_SCENE)
                json.put("scene_id",sceneID);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }

    private JSONObject getJson_Scene(){
        JSONObject json=new JSONObject();
        try {

            json.put("scene_id",sceneID);
            json.put("scene_name",sceneName);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }

    private JSONObject getJson_AutoAction(){
        JSONObject json=new JSONObject();
        try {

            json.put("auto_id",autoID);
            json.put("auto_state",autoState);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }

    private JSONObject getJson_DeviceAction(){
        JSONObject json=new JSONObject();
        try {

            json.put("device_mac",deviceMac);
            json.put("action_id",deviceActionID);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }

    /**
     * A null json gives an all-default object. A missing action_id, action_index or action_params
     * throws, and the exception is caught; fields set before that point keep their values and the
     * rest keep their defaults.
     */
    public static AutoActionData get(JSONObject json){
        AutoActionData actionData = new AutoActionData();

        if (json!=null)
        {

            try {
                actionData.deviceActionID = json.getInt("action_id");
                actionData.actionIndex = json.getInt("action_index");

                // The test looks for the key name in the params object's text, and the checks run
                // in the order delay, device, scene, so the first name found wins. If none is
                // found, actionType stays AUTO_DELAY with delaySecond 0.
                if (json.getJSONObject("action_params").toString().contains("delay_second")) {
                    actionData.delaySecond = json.getJSONObject("action_params").getInt("delay_second");
                    actionData.actionType = AUTO_DELAY;
                } else if (json.getJSONObject("action_params").toString().contains("device_mac")) {
                    actionData.deviceMac = json.getJSONObject("action_params").getString("device_mac");
                    actionData.actionType = AUTO_DEVICE;
                } else if (json.getJSONObject("action_params").toString().contains("scene_id")) {
                    actionData.sceneID = json.getJSONObject("action_params").getInt("scene_id");
                    actionData.actionType = AUTO_SCENE;
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return actionData;
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getActionLimit() {
        return actionLimit;
    }

    public void setActionLimit(String actionLimit) {
        this.actionLimit = actionLimit;
    }

    public int getDelaySecond() {
        return delaySecond;
    }

    public void setDelaySecond(int delaySecond) {
        this.delaySecond = delaySecond;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getDeviceActionID() {
        return deviceActionID;
    }

    public void setDeviceActionID(int deviceActionID) {
        this.deviceActionID = deviceActionID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}

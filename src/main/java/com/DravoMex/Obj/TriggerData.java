package com.DravoMex.Obj;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One trigger condition of an automation: which trigger of which device, at which position.
 */
public class TriggerData {

    private int triggerID = 0;
    private int triggerIndex = 1;
    private String deviceMac = "";

    /**
     * Example: triggerID 2, triggerIndex 1, deviceMac "AA" gives
     * {"trigger_id":2,"trigger_index":1,"trigger_params":{"device_mac":"AA"}}. On JSONException
     * the partial object is returned.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("trigger_id", triggerID);
            json.put("trigger_index", triggerIndex);
            JSONObject params = new JSONObject();
            params.put("device_mac", deviceMac);
            json.put("trigger_params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads the format getJson writes. A null json returns the defaults; a missing or mistyped
     * key is caught, keeping the fields read before it.
     */
    public static TriggerData get(JSONObject json) {
        TriggerData triggerData = new TriggerData();
        if (json != null) {
            try {
                triggerData.triggerID = json.getInt("trigger_id");
                triggerData.triggerIndex = json.getInt("trigger_index");
                triggerData.deviceMac = json.getJSONObject("trigger_params").getString("device_mac");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return triggerData;
    }
}

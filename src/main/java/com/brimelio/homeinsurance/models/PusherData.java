package com.brimelio.homeinsurance.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id and type of the object a Pusher message is about, read from the message's JSON text.
 * Text that is not a JSON object leaves both null.
 */
public class PusherData {

    private String id;
    private String type;

    public PusherData(String data) {
        try {
            JSONObject message = new JSONObject(data);
            id = message.optString("id", null);
            type = message.optString("type", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}

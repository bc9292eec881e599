package com.DravoMex.Obj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A provider of device actions from the cloud's provider list: its type and its actions, kept as
 * the JSON text DeviceActionInfo.str2list reads.
 */
public class Provider {
    private int providerType = 0;
    private String deviceAcitionStr = "[]";

    public int getProviderType() {
        return providerType;
    }

    public String getDeviceAcitionStr() {
        return deviceAcitionStr;
    }

    /**
     * Each element gives "provider_type" and its "action_list". An element that is not an object,
     * or lacks either key, is skipped.
     */
    public static ArrayList<Provider> getProviderList(JSONArray jsonArray) {
        ArrayList<Provider> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Provider provider = new Provider();
                    provider.providerType = json.getInt("provider_type");
                    provider.deviceAcitionStr = json.getJSONArray("action_list").toString();
                    list.add(provider);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}

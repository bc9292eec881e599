package com.DravoMex.Obj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A scene: a named set of device actions run together.
 */
public class Scene {
    /**
     * True once the scene exists on the cloud.
     */
    public boolean hasSaved = false;

    private int id;
    private String name = "";
    private String logoStr = "";
    private ArrayList<AutoActionData> dataList = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogoStr(String logoStr) {
        this.logoStr = logoStr;
    }

    public void setDataList(ArrayList<AutoActionData> dataList) {
        this.dataList = dataList;
    }

    /**
     * Reads "scene_data" entries, each a device action {"device_mac", "action_id"}. An entry that
     * is not an object or lacks a key is skipped.
     */
    public static ArrayList<AutoActionData> getDataArray(JSONArray jsonArray) {
        ArrayList<AutoActionData> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    AutoActionData data = new AutoActionData();
                    data.setDeviceMac(jsonArray.getJSONObject(i).getString("device_mac"));
                    data.setDeviceActionID(jsonArray.getJSONObject(i).getInt("action_id"));
                    data.setActionType(AutoActionData.AUTO_DEVICE);
                    list.add(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Reads "action_list" entries in the automation action format of AutoActionData.get. Entries
     * that are not objects are skipped.
     */
    public static ArrayList<AutoActionData> getSceneActionData(JSONArray jsonArray) {
        return Automation.getAutoActionData(jsonArray);
    }
}

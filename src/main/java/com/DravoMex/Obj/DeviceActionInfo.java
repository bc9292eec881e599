/*
 * Holds one device action (ID, name, logo URL, type and minimum firmware version) parsed from
 * JSON. getDeviceAction parses a provider array via Provider, takes the action text of the type-5
 * provider and converts it with str2list. getFirAction then filters that list by firmware version,
 * and getInfo looks an action up by ID. Parsing errors are caught and printed, so callers get
 * partial or empty results instead of exceptions.
 */
package com.DravoMex.Obj;

import com.DravoMex.utils.CommonMethod;
import com.DravoMex.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActionInfo  {
    private static final String TAG = "DeviceActionInfo";
    private String actionID;
    private String name;
    private String logoStr;
    private int type;
    private String minFirVer;
    public DeviceActionInfo(){
        // These defaults, ID "0", empty strings and type 0, are also what getInfo returns when no
        // ID matches.
        actionID = "0";
        name = "";
        logoStr ="";
        type = 0;
        minFirVer = "";
    }

    public DeviceActionInfo(String model, String actionID, String name, String logoStr, int type, String minFirVer) {
        this.actionID = actionID;
        this.logoStr = logoStr;
        this.name = name;
        this.type = type;
        this.minFirVer = minFirVer;
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoStr() {
        return logoStr;
    }

    public void setLogoStr(String logoStr) {
        this.logoStr = logoStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMinFirVer() {
        return minFirVer;
    }

    public void setMinFirVer(String minFirVer) {
        this.minFirVer = minFirVer;
    }

    //得到类型为5的提供者的设备动作列表
    public static ArrayList<DeviceActionInfo> getDeviceAction(String  jsonStr){
        // If several providers have type 5, the list from the last one wins; if none does, the
        // list stays empty. A JSONException while parsing the outer array also yields the empty
        // list.
        ArrayList<DeviceActionInfo> arrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            ArrayList<Provider> arrayList1 = Provider.getProviderList(jsonArray);
            for (int i = 0; i < arrayList1.size(); i++) {
                if (arrayList1.get(i).getProviderType() == 5){
                    arrayList = DeviceActionInfo.str2list(arrayList1.get(i).getDeviceAcitionStr());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
    public static DeviceActionInfo getProviderAction(JSONObject jsonObject){
        // org.json getString and getJSONObject throw on a missing key. Parsing therefore stops at
        // the first missing field and leaves later fields at their defaults. A null object gives a
        // default instance.
        DeviceActionInfo actionInfo = new DeviceActionInfo();
        if (jsonObject != null){
            try {
                actionInfo.setActionID(jsonObject.getString("action_id"));
                actionInfo.setName(jsonObject.getString("action_name"));
                actionInfo.setLogoStr(jsonObject.getString("logo_url"));
                // The contains test runs on the serialized object, so it matches the key itself or
                // any value containing that text.
                if (jsonObject.getJSONObject("action_limit").toString().contains("min_fireware")){
                    actionInfo.setMinFirVer(jsonObject.getJSONObject("action_limit").getString("min_fireware"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return actionInfo;
    }
    public static ArrayList<DeviceActionInfo> str2list(String str){
        // Each entry needs action_id, logo_url, action_name and action_limit. An exception on any
        // entry stops parsing and returns the entries already added. type is never set here and
        // stays 0.
        Log.i("deviceActionInfo==========",str);
        ArrayList<DeviceActionInfo> arrayList = new ArrayList<>();
        try{
            JSONArray jsonArray = new JSONArray(str);
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    DeviceActionInfo info = new DeviceActionInfo();
                    info.setActionID(object.getString("action_id"));
                    info.setLogoStr(object.getString("logo_url"));
                    info.setName(object.getString("action_name"));
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1 = object.getJSONObject("action_limit");
                    if (jsonObject1.toString().contains("min_fireware")){
                        info.setMinFirVer(jsonObject1.getString("min_fireware"));
                    }

                    arrayList.add(info);
                }
                Log.d(TAG, "list size="+arrayList.size());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return arrayList;
    }
    //根据固件版本号 获取动作列表
    public static ArrayList<DeviceActionInfo> getFirAction(String fir,ArrayList<DeviceActionInfo> arrayList){
        // Keeps every action for which CommonMethod.compareVersion(minFirVer, fir) returns
        // anything other than 2. Actions without a minimum version pass their default empty string
        // to that comparison.
        ArrayList<DeviceActionInfo> list = new ArrayList<>();
        for (DeviceActionInfo action:arrayList) {
            if (CommonMethod.compareVersion(action.getMinFirVer(),fir) != 2){
                list.add(action);
            }
        }
        return list;
    }
    public static DeviceActionInfo getInfo(ArrayList<DeviceActionInfo> arrayList, String actionID){
        // Returns the first entry whose ID matches exactly, otherwise a new default instance, so
        // the result is never null.
        for(DeviceActionInfo info : arrayList){
            if (info.actionID.equals(actionID)){
                return info;
            }
        }
        return new DeviceActionInfo();
    }
}

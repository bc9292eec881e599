/*
 * Models one automation: its id, name, logo, enable status, condition type, trigger list and
 * action list. getList and getAutoList build Automation lists from two different JSON layouts.
 * They delegate each trigger element to TriggerData.get and each action element to
 * AutoActionData.get. getJson_TriggerData and getJson_AutoActionData turn the lists back into
 * arrays. isCreate stays true for objects made locally and becomes false once a parser has read
 * every field.
 */
package com.DravoMex.Obj;

import com.DravoMex.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//每一个自动化包含如下参数：
//id，名称，LOGO，触发条件，动作
public class Automation {
    private static final String TAG = "Automation";

    public int getContionType() {
        return contionType;
    }

    public void setContionType(int contionType) {
        this.contionType = contionType;
    }

    /**
     * Named values for status; the default status of 0 equals NEGATIVE.
     */
    public final static int NEGATIVE=0;
    public final static int ACTIVE=1;

    private int id=0;
    /**
     * Defaults to 2; only getAutoList overwrites it, from trigger_setting.trigger_condition_type,
     * and getList leaves it at 2.
     */
    private int contionType=2;
    private int status=0;
    private String name="";
    private String logoUrl="";


    /**
     * A parser sets this to false only after all fields are read, so an object whose parse was cut
     * short by a JSONException stays true.
     */
    private boolean isCreate = true;

    private ArrayList<TriggerData> triggerData = new ArrayList<>();//触发器自动化集合(以每个触发条件为单位)
    private ArrayList<AutoActionData> autoActionData = new ArrayList<>();//动作集合(以每个触发条件的动作为单位)

    public Automation() {

    }

    /**
     * A null list gives an empty array; otherwise there is one element per trigger, in list order,
     * from each trigger's getJson.
     */
    public JSONArray getJson_TriggerData() {
        JSONArray jsonArray = new JSONArray();
        if (triggerData != null) {
            for (TriggerData data : triggerData
                    ) {
                jsonArray.put(data.getJson());
            }
        }
        return jsonArray;
    }

    public JSONArray getJson_AutoActionData() {
        JSONArray jsonArray = new JSONArray();
        if (autoActionData != null) {
            for (AutoActionData data : autoActionData
                    ) {
                jsonArray.put(data.getJson());
            }
        }
        return jsonArray;
    }

    /**
     * Reads entries keyed auto_action_id, auto_action_name, auto_action_logo, auto_action_state,
     * auto_trigger_data and auto_action_data. An element that is not an object is logged and
     * skipped. A missing key still adds a partial object. Example: an entry without
     * auto_action_logo keeps id and name, has logoUrl "", status 0, empty lists and isCreate true.
     */
    public static ArrayList<Automation> getList(JSONArray jsonArray) {
        ArrayList<Automation> list = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = null;
                try {
                    json = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {

                    Automation automationData = new Automation();
                    try {
                        automationData.id = json.getInt("auto_action_id");
                        automationData.name = json.getString("auto_action_name");
                        automationData.logoUrl = json.getString("auto_action_logo");
                        automationData.status = json.getInt("auto_action_state");
                        automationData.triggerData = getTriggerData(json.getJSONArray("auto_trigger_data"));
                        automationData.autoActionData = getAutoActionData(json.getJSONArray("auto_action_data"));
                        automationData.isCreate = false;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    list.add(automationData);
                }
            }
        }

        return list;
    }

    /**
     * Same loop as getList for the other layout: auto_id, auto_name, logo_url, is_enable,
     * trigger_setting, trigger_list and action_list. The same rules apply for partial entries and
     * skipped elements.
     */
    public static ArrayList<Automation> getAutoList(JSONArray jsonArray) {
        ArrayList<Automation> list = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = null;
                try {
                    json = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {

                    Automation automationData = new Automation();
                    try {

                        automationData.id = json.getInt("auto_id");
                        automationData.name = json.getString("auto_name");
                        automationData.logoUrl = json.getString("logo_url");
                        automationData.status = json.getInt("is_enable");
                        automationData.contionType = json.getJSONObject("trigger_setting").getInt("trigger_condition_type");
                        automationData.triggerData = getTriggerData(json.getJSONArray("trigger_list"));
                        automationData.autoActionData = getAutoActionData(json.getJSONArray("action_list"));
                        automationData.isCreate = false;


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    list.add(automationData);
                }
            }
        }

        return list;
    }

    /**
     * A null array gives an empty list; elements that are not objects are skipped, so the result
     * can be shorter than the input.
     */
    private static ArrayList<TriggerData> getTriggerData(JSONArray jsonArray) {
        ArrayList<TriggerData> list = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(TriggerData.get(jsonArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Package-visible so other classes in this package can parse an action array; it follows the
     * same skip rules as getTriggerData.
     */
    static ArrayList<AutoActionData> getAutoActionData(JSONArray jsonArray) {
        ArrayList<AutoActionData> list = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(AutoActionData.get(jsonArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Recreates the list if a setter left it null.
     */
    public void addTriggerData(TriggerData data) {
        if (triggerData == null)
            triggerData = new ArrayList<>();
        triggerData.add(data);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoStr() {
        return null;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public ArrayList<TriggerData> getTriggerData() {
        return triggerData;
    }

    public void setTriggerData(ArrayList<TriggerData> triggerData) {
        this.triggerData = triggerData;
    }

    public ArrayList<AutoActionData> getAutoActionData() {
        return autoActionData;
    }

    public void setAutoActionData(ArrayList<AutoActionData> autoActionData) {
        this.autoActionData = autoActionData;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Replaces dst's contents with src's elements in order; the elements are shared, not copied. A
     * null src leaves dst untouched. Passing the same list as both empties it, because clear runs
     * before the copy.
     */
    public static void listAdd(ArrayList<Automation> dst, ArrayList<Automation> src) {
        if (src == null)
            return;
        if (dst == null) {
            Log.i(TAG, "listAdd dst is null");
            dst = new ArrayList<>();
        }
        Log.i(TAG, "listAdd dst size=" + dst.size() + "   src size=" + src.size());
        dst.clear();
        for (Automation automationData : src) {
            dst.add(automationData);
        }
    }

    private static int contains(ArrayList<Automation> list, Automation automationData) {
        if (list == null || automationData == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == automationData.id) {
                return i;
            }
        }
        return -1;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void addAutoActionData(AutoActionData actionData) {
        if (autoActionData == null)
            autoActionData = new ArrayList<>();
        autoActionData.add(actionData);
    }

    /**
     * Linear search by id that returns the first matching index, or -1 for no match or a null
     * list. Example: ids [4, 9] with arg1 9 gives 1.
     */
    public static int getIndex(ArrayList<Automation> autoList, int arg1) {
        if(autoList == null)
            return -1;

        for (int i=0; i < autoList.size(); i++)
        {
            if (autoList.get(i).id == arg1)
                return i;
        }

        return -1;
    }
}

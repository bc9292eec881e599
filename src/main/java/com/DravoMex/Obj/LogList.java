package com.DravoMex.Obj;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * One execution log entry: which scene or automation ran, when, with what result, and the result
 * of each of its actions.
 */
public class LogList {
    private String logID = "";
    private int logSourceType;
    private String logScourceName = "";
    private long executeTs;
    private int executeResult;
    private ArrayList<AutoActionData> loaActionData = new ArrayList<>();

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public void setLogSourceType(int logSourceType) {
        this.logSourceType = logSourceType;
    }

    public void setLogScourceName(String logScourceName) {
        this.logScourceName = logScourceName;
    }

    public void setExecuteTs(long executeTs) {
        this.executeTs = executeTs;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public void setLoaActionData(ArrayList<AutoActionData> loaActionData) {
        this.loaActionData = loaActionData;
    }

    /**
     * Reads "action_result_list" entries in the action format of AutoActionData.get. Entries that
     * are not objects are skipped.
     */
    public static ArrayList<AutoActionData> getLogActionData(JSONArray jsonArray) {
        return Automation.getAutoActionData(jsonArray);
    }
}

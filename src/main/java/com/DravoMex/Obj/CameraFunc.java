/*
 * Decides whether a camera supports a feature from its model string and protocol version. Each
 * known model has a table that maps a feature index to the lowest protocol version supporting it.
 * isSurpport looks the index up in the table for the model.
 */
package com.DravoMex.Obj;

import com.DravoMex.utils.Log;

import java.util.HashMap;

public class CameraFunc {
    private static final String TAG = "CameraFunc";
    public static final int INDEX_RECORD_SOUND = 60332;
    public static final int INDEX_ALARM_SENSITIVITY = 60333;
    public static final int INDEX_GET_RECORD_INFO = 60334;
    public static final int INDEX_ALARM_ZONE = 60335;
    public static final int INDEX_PTZ_ALERT_PST = 60336;

    /**
     * Both tables hold identical entries. An entry of Integer.MAX_VALUE is passed only by a
     * protocol version equal to Integer.MAX_VALUE.
     */
    private static final HashMap<Integer,Integer> proTable_Neos_JFF = new HashMap();
    private static final HashMap<Integer,Integer> proTable_Neos_HL5N = new HashMap();
    static {
        proTable_Neos_JFF.put(60332,6);
        proTable_Neos_JFF.put(60333,0);
        proTable_Neos_JFF.put(60334,8);
        proTable_Neos_JFF.put(60335,4);
        proTable_Neos_JFF.put(60336,Integer.MAX_VALUE);

        proTable_Neos_HL5N.put(60332,6);
        proTable_Neos_HL5N.put(60333,0);
        proTable_Neos_HL5N.put(60334,8);
        proTable_Neos_HL5N.put(60335,4);
        proTable_Neos_HL5N.put(60336,Integer.MAX_VALUE);
    }

    /**
     * Example: model MODEL_NEOS_JFF with version 5 asking for INDEX_RECORD_SOUND, which needs 6,
     * gives false. For either known model, an index absent from the table gives true. Any other
     * model gives true only if its name contains "NEOS", case-sensitive, whatever the version.
     */
    public static boolean isSurpport(String camModel,int camProtocolVer, int funcIndex){
        Log.d(TAG, "isSurpport: camModel=" + camModel+"  camProtocolVer="+camProtocolVer+"  funIndex="+funcIndex);
        switch (camModel) {
            case BindableDevice.MODEL_NEOS_JFF :
                if (proTable_Neos_JFF.containsKey(funcIndex)){
                    return camProtocolVer >= proTable_Neos_JFF.get(funcIndex);
                }else {
                    return true;
                }
            case BindableDevice.MODEL_NEOS_HL5N :
                if (proTable_Neos_HL5N.containsKey(funcIndex)){
                    return camProtocolVer >= proTable_Neos_HL5N.get(funcIndex);
                }else {
                    return true;
                }
            default:
                return camModel.contains("NEOS");
        }
    }
}

/*
 * Describes a device model that can be bound: its model code, display name, logo URL, remark and
 * minimum app version. It also manages that model's logo, which has two parts: a cached PNG whose
 * file name is derived from the model, and the last saved logo URL, kept through SPTools under a
 * key built from the model. Callers compare the current URL with the saved one using
 * isNeedRefreshLogo and record it afterwards with saveLogoUrl. isLocalLogoExist and getLogoImage
 * read the cached file from a caller-supplied directory.
 */
package com.DravoMex.Obj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.DravoMex.utils.Log;
import com.DravoMex.utils.SPTools;

import java.io.File;

public class BindableDevice {
    public static final String MODEL_NEOS_JFF = "NEOSC1_JFF";
    public static   final String MODEL_NEOS_HL5N = "HL5N";
    private static final String TAG = "BindableDevice";
    private String model = "";
    private String logoUrl = "";
    private String remark ="";
    private String name = "";
    private String minAppVer = "";

    public BindableDevice(String model, String name, String logoUrl, String remark, String minAppVer) {
        this.name = name;
        this.model = model;
        this.logoUrl = logoUrl;
        this.remark = remark;
        this.minAppVer = minAppVer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Dots in the model become underscores, so model "A.B" gives "A_B.png". The same replacement
     * builds the preference key used by the logo URL methods below.
     */
    public String getLocalLogoName(){
        return model.replace(".","_")+".png";
    }
    /**
     * The directory and file name are joined with no separator in between, so path_DeviceLogo must
     * already end with one.
     */
    public boolean isLocalLogoExist(String path_DeviceLogo){
        File file = new File(path_DeviceLogo +getLocalLogoName());
        Log.i(TAG, "path="+file.getPath()+" exist="+file.exists());

        return file.exists();
    }
    /**
     * Returns true whenever the URL stored under "LOGOURL_" plus the model differs from logoUrl.
     * That includes the case where nothing is stored yet, so the default "" is read, and logoUrl
     * is non-empty.
     */
    public  boolean isNeedRefreshLogo(Context context){
        Log.i(TAG, "new logoUrl="+logoUrl);
        Log.i(TAG, "old logoUrl="+ SPTools.getStringValue(context,"LOGOURL_"+model.replace(".","_"),""));
        return !logoUrl.equals(SPTools.getStringValue(context,"LOGOURL_"+model.replace(".","_"),""));
    }
    /**
     * The result is whether the value handed back by SPTools.setStringValue equals logoUrl.
     */
    public boolean saveLogoUrl(Context context){
        return logoUrl.equals(SPTools.setStringValue(context,"LOGOURL_"+model.replace(".","_"),logoUrl));
    }

    /**
     * BitmapFactory.decodeFile yields null for a missing or undecodable file, so callers must
     * handle a null result both from that and from the catch path.
     */
    public Bitmap getLogoImage(String path_DeviceLogo) {
        try {
            Bitmap bitmap;
            Log.d(TAG,"image path="+ path_DeviceLogo +getLocalLogoName());
            bitmap  = BitmapFactory.decodeFile(path_DeviceLogo +getLocalLogoName());
            Log.d(TAG,"image ="+bitmap);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getMinAppVer() {
        return minAppVer;
    }

    /**
     * Any model other than the two constants falls through to the same display name as
     * MODEL_NEOS_JFF.
     */
    public static   String getModelName(String model){
        switch (model){
            case MODEL_NEOS_JFF:
                return "Neos SmartCam";
            case MODEL_NEOS_HL5N:
                return "SmartCam";
        }
        return "Neos SmartCam";
    }
}

/*
 * Loads three key-value tables from bundled app assets into static Properties objects and hands
 * them out. It also reads the app's own version code and name from the package manager.
 * readPropertise must run first; until then each table is empty and getAppTag returns null. A load
 * error is printed and swallowed, leaving that table empty or partly filled.
 */
package com.DravoMex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesTool {
    private static final String TAG = "PropertiesTool";
    
    /**
     * These are shared static instances that the getters return directly, so callers see live
     * data; calling readPropertise again loads on top, overwriting matching keys.
     */
    private static Properties urlProps = new Properties();
    private static Properties svProps = new Properties();
    private static Properties addrProps = new Properties();
    
    public static void readPropertise(Context context){
        readURLProperties(context);
        readSVProperties(context);
        readAddrProperties(context);
    }

    private static void readURLProperties(Context context){
        try (InputStream fins = context.getAssets().open("HL_URL")) {
            urlProps.load(fins);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void readSVProperties(Context context) {
        try (InputStream fins = context.getAssets().open("HL_SV")) {
            svProps.load(fins);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void readAddrProperties(Context context) {
        try (InputStream fins = context.getAssets().open("HL_ADDR")) {
            Log.i(TAG,"readAddrProperties: "+ fins.available());
            addrProps.load(fins);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -Dstandins=127.0.0.1:<port>: the camera cloud stand-in listens on port + 5 (README).
        if (System.getProperty("standins") != null) {
            String[] standIns = System.getProperty("standins").split(":");
            // Only keys already loaded from the asset are rewritten; if the asset failed to load,
            // the loop does nothing.
            for (String key : addrProps.stringPropertyNames()) {
                addrProps.setProperty(key, "https://" + standIns[0] + ":" + (Integer.parseInt(standIns[1]) + 5));
            }
        }
    }
    public static Properties urlProps(){
        return  urlProps;
    }
    public static Properties svProps(){
        return  svProps;
    }
    public static Properties addrProps(){
        return  addrProps;
    };
    //获取versionCode版本号
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int versioncode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }
    //获取versionName版本号
    public static String getVerName(Context context) {
        // Stays an empty string if the package lookup fails.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
    //获取AppTAG
    public static String getAppTag(){
        // Returns null if the HL_SV asset lacks this key or has not been loaded.
        return svProps.getProperty("appTAG");
    }
}

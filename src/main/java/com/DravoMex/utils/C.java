/*
 * Collects shared static settings: API version, server labels, logging switches, direct Wi-Fi
 * connection values and storage paths. Every member is static, so all callers read one shared
 * copy, and non-final fields can be reassigned by any caller.
 */
package com.DravoMex.utils;

import android.os.Environment;

public final class C {
    public static boolean isInReplayMode = false;
    public static final String apiVer = "1.2.25";
    public static boolean isPlayBackPlaying = true;
    public static final boolean isShowLog = true;

    // 服务器Official 正式服
    public static final boolean isChangeServerTestCode = false;
    public static final String TEST_SERVER = "Test";
    public static final String PRE_SERVER = "Pre";
    public static final String OFFICIAL_SERVER = "Official";
    /**
     * Starts with the official label; TEST_SERVER and PRE_SERVER are the other labels defined
     * here.
     */
    public static String serverName = OFFICIAL_SERVER;

    /**
     * Has no initializer, so it is false until assigned.
     */
    public static boolean isOfficialServer;
    public static final boolean isUseXlog = false;
    public static final boolean isLogFileEncrypt = false;
    //加密密钥，用于log文件加密，解密使用
    public static final String ENCRPYT_KEY = "YOUR_LOG_ENCRYPT_KEY";

    public static final String officalVersion = "Official Version";
    public static final String testVersion = "Test Version";
    public static final String betaVersion = "Beta Version";
    public static String testCodeName = testVersion;

    public static final String Wi_Fi_DIRECT_UID = "YHH3LWJYU9PF6621111A";// Wifi直连模式
    public static final String IP_IN_AP_MODE = "10.42.0.1";// Wifi直连IP
    public static final boolean isOpenScene = false;// 是否支持场景
    public static boolean isEnableHardDecode = false;// 是否硬解码
    public static boolean isOpenConsoleLog = false;// IOT云是否打开控制台日志
    public static final boolean isEnableIOT = false;
    public static boolean isAPMode = false;

    /**
     * Evaluated once when the class loads; the paths below are built from it then, so reassigning
     * rootPath later does not change them.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath() + "/NEOS_CAM/HL";
    public static String timeLapsePath = rootPath + "/timelapse/";
    public static String imagePath = rootPath + "/img";
    /**
     * With imagePath ending in "/img", this becomes rootPath + "/img/cam/".
     */
    public static String lastImagePath = imagePath + "/cam/";
    public static String recordImagePath = imagePath + "/record/";
    public static String alarm_pic_path = imagePath + "/alarm/";
    public static String apiLogPath = rootPath + "/log/";
    public static String tutkLogPath = rootPath + "/tutkLog/";
    public static String xlogCachePath = rootPath + "/xlog";
    /**
     * Null until assigned.
     */
    public static String logTime;
    /**
     * Starts empty rather than null.
     */
    public static String currentDeviceMac = "";// 当前链接的设备mac地址

}

/*
 * Holds one camera's data as plain fields in two groups: what the cloud lists (identity, owner,
 * network, P2P login) and what the camera reports about its settings, storage and channels once
 * connected. Almost every member is a bare getter or setter with no checks, so the ranges given on
 * fields are kept by callers alone. copySomeInfo is the one method that treats the groups
 * differently: it refreshes the cloud group from another instance and leaves the reported group
 * alone, so a new cloud record does not wipe live settings. Several fields, such as productType,
 * timezone and the storage values, have a setter but no getter in this class.
 */
package com.DravoMex.Obj;

import android.graphics.Bitmap;

/**
 * A camera as the cloud lists it (identity, owner, network) plus the settings and state it reports
 * once connected. ConnectControl extends it to keep the live values of one camera.
 */
public class CameraInfo {
    // ====== from the cloud ======
    private String mac = "";
    private String p2pID = "";
    /**
     * The camera's secret; its first 16 characters answer the camera's challenge on a repeat
     * connection.
     */
    private String enr = "";
    /**
     * productModel, mac, firmwareVersion and hardwareVersion are what CloudApi.getLatestFirmVer
     * puts in its update request; if nothing set them, their empty defaults are sent as they are.
     */
    private String productModel = "";
    private String productType = "";
    private String hardwareVersion = "";
    private String firmwareVersion = "";
    private boolean owner = false;
    private String nickName = "";
    /**
     * The only cloud field that starts as null rather than an empty string or a fixed default.
     */
    private Logo logo;
    private String ownerName = "";
    private String ssid = "";
    private String ip = "";
    private String timezone = "";
    /**
     * Login of the P2P channel.
     */
    private String conn_username = "";
    /**
     * The login pair has getters but no setters, so inside this class it changes only through
     * copySomeInfo.
     */
    private String conn_pwd = "";
    /**
     * The cloud list carries no presence or power state, so a listed camera counts as online and
     * switched on.
     */
    private boolean online = true;
    private boolean open = true;

    // ====== reported by the camera ======
    private int protocolVer = 0;
    /**
     * algorithmVersion, server and connectType are write-only here: each has a setter and no
     * getter in this class.
     */
    private String algorithmVersion = "";
    private String server = "";
    private String connectType = "";
    /**
     * getLastImage returns null until setLastImage has been called.
     */
    private Bitmap lastImage;

    /**
     * copySomeInfo does not reset these flags, so after a refresh from the cloud they still hold
     * whatever their setters last stored.
     */
    private boolean isVideoChannelReady = false;
    private boolean isAudioChannelReady = false;

    private boolean networkLightStatus = false;
    private int nightVisionStatus = 0;
    private int bitRate = 0;
    private int resolution = 0;
    private int frameRate = 0;
    /**
     * The flip values are ints with 0 by default, not booleans, and the setters store any value
     * they get.
     */
    private int filpHor = 0;
    private int filpVer = 0;
    private boolean OSDDisplay = false;
    private boolean storeFirmwareLogToSDCard = false;
    private boolean storeFirmwareLogToUSBFlash = false;
    private boolean openTelnet = false;
    private boolean continuousRecordEnabled = false;
    private boolean dynamicRecordEnabled = false;
    private boolean recordSound = false;

    private boolean motionAlarmEnable = false;
    /**
     * Percent, 0..100.
     */
    private int motionSensitivity = 0;
    private boolean soundAlarmEnable = false;
    /**
     * Percent, 0..100.
     */
    private int soundSensitivity = 0;
    private boolean smokeAlarmEnable = false;
    private boolean COAlarmEnable = false;
    /**
     * Alarm period as minutes of the day: begin 0..1439, duration 1..1440.
     */
    private int alarmBeginTime = 0;
    /**
     * The defaults cover the whole day: begin 0 with duration 1440. As a worked case, begin 480
     * with duration 600 would be the span from minute 480 to minute 1080, that is 08:00 to 18:00.
     */
    private int alarmDurationTime = 1440;

    /**
     * 0 full screen, 1 the region below: start x, start y, width and height, in percent of the
     * picture.
     */
    private int alarmZoneType = 0;
    /**
     * With these defaults a type 1 zone still spans the whole picture: start 0,0 and size 100 by
     * 100 percent, so switching the type alone narrows nothing.
     */
    private int alarmZoneX = 0;
    private int alarmZoneY = 0;
    private int alarmZoneXPercentage = 100;
    private int alarmZoneYPercentage = 100;
    /**
     * Written through setShowBorder and read through isShowTrackingBorder.
     */
    private boolean showTrackingBorder = false;
    private int autoTrackingType = 0;
    private boolean cruiseEnable = false;
    private int upAngle = 0;
    private int downAngle = 0;

    private boolean hasRunningManualRecordTask = false;
    /**
     * An int count of seconds, left untouched by copySomeInfo like the rest of the reported group.
     */
    private int runningManualRecordStartTimeInUTCSec = 0;

    /**
     * None of the SD card or USB flash fields has a getter in this class, and copySomeInfo does
     * not touch them; the volumes are long while the states are int.
     */
    private boolean hasSDCard = false;
    private int sdcardState = 0;
    private long totalSDCardVolume = 0;
    private long availableSDCardVolume = 0;
    private boolean hasUSBFlash = false;
    private int usbFlashState = 0;
    private long totalUSBFlashVolume = 0;
    private long availableUSBFlashVolume = 0;

    /**
     * Takes over what the cloud says of camera, which identifies it and lets it connect. The
     * settings reported by the camera itself are left as they are.
     */
    protected void copySomeInfo(CameraInfo camera) {
        // A null source changes nothing, so the values already held stay in place.
        if (camera == null) {
            return;
        }
        // Every cloud field is assigned as it comes, so an empty string in the source clears the
        // value held here rather than keeping it.
        mac = camera.mac;
        p2pID = camera.p2pID;
        enr = camera.enr;
        productModel = camera.productModel;
        productType = camera.productType;
        hardwareVersion = camera.hardwareVersion;
        firmwareVersion = camera.firmwareVersion;
        owner = camera.owner;
        nickName = camera.nickName;
        // The Logo is shared by reference: after the copy both instances point at the same object,
        // and a change made through one is seen by the other.
        logo = camera.logo;
        ownerName = camera.ownerName;
        ssid = camera.ssid;
        ip = camera.ip;
        timezone = camera.timezone;
        conn_username = camera.conn_username;
        conn_pwd = camera.conn_pwd;
        // online and open have no setters in this class, so this is the only place they change; an
        // instance that never copies keeps both true.
        online = camera.online;
        open = camera.open;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getP2pID() {
        return p2pID;
    }

    public void setP2pID(String p2pID) {
        this.p2pID = p2pID;
    }

    public String getEnr() {
        return enr;
    }

    public void setEnr(String enr) {
        this.enr = enr;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Named getIP while its setter is setIp; both read and write the same ip field.
     */
    public String getIP() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getConn_username() {
        return conn_username;
    }

    public String getConn_pwd() {
        return conn_pwd;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isOpen() {
        return open;
    }

    public int getProtocolVer() {
        return protocolVer;
    }

    public void setProtocolVer(int protocolVer) {
        this.protocolVer = protocolVer;
    }

    public void setAlgorithmVersion(String algorithmVersion) {
        this.algorithmVersion = algorithmVersion;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * tag names the caller, for the log.
     */
    public void setConnectType(String connectType, String tag) {
        // Logs before storing, so every call, even one that sets the same value again, leaves a
        // line naming the caller given in tag.
        com.DravoMex.utils.Log.d("CameraInfo", "setConnectType " + connectType + " from " + tag);
        this.connectType = connectType;
    }

    public Bitmap getLastImage() {
        return lastImage;
    }

    public void setLastImage(Bitmap lastImage) {
        this.lastImage = lastImage;
    }

    public boolean isVideoChannelReady() {
        return isVideoChannelReady;
    }

    public void setIsVideoChannelReady(boolean isVideoChannelReady) {
        this.isVideoChannelReady = isVideoChannelReady;
    }

    public boolean isAudioChannelReady() {
        return isAudioChannelReady;
    }

    public void setIsAudioChannelReady(boolean isAudioChannelReady) {
        this.isAudioChannelReady = isAudioChannelReady;
    }

    public boolean getNetworkLightStatus() {
        return networkLightStatus;
    }

    public void setNetworkLightStatus(boolean networkLightStatus) {
        this.networkLightStatus = networkLightStatus;
    }

    public int getNightVisionStatus() {
        return nightVisionStatus;
    }

    public void setNightVisionStatus(int nightVisionStatus) {
        this.nightVisionStatus = nightVisionStatus;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFilpHor() {
        return filpHor;
    }

    public void setFilpHor(int filpHor) {
        this.filpHor = filpHor;
    }

    public int getFilpVer() {
        return filpVer;
    }

    public void setFilpVer(int filpVer) {
        this.filpVer = filpVer;
    }

    public boolean isOSDDisplay() {
        return OSDDisplay;
    }

    public void setOSDDisplay(boolean OSDDisplay) {
        this.OSDDisplay = OSDDisplay;
    }

    public void setStoreFirmwareLogToSDCard(boolean storeFirmwareLogToSDCard) {
        this.storeFirmwareLogToSDCard = storeFirmwareLogToSDCard;
    }

    public void setStoreFirmwareLogToUSBFlash(boolean storeFirmwareLogToUSBFlash) {
        this.storeFirmwareLogToUSBFlash = storeFirmwareLogToUSBFlash;
    }

    public void setOpenTelnet(boolean openTelnet) {
        this.openTelnet = openTelnet;
    }

    public void setContinuousRecordEnabled(boolean continuousRecordEnabled) {
        this.continuousRecordEnabled = continuousRecordEnabled;
    }

    public void setDynamicRecordEnabled(boolean dynamicRecordEnabled) {
        this.dynamicRecordEnabled = dynamicRecordEnabled;
    }

    public boolean isRecordSound() {
        return recordSound;
    }

    public void setRecordSound(boolean recordSound) {
        this.recordSound = recordSound;
    }

    public boolean getMotionAlarmEnable() {
        return motionAlarmEnable;
    }

    public void setMotionAlarmEnable(boolean motionAlarmEnable) {
        this.motionAlarmEnable = motionAlarmEnable;
    }

    public int getMotionSensitivity() {
        return motionSensitivity;
    }

    /**
     * Stored as given: a value outside 0..100 is not clamped or rejected here.
     */
    public void setMotionSensitivity(int motionSensitivity) {
        this.motionSensitivity = motionSensitivity;
    }

    public boolean isSoundAlarmEnable() {
        return soundAlarmEnable;
    }

    public void setSoundAlarmEnable(boolean soundAlarmEnable) {
        this.soundAlarmEnable = soundAlarmEnable;
    }

    public int getSoundSensitivity() {
        return soundSensitivity;
    }

    public void setSoundSensitivity(int soundSensitivity) {
        this.soundSensitivity = soundSensitivity;
    }

    public boolean isSmokeAlarmEnable() {
        return smokeAlarmEnable;
    }

    public void setSmokeAlarmEnable(boolean smokeAlarmEnable) {
        this.smokeAlarmEnable = smokeAlarmEnable;
    }

    public boolean isCOAlarmEnable() {
        return COAlarmEnable;
    }

    public void setCOAlarmEnable(boolean COAlarmEnable) {
        this.COAlarmEnable = COAlarmEnable;
    }

    public void setAlarmBeginTime(int alarmBeginTime) {
        this.alarmBeginTime = alarmBeginTime;
    }

    /**
     * Begin and duration are set by separate calls with no check between them, so the ranges in
     * the field comment rest on the caller.
     */
    public void setAlarmDurationTime(int alarmDurationTime) {
        this.alarmDurationTime = alarmDurationTime;
    }

    public void setAlarmZoneType(int alarmZoneType) {
        this.alarmZoneType = alarmZoneType;
    }

    /**
     * x and y are the start, length and height the size of the region, all in percent.
     */
    public void setAlarmZoneParam(int x, int y, int length, int height) {
        this.alarmZoneX = x;
        this.alarmZoneY = y;
        this.alarmZoneXPercentage = length;
        this.alarmZoneYPercentage = height;
    }

    public int getAlarmZoneX() {
        return alarmZoneX;
    }

    /**
     * Sets just one of the four values that setAlarmZoneParam writes together; the other three
     * keep their last values.
     */
    public void setAlarmZoneX(int alarmZoneX) {
        this.alarmZoneX = alarmZoneX;
    }

    public int getAlarmZoneY() {
        return alarmZoneY;
    }

    public void setAlarmZoneY(int alarmZoneY) {
        this.alarmZoneY = alarmZoneY;
    }

    public int getAlarmZoneXPercentage() {
        return alarmZoneXPercentage;
    }

    public void setAlarmZoneXPercentage(int alarmZoneXPercentage) {
        this.alarmZoneXPercentage = alarmZoneXPercentage;
    }

    public int getAlarmZoneYPercentage() {
        return alarmZoneYPercentage;
    }

    public void setAlarmZoneYPercentage(int alarmZoneYPercentage) {
        this.alarmZoneYPercentage = alarmZoneYPercentage;
    }

    public boolean isShowTrackingBorder() {
        return showTrackingBorder;
    }

    /**
     * Stores into showTrackingBorder, which isShowTrackingBorder reads back.
     */
    public void setShowBorder(boolean showTrackingBorder) {
        this.showTrackingBorder = showTrackingBorder;
    }

    public void setAutoTrackingType(int autoTrackingType) {
        this.autoTrackingType = autoTrackingType;
    }

    public void setCruiseEnable(boolean cruiseEnable) {
        this.cruiseEnable = cruiseEnable;
    }

    public void setUpAngle(int upAngle) {
        this.upAngle = upAngle;
    }

    public void setDownAngle(int downAngle) {
        this.downAngle = downAngle;
    }

    public void setHasRunningManualRecordTask(boolean hasRunningManualRecordTask) {
        this.hasRunningManualRecordTask = hasRunningManualRecordTask;
    }

    /**
     * Takes whole seconds as an int and stores them without conversion.
     */
    public void setRunningManualRecordStartTimeInUTCSec(int runningManualRecordStartTimeInUTCSec) {
        this.runningManualRecordStartTimeInUTCSec = runningManualRecordStartTimeInUTCSec;
    }

    public void setHasSDCard(boolean hasSDCard) {
        this.hasSDCard = hasSDCard;
    }

    public void setSdcardState(int sdcardState) {
        this.sdcardState = sdcardState;
    }

    public void setTotalSDCardVolume(long totalSDCardVolume) {
        this.totalSDCardVolume = totalSDCardVolume;
    }

    public void setAvailableSDCardVolume(long availableSDCardVolume) {
        this.availableSDCardVolume = availableSDCardVolume;
    }

    public void setHasUSBFlash(boolean hasUSBFlash) {
        this.hasUSBFlash = hasUSBFlash;
    }

    public void setUsbFlashState(int usbFlashState) {
        this.usbFlashState = usbFlashState;
    }

    public void setTotalUSBFlashVolume(long totalUSBFlashVolume) {
        this.totalUSBFlashVolume = totalUSBFlashVolume;
    }

    public void setAvailableUSBFlashVolume(long availableUSBFlashVolume) {
        this.availableUSBFlashVolume = availableUSBFlashVolume;
    }
}

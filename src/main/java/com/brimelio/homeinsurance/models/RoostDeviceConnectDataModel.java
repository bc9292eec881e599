package com.brimelio.homeinsurance.models;

/**
 * What the Roost device needs to join the home Wi-Fi (ssid, its obid, security type and
 * password), plus the id of the thing it became once it shows up in the home.
 */
public class RoostDeviceConnectDataModel {

    private String ssid;
    private String obid;
    private String sec;
    private String pwd;
    private String deviceId;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getObid() {
        return obid;
    }

    public void setObid(String obid) {
        this.obid = obid;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

package com.DravoMex.CameraAPI.connection;

/**
 * The state of one TUTK connection: login, session, AV channel and speak channel.
 */
public class TutkConnInfo {
    private String username = "";
    private String pwd = "";
    private String p2pId = "";
    private String deviceMac = "";
    /**
     * IOTC session id; -1 when there is none.
     */
    private int sid = -1;
    /**
     * AV channel id as returned by avClientStart2, kept even when negative.
     */
    private int avChannelID = -1;
    private int clientIndex = -1;
    /**
     * Speak channel index; -1 when speaking is off.
     */
    private int speakChannelIndex = -1;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getAvChannelID() {
        return avChannelID;
    }

    public void setAvChannelID(int avChannelID) {
        this.avChannelID = avChannelID;
    }

    public int getClientIndex() {
        return clientIndex;
    }

    public void setClientIndex(int clientIndex) {
        this.clientIndex = clientIndex;
    }

    public int getSpeakChannelIndex() {
        return speakChannelIndex;
    }

    public void setSpeakChannelIndex(int speakChannelIndex) {
        this.speakChannelIndex = speakChannelIndex;
    }
}

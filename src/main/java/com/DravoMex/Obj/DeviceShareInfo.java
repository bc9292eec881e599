/*
 * Holds one device-share record, filled field by field through its setters, each of which stores
 * its argument unchanged with no check.
 */
package com.DravoMex.Obj;

/**
 * One device share: who shared which device with whom, when, and the answer.
 */
public class DeviceShareInfo {
    private int share_id;
    /**
     * Text fields start as empty strings, so an unset one is "" rather than null; passing null to
     * a setter replaces that default.
     */
    private String share_user_name = "";
    private String share_device_mac = "";
    private String share_device_model = "";
    private String share_to_user_name = "";
    /**
     * The share timestamp is kept as a 32-bit int, unlike the long ts of UserConnectRecord.
     */
    private int share_ts;
    private String info = "";
    private int result;

    public void setShare_id(int share_id) {
        this.share_id = share_id;
    }

    public void setShare_user_name(String share_user_name) {
        this.share_user_name = share_user_name;
    }

    public void setShare_device_mac(String share_device_mac) {
        this.share_device_mac = share_device_mac;
    }

    public void setShare_device_model(String share_device_model) {
        this.share_device_model = share_device_model;
    }

    public void setShare_to_user_name(String share_to_user_name) {
        this.share_to_user_name = share_to_user_name;
    }

    public void setShare_ts(int share_ts) {
        this.share_ts = share_ts;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setResult(int result) {
        this.result = result;
    }
}

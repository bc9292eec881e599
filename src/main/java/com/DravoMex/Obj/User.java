/*
 * Holds one user entry filled through setters, each storing its argument unchanged; the text
 * fields default to "", but logo stays null until setLogo is called, so code reading it must allow
 * for null.
 */
package com.DravoMex.Obj;

/**
 * A user of a shared device, from the cloud's user lists.
 */
public class User {
    private String username = "";
    private String nickname = "";
    private Logo logo;
    private String role = "";
    private String deviceMac = "";

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
}

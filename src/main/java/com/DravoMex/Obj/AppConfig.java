package com.DravoMex.Obj;

/**
 * One key/value entry of the app configuration list from the cloud.
 */
public class AppConfig {
    private String appConfigKey = "";
    private String appConfigValue = "";

    public String getAppConfigKey() {
        return appConfigKey;
    }

    public void setAppConfigKey(String appConfigKey) {
        this.appConfigKey = appConfigKey;
    }

    public String getAppConfigValue() {
        return appConfigValue;
    }

    public void setAppConfigValue(String appConfigValue) {
        this.appConfigValue = appConfigValue;
    }
}

/*
 * Wraps one WifiCredentials under the JSON key wifi_credentials, so Gson yields a nested object
 * such as {"wifi_credentials":{"password":..., "ssid":...}}. The wrapped object is also parcelled
 * as a whole, so this class and WifiCredentials share one Parcel layout.
 */
package com.brimelio.homeinsurance.models.self_install;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HubWiFiCredentials implements Parcelable {

    @SerializedName("wifi_credentials")
    private WifiCredentials mWifiCredentials;

    public WifiCredentials getWifiCredentials() {
        return this.mWifiCredentials;
    }

    public void setWifiCredentials(WifiCredentials wifiCredentials) {
        this.mWifiCredentials = wifiCredentials;
    }

    public HubWiFiCredentials(String ssid, String password) {
        this.mWifiCredentials = new WifiCredentials(ssid, password);
    }

    public HubWiFiCredentials(WifiCredentials wifiCredentials) {
        this.mWifiCredentials = wifiCredentials;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the fields, which is why the reader passes
        // WifiCredentials' class loader; a null value is written as a null marker and read back as
        // null.
        dest.writeParcelable(this.mWifiCredentials, flags);
    }

    protected HubWiFiCredentials(Parcel in) {
        this.mWifiCredentials = in.readParcelable(WifiCredentials.class.getClassLoader());
    }

    public static final Creator<HubWiFiCredentials> CREATOR = new Creator<HubWiFiCredentials>() {
        @Override
        public HubWiFiCredentials createFromParcel(Parcel source) {
            return new HubWiFiCredentials(source);
        }

        @Override
        public HubWiFiCredentials[] newArray(int size) {
            return new HubWiFiCredentials[size];
        }
    };
}

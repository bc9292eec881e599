package com.brimelio.homeinsurance.models.self_install;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answers of the LeakBot's own web server, reached while the phone is on the LeakBot's Wi-Fi.
 */
public class Leakbot {

    /**
     * The networks the LeakBot can see.
     */
    public static class LeakbotNetworkListModel {

        @SerializedName("networks")
        private List<LeakbotNetworksDataModel> networks;

        public List<LeakbotNetworksDataModel> getNetworks() {
            return networks;
        }
    }

    /**
     * One network; the SSID is Base64 encoded.
     */
    public static class LeakbotNetworksDataModel {

        @SerializedName("ssid")
        private String ssid;

        public String getSsid() {
            return ssid;
        }
    }

    /**
     * Answer to pairing with a Wi-Fi network. Only its arrival is used.
     */
    public static class LeakbotOnConnectResponseModel {
    }

    /**
     * Answer to a device ping. Only its arrival is used.
     */
    public static class LeakbotPingResponseModel {
    }

    /**
     * Answer to login, login status and connection ping. Only its arrival is used.
     */
    public static class LeakbotStatusResponseModel {
    }
}

package com.brimelio.homeinsurance.utils.keys;

import com.brimelio.homeinsurance.BuildConfig;
import com.brimelio.homeinsurance.utils.FlavorsUtils;

public class KeyUtils {

    public static String getBaseUrl() {
        // -Dstandins=127.0.0.1:<port> points the app at the backend stand-in (README).
        if (System.getProperty("standins") != null)
            return "http://" + System.getProperty("standins") + "/";
        if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
            return "https://staging.api.example/";
        else
            return "https://production.api.example/";
    }

    public static String getClientId() {
        if (FlavorsUtils.isRetailAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");

        } else if (FlavorsUtils.isAvivaAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");

        } else if (FlavorsUtils.isANWBAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        } else if (FlavorsUtils.isAmFamAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");

        } else {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        }
    }

    public static String getClientSecret() {
        if (FlavorsUtils.isRetailAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");

        } else if (FlavorsUtils.isAvivaAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");

        } else if (FlavorsUtils.isANWBAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        } else if (FlavorsUtils.isAmFamAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");

        } else {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        }
    }

    public static String getPusherURL() {
        if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
            return EncryptionUtils.decryptValue("");
        else
            return EncryptionUtils.decryptValue("");
    }

    public static String getPusherKey() {
        // -Dstandins: the Pusher stand-in's own app key (the seed's pusher.key; keep them equal).
        if (System.getProperty("standins") != null)
            return "standin-key";
        if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
            return EncryptionUtils.decryptValue("");
        else
            return EncryptionUtils.decryptValue("");
    }

    public static String getMixPanel() {
        if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
            return EncryptionUtils.decryptValue("");
        else
            return EncryptionUtils.decryptValue("");
    }

    public static String getIntercomSecret() {
        if (FlavorsUtils.isAvivaAppVariant() || FlavorsUtils.isRetailAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        } else if (FlavorsUtils.isANWBAppVariant())
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        else {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        }
    }


    public static String getIntercomApi() {
        if (FlavorsUtils.isAvivaAppVariant() || FlavorsUtils.isRetailAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        } else if (FlavorsUtils.isANWBAppVariant())
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        else {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        }
    }


    public static String getIntercomAppId() {
        if (FlavorsUtils.isAvivaAppVariant() || FlavorsUtils.isRetailAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        } else if (FlavorsUtils.isANWBAppVariant())
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        else {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        }
    }

    public static String getGA() {
        if (FlavorsUtils.isANWBAppVariant()) {
            if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
                return EncryptionUtils.decryptValue("");
            else
                return EncryptionUtils.decryptValue("");
        } else {
            return EncryptionUtils.decryptValue("");
        }
    }

    public static String getRollbarKey() {
        if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
            return EncryptionUtils.decryptValue("");
        else
            return EncryptionUtils.decryptValue("");
    }

    public static String getDeviceInstallURL() {
        if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
            return EncryptionUtils.decryptValue("");
        else {
            if (FlavorsUtils.isANWBAppVariant()) {
                return EncryptionUtils.decryptValue("");
            } else {
                return EncryptionUtils.decryptValue("");
            }
        }
    }

    public static String getBackendStatusURL() {
        if (BuildConfig.FLAVOR.toLowerCase().contains("staging"))
            return EncryptionUtils.decryptValue("");
        else
            return EncryptionUtils.decryptValue("");
    }
}

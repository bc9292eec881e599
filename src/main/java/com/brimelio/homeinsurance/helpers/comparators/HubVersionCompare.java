package com.brimelio.homeinsurance.helpers.comparators;

public class HubVersionCompare {

    /**
     * First hub firmware that has the network settings.
     */
    private static final String NETWORK_SETTINGS_MIN_VERSION = "0.2.43";

    public static boolean isNetworkSettingsSupported(String hubVersion) {
        return compare(hubVersion, NETWORK_SETTINGS_MIN_VERSION) >= 0;
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "0.2.100" is above "0.2.43". A missing
     * part counts as 0 and anything after the digits of a part is ignored.
     */
    private static int compare(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int result = Integer.compare(numberOf(parts1, i), numberOf(parts2, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int numberOf(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}

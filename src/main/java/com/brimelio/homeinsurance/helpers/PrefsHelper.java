/*
 * Stores values in a private SharedPreferences file named after the package and prefixes every key
 * with the package name, so reads and writes through this class match only each other. Writes use
 * apply, which updates memory at once and saves to disk in the background.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.brimelio.homeinsurance.utils.keys.EncryptionUtils;

public class PrefsHelper {
    private SharedPreferences preferences;
    private String packageName;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        packageName = context.getPackageName();
    }

    public void setEncryptedString(String key, String value) {
        setString(key, EncryptionUtils.encryptValue(value));
    }

    /**
     * When the key is missing, defaultValue itself goes through decryptValue. An empty decrypted
     * result, from any source, is replaced by defaultValue.
     */
    public String getDecryptedString(String key, String defaultValue) {
        String decryptedValue = EncryptionUtils.decryptValue(getString(key, defaultValue));
        if (decryptedValue.isEmpty()) return defaultValue;
        return decryptedValue;
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(packageName + key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(packageName + key, defaultValue);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(packageName + key, value);
        editor.apply();
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(packageName + key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(packageName + key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(packageName + key, def);
    }

}

/*
 * Holds two nullable Boolean flags from the "key_absent" and "firewall_on" JSON keys and makes
 * them Parcelable; HubStateData carries one. Each flag is written with writeValue, which tags the
 * type so that null, true and false all survive the trip. The constructor reads them back in the
 * same order.
 */
package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Security implements Parcelable {

    @SerializedName("key_absent")
    @Expose
    private Boolean keyAbsent;
    @SerializedName("firewall_on")
    @Expose
    private Boolean firewallOn;

    /**
     * Returns the boxed Boolean as parsed, so unboxing it straight into a boolean throws a
     * NullPointerException when the key was missing.
     */
    public Boolean getKeyAbsent() {
        return keyAbsent;
    }

    public void setKeyAbsent(Boolean keyAbsent) {
        this.keyAbsent = keyAbsent;
    }

    public Boolean getFirewallOn() {
        return firewallOn;
    }

    public void setFirewallOn(Boolean firewallOn) {
        this.firewallOn = firewallOn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.keyAbsent);
        dest.writeValue(this.firewallOn);
    }

    public Security() {
    }

    protected Security(Parcel in) {
        this.keyAbsent = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.firewallOn = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Security> CREATOR = new Creator<Security>() {
        @Override
        public Security createFromParcel(Parcel source) {
            return new Security(source);
        }

        @Override
        public Security[] newArray(int size) {
            return new Security[size];
        }
    };
}

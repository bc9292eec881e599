/*
 * Carries a pending item's human-readable text, status and icon strings from JSON, and parcels
 * them so the object can be passed between Android components or nested inside Summary.
 */
package com.brimelio.homeinsurance.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Pending implements Parcelable {

  @SerializedName("human")
  private String human;

  @SerializedName("status")
  private String status;

  @SerializedName("icon")
  private String icon;

  public String getHuman() {
    return human;
  }

  public void setHuman(String human) {
    this.human = human;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  /**
   * Public no-argument constructor so Gson can create instances; all fields start null.
   */
  public Pending() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads these three strings back in this exact order; since all are
    // strings, reordering them here would swap values without any error.
    dest.writeString(this.human);
    dest.writeString(this.status);
    dest.writeString(this.icon);
  }

  protected Pending(Parcel in) {
    this.human = in.readString();
    this.status = in.readString();
    this.icon = in.readString();
  }

  public static final Creator<Pending> CREATOR = new Creator<Pending>() {
    @Override
    public Pending createFromParcel(Parcel source) {
      return new Pending(source);
    }

    @Override
    public Pending[] newArray(int size) {
      return new Pending[size];
    }
  };
}

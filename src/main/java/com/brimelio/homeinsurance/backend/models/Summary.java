/*
 * Describes one summary entry from JSON, with text, status, key attribute, icon, id, name, an
 * optional nested Pending and a display flag, and makes it Parcelable. The write and read sides
 * use a field order different from the declaration order, but the two match each other, so any
 * change must be made on both.
 */
package com.brimelio.homeinsurance.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Summary implements Parcelable {

  @SerializedName("human")
  private String human;

  @SerializedName("status")
  private String status;

  @SerializedName("key_attribute")
  private String keyAttribute;

  @SerializedName("icon")
  private String icon;

  @SerializedName("pending")
  private Pending pending;

  @SerializedName("id")
  private String id;

  @SerializedName("name")
  private String name;

  /**
   * Boxed so that an absent JSON key stays null, which the getter treats as true.
   */
  @SerializedName("display_to_end_users")
  private Boolean displayToEndUsers;

  public Summary() {
  }

  public Summary(String human) {
    this.human = human;
  }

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

  public String getKeyAttribute() {
    return keyAttribute;
  }

  public void setKeyAttribute(String keyAttribute) {
    this.keyAttribute = keyAttribute;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public Pending getPending() {
    return pending;
  }

  public void setPending(Pending pending) {
    this.pending = pending;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Boolean getDisplayToEndUsers() {
    // A missing flag defaults to shown: a payload without display_to_end_users returns true, while
    // an explicit false is kept.
    if (displayToEndUsers == null) {
      return true;
    }

    return displayToEndUsers;
  }

  public void setDisplayToEndUsers(Boolean displayToEndUsers) {
    this.displayToEndUsers = displayToEndUsers;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.human);
    dest.writeString(this.status);
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.keyAttribute);
    dest.writeString(this.icon);
    // writeParcelable records the class name with the data, and a null pending is written as null
    // and read back as null.
    dest.writeParcelable(this.pending, flags);
    // writeValue keeps the Boolean's null state, so an unset flag is still unset after
    // unparcelling and still reads as true.
    dest.writeValue(this.displayToEndUsers);
  }

  protected Summary(Parcel in) {
    this.human = in.readString();
    this.status = in.readString();
    this.id = in.readString();
    this.name = in.readString();
    this.keyAttribute = in.readString();
    this.icon = in.readString();
    // Passes Pending's class loader so the parcel can instantiate the recorded class by name.
    this.pending = in.readParcelable(Pending.class.getClassLoader());
    this.displayToEndUsers = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  public static final Creator<Summary> CREATOR = new Creator<Summary>() {
    @Override
    public Summary createFromParcel(Parcel source) {
      return new Summary(source);
    }

    @Override
    public Summary[] newArray(int size) {
      return new Summary[size];
    }
  };
}

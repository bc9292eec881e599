/*
 * Holds one incident as received from JSON, with every field a string mapped by its
 * @SerializedName key, and lets it travel between Android components as a Parcelable.
 * writeToParcel writes the ten fields in a fixed order, and the Parcel constructor reads them back
 * in that same order. CREATOR uses that constructor to rebuild instances.
 */
package com.brimelio.homeinsurance.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Incident implements Parcelable {

  @SerializedName("id")
  private String id;

  @SerializedName("category")
  private String category;

  @SerializedName("human_category")
  private String humanCategory;

  @SerializedName("home_id")
  private String homeId;

  @SerializedName("state")
  private String state;

  @SerializedName("human_state")
  private String humanState;

  @SerializedName("handler_id")
  private String handlerId;

  /**
   * Timestamps stay as raw strings; nothing here parses or checks their format.
   */
  @SerializedName("created_at")
  private String createdAt;

  @SerializedName("updated_at")
  private String updatedAt;

  @SerializedName("triggering_thing_id")
  private String triggeringThingId;

  /**
   * Lets Gson and callers create an empty instance; every field starts null.
   */
  public Incident() {
  }

  /**
   * The partial constructors set only their listed fields and leave the rest null.
   */
  public Incident(String id, String category) {
    this.id = id;
    this.category = category;
  }

  public Incident(String id, String category, String humanCategory) {
    this.id = id;
    this.category = category;
    this.humanCategory = humanCategory;
  }

  /**
   * Sets only state; this single String argument is not an id.
   */
  public Incident(String state) {
    this.state = state;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getHumanCategory() {
    return humanCategory;
  }

  public void setHumanCategory(String humanCategory) {
    this.humanCategory = humanCategory;
  }

  public String getHomeId() {
    return homeId;
  }

  public void setHomeId(String homeId) {
    this.homeId = homeId;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getHumanState() {
    return humanState;
  }

  public void setHumanState(String humanState) {
    this.humanState = humanState;
  }

  public String getHandlerId() {
    return handlerId;
  }

  public void setHandlerId(String handlerId) {
    this.handlerId = handlerId;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }

  public String getTriggeringThingId() {
    return triggeringThingId;
  }

  public void setTriggeringThingId(String triggeringThingId) {
    this.triggeringThingId = triggeringThingId;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order must match the Parcel constructor exactly; since all ten are strings, swapping
    // two writes would silently swap those fields on read. Null values are written and read back
    // as null.
    dest.writeString(this.id);
    dest.writeString(this.category);
    dest.writeString(this.humanCategory);
    dest.writeString(this.homeId);
    dest.writeString(this.state);
    dest.writeString(this.humanState);
    dest.writeString(this.handlerId);
    dest.writeString(this.createdAt);
    dest.writeString(this.updatedAt);
    dest.writeString(this.triggeringThingId);
  }

  /**
   * Protected so that rebuilding goes through CREATOR; it reads the ten strings back in write
   * order, nulls included.
   */
  protected Incident(Parcel in) {
    this.id = in.readString();
    this.category = in.readString();
    this.humanCategory = in.readString();
    this.homeId = in.readString();
    this.state = in.readString();
    this.humanState = in.readString();
    this.handlerId = in.readString();
    this.createdAt = in.readString();
    this.updatedAt = in.readString();
    this.triggeringThingId = in.readString();
  }

  /**
   * Required by the Parcelable contract; Android looks up this static field by name to unparcel
   * Incident objects.
   */
  public static final Creator<Incident> CREATOR = new Creator<Incident>() {
    @Override
    public Incident createFromParcel(Parcel source) {
      return new Incident(source);
    }

    @Override
    public Incident[] newArray(int size) {
      return new Incident[size];
    }
  };
}

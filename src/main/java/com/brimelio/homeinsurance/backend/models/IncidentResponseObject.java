/*
 * Wraps the incident_responses JSON array as a list of IncidentResponse and parcels it as a typed
 * list, so each element is written and recreated through IncidentResponse's own Parcelable
 * support.
 */
package com.brimelio.homeinsurance.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IncidentResponseObject implements Parcelable {
  @SerializedName("incident_responses")
  private List<IncidentResponse> incidentResponseList;

  public List<IncidentResponse> getIncidentResponseList() {
    return incidentResponseList;
  }

  public void setIncidentResponseList(List<IncidentResponse> incidentResponseList) {
    this.incidentResponseList = incidentResponseList;
  }

  public IncidentResponseObject() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null.
    dest.writeTypedList(this.incidentResponseList);
  }

  protected IncidentResponseObject(Parcel in) {
    // Yields an ArrayList whenever the written list was non-null, whatever list type Gson supplied
    // originally.
    this.incidentResponseList = in.createTypedArrayList(IncidentResponse.CREATOR);
  }

  public static final Creator<IncidentResponseObject> CREATOR = new Creator<IncidentResponseObject>() {
    @Override
    public IncidentResponseObject createFromParcel(Parcel source) {
      return new IncidentResponseObject(source);
    }

    @Override
    public IncidentResponseObject[] newArray(int size) {
      return new IncidentResponseObject[size];
    }
  };
}

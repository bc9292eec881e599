/*
 * Describes a user's insured item: identifying details such as make, model and serial number, its
 * category, purchase date and value, its attachments and default attachment, and the policies it
 * is linked to as InsuredValuable entries. Gson fills it from JSON by the SerializedName keys, and
 * it crosses component boundaries as a Parcel. writeToParcel and the Parcel constructor handle the
 * fourteen fields in one fixed order and nest the Attachment and InsuredValuable Parcel formats
 * inside it, so the two methods must be changed in step.
 */
package com.brimelio.homeinsurance.backend.models.insurance.valuable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Valuable implements Parcelable {

    public static final Creator<Valuable> CREATOR = new Creator<Valuable>() {
        @Override
        public Valuable createFromParcel(Parcel in) {
            return new Valuable(in);
        }

        @Override
        public Valuable[] newArray(int size) {
            return new Valuable[size];
        }
    };

    @SerializedName("attachments")
    private List<Attachment> mAttachments;

    @SerializedName("date_of_purchase")
    private String mDateOfPurchase;

    @SerializedName("id")
    private String mId;

    @SerializedName("insured_valuables")
    private List<InsuredValuable> mInsuredValuables;

    @SerializedName("make")
    private String mMake;

    @SerializedName("model")
    private String mModel;

    @SerializedName("name")
    private String mName;

    @SerializedName("serial_number")
    private String mSerialNumber;

    @SerializedName("user_id")
    private String mUserId;

    @SerializedName("valuable_category_icon")
    private String mValuableCategoryIcon;

    @SerializedName("valuable_category_id")
    private String mValuableCategoryId;

    @SerializedName("valuable_category_name")
    private String mValuableCategoryName;

    /**
     * Held as a String exactly as received in JSON; nothing here parses it as a number.
     */
    @SerializedName("value")
    private String mValue;

    /**
     * Parcelled separately from mAttachments with writeParcelable, so after a round trip it is a
     * distinct Attachment object even if it was one of the list's entries.
     */
    @SerializedName("default_valuable_attachment")
    private Attachment defaultAttachment;


    /**
     * Gson calls this constructor before filling fields from JSON.
     */
    public Valuable() {

    }

    /**
     * Reads in the order writeToParcel writes. Each list is created before readList fills it, so a
     * null list on the writing side becomes an empty list here.
     */
    protected Valuable(Parcel in) {
        mAttachments = new ArrayList<Attachment>();
        // The class loader lets readList rebuild each Attachment through its CREATOR, since
        // writeList stored them as Parcelables.
        in.readList(mAttachments, Attachment.class.getClassLoader());
        mDateOfPurchase = in.readString();
        mId = in.readString();
        mInsuredValuables = new ArrayList<InsuredValuable>();
        // Same pattern for the linked policies; each entry's selection flag is not carried, so all
        // of them come back unselected.
        in.readList(mInsuredValuables, InsuredValuable.class.getClassLoader());
        mMake = in.readString();
        mModel = in.readString();
        mName = in.readString();
        mSerialNumber = in.readString();
        mUserId = in.readString();
        mValuableCategoryIcon = in.readString();
        mValuableCategoryId = in.readString();
        mValuableCategoryName = in.readString();
        mValue = in.readString();
        // readParcelable returns null when writeParcelable was given null, so a valuable without a
        // default attachment keeps it null.
        defaultAttachment = in.readParcelable(Attachment.class.getClassLoader());
    }


    public int describeContents() {
        return 0;
    }


    public List<Attachment> getAttachments() {
        return mAttachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.mAttachments = attachments;
    }


    public String getDateOfPurchase() {
        return mDateOfPurchase;
    }

    public void setDateOfPurchase(String dateOfPurchase) {
        this.mDateOfPurchase = dateOfPurchase;
    }


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }


    public List<InsuredValuable> getInsuredValuables() {
        return mInsuredValuables;
    }

    public void setInsuredValuables(List<InsuredValuable> insuredValuables) {
        this.mInsuredValuables = insuredValuables;
    }


    public String getMake() {
        return mMake;
    }

    public void setMake(String make) {
        this.mMake = make;
    }


    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        this.mModel = model;
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }


    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.mSerialNumber = serialNumber;
    }


    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }


    public String getValuableCategoryIcon() {
        return mValuableCategoryIcon;
    }

    public void setValuableCategoryIcon(String valuableCategoryIcon) {
        this.mValuableCategoryIcon = valuableCategoryIcon;
    }


    public String getValuableCategoryId() {
        return mValuableCategoryId;
    }

    public void setValuableCategoryId(String valuableCategoryId) {
        this.mValuableCategoryId = valuableCategoryId;
    }


    public String getValuableCategoryName() {
        return mValuableCategoryName;
    }

    public void setValuableCategoryName(String valuableCategoryName) {
        this.mValuableCategoryName = valuableCategoryName;
    }


    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public Attachment getDefaultAttachment() {
        return defaultAttachment;
    }

    public void setDefaultAttachment(Attachment defaultAttachment) {
        this.defaultAttachment = defaultAttachment;
    }

    /**
     * Lists go through writeList, which writes each element with writeValue, while the default
     * attachment uses writeParcelable; the reading side uses readList and readParcelable to match.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mAttachments);
        dest.writeString(mDateOfPurchase);
        dest.writeString(mId);
        dest.writeList(mInsuredValuables);
        dest.writeString(mMake);
        dest.writeString(mModel);
        dest.writeString(mName);
        dest.writeString(mSerialNumber);
        dest.writeString(mUserId);
        dest.writeString(mValuableCategoryIcon);
        dest.writeString(mValuableCategoryId);
        dest.writeString(mValuableCategoryName);
        dest.writeString(mValue);
        dest.writeParcelable(defaultAttachment, flags);
    }

}

/*
 * Holds one attachment of a valuable, adding an attachment type, recognition labels, user tags and
 * the owning valuable's id to the fields it inherits from InsuranceAttachment. Gson fills it from
 * JSON using the SerializedName keys, and it moves between Android components as a Parcel.
 * writeToParcel writes the superclass data first and then its own values, and the Parcel
 * constructor reads them back in that same order, so both sides must change together.
 */
package com.brimelio.homeinsurance.backend.models.insurance.valuable;

import android.os.Parcel;

import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceAttachment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Attachment extends InsuranceAttachment {

    /**
     * The framework uses this to rebuild attachments from a Parcel, including when Valuable reads
     * its attachment list and its default attachment.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    @SerializedName("attachment_type")
    private String attachmentType;

    @SerializedName("recognition_labels")
    private RecognitionLabels recognitionLabels;

    @SerializedName("user_tags")
    private List<String> userTags;

    @SerializedName("valuable_id")
    private String valuableId;

    /**
     * Gson calls this constructor before setting fields from JSON.
     */
    public Attachment() {
    }

    /**
     * Reads the superclass part through super(in), then its own fields and the inherited id,
     * policy id, title, url and MIME type, in exactly the order writeToParcel wrote them; a
     * mismatch would shift every later read.
     */
    protected Attachment(Parcel in) {
        super(in);
        attachmentType = in.readString();
        recognitionLabels = in.readParcelable(RecognitionLabels.class.getClassLoader());
        // Returns null if writeStringList was given a null list, so an absent tag list stays null
        // after the round trip.
        userTags = in.createStringArrayList();
        valuableId = in.readString();
        id = in.readString();
        insurancePolicyId = in.readString();
        title = in.readString();
        url = in.readString();
        mimeType = in.readString();
    }


    public int describeContents() {
        return 0;
    }


    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public RecognitionLabels getRecognitionLabels() {
        return recognitionLabels;
    }

    public void setRecognitionLabels(RecognitionLabels recognitionLabels) {
        this.recognitionLabels = recognitionLabels;
    }

    public List<String> getUserTags() {
        return userTags;
    }

    public void setUserTags(List<String> userTags) {
        this.userTags = userTags;
    }

    public String getValuableId() {
        return valuableId;
    }

    public void setValuableId(String valuableId) {
        this.valuableId = valuableId;
    }


    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(attachmentType);
        dest.writeParcelable(recognitionLabels, flags);
        dest.writeStringList(userTags);
        dest.writeString(valuableId);
        dest.writeString(id);
        dest.writeString(insurancePolicyId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(mimeType);
    }
}

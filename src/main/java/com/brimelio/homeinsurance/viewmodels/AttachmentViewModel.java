/*
 * Wraps an InsuranceAttachment for display and turns a missing URL, title or id into an empty
 * string. It classifies the attachment as image or other by its MIME type. A local File can travel
 * with it when the three-argument constructor is used.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceAttachment;

import java.io.File;

public class AttachmentViewModel extends BaseViewModel {

    /**
     * This default keeps the getters from dereferencing null when the two-argument constructor
     * receives a null attachment.
     */
    private InsuranceAttachment attachment = new InsuranceAttachment();
    private File attachmentFile;
    private boolean isImageAttachment;

    public AttachmentViewModel(Context context, InsuranceAttachment attachment) {
        super(context);
        if (attachment != null) {
            this.attachment = attachment;
        }
    }

    public AttachmentViewModel(Context context, InsuranceAttachment attachment, File attachmentFile) {
        super(context);
        // Unlike the two-argument constructor, this one stores the attachment as given, even when
        // it is null.
        this.attachment = attachment;
        this.attachmentFile = attachmentFile;
    }

    public int getType() {
        // Calling equalsIgnoreCase on the literal tolerates a null MIME type. "IMAGE/JPEG" gives
        // 0; any other type, or null, gives 1.
        return "image/jpeg".equalsIgnoreCase(attachment.getMimeType())? 0 : 1;

    }

    public String getUrl() {
        return attachment.getUrl() == null? "" : attachment.getUrl();
    }

    public String getTitle() {
        return attachment.getTitle() == null? "" : attachment.getTitle();
    }

    public File getAttachmentFile() {
        return attachmentFile;
    }

    public InsuranceAttachment getAttachment() {
        return attachment;
    }

    public String getId() {
        return attachment.getId() == null?"" : attachment.getId();
    }

    public void setId(String id) {
        // Writes through to the wrapped attachment object, so the instance the caller passed in
        // changes too.
        this.attachment.setId(id);
    }

    public boolean isImageAttachment() {
        return isImageAttachment;
    }
}

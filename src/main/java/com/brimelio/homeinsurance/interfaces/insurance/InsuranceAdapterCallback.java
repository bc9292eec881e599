package com.brimelio.homeinsurance.interfaces.insurance;

/**
 * Actions on the attachment list of an insurance item.
 */
public interface InsuranceAdapterCallback {
    void onAddNewAttachmentClicked();

    void onItemDeleted(int position, String attachmentId);
}

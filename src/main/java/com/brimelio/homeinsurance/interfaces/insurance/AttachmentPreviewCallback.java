package com.brimelio.homeinsurance.interfaces.insurance;

/**
 * The attachment shown in the preview at the given list position is to be deleted.
 */
public interface AttachmentPreviewCallback {
    void onAttachmentDelete(int position, String id);
}

package com.brimelio.homeinsurance.backend.models.insurance.policy;

/**
 * Answer to an attachment upload. Its content is never read.
 */
public class InsuranceAttachmentResponse {
}

package com.brimelio.homeinsurance.backend.models;

/**
 * Response of a request that only confirms it was done. Its content is never read.
 */
public class GeneralConfirmMessage {
}

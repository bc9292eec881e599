package com.brimelio.homeinsurance.backend.models.leakbot;

/**
 * Answer to a LeakBot registration. Only its arrival is used, not its content.
 */
public class LeakbotRegistrationResponseData {
}

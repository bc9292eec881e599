package com.brimelio.homeinsurance.backend.models.insurance.valuable;

/**
 * The valuable sent inside ValuableDataRequest. No caller fills it yet, so it carries no fields.
 */
public class ValuableRequest {
}

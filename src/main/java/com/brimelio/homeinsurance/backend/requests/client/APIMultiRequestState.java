/*
 * Pairs each outcome of a multi-part API request with a fixed numeric state code: 200 for success
 * and 600 to 607 for the failures.
 */
package com.brimelio.homeinsurance.backend.requests.client;

public enum APIMultiRequestState {
    API_NO_ERROR(200),
    API_ERROR_UNKNOWN(600),
    API_ERROR_GET_USER(601),
    API_ERROR_GET_HOMES(602),
    API_ERROR_GET_THINGS(603),
    API_ERROR_GET_ROOMS(604),
    API_ERROR_GET_GEO_FENCE(605),
    API_ERROR_ALL_HOMES_DISABLED(606),
    API_ERROR_GET_INCIDENT_RESPONSES(607);

    private final int stateCode;

    APIMultiRequestState(int stateCode)
    {
        this.stateCode = stateCode;
    }

    public int getStateCode(){
        return stateCode;
    }
    /**
     * Returns the state code as decimal text, for example "604" for API_ERROR_GET_ROOMS.
     */
    public String getStringSateCode() { return String.valueOf(this.stateCode);}
}

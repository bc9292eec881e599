/*
 * Lists the grant-type values. Gson writes and reads each constant as its @SerializedName string,
 * and toString returns that same string, so REFRESH_TOKEN gives "refresh_token" in both places.
 */
package com.brimelio.homeinsurance.utils.enums;

import com.google.gson.annotations.SerializedName;

public enum GrantTypeEnum
{
    @SerializedName("client_credentials") CLIENT_CREDENTIALS("client_credentials"),
    @SerializedName("password") PASSWORD("password"),
    @SerializedName("refresh_token") REFRESH_TOKEN("refresh_token");

    private String value;

    GrantTypeEnum(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}

/*
 * Maps raw server error text to a user message using case-insensitive substring checks. A null
 * context yields an empty string and a null error yields the general message. Otherwise the first
 * match among host-resolution failure, Unauthorized and email wins. Any other text gives the
 * general problem message formatted with the unknown-API-error code.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;

import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.aviva.connectedhome.R;

public class ErrorMessageHelper
{
    public static String parseErrorFromServerToErrorMessage(Context context, String error)
    {
        String errorMessage = "";
        if(context != null)
        {
            if(error == null)
            {
                errorMessage = context.getString(R.string.general_error_message);
            }
            else
            {
                // Order matters: text that mentions both Unauthorized and email gets the login
                // message.
                if(error.toLowerCase().contains("Unable to resolve host".toLowerCase()))
                {
                    errorMessage = context.getString(R.string.general_internet_connection_error);
                }
                else if(error.toLowerCase().contains("Unauthorized".toLowerCase()))
                {
                    errorMessage = context.getString(R.string.login_incorrect_login_or_password);
                }
                else if(error.toLowerCase().contains("email".toLowerCase()))
                {
                    errorMessage = context.getString(R.string.emai_in_use);
                }
                else
                {
                    errorMessage = String.format(context.getString(R.string.general_error_problem_with_get_user_data),
                            APIMultiRequestState.API_ERROR_UNKNOWN.getStringSateCode());
                }
            }
        }

        return errorMessage;
    }
}

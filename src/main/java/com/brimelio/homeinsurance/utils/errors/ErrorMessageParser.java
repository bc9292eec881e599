/*
 * Flattens a JSON error body of the form {"errors":{key:[message,...]}} into a single
 * comma-separated line, putting each message after its key as run through
 * StringUtils.upFirstLetter. Null or empty input, a missing "errors" object, or any value that is
 * not an array gives an empty string.
 */
package com.brimelio.homeinsurance.utils.errors;

import com.brimelio.homeinsurance.utils.StringUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorMessageParser
{
    public static String parseGeneralErrorMessage(String jsonString)
    {
        if (jsonString == null || jsonString.isEmpty())
        {
            return "";
        }

        try
        {
            JSONObject baseObject = new JSONObject(jsonString);
            JSONObject errorsObject = baseObject.getJSONObject("errors");
            Iterator<String> errorIterator = errorsObject.keys();
            StringBuilder resultErrorMessage = new StringBuilder();

            while (errorIterator.hasNext())
            {
                String key = errorIterator.next();
                JSONArray errorSpecifics = errorsObject.getJSONArray(key);

                for (int index = 0; index < errorSpecifics.length(); index++)
                {
                    // With errors {"a":["x","y"],"b":["z"]} this builds "<a> x, <a> y, <b> z",
                    // where <a> is the upFirstLetter form of "a". The inner separator skips the
                    // last message of a key, and the outer one skips the last key.
                    resultErrorMessage.append(String.format("%s %s", StringUtils.upFirstLetter(key), errorSpecifics.getString(index)));
                    resultErrorMessage.append(index == errorSpecifics.length() - 1 ? "" : ", ");
                }

                resultErrorMessage.append(errorIterator.hasNext() ? ", " : "");
            }

            return resultErrorMessage.toString();
        }
        catch (Throwable e)
        {
            return "";
        }
    }
}

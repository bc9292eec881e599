/*
 * Wraps android.util.Base64 so that any exception from the platform codec returns a fallback
 * instead of propagating. Encoding falls back to spaced hex text, and decoding falls back to a
 * zero-filled array as long as the input string.
 */
package com.brimelio.homeinsurance.utils.keys;

import android.util.Base64;

public class Base64Wrapper
{
    static String encodeToString(byte[] input, int flags)
    {
        try
        {
            return Base64.encodeToString(input, flags);
        }
        catch (Exception e)
        {
            return byteToString(input);
        }
    }

    static byte[] decode(String input, int flags)
    {
        try
        {
            return Base64.decode(input, flags);
        }
        catch (Exception e)
        {
            return new byte[input.length()];
        }
    }

    static String byteToString(byte[] value)
    {
        StringBuilder builder = new StringBuilder();
        for (byte b : value)
            builder.append(String.format("%02X ", b));

        return builder.toString();
    }
}

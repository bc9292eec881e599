/*
 * Builds the 16-character main key from the Base64 text of NeosApplication's simple class name,
 * followed by one digit for each byte of the Base64 text of a fixed string. Each digit is that
 * byte modulo 2, which is 0 or 1 because the bytes are ASCII. The result is then cut to its first
 * 16 characters.
 */
package com.brimelio.homeinsurance.utils.keys;

import android.util.Base64;

import com.brimelio.homeinsurance.NeosApplication;

public class KeyGenerator
{
    static String getMainKey()
    {
        byte[] bytes = Base64Wrapper.encodeToString("a7sBeh6rw8".getBytes(), Base64.DEFAULT).getBytes();
        StringBuilder result = new StringBuilder(Base64Wrapper.encodeToString(NeosApplication.class.getSimpleName().getBytes(), Base64.DEFAULT));

        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] %= 2;
            result.append(String.valueOf(bytes[i]));
        }

        return result.toString().substring(0, 16);
    }
}

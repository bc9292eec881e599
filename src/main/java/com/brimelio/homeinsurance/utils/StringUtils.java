package com.brimelio.homeinsurance.utils;

public class StringUtils
{
    public static String upFirstLetter(String text)
    {
        if (text == null || text.isEmpty())
            return text;

        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}

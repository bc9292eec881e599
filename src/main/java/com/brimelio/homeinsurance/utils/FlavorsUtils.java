/*
 * Decides which build variant is running by checking the lowercased fixed name "avivaProduction"
 * against variant prefixes. With that name, isAvivaAppVariant returns true and the other four
 * methods return false.
 */
package com.brimelio.homeinsurance.utils;

public class FlavorsUtils
{
    public static boolean isNeosOrANWBAppVariant()
    {
        // The lowercased name is "avivaproduction", which starts with none of the three prefixes,
        // so this returns false.
        return "avivaProduction".toLowerCase().startsWith("neos") || "avivaProduction".toLowerCase().startsWith("anwb") || "avivaProduction".toLowerCase().startsWith("neosRetail");
    }

    public static boolean isANWBAppVariant()
    {
        return "avivaProduction".toLowerCase().startsWith("anwb");
    }

    public static boolean isAvivaAppVariant()
    {
        return "avivaProduction".toLowerCase().startsWith("aviva");
    }

    public static boolean isRetailAppVariant()
    {
        return "avivaProduction".toLowerCase().startsWith("neosretail");
    }

    public static boolean isAmFamAppVariant()
    {
        return "avivaProduction".toLowerCase().startsWith("amfam");
    }
}

/*
 * Reads branding values from the asset file aviva.properties and turns them into strings, colors,
 * drawables and a SwitchAssets bundle. Every lookup goes through getProperty, which opens and
 * parses the file again each time, so nothing is cached between calls.
 */
package com.brimelio.homeinsurance.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.brimelio.homeinsurance.ui.arming_switch.SwitchAssets;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils
{
    public static String getProperty(Context context, String key)
    {
        Properties properties;
        try
        {
            properties = new Properties();
            AssetManager assetManager = context.getAssets();
            // Opened fresh on every call; the finally block closes the stream even when load
            // throws.
            InputStream inputStream = assetManager.open("aviva.properties");

            try
            {
                properties.load(inputStream);
            }
            finally
            {
                inputStream.close();
            }

            // A key that is not in the file gives null here, while an unreadable asset gives the
            // empty string from the catch.
            return properties.getProperty(key);
        }
        catch (IOException e)
        {
            return "";
        }
    }

    public static Drawable getClientLogo(Context context)
    {
        return getDrawableFromProperties(context, "clientLogo");
    }

    public static Drawable getDrawableFromProperties(Context context, String propertiesDrawableKey)
    {
        String drawableName = PropertiesUtils.getProperty(context, propertiesDrawableKey);
        Resources resources = context.getResources();
        // Treats the property value as a drawable resource name in the app's own package;
        // getIdentifier returns 0 when no drawable has that name.
        int resourceId = resources.getIdentifier(drawableName, "drawable", context.getPackageName());

        return ContextCompat.getDrawable(context, resourceId);
    }

    public static SwitchAssets getArmingSwitchAssets(Context context)
    {
        // Eight separate lookups, each rereading the asset: the five colors go through parseColor,
        // and the three icons are resolved as drawable names.
        SwitchAssets assets = new SwitchAssets();
        assets.setArmedColor(getColorFromProperties(context, "armingSwitchArmedColor"));
        assets.setArmingColor(getColorFromProperties(context, "armingSwitchArmingColor"));
        assets.setDisarmedColor(getColorFromProperties(context, "armingSwitchDisarmedColor"));
        assets.setWarningColor(getColorFromProperties(context, "armingSwitchWarningColor"));
        assets.setTextColor(getColorFromProperties(context, "armingSwitchTextColor"));
        assets.setIconTriggered(getDrawableFromProperties(context, "armingSwitchTriggeredIcon"));
        assets.setIconArmed(getDrawableFromProperties(context, "armingSwitchArmedIcon"));
        assets.setIconEmpty(getDrawableFromProperties(context, "armingSwitchEmptyIcon"));

        return assets;
    }

    private static int getColorFromProperties(Context context, String key)
    {
        // parseColor accepts text such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" becomes opaque
        // red 0xFFFF0000. It throws IllegalArgumentException for text it cannot parse.
        return Color.parseColor(getProperty(context, key));
    }
}

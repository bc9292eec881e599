package com.brimelio.homeinsurance.utils.menu;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.MenuItem;

public class MenuTintUtils
{
    public static void tintAllIcons(Menu menu, int color)
    {
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            if (item.getIcon() != null)
                item.setIcon(tintIcon(item.getIcon(), color));

            if (item.hasSubMenu())
                tintAllIcons(item.getSubMenu(), color);
        }
    }

    public static Drawable tintIcon(Drawable icon, int color)
    {
        Drawable wrapped = DrawableCompat.wrap(icon).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}

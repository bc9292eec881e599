/*
 * Holds one tab's description: its type, label, normal and selected drawable resource ids, and
 * normal and selected colours. It has no setters, and TabBar reads it when styling items.
 */
package com.brimelio.homeinsurance.ui.tab_bar;

public class TabItemData {
    private MenuItemType type;

    private String text;
    private int drawableId;

    private int itemColor;

    private int selectedItemColor;
    private int drawableSelectedId;

    /**
     * Mind the argument order: both drawable ids come before both colours, with the normal value
     * first in each pair.
     */
    public TabItemData(MenuItemType type, String text, int drawableId,
                                    int drawableSelectedId, int itemColor, int selectedItemColor) {
        this.type = type;
        this.text = text;
        this.drawableId = drawableId;
        this.drawableSelectedId = drawableSelectedId;
        this.itemColor = itemColor;
        this.selectedItemColor = selectedItemColor;
    }

    public String getText() {
        return text;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getItemColor() {
        return itemColor;
    }

    public int getSelectedItemColor() {
        return selectedItemColor;
    }

    public int getDrawableSelectedId() {
        return drawableSelectedId;
    }

    public MenuItemType getType() {
        return type;
    }
}

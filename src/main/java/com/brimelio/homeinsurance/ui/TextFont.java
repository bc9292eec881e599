/*
 * Font weights with the numeric ids that XML attributes use, each mapped to a Typeface style and,
 * depending on the app flavor, a font asset. Each constant also holds a mutable textType, BASIC or
 * HEADER, which fromId and fromIdAndType overwrite. Enum constants are single shared instances, so
 * the most recent type set on a constant is seen by every holder of it.
 */
package com.brimelio.homeinsurance.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.brimelio.homeinsurance.utils.FlavorsUtils;

public enum TextFont {
    NORMAL(0), BOLD(1), ITALIC(2), LIGHT(3);

    public static final int BASIC = 0;
    public static final int HEADER = 1;

    private final int id;
    /**
     * This field is not final, and it changes whenever withType runs on this constant.
     */
    private int textType;

    TextFont(int id) {
        this.id = id;
        this.textType = BASIC;
    }

    private TextFont withType(int textType) {
        this.textType = textType;
        return this;
    }

    public int getValue() {
        return id;
    }

    /**
     * Unknown ids map to NORMAL. The constant's textType goes back to BASIC, so a header type set
     * by an earlier fromIdAndType does not reach this caller.
     */
    public static TextFont fromId(int id) {
        for (TextFont textFont : values()) {
            if (textFont.getValue() == id) {
                return textFont.withType(BASIC);
            }
        }
        return NORMAL.withType(BASIC);
    }

    /**
     * The type is not range-checked; any value other than HEADER selects the body font folder.
     */
    public static TextFont fromIdAndType(int id, int type) {
        for (TextFont textFont : values()) {
            if (textFont.getValue() == id) {
                return textFont.withType(type);
            }
        }
        return NORMAL.withType(type);
    }

    public Typeface asTypeface(Context context) {
        String fontPath = "font/";
        if (FlavorsUtils.isAmFamAppVariant()) {
            // The folder is chosen from textType before the switch below. That switch calls
            // fromId, which resets textType to BASIC, so later reads always see BASIC. Example:
            // BOLD with HEADER loads font/oswald/Bold.ttf.
            switch (this.textType) {
                case HEADER:
                    fontPath += "oswald/";
                    break;
                case BASIC:
                default:
                    fontPath += "open_sans/";
                    break;
            }

            Typeface typeface;
            switch (fromId(this.id)) {
                case BOLD:
                    typeface = Typeface.createFromAsset(context.getAssets(),
                            fontPath + "Bold.ttf");
                    break;
                case LIGHT:
                    typeface = Typeface.createFromAsset(context.getAssets(),
                            fontPath + "Light.ttf");
                    break;
                case ITALIC:
                    typeface = Typeface.createFromAsset(context.getAssets(),
                            fontPath + "Italic.ttf");
                    break;
                case NORMAL:
                default:
                    typeface = Typeface.createFromAsset(context.getAssets(),
                            fontPath + "Regular.ttf");
                    break;
            }
            return typeface;
        }

        // For this flavor no asset is loaded and null is returned.
        if (FlavorsUtils.isNeosOrANWBAppVariant()) {
            return null;
        }

        // Every other flavor uses this single folder whatever the textType is.
        fontPath += "source_sans_pro/";
        Typeface typeface;
        switch (fromId(this.id)) {
            case BOLD:
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath + "Bold.ttf");
                break;
            case LIGHT:
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath + "Light.ttf");
                break;
            case ITALIC:
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath + "Italic.ttf");
                break;
            case NORMAL:
            default:
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath + "Regular.ttf");
                break;
        }
        return typeface;
    }

    public int asTypefaceStyle() {
        // LIGHT maps to the NORMAL style, so lightness comes only from the asset. This call
        // through fromId also resets the constant's textType to BASIC.
        switch (fromId(this.id)) {
            case BOLD:
                return Typeface.BOLD;
            case ITALIC:
                return Typeface.ITALIC;
            case NORMAL:
            case LIGHT:
            default:
                return Typeface.NORMAL;
        }
    }
}

package com.module.visualize.utils;

import android.graphics.Color;

/**
 * Colours of the visual-module JSON: hex digits with or without a leading "#" ("333333", "80ff0000").
 */
public class ColorUtils_ksh {

    /** The colour, or defaultColor when the text is empty or not a colour. */
    public static int defaultStr2Int(String color, int defaultColor) {
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /** A text colour; black when the text is not a colour. */
    public static int TextStr2Int(String color) {
        return defaultStr2Int(color, Color.BLACK);
    }

    /** A background colour; white when the text is not a colour. */
    public static int BgStr2Int(String color) {
        return defaultStr2Int(color, Color.WHITE);
    }
}

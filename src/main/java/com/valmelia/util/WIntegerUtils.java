package com.valmelia.util;

/**
 * Counts as shown under the videos.
 */
public class WIntegerUtils {

    /** A view count as shown on a grid cell, e.g. "12345" as "1.2W+". */
    public static String SeeNum2String(String number) {
        return DataUtils.ShowNumber(number);
    }
}

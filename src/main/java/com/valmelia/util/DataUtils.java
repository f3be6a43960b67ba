/*
 * Formatting helpers for durations and view counts, plus removal of duplicate browse-history
 * entries from a list in place.
 */
package com.valmelia.util;

import android.text.TextUtils;

import com.valmelia.add.videobean.UserBrowseHistory;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;

public class DataUtils {
    /**
     * 个位补零
     *
     * @param mun
     * @return
     */
    private static String getString(int mun) {
        // Pads 1 to 9 with a leading zero; 0 and negative values give "00".
        if (mun > 0) {
            if (mun < 10) {
                return "0" + mun;
            }
            return mun + "";

        }
        return "00";
    }

    /**
     * 数字转换
     *
     * @param mun
     * @return
     */
    public static String format(int mun) {
        // mun is in milliseconds. Under 10 seconds gives "00:0s", e.g. 7500 → "00:07"; under an
        // hour gives mm:ss, e.g. 125000 → "02:05"; otherwise hh:mm:ss, e.g. 3725000 → "01:02:05".
        if (mun < 10000) {
            return "00:" + "0" + (mun % (60 * 1000)) / 1000;
        }
        if (mun >= 10000 && mun < (60 * 60 * 1000)) {
            return getString(mun % (60 * 60 * 1000) / (60 * 1000)) + ":" + getString(mun % (60 * 1000) / 1000);
        }
        return getString(mun / (60 * 60 * 1000)) + ":" + getString(mun % (60 * 60 * 1000) / (60 * 1000)) + ":" + getString(mun % (60 * 1000) / 1000);
    }

    public static String ShowNumber(String watchNumberStr) {
        double watchNumber;
        // Values of 10000 or more become tens of thousands with one decimal place and a W+ suffix,
        // e.g. "12345" → 1.2345 → "1.2W+". Smaller values come back unchanged, null or empty gives
        // "0", and a non-numeric string throws NumberFormatException.
        if (!TextUtils.isEmpty(watchNumberStr)) {
            watchNumber = Double.parseDouble(watchNumberStr);
            if (watchNumber >= 10000) {
                watchNumber = watchNumber / 10000;
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                watchNumberStr = decimalFormat.format(watchNumber) + "W+";
            }
        } else {
            watchNumberStr = "0";
        }
        return watchNumberStr;

    }

    /**
     * HashSet去除重复数据
     * @param pList
     * @return
     */
    public static List<UserBrowseHistory> removeOver(List<UserBrowseHistory> pList){
        // Duplicates are judged by UserBrowseHistory's equals and hashCode. The same list is
        // refilled and returned, in the HashSet's order rather than the input order.
        HashSet<UserBrowseHistory> h = new HashSet<>(pList);
        pList.clear();
        pList.addAll(h);
        return pList;
    }
}

/*
 * Input filter for amount fields. It accepts digits and at most one decimal point, with at most
 * two decimal places. It rejects a leading point, any digit typed after a lone "0", and any value
 * above Integer.MAX_VALUE. Returning "" drops the typed text, and returning the replaced range of
 * dest keeps the field unchanged.
 */
package com.valmelia.util.localpay;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤输入框内容的类。
 */
public class CashierInputFilter implements InputFilter {
    Pattern mPattern;
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";

    private static final String ZERO = "0";
    public CashierInputFilter() {
        // Matched against the whole typed text, so "" and "." also match; one point at most.
        mPattern = Pattern.compile("[0-9]*(\\.[0-9]*)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        //验证非数字或者小数点的情况
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) { //已经存在小数点的情况下，只能输入数字
                    return "";
                }

                //验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(POINTER);
                // Number of characters from the point to the edit position. For example, with
                // "12.34", the point is at index 2 and an insert at the end gives 5 - 2 = 3 > 2,
                // so it is rejected. An insert before the point gives a negative value and is
                // allowed.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else  {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) { //首位不能输入小数点
                    return "";
                } else if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) { //首位0不能连续输入
                    return "";
                }

            }
        }

        //验证输入金额的大小
        double sumText = Double.parseDouble(destText + sourceText);
        // The value is parsed from dest followed by source, whatever the insertion point.
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return dest.subSequence(dstart, dend) + sourceText;
    }

    private static final int MAX_VALUE = Integer.MAX_VALUE;
}

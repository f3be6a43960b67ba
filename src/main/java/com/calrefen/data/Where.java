/*
 * Builds a condition string by collecting fragments in order and joining them with and when
 * printed. Fields are wrapped in braces and values in {?...} placeholders, so the provider's
 * parser, not this class, turns the text into SQL.
 */
package com.calrefen.data;

import com.calrefen.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 条件语句构造器。字段写作 {字段}，值写作参数占位 {?值}，由提供者的 parseWhere 解析。
 */
public class Where {
    public enum Operator {
        /**
         * Only the equality pair exists; in a null check, any operator other than Equal produces
         * is not null.
         */
        Equal("="), NotEqual("!=");

        private final String symbol;

        Operator(String symbol) {
            this.symbol = symbol;
        }
    }

    private final List<String> conditions = new ArrayList<>();

    public void and(String condition) {
        conditions.add(condition);
    }

    /**
     * The arguments are formatted into the text as given, with no brace escaping, unlike
     * andCondition.
     */
    public void and(String format, Object... args) {
        and(String.format(format, args));
    }

    public void andCondition(String fieldName, Operator operator, Object value) {
        // A null value becomes a null test; for example, field status with NotEqual gives {status}
        // is not null.
        if (value == null)
            and(String.format("{%s} is %snull", fieldName, operator == Operator.Equal ? "" : "not "));
        else {
            // Closing braces in the value are escaped so they do not end the placeholder; for
            // example, a}b with Equal on field f gives {f} = {?a\}b}.
            String text = String.valueOf(value).replace("}", "\\}");
            // A trailing backslash would escape the closing brace, so such a value is quoted; the
            // quotes are stripped when the condition is parsed.
            if (text.endsWith("\\")) text = "'" + text + "'";
            and(String.format("{%s} %s {?%s}", fieldName, operator.symbol, text));
        }
    }

    /**
     * Identical to andTimeRange: the time of day is kept, not truncated to the date.
     */
    public void andDateRange(String fieldName, Date start, Date end) {
        andTimeRange(fieldName, start, end);
    }

    public void andTimeRange(String fieldName, Date start, Date end) {
        // A null start or end drops that bound, so passing both as null adds nothing; each bound
        // becomes a separate condition.
        if (start != null) and(String.format("{%s} >= {?%s}", fieldName, DateUtils.format(start, "yyyy-MM-dd HH:mm:ss")));
        if (end != null) and(String.format("{%s} <= {?%s}", fieldName, DateUtils.format(end, "yyyy-MM-dd HH:mm:ss")));
    }

    @Override
    public String toString() {
        // A builder with no conditions yields an empty string.
        return String.join(" and ", conditions);
    }
}

/*
 * Builds Oracle range conditions on a date field and adds them to the inherited condition builder
 * through and(). Both methods swap bounds given in reverse order and skip a null bound. When both
 * bounds are null they add nothing; otherwise the two parts are joined with " and ".
 */
package com.calrefen.data.oracle;

import com.calrefen.data.Where;
import com.calrefen.utils.DateUtils;

import java.util.Date;

/**
 * oracle 条件表达式
 */
public class OracleWhere extends Where {

    /**
     * 添加日期条件表达式
     *
     * @param fieldName 字段名称
     * @param start     开始日期
     * @param end       结束日期
     * @implSpec Oracle数据库日期条件表达式，只精确到日。
     */
    @Override
    public void andDateRange(String fieldName, Date start, Date end) {
        StringBuffer buffer = new StringBuffer();
        Date temp;

        // When end is earlier than start, the two are swapped, so the first condition is always
        // the lower bound.
        if (start != null && end != null && end.getTime() < start.getTime()) {
            temp = end;
            end = start;
            start = temp;
        }

        if (start != null) {
            buffer.append(String.format("{%s} >= to_date('%s','YYYY-MM-DD')", fieldName, DateUtils.format(start, "yyyy-MM-dd")));
        }
        if (end != null) {
            // " and " is only inserted when a start condition already exists, so an end-only range
            // gives a single condition.
            if (buffer.length() > 0) buffer.append(" and ");
            // The end day is padded to 23:59:59, so the whole end day is included; an end anywhere
            // on a day D matches rows up to D 23:59:59.
            buffer.append(String.format("{%s} <= to_date('%s 23:59:59','YYYY-MM-DD HH24:MI:SS')", fieldName, DateUtils.format(end, "yyyy-MM-dd")));
        }

        // When both bounds are null, nothing is appended to the condition.
        if (buffer.length() > 0) and(buffer.toString());
    }

    /**
     * 添加时间条件表达式
     *
     * @param fieldName 字段名称
     * @param start     开始日期
     * @param end       结束日期
     * @implSpec Oracle数据库按时间搜索日期条件表达式。
     */
    @Override
    public void andTimeRange(String fieldName, Date start, Date end) {
        StringBuffer buffer = new StringBuffer();
        Date temp;

        if (start != null && end != null && end.getTime() < start.getTime()) {
            temp = end;
            end = start;
            start = temp;
        }

        if (start != null) {
            // Unlike the date range, both bounds keep hours, minutes and seconds, and the end is
            // not padded.
            buffer.append(String.format("{%s} >= to_date('%s','YYYY-MM-DD HH24:MI:SS')", fieldName, DateUtils.format(start, "yyyy-MM-dd HH:mm:ss")));
        }
        if (end != null) {
            if (buffer.length() > 0) buffer.append(" and ");
            buffer.append(String.format("{%s} <= to_date('%s','YYYY-MM-DD HH24:MI:SS')", fieldName, DateUtils.format(end, "yyyy-MM-dd HH:mm:ss")));
        }

        if (buffer.length() > 0) and(buffer.toString());
    }

}

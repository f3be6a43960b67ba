/*
 * Mutable holder for one allowed value of an enumerated field.
 */
package com.calrefen.data;

/** 枚举字段的一个取值 */
public class EnumItem {
    private String value;

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }
}

/*
 * Enumerates field and parameter data types; toType matches a name case-insensitively after
 * trimming and falls back to String.
 */
package com.calrefen.data;

/** 字段和参数的数据类型 */
public enum DataType {
    String, Integer, Float, Date, Boolean, Binary, Enum, Object;

    /**
     * The parameter is spelled java.lang.String because the constant String hides that class name
     * inside the enum.
     */
    public static DataType toType(java.lang.String name) {
        for (DataType type : values()) {
            if (type.name().equalsIgnoreCase(name == null ? null : name.trim()))
                return type;
        }
        return String;
    }
}

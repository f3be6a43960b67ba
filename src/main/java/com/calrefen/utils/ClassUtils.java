/*
 * Reflection and conversion helpers: creating instances, listing fields up a class hierarchy,
 * reading properties and converting values between types. The two cast overloads work together,
 * the DataType one handing numbers, dates and booleans to the Class one. Most failures end in null
 * rather than an exception.
 */
package com.calrefen.utils;

import com.calrefen.data.DataType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** 反射与类型转换工具 */
public class ClassUtils {

    /**
     * Uses the no-argument constructor even when it is private; any failure, including a class
     * without one, returns null.
     */
    public static Object createInstance(Class<?> cls) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** 类及其父类的实例字段 */
    public static List<java.lang.reflect.Field> getFields(Class<?> cls) {
        List<java.lang.reflect.Field> list = new ArrayList<>();
        // Fields of the class come first, then those of each superclass up to but not including
        // Object.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !f.isSynthetic())
                    list.add(f);
            }
        }
        return list;
    }

    /** 按任一名称（忽略大小写）查找字段 */
    public static java.lang.reflect.Field getField(Class<?> cls, String name, String otherName) {
        for (java.lang.reflect.Field f : getFields(cls)) {
            // The first match in getFields order wins, so a subclass field hides a superclass
            // field with the same name.
            if (f.getName().equalsIgnoreCase(name) || f.getName().equalsIgnoreCase(otherName)) return f;
        }
        return null;
    }

    /** 取对象（映射或普通对象）的属性值 */
    public static Object getValue(Object obj, String name) {
        if (obj == null) return null;
        // Map keys are compared as strings ignoring case; the first matching entry wins.
        if (obj instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet())
                if (name.equalsIgnoreCase(String.valueOf(e.getKey()))) return e.getValue();
            return null;
        }
        java.lang.reflect.Field f = getField(obj.getClass(), name, name);
        try {
            if (f != null) {
                f.setAccessible(true);
                return f.get(obj);
            }
            // With no matching field, a public no-argument getter such as getName for "name" is
            // tried; a missing method or any exception gives null.
            Method m = obj.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            return m.invoke(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /** Java 类型对应的数据类型 */
    public static DataType getDataType(Class<?> cls) {
        if (cls == String.class || cls == char.class || cls == Character.class) return DataType.String;
        if (cls == int.class || cls == long.class || cls == short.class || cls == byte.class || cls == Integer.class || cls == Long.class
                || cls == Short.class || cls == Byte.class || cls == BigInteger.class) return DataType.Integer;
        if (cls == double.class || cls == float.class || cls == Double.class || cls == Float.class || cls == BigDecimal.class) return DataType.Float;
        if (Date.class.isAssignableFrom(cls)) return DataType.Date;
        if (cls == boolean.class || cls == Boolean.class) return DataType.Boolean;
        if (cls == byte[].class) return DataType.Binary;
        if (cls.isEnum()) return DataType.Enum;
        // Any other class, including collections and arrays other than byte[], maps to Object.
        return DataType.Object;
    }

    public static Object valueOf(String value, Class<?> cls) {
        return cast(value, cls);
    }

    /** 把值转换为数据类型对应的 Java 值，无法转换时返回null */
    public static Object cast(Object value, DataType type) {
        if (value == null || type == null) return null;
        switch (type) {
            case String:
            case Enum:
                // Byte arrays are read as UTF-8 text; anything else uses toString.
                return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value.toString();
            case Integer:
                return cast(value, Long.class);
            case Float:
                return cast(value, Double.class);
            case Date:
                Date d = (Date) cast(value, Date.class);
                // Date values come back as java.sql.Timestamp holding the same millisecond time.
                return d == null ? null : new Timestamp(d.getTime());
            case Boolean:
                return cast(value, Boolean.class);
            case Binary:
                return value instanceof byte[] ? value : value.toString().getBytes(StandardCharsets.UTF_8);
            default:
                return value;
        }
    }

    /** 把值转换为指定类型，无法转换时返回null */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object cast(Object value, Class<?> cls) {
        if (value == null || cls == null) return null;
        // Primitive targets are replaced by their wrapper, so int.class behaves like
        // Integer.class.
        if (cls.isPrimitive()) cls = wrap(cls);
        // A value already of the target type is returned as is, except a Timestamp requested as
        // Date, which falls through and is copied to a plain Date below.
        if (cls.isInstance(value) && !(value instanceof Date && cls == Date.class && value instanceof Timestamp)) return value;
        // s stays null for Date values, so a date requested as a number, Boolean, Character or
        // enum yields null.
        String s = value instanceof Date ? null : value.toString().trim();
        try {
            if (cls == String.class) return value instanceof Date ? DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss") : value.toString();
            // booleans are stored as numbers (1/0) where the database has no boolean type
            if (Number.class.isAssignableFrom(cls) && (value instanceof Boolean || "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)))
                s = "true".equalsIgnoreCase(String.valueOf(value)) ? "1" : "0";
            // With the boolean mapping above, cast(true, Integer.class) gives 1 and cast("FALSE",
            // Long.class) gives 0. Text goes through BigDecimal and is then narrowed, so "12.7"
            // gives 12 for Integer and "300" gives 44 for Byte.
            if (cls == Integer.class) return value instanceof Number ? ((Number) value).intValue() : new BigDecimal(s).intValue();
            if (cls == Long.class) return value instanceof Number ? ((Number) value).longValue() : new BigDecimal(s).longValue();
            if (cls == Short.class) return value instanceof Number ? ((Number) value).shortValue() : new BigDecimal(s).shortValue();
            if (cls == Byte.class) return value instanceof Number ? ((Number) value).byteValue() : new BigDecimal(s).byteValue();
            // Double and Float parse text with valueOf instead of BigDecimal, so forms such as
            // "NaN" are accepted here.
            if (cls == Double.class) return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(s);
            if (cls == Float.class) return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(s);
            if (cls == BigDecimal.class) return new BigDecimal(s);
            if (cls == BigInteger.class) return new BigDecimal(s).toBigInteger();
            if (cls == Boolean.class) {
                // Any nonzero number is true, e.g. 0.5; text other than true, false, 1 or 0 gives
                // null.
                if (value instanceof Number) return ((Number) value).doubleValue() != 0;
                if ("true".equalsIgnoreCase(s) || "1".equals(s)) return true;
                if ("false".equalsIgnoreCase(s) || "0".equals(s)) return false;
                return null;
            }
            if (cls == Character.class) return s.isEmpty() ? null : s.charAt(0);
            if (Date.class.isAssignableFrom(cls)) {
                // Numbers are taken as epoch milliseconds and text goes through DateUtils.valueOf;
                // the result is a new Timestamp, java.sql.Date or, for any other date class, a
                // plain Date.
                Date d = value instanceof Date ? (Date) value : value instanceof Number ? new Date(((Number) value).longValue()) : DateUtils.valueOf(s);
                if (d == null) return null;
                return cls == Timestamp.class ? new Timestamp(d.getTime()) : cls == java.sql.Date.class ? new java.sql.Date(d.getTime()) : new Date(d.getTime());
            }
            // Enum text must equal a constant's name exactly; an unknown name throws inside the
            // try and gives null.
            if (cls.isEnum()) return Enum.valueOf((Class<? extends Enum>) cls, s);
        } catch (RuntimeException e) {
            return null;
        }
        // Target classes not handled above also give null.
        return null;
    }

    private static Class<?> wrap(Class<?> cls) {
        if (cls == int.class) return Integer.class;
        if (cls == long.class) return Long.class;
        if (cls == short.class) return Short.class;
        if (cls == byte.class) return Byte.class;
        if (cls == double.class) return Double.class;
        if (cls == float.class) return Float.class;
        if (cls == boolean.class) return Boolean.class;
        if (cls == char.class) return Character.class;
        return cls;
    }
}

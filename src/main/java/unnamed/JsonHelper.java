/*
 * Turns an object graph into a JSON string with org.json's JSONStringer. toJson hands the root to
 * writeValue, which picks a writer by runtime class and recurses through arrays, collections and
 * map values. Beans become objects built from their public no-argument "get" getters. Every bean
 * value is written as a string or null, so nested structure stops at the first bean. Exceptions
 * from the stringer or from reflection are printed or skipped rather than thrown, so a failure
 * leaves the text that was already written in the result.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonHelper {

    private static String TAG = "JSONHelper";

    /**
     * 将对象转换为JSON字符串
     */
    public static String toJson(Object bean) {
        JSONStringer stringer = new JSONStringer();
        writeValue(stringer, bean);
        return stringer.toString();
    }

    private static void writeValue(JSONStringer stringer, Object val) {
        // Both a Java null and org.json's NULL sentinel are written as JSON null.
        if (isNull(val)) {
            try {
                stringer.value(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Class<?> cls = val.getClass();
            // isBean is true for anything that is not simple, array, collection or map, so this
            // test must come first. The final branch gets only boxed booleans, numbers, String and
            // Character, so Integer 5 is written as 5.
            if (isBean(cls)) {
                writeBean(stringer, val);
            } else if (isArray(cls)) {
                writeArray(stringer, val);
            } else if (isCollection(cls)) {
                writeCollection(stringer, (Collection<?>) val);
            } else if (isMap(cls)) {
                writeMap(stringer, (Map<?, ?>) val);
            } else {
                try {
                    stringer.value(val);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void writeArray(JSONStringer stringer, Object val) {
        try {
            stringer.array();
            // Array.get boxes primitive elements, so an int[] of {1, 2} is written as [1,2].
            for (int i = 0; i < Array.getLength(val); i++) {
                writeValue(stringer, Array.get(val, i));
            }
            stringer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeCollection(JSONStringer stringer, Collection<?> values) {
        try {
            stringer.array();
            for (Object o : values) {
                writeValue(stringer, o);
            }
            stringer.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeMap(JSONStringer stringer, Map<?, ?> val) {
        try {
            stringer.object();
            for (Map.Entry<?, ?> entry : val.entrySet()) {
                // A key that is not a String is written as its String form.
                stringer.key(String.valueOf(entry.getKey()));
                writeValue(stringer, entry.getValue());
            }
            stringer.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void writeBean(JSONStringer stringer, Object val) {
        try {
            stringer.object();
            Class<?> cls = val.getClass();
            // Declared methods and fields are those of this class only, so inherited fields are
            // not written. A getter must also be public, because getMethod fails otherwise and the
            // catch below skips the field.
            Method[] methods = cls.getDeclaredMethods();
            for (Field field : cls.getDeclaredFields()) {
                try {
                    String fieldType = field.getType().getSimpleName();
                    String fieldGetName = parGetterName(field.getName(), "get");
                    // Only "get" names are tried, so a field named enabled with only an isEnabled
                    // method is left out.
                    if (!containsMethod(methods, fieldGetName)) continue;
                    Method fieldGetMet = cls.getMethod(fieldGetName);
                    Object fieldVal = fieldGetMet.invoke(val);

                    String result = null;
                    // The match is on the simple type name, so any class named Date reaches this
                    // cast and the fixed pattern, for example "2020-01-02 03:04:05".
                    if ("Date".equals(fieldType)) {
                        result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format((Date) fieldVal);
                    } else {
                        if (null != fieldVal) {
                            // Numbers and booleans become strings here, so an int field age of 3
                            // is written as "age":"3". A nested bean becomes its toString text.
                            result = String.valueOf(fieldVal);
                        }
                    }
                    // The key is written only after the getter has succeeded, so a skipped field
                    // leaves no key without a value.
                    stringer.key(field.getName());
                    writeValue(stringer, result);
                } catch (Exception e) {
                    continue;
                }
            }
            stringer.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only names are compared, so an overload with parameters also counts as a match.
     */
    public static boolean containsMethod(Method[] methods, String methodName) {
        for (Method m : methods) {
            if (methodName.equals(m.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example ("name", "get") gives "getName". A null or empty field name gives null.
     */
    public static String parGetterName(String fieldName, String start) {

        if (fieldName == null || "".equals(fieldName)) {
            return null;
        }
        return start + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
    }

    private static boolean isNull(Object val) {
        if (JSONObject.NULL.equals(val)) {
            return true;
        }
        return val == null;
    }

    private static boolean isSimpleType(Class<?> cls) {
        return isBooleanType(cls) || isNumberType(cls) || isStringType(cls);
    }

    public static boolean isBooleanType(Class<?> cls) {
        return cls != null && (boolean.class.isAssignableFrom(cls)
                || Boolean.class.isAssignableFrom(cls));
    }

    public static boolean isNumberType(Class<?> cls) {
        // Values reach here as wrapper classes, which the Number check covers. The primitive
        // checks matter only when a primitive Class object is passed.
        return cls != null && (byte.class.isAssignableFrom(cls)
                || short.class.isAssignableFrom(cls)
                || int.class.isAssignableFrom(cls)
                || long.class.isAssignableFrom(cls)
                || float.class.isAssignableFrom(cls)
                || double.class.isAssignableFrom(cls)
                || Number.class.isAssignableFrom(cls));
    }

    public static boolean isStringType(Class<?> cls) {
        // Characters count as strings, so 'x' is written as a JSON string rather than a number.
        return cls != null && (String.class.isAssignableFrom(cls)
                || char.class.isAssignableFrom(cls)
                || Character.class.isAssignableFrom(cls));
    }

    /**
     * Enums, Dates and any other class fall in here and are written as beans.
     */
    private static boolean isBean(Class<?> cls) {
        return cls != null && !isSimpleType(cls)
                && !isArray(cls) && !isCollection(cls) && !isMap(cls);
    }

    public static boolean isArray(Class<?> cls) {
        return cls != null && cls.isArray();
    }

    public static boolean isCollection(Class<?> cls) {
        return cls != null && Collection.class.isAssignableFrom(cls);
    }

    public static boolean isMap(Class<?> cls) {
        return cls != null && Map.class.isAssignableFrom(cls);
    }

}

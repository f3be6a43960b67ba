/*
 * Stores column values in insertion order and offers static lookups that map a requested name or
 * alias to the actual key of any map, tolerating differences in case and underscores. getObject
 * cannot tell a missing key from a null value, which is why containsKey exists for callers such as
 * Model.validate that must tell them apart.
 */
package com.calrefen.data;

import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** 弱类型实体：列名到值的映射，键按读取顺序保存，查找时忽略大小写 */
public class Entity extends LinkedHashMap<String, Object> {
    private Model model;

    public Model getModel() { return model; }

    public void setModel(Model model) { this.model = model; }

    public String getString(String name) {
        Object value = getObject(this, name, null);
        return value == null ? null : value.toString();
    }

    /** 按字段名或别名（忽略大小写和下划线）取值 */
    public static Object getObject(Map<String, ?> map, String name, String alias) {
        String key = findKey(map, name, alias);
        return key == null ? null : map.get(key);
    }

    public static String getValue(Map<String, ?> map, String name, String alias) {
        Object value = getObject(map, name, alias);
        return value == null ? null : value.toString();
    }

    static boolean containsKey(Map<String, ?> map, String name, String alias) {
        return findKey(map, name, alias) != null;
    }

    /**
     * Tries the name before the alias. For each, an exact key wins; otherwise the first key in
     * iteration order that is equal ignoring case, or ignoring underscores, so "user_name" finds
     * "UserName". Null or empty candidates are skipped, and a null map yields null.
     */
    private static String findKey(Map<String, ?> map, String name, String alias) {
        if (map == null) return null;
        for (String candidate : new String[]{name, alias}) {
            if (StringUtils.isNullOrEmpty(candidate)) continue;
            if (map.containsKey(candidate)) return candidate;
            for (String key : map.keySet())
                if (key != null && (key.equalsIgnoreCase(candidate) || key.replace("_", "").equalsIgnoreCase(candidate.replace("_", ""))))
                    return key;
        }
        return null;
    }

    /** 把对象的字段转换为映射 */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> fromObject(Object object) {
        // A Map is returned as the same instance, not copied; null yields an empty map; any other
        // object is read field by field through reflection.
        if (object instanceof Map) return (Map<String, Object>) object;
        Map<String, Object> map = new LinkedHashMap<>();
        if (object == null) return map;
        for (java.lang.reflect.Field f : ClassUtils.getFields(object.getClass())) {
            try {
                f.setAccessible(true);
                map.put(f.getName(), f.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}

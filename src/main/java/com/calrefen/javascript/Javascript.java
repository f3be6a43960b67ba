/*
 * Represents parsed JSON as a tree of three node kinds (a plain value, an object of named members
 * and an array of items) and converts that tree into Java values. cast walks the tree: objects
 * become maps or new instances filled by field name, arrays become Java arrays or collections, and
 * plain values are converted by ClassUtils. Generic type information from a target field is passed
 * down one level, so map values and collection items can be converted to their declared element
 * class.
 */
package com.calrefen.javascript;

import com.calrefen.utils.ClassUtils;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 读取后的 JSON 值：对象、数组或简单值 */
public class Javascript {

    /**
     * Base node type; every node kind overrides the two-argument cast, and only the object node
     * overrides set.
     */
    public abstract static class JSObject {
        /** 转换为指定类型的 Java 值 */
        public java.lang.Object cast(Class<?> cls) {
            // Starts with no generic type, so at the top level only the class decides the
            // conversion, and map or list contents come out as Object.
            return cast(cls, null);
        }

        /**
         * Package-private, so conversion can only be implemented by node classes in this package;
         * genericType may be null.
         */
        abstract java.lang.Object cast(Class<?> cls, Type genericType);

        /** 把对象的成员赋给目标对象的同名字段 */
        public void set(java.lang.Object target) {
        }
    }

    public static class Value extends JSObject {
        private final java.lang.Object value;

        Value(java.lang.Object value) {
            this.value = value;
        }

        @Override
        java.lang.Object cast(Class<?> cls, Type genericType) {
            // A null value stays null for any target, and a target of Object returns the stored
            // value unconverted; every other class goes through ClassUtils.cast.
            if (value == null || cls == java.lang.Object.class) return value;
            return ClassUtils.cast(value, cls);
        }
    }

    public static class Object extends JSObject {
        /**
         * LinkedHashMap keeps members in the order they were put, so converted maps and field
         * assignment follow that order; a repeated key keeps its first position with the last
         * value.
         */
        private final Map<String, JSObject> members = new LinkedHashMap<>();

        public Set<String> getKeys() {
            return members.keySet();
        }

        public JSObject get(String key) {
            return members.get(key);
        }

        void put(String key, JSObject value) {
            members.put(key, value);
        }

        @Override
        @SuppressWarnings("unchecked")
        java.lang.Object cast(Class<?> cls, Type genericType) {
            // A null class, any Map type, or Object yields a map; any other class is instantiated
            // and filled by set.
            if (cls == null || Map.class.isAssignableFrom(cls) || cls == java.lang.Object.class) {
                // Interfaces such as Map, and Object, get a LinkedHashMap; a concrete map class is
                // instantiated, with a LinkedHashMap as the fallback when creation returns null.
                Map<String, java.lang.Object> map = cls == null || cls.isInterface() || cls == java.lang.Object.class
                        ? new LinkedHashMap<>() : (Map<String, java.lang.Object>) ClassUtils.createInstance(cls);
                if (map == null) map = new LinkedHashMap<>();
                Class<?> valueType = java.lang.Object.class;
                // Only a two-argument generic supplies a value class; Map<String, Integer> gives
                // Integer, while Map<String, List<Long>> leaves values as Object because that
                // argument is not a Class.
                if (genericType instanceof ParameterizedType && ((ParameterizedType) genericType).getActualTypeArguments().length == 2) {
                    Type t = ((ParameterizedType) genericType).getActualTypeArguments()[1];
                    if (t instanceof Class) valueType = (Class<?>) t;
                }
                for (Map.Entry<String, JSObject> e : members.entrySet())
                    map.put(e.getKey(), e.getValue().cast(valueType, null));
                return map;
            }
            // If createInstance returns null, set returns at once and this method returns null.
            java.lang.Object target = ClassUtils.createInstance(cls);
            set(target);
            return target;
        }

        @Override
        public void set(java.lang.Object target) {
            if (target == null) return;
            for (Map.Entry<String, JSObject> e : members.entrySet()) {
                // The lookup passes the key and "is" plus the key as candidate names, for example
                // visible and isvisible; members with no matching field are skipped.
                java.lang.reflect.Field f = ClassUtils.getField(target.getClass(), e.getKey(), "is" + e.getKey());
                if (f == null) continue;
                try {
                    // setAccessible lets private fields be written. Any conversion or assignment
                    // error is swallowed, which leaves that field unchanged and moves on to the
                    // next member.
                    f.setAccessible(true);
                    f.set(target, e.getValue().cast(f.getType(), f.getGenericType()));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static class Array extends JSObject {
        private final List<JSObject> items = new ArrayList<>();

        public int length() {
            return items.size();
        }

        public JSObject get(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to length() minus 1.
            return items.get(index);
        }

        void add(JSObject item) {
            items.add(item);
        }

        @Override
        @SuppressWarnings("unchecked")
        java.lang.Object cast(Class<?> cls, Type genericType) {
            // A Java array target is sized to the item count and filled element by element, with
            // each item cast to the component type.
            if (cls != null && cls.isArray()) {
                java.lang.Object array = java.lang.reflect.Array.newInstance(cls.getComponentType(), items.size());
                for (int i = 0; i < items.size(); i++)
                    java.lang.reflect.Array.set(array, i, items.get(i).cast(cls.getComponentType(), null));
                return array;
            }
            Class<?> itemType = java.lang.Object.class;
            // The first type argument supplies the item class; for example, List<Long> converts
            // each item to Long, while a non-Class argument leaves items as Object.
            if (genericType instanceof ParameterizedType) {
                Type t = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (t instanceof Class) itemType = (Class<?>) t;
            }
            // A null class, an interface or Object gets a new collection: a LinkedHashSet when the
            // class is a Set type, otherwise an ArrayList, so a Collection or List target becomes
            // an ArrayList. A concrete class is instantiated, with an ArrayList as the fallback
            // when creation returns null.
            Collection<java.lang.Object> list = cls == null || cls.isInterface() || cls == java.lang.Object.class
                    ? (cls != null && Set.class.isAssignableFrom(cls) ? new LinkedHashSet<>() : new ArrayList<>())
                    : (Collection<java.lang.Object>) ClassUtils.createInstance(cls);
            if (list == null) list = new ArrayList<>();
            // With a Set target, equal items collapse, so the result can hold fewer elements than
            // length().
            for (JSObject item : items) list.add(item.cast(itemType, null));
            return list;
        }
    }
}

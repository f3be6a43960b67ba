/*
 * Turns Java objects into JSON text and parses JSON text back into a Javascript.JSObject tree.
 * Writing walks the value recursively: scalars, dates, enums and classes are printed or quoted
 * directly, while maps, collections, arrays and plain objects recurse through write. The identity
 * map path marks objects on the current branch, so a cycle prints null instead of recursing
 * without end. The include and exclude filters and the null and escaping switches are instance
 * state read during each write, so one Json instance fixes one output style. Reading is done by
 * the inner Reader, a recursive-descent parser that keeps its position in fields.
 */
package com.calrefen.javascript;

import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.DateUtils;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 序列化与读取（纯 Java，Android 上同样可用）。
 */
public class Json {
    /** 能自行序列化和读取的对象 */
    public interface Serializable {
        void fromJson(Javascript.JSObject jsObject);

        String toJson();

        String toJson(Json json);
    }

    /**
     * Default true: null map values and null fields are written as null; when false they are
     * dropped along with their key.
     */
    private boolean serializeNulls = true;
    /**
     * Default true: quote escapes every character above 0x7e, so the output stays ASCII.
     */
    private boolean unicodeEncode = true;
    /**
     * Raw filter strings, parsed again on each use by included; an empty list lets every field
     * through.
     */
    private final List<String> includeFilters = new ArrayList<>();
    /**
     * Each entry is {ownerType, name, valueType}, matched by excluded.
     */
    private final List<Object[]> excludeFilters = new ArrayList<>();
    /**
     * Identity-keyed set of the objects currently being written on the recursion branch; entries
     * are removed when an object finishes, so a shared object reached by two different branches is
     * written both times and only a true cycle becomes null.
     */
    private final Map<Object, Boolean> path = new IdentityHashMap<>();

    public void setSerializeNulls(boolean serializeNulls) { this.serializeNulls = serializeNulls; }

    public void setUnicodeEncode(boolean unicodeEncode) { this.unicodeEncode = unicodeEncode; }

    /** 只输出这些成员；"name!=value" 表示值不等于 value 时才输出 */
    public Json addIncludeFilter(String filter) {
        includeFilters.add(filter);
        return this;
    }

    /** 不输出 ownerType 对象中名为 name 且值为 valueType 的成员 */
    public Json addExcludeFilter(Class<?> ownerType, String name, Class<?> valueType) {
        excludeFilters.add(new Object[]{ownerType, name, valueType});
        return this;
    }

    public static String toJson(Object obj) {
        return new Json().serialize(obj);
    }

    /**
     * Checks only that the trimmed text starts and ends with a matching pair of braces or
     * brackets; the content is not parsed.
     */
    public static boolean isJsonObject(String s) {
        if (s == null) return false;
        s = s.trim();
        return (s.startsWith("{") && s.endsWith("}")) || (s.startsWith("[") && s.endsWith("]"));
    }

    /**
     * True for null, blank text, or braces with only whitespace between them, such as "{ }".
     */
    public static boolean isEmptyObject(String s) {
        return s == null || s.trim().isEmpty() || s.replaceAll("\\s", "").equals("{}");
    }

    /**
     * Gives null for malformed input, as Reader.read does.
     */
    public static Javascript.JSObject fromJson(String json) {
        return new Json().new Reader().read(json);
    }

    public static Object fromJson(String json, Class<?> cls) {
        Javascript.JSObject jo = fromJson(json);
        return jo == null ? null : jo.cast(cls);
    }

    /**
     * Leaves target untouched when the text cannot be parsed.
     */
    public static void fromJson(String json, Object target) {
        Javascript.JSObject jo = fromJson(json);
        if (jo != null) jo.set(target);
    }

    /** 读取 JSON 文本并以不带 \\u 转义的形式重新写出 */
    public String decode(String json) {
        Javascript.JSObject jo = new Reader().read(json);
        // Unparseable input is returned as given rather than null.
        if (jo == null) return json;
        // The flag is switched off only for this call and restored in finally, so the instance
        // keeps its setting even if serialization throws.
        boolean encode = unicodeEncode;
        setUnicodeEncode(false);
        try {
            return serialize(jo.cast(Object.class));
        } finally {
            setUnicodeEncode(encode);
        }
    }

    public String serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        write(sb, obj);
        return sb.toString();
    }

    /**
     * Order of tests matters: scalar kinds are handled before the cycle check and are never put
     * into path; only maps, collections, arrays, Serializable and plain objects are tracked.
     */
    private void write(StringBuilder sb, Object obj) {
        if (obj == null) {
            sb.append("null");
        } else if (obj instanceof String || obj instanceof Character) {
            quote(sb, obj.toString());
        } else if (obj instanceof Number || obj instanceof Boolean) {
            sb.append(obj);
        } else if (obj instanceof Date) {
            quote(sb, DateUtils.format((Date) obj, "yyyy-MM-dd HH:mm:ss"));
        } else if (obj instanceof Enum) {
            quote(sb, ((Enum<?>) obj).name());
        } else if (obj instanceof Class) {
            quote(sb, ((Class<?>) obj).getName());
        } else if (path.containsKey(obj)) {
            sb.append("null");
        } else {
            path.put(obj, true);
            if (obj instanceof Serializable) {
                // Passes this instance so the object can write nested values with the same filters
                // and path.
                sb.append(((Serializable) obj).toJson(this));
            } else if (obj instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
                    String key = String.valueOf(e.getKey());
                    // Map entries are checked against the exclude filters and the null switch but
                    // not the include filters, which apply only to object fields.
                    if (excluded(obj, key, e.getValue()) || (e.getValue() == null && !serializeNulls)) continue;
                    if (!first) sb.append(',');
                    first = false;
                    quote(sb, key);
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (obj instanceof Collection || obj.getClass().isArray()) {
                // Primitive arrays such as int[] cannot be cast to Object[], so toArray boxes them
                // element by element through reflection.
                Object[] items = obj instanceof Collection ? ((Collection<?>) obj).toArray() : toArray(obj);
                sb.append('[');
                for (int i = 0; i < items.length; i++) {
                    if (i > 0) sb.append(',');
                    write(sb, items[i]);
                }
                sb.append(']');
            } else {
                sb.append('{');
                boolean first = true;
                // Fields come from ClassUtils.getFields, so static, transient and synthetic fields
                // are not written; a field that cannot be read is skipped rather than failing the
                // whole write.
                for (java.lang.reflect.Field f : ClassUtils.getFields(obj.getClass())) {
                    Object value;
                    try {
                        f.setAccessible(true);
                        value = f.get(obj);
                    } catch (Exception e) {
                        continue;
                    }
                    if (!included(f.getName(), value) || excluded(obj, f.getName(), value) || (value == null && !serializeNulls)) continue;
                    if (!first) sb.append(',');
                    first = false;
                    quote(sb, f.getName());
                    sb.append(':');
                    write(sb, value);
                }
                sb.append('}');
            }
            path.remove(obj);
        }
    }

    private static Object[] toArray(Object array) {
        Object[] items = new Object[Array.getLength(array)];
        for (int i = 0; i < items.length; i++) items[i] = Array.get(array, i);
        return items;
    }

    /**
     * A field matches a filter whose key is its name or its is-prefixed form, so filter "isActive"
     * also selects field active. With "name!=value" the field is kept unless its text equals value
     * ignoring case: for "status!=0", a status of 0 is dropped and 1 is kept, and a null value is
     * always kept. The first matching filter decides; no match leaves the field out.
     */
    private boolean included(String name, Object value) {
        if (includeFilters.isEmpty()) return true;
        for (String filter : includeFilters) {
            int index = filter.indexOf("!=");
            String key = index < 0 ? filter : filter.substring(0, index);
            if (key.equals(name) || key.equals("is" + Character.toUpperCase(name.charAt(0)) + name.substring(1)))
                return index < 0 || value == null || !String.valueOf(value).equalsIgnoreCase(filter.substring(index + 2));
        }
        return false;
    }

    /**
     * A member is excluded only when all three parts match; since isInstance(null) is false, a
     * null value is never excluded here.
     */
    private boolean excluded(Object owner, String name, Object value) {
        for (Object[] f : excludeFilters) {
            if (((Class<?>) f[0]).isInstance(owner) && f[1].equals(name) && ((Class<?>) f[2]).isInstance(value)) return true;
        }
        return false;
    }

    /**
     * Quote, backslash, newline, carriage return and tab get short escapes. Other control
     * characters below 0x20 become four-hex-digit escapes, e.g. 0x08 gives hex 0008, and with
     * unicodeEncode so do characters above 0x7e, e.g. 0xe9 gives hex 00e9. Each char is one UTF-16
     * unit, so a supplementary character is written as two escapes.
     */
    private void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || (unicodeEncode && c > 0x7e)) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    /** JSON 文本读取器 */
    public class Reader {
        /**
         * Text and cursor are fields, so one Reader parses one text at a time; read resets both.
         */
        private String text;
        private int pos;

        /** 读取 JSON 文本，格式错误时返回null */
        public Javascript.JSObject read(String json) {
            if (json == null) return null;
            text = json;
            pos = 0;
            // Any runtime failure, such as reading past the end of the text, a bad number or an
            // expect mismatch, turns into null.
            try {
                Javascript.JSObject value = readValue();
                skipWhite();
                // Non-whitespace text left after a complete value also makes the result null, e.g.
                // "1 2".
                return pos == text.length() ? value : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        private void skipWhite() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        private Javascript.JSObject readValue() {
            skipWhite();
            char c = text.charAt(pos);
            if (c == '{') {
                Javascript.Object obj = new Javascript.Object();
                pos++;
                skipWhite();
                if (text.charAt(pos) == '}') {
                    pos++;
                    return obj;
                }
                while (true) {
                    skipWhite();
                    // Keys may be double-quoted, single-quoted or bare words such as abc.
                    String key = text.charAt(pos) == '"' || text.charAt(pos) == '\'' ? readString() : readWord();
                    skipWhite();
                    expect(':');
                    // A repeated key is passed to put again; what happens to the earlier value
                    // depends on Javascript.Object.
                    obj.put(key, readValue());
                    skipWhite();
                    // A trailing comma before } is not accepted, because the loop then tries to
                    // read a key, readWord finds } and throws.
                    if (text.charAt(pos) == ',') pos++;
                    else {
                        expect('}');
                        return obj;
                    }
                }
            }
            if (c == '[') {
                Javascript.Array array = new Javascript.Array();
                pos++;
                skipWhite();
                if (text.charAt(pos) == ']') {
                    pos++;
                    return array;
                }
                while (true) {
                    array.add(readValue());
                    skipWhite();
                    if (text.charAt(pos) == ',') pos++;
                    else {
                        expect(']');
                        return array;
                    }
                }
            }
            // Strings may use either quote character and end at the same character that opened
            // them.
            if (c == '"' || c == '\'') return new Javascript.Value(readString());
            // Anything else must be a bare word: the three literals match case-sensitively and the
            // rest is parsed as a number, so an unknown word throws and read returns null.
            String word = readWord();
            if ("null".equals(word)) return new Javascript.Value(null);
            if ("true".equals(word) || "false".equals(word)) return new Javascript.Value(Boolean.valueOf(word));
            // Integral values that fit a long become Long, all others Double: "42" gives 42L,
            // "1e3" has scale -3 and gives 1000L, "1.0" has scale 1 and gives 1.0, and
            // "99999999999999999999" overflows longValueExact and gives 1.0E20.
            BigDecimal number = new BigDecimal(word);
            if (number.scale() <= 0) {
                try {
                    return new Javascript.Value(number.longValueExact());
                } catch (ArithmeticException ignored) {
                }
            }
            return new Javascript.Value(number.doubleValue());
        }

        private void expect(char c) {
            if (text.charAt(pos) != c) throw new IllegalArgumentException("Expected " + c + " at " + pos);
            pos++;
        }

        private String readWord() {
            // Accepts letters, digits and + - . _ $, which covers numbers such as -1.5e+3 as well
            // as bare keys; an empty word throws.
            int start = pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "+-._$".indexOf(text.charAt(pos)) >= 0)) pos++;
            if (start == pos) throw new IllegalArgumentException("Unexpected character at " + pos);
            return text.substring(start, pos);
        }

        private String readString() {
            char end = text.charAt(pos++);
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = text.charAt(pos++);
                if (c == end) return sb.toString();
                // After a backslash, u takes the next four characters as hex; any other unlisted
                // character is kept as itself, so an escaped quote, backslash or slash comes out
                // as the plain character.
                if (c == '\\') {
                    char e = text.charAt(pos++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 'r': sb.append('\r'); break;
                        case 't': sb.append('\t'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u':
                            sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                            pos += 4;
                            break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
        }
    }
}

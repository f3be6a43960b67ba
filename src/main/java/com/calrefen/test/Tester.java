/*
 * Runs annotated test methods of a class by reflection and prints one line per method. For each
 * method whose @TestMethod has isTested false, the annotation's parameter strings are converted to
 * the parameter types, the method is invoked, and the result is printed as JSON. Thrown exceptions
 * and, when assertReturnNull is set, null results count as failures.
 */
package com.calrefen.test;

import com.calrefen.Result;
import com.calrefen.annotations.test.Test;
import com.calrefen.annotations.test.TestMethod;
import com.calrefen.javascript.Json;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.DateUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * 调用类中标有 @TestMethod 的方法（未标 isTested 的），参数文本按形参类型转换，打印返回值。
 */
public class Tester {
    /** 返回失败的方法数 */
    public static int test(Class<?> cls) throws ClassNotFoundException {
        Test test = cls.getAnnotation(Test.class);
        System.out.println("Test " + cls.getName() + (test != null ? " (" + test.value() + ")" : ""));
        int failures = 0;
        Object instance = null;
        // getDeclaredMethods returns methods in no particular order, so the printed order can
        // vary.
        for (Method method : cls.getDeclaredMethods()) {
            TestMethod tm = method.getAnnotation(TestMethod.class);
            if (tm == null || tm.isTested()) continue;
            String name = tm.name().isEmpty() ? method.getName() : tm.name();
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++)
                args[i] = i < tm.parameters().length ? convert(tm.parameters()[i], types[i]) : null;
            try {
                // One instance is created lazily and shared by every instance method of the class.
                if (!Modifier.isStatic(method.getModifiers()) && instance == null) instance = ClassUtils.createInstance(cls);
                method.setAccessible(true);
                Object result = method.invoke(instance, args);
                boolean failed = tm.assertReturnNull() && result == null;
                if (failed) failures++;
                String shown = Json.toJson(result);
                if (result instanceof Result) {
                    Result<?> r = (Result<?>) result;
                    shown = "success=" + r.isSuccess() + ", message=" + r.getMessage() + ", returnValue=" + Json.toJson(r.getReturnValue()) + ", values=" + shown;
                }
                System.out.println((failed ? "  FAIL " : "  OK   ") + name + " -> " + shown);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                failures++;
                // For InvocationTargetException the exception thrown by the test method itself is
                // printed.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("  FAIL " + name + " -> " + cause);
            }
        }
        return failures;
    }

    private static Object convert(String text, Class<?> type) throws ClassNotFoundException {
        // String and Object parameters get the text unchanged; other types go through
        // ClassUtils.cast, and if that gives null but the text looks like JSON, such as "[1,2]"
        // for a List, it is parsed with Json.fromJson.
        if (type == String.class || type == Object.class) return text;
        if (type == Class.class) return text.isEmpty() ? null : Class.forName(text);
        if (Date.class.isAssignableFrom(type)) return DateUtils.valueOf(text);
        Object value = ClassUtils.cast(text, type);
        if (value == null && Json.isJsonObject(text)) value = Json.fromJson(text, type);
        return value;
    }
}

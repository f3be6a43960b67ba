/*
 * Runtime-retained method annotation carrying string arguments, a display name and flags that
 * steer how annotated methods are invoked and judged.
 */
package com.calrefen.annotations.test;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 由 Tester 以 parameters 为实参调用的方法；isTested 的方法已测过，不再调用 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TestMethod {
    String[] parameters() default {};

    /** 返回 null 时判为失败 */
    boolean assertReturnNull() default false;

    String name() default "";

    boolean isTested() default false;
}

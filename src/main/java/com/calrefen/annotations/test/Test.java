/*
 * Runtime-retained class marker; its value holds a free-text description that reflection can read.
 */
package com.calrefen.annotations.test;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 可测试的类，value 为说明 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Test {
    String value() default "";
}

/*
 * Checked exception with only a message, raised when evaluating an expression fails.
 */
package com.calrefen.code;

/** 计算表达式时发生的错误 */
public class CalculateException extends Exception {
    public CalculateException(String message) {
        super(message);
    }
}

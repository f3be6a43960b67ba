/*
 * Carries an operation's success flag, optional message and typed return value, while the
 * inherited LinkedHashMap holds named outputs in insertion order. Because equals and hashCode come
 * from LinkedHashMap, two results compare by their named outputs alone, ignoring success, message
 * and return value.
 */
package com.calrefen;

import java.util.LinkedHashMap;

/**
 * 操作结果：是否成功、消息、返回值，以及按名称存放的输出值（如存储过程的输出参数）。
 */
public class Result<T> extends LinkedHashMap<String, Object> {
    private boolean success;
    private String message;
    private T returnValue;

    public Result(boolean success) {
        this.success = success;
    }

    public Result(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    @SuppressWarnings("unchecked")
    public Result(boolean success, String message, Object returnValue) {
        this.success = success;
        this.message = message;
        // The unchecked cast accepts any object, so a value of the wrong type fails only where a
        // caller reads it as T.
        this.returnValue = (T) returnValue;
    }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public T getReturnValue() { return returnValue; }

    public void setReturnValue(T returnValue) { this.returnValue = returnValue; }

    @Override
    public String toString() {
        // Reports the three fields and then the named outputs in insertion order.
        return "Result{success=" + success + ", message=" + message + ", returnValue=" + returnValue + ", values=" + super.toString() + "}";
    }
}

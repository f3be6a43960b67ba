/*
 * Two access choices, each mapped to an int: Allow to 1 and Deny to 0.
 */
package com.calrefen.enums;

/** 权限访问方式 */
public enum Access {
    Allow(1), Deny(0);

    private final int value;

    Access(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

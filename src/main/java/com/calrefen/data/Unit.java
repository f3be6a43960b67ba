/*
 * Two choices of unit for measuring a string length: characters or bytes.
 */
package com.calrefen.data;

/** 字符串长度单位 */
public enum Unit {
    Char, Byte
}

/*
 * Lists the kinds of exported document; Excel is the only constant.
 */
package com.calrefen;

/** 文档类型 */
public enum DocumentType {
    Excel
}

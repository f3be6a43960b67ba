/*
 * The two query kinds; QueryPackage.load falls back to Text when an element has no type attribute.
 */
package com.calrefen.data;

/** 查询类型 */
public enum QueryType {
    Text, StoredProcedure
}

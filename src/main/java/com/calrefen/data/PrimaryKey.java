/*
 * Named key whose field list starts empty; callers fill it through the live list that getFields
 * returns.
 */
package com.calrefen.data;

import java.util.ArrayList;
import java.util.List;

/** 主键 */
public class PrimaryKey {
    private String name;
    private final List<Field> fields = new ArrayList<>();

    public PrimaryKey(String name) { this.name = name; }

    public String getName() { return name; }
    public List<Field> getFields() { return fields; }
}

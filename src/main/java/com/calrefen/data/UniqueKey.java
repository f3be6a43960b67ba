/*
 * Key with a settable name and an ordered field list. addField only appends, so adding the same
 * field twice keeps both entries.
 */
package com.calrefen.data;

import java.util.ArrayList;
import java.util.List;

/** 唯一键 */
public class UniqueKey {
    private String name;
    private final List<Field> fields = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void addField(Field field) { fields.add(field); }
    public List<Field> getFields() { return fields; }
}

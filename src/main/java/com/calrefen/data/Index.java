/*
 * Mutable description of one index: its name, type, uniqueness flag, back-reference to its model,
 * and ordered entries.
 */
package com.calrefen.data;

import java.util.ArrayList;
import java.util.List;

/** 索引 */
public class Index {
    private String name;
    private String type;
    private boolean unique;
    private Model model;
    /**
     * The list is final and kept in insertion order; duplicates are not rejected.
     */
    private final List<IndexField> fields = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isUnique() { return unique; }
    public void setUnique(boolean unique) { this.unique = unique; }
    public Model getModel() { return model; }
    public void setModel(Model model) { this.model = model; }
    public void addField(IndexField field) { fields.add(field); }
    public List<IndexField> getFields() { return fields; }
}

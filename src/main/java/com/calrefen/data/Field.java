/*
 * Describes one column of its owning Model through mutable attributes such as type, size,
 * nullability, default, unit and digest choice. The key and index queries keep no state of their
 * own: each call scans the owning model's collections, matching primary and unique keys by Field
 * identity, foreign keys by name text and indexes by field name, so a non-null model is required.
 */
package com.calrefen.data;

import java.util.ArrayList;
import java.util.List;

/** 模型的一个字段（列） */
public class Field {
    private String name;
    private String alias;
    private DataType type;
    private Model model;
    private int length;
    private int scale;
    /**
     * Columns start nullable; Model.validate enforces a value only when this is false.
     */
    private boolean nullable = true;
    private String defaultValue;
    private Unit unit;
    private boolean autoIncrement;
    private String description;
    private Encryption encryption = Encryption.None;
    private List<EnumItem> enumItems;

    public Field(String name, DataType type, Model model) {
        this.name = name;
        this.type = type;
        this.model = model;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public DataType getType() { return type; }
    public void setType(DataType type) { this.type = type; }
    public Model getModel() { return model; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public boolean isNullable() { return nullable; }
    public void setNullable(boolean nullable) { this.nullable = nullable; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
    public Unit getUnit() { return unit; }
    public void setUnit(Unit unit) { this.unit = unit; }
    public boolean isAutoIncrement() { return autoIncrement; }
    public void setAutoIncrement(boolean autoIncrement) { this.autoIncrement = autoIncrement; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Encryption getEncryption() { return encryption; }
    /**
     * Null is stored as None, so getEncryption never returns null.
     */
    public void setEncryption(Encryption encryption) { this.encryption = encryption == null ? Encryption.None : encryption; }

    public void addEnumItem(EnumItem item) {
        // The list is created on the first add, so a field with no enum items keeps it null.
        if (enumItems == null) enumItems = new ArrayList<>();
        enumItems.add(item);
    }

    /** 树形模型的层级编码字段 */
    public boolean isLevelCode() {
        // True only in a tree model whose treeLevelCode attribute names this field; the attribute
        // key and the name comparison both ignore case.
        return model != null && "tree".equalsIgnoreCase(model.getType()) && name.equalsIgnoreCase(model.getAttributes().get("treeLevelCode"));
    }

    /** 字段所在的主键，不是主键字段时为null */
    public PrimaryKey getPrimaryKey() {
        // Compares by reference, so another Field with the same name does not match; the first key
        // that holds this instance wins.
        for (PrimaryKey key : model.getPrimaryKeys()) {
            for (Field f : key.getFields())
                if (f == this) return key;
        }
        return null;
    }

    /** 以该字段为外键字段的外键 */
    public ForeignKey getForeignKey() {
        for (ForeignKey fk : model.getForeignKeys().values()) {
            // Matches only keys where this model is the referencing side and this field is the
            // referencing column, which are the Export keys of Model.addForeignKey.
            if (name.equalsIgnoreCase(fk.getFkFieldName()) && model.getName().equalsIgnoreCase(fk.getFkModelName()))
                return fk;
        }
        return null;
    }

    public UniqueKey getUniqueKey() {
        for (UniqueKey key : model.getUniqueKeys()) {
            // contains uses Field's inherited identity equals.
            if (key.getFields().contains(this)) return key;
        }
        return null;
    }

    public List<Index> getIndexes() {
        List<Index> list = new ArrayList<>();
        for (Index index : model.getIndexes()) {
            // An index is added once for each matching entry.
            for (IndexField f : index.getFields())
                if (name.equalsIgnoreCase(f.getName())) list.add(index);
        }
        return list;
    }
}

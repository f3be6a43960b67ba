/*
 * Holds one named value passed to a query or stored procedure, with its data type, length,
 * direction, default value and optional entity class. A new instance defaults to a String type,
 * Input direction and zero length.
 */
package com.calrefen.data;

/** 查询或存储过程的参数 */
public class Parameter {
    public enum Direction { Input, Output }

    private String name;
    private Object value;
    /**
     * QueryPackage.load fills this with the raw text of the default attribute, so it may be a
     * String whatever the declared type is, or null.
     */
    private Object defaultValue;
    private DataType type = DataType.String;
    private int length;
    private Direction direction = Direction.Input;
    /**
     * Set by QueryPackage.load from a class loaded by the name in the entity-type attribute; it
     * stays null otherwise.
     */
    private Class<?> entityType;

    public Parameter() {
    }

    public Parameter(String name, Object value, DataType type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    /**
     * Delegates to the three-argument constructor, so direction stays Input and the default value
     * stays null.
     */
    public Parameter(String name, Object value, DataType type, int length) {
        this(name, value, type);
        this.length = length;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public Object getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Object defaultValue) { this.defaultValue = defaultValue; }
    public DataType getType() { return type; }
    public void setType(DataType type) { this.type = type; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public Direction getDirection() { return direction; }
    public void setDirection(Direction direction) { this.direction = direction; }
    public Class<?> getEntityType() { return entityType; }
    public void setEntityType(Class<?> entityType) { this.entityType = entityType; }
}

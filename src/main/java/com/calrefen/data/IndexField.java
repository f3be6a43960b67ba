/*
 * One index entry that names a column, an expression and a sort order, optionally bound to the
 * model's Field.
 */
package com.calrefen.data;

/** 索引中的一个字段或表达式 */
public class IndexField {
    private String name;
    private String expression;
    private String order;
    private Field field;

    /**
     * An explicit name wins and the bound field's name is the fallback; an entry with neither
     * returns null.
     */
    public String getName() { return name != null ? name : field != null ? field.getName() : null; }
    public void setName(String name) { this.name = name; }
    public String getExpression() { return expression; }
    public void setExpression(String expression) { this.expression = expression; }
    public String getOrder() { return order; }
    public void setOrder(String order) { this.order = order; }
    public void setField(Field field) { this.field = field; }
}

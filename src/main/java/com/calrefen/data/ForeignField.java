/*
 * Names a field in the primary-key model of a foreign key; getForeignField looks it up on each
 * call and yields null when the key or that model is missing.
 */
package com.calrefen.data;

/** 通过外键引用的其他模型的字段 */
public class ForeignField {
    private ForeignKey foreignKey;
    private String fieldName;
    private String alias;

    public ForeignKey getForeignKey() { return foreignKey; }
    public String getAlias() { return alias; }

    public Field getForeignField() {
        Model model = foreignKey == null ? null : foreignKey.getPkModel();
        return model == null ? null : model.getField(fieldName);
    }
}

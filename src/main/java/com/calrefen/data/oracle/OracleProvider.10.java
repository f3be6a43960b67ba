package com.calrefen.data.oracle;

import com.calrefen.Document;
import com.calrefen.DocumentType;
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Index;
import com.calrefen.data.Model;
import com.calrefen.data.Parameter;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.data.Unit;
import com.calrefen.data.Where;
import com.calrefen.excel.Excel;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OracleProvider extends Provider {
    /*
     * 获取数据库字段类型
     * @param type      程序数据类型
     * @param length    字段长度，字符型以4000为界，大于4000或小于0为CLOB，否则为VARCHAR2
     * @return 字段类型
     * */
    public String getOracleTypeName(DataType type, int length) {
        // Booleans are stored as NUMBER, matching the 1/0 that getStringValue emits.
        if (type == DataType.Integer || type == DataType.Float || type == DataType.Enum || type == DataType.Boolean) {
            return "NUMBER";
        }else if (type == DataType.Date) {
            return "DATE";
        }else if (type == DataType.String) {
            // 4000 is Oracle's VARCHAR2 limit. Negative lengths are treated as unbounded and map
            // to CLOB.
            return (length <= 4000 && length >= 0) ? "VARCHAR2" : "CLOB";
        }else if (type == DataType.Binary) {
            return "BLOB";
        }else {
            return "VARCHAR2";
        }
    }

    /*
     * 格式化对象，以适合数据库SQL
     * @param value 值
     * @return
     * */
    @Override
    public String getStringValue(Object value) {
        if (value == null) {
            return "null";
        }else if (value instanceof String) {
            // Single quotes are doubled so the text stays one SQL string literal.
            return "'" + ((String) value).replace("'", "''") + "'";
        }else if (value instanceof Date) {
            // Dates are rendered to text first so formatDate can wrap them in TO_DATE.
            String date = DateUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss");
            return this.formatDate(date);
        }else if (value instanceof Boolean || value.getClass().equals(boolean.class)) {
            return (boolean) value ? "1" : "0";
        }else {
            return value.toString();
        }
    }
    /*
     * 格式化日期，以适合数据库SQL
     * @param date
     * @return
     * */
    @Override
    public String formatDate(String date) {
        // The date must not be null. now() and sysdate, in any case, map to the server clock.
        if (date.equalsIgnoreCase("now()") == true || date.equalsIgnoreCase("sysdate") == true) {
            return "SYSDATE";
        }
        Date dateValue = DateUtils.valueOf(date);
        if (dateValue != null) {
            // The Oracle mask 'yyyy-mm-dd hh24:mi:ss' matches the Java pattern used to format the
            // value.
            return String.format(
                    "TO_DATE('%s','yyyy-mm-dd hh24:mi:ss')",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateValue)
            );
        }else {
            // Text that does not parse as a date is returned unchanged.
            return date;
        }
    }

    private String formatFieldName(String fieldName) {
        fieldName = StringUtils.toUnderScoreCase(fieldName).toUpperCase();
        // After upper-casing, a trailing _ID and a leading IS_ lose their underscore: USER_ID
        // becomes USERID and IS_DELETED becomes ISDELETED.
        if (fieldName.endsWith("_ID") == true) {
            fieldName = fieldName.substring(0, fieldName.length() - 3) + "ID";
        }
        if (fieldName.startsWith("IS_") == true) {
            fieldName = "IS" + fieldName.substring(3);
        }
        return fieldName;
    }

    @Override
    public void registerParameter(CallableStatement statement, int i, Parameter p) throws SQLException {
        if (p.getType() == DataType.Object) {
            // -10 is Oracle's cursor type
            statement.registerOutParameter(i, -10);
        }else {
            // Every non-cursor parameter is registered by the base provider.
            super.registerParameter(statement, i, p);
        }
    }

    @Override
    public Document getDocument(DocumentType documentType) {
        // Only Excel is produced. Any other document type returns null.
        Excel excel = null;
        if (documentType == DocumentType.Excel) {
            excel = new Excel(Excel.Version.Xlsx, "Tables");
            excel.merge(0, 0, 0, 2);
            excel.write(0, 0, "数据表信息");
            excel.write(1, 0, new String[] { "序号", "表名", "描述" });
            int i = 2;
            int n = 0;
            for (Map.Entry<String, Model> entry : this.getModels().entrySet()) {
                Model model = entry.getValue();
                // Each index row links to cell A1 of the sheet named after its table. Row i starts
                // at 2, so the sequence column shows i - 1, counting from 1.
                String url = String.format("#%s!A1", model.getTableName());
                excel.setHyperlink(i, 1, 2, url);
                excel.write(i, 0, new Object[] {
                    i - 1,
                    model.getTableName(),
                    model.getDescription()
                });
                excel.setAutoSizeColumn(1);
                excel.setSheet(model.getTableName(), true);
                excel.merge(0, 0, 0, 8);
                excel.write(0, 0, "数据库表字段信息");
                excel.write(1, 0, "表名");
                excel.merge(1, 1, 1, 8);
                excel.write(1, 1, model.getTableName());
                excel.write(2, 0, "描述");
                excel.merge(2, 2, 1, 8);
                excel.write(2, 1, model.getDescription());
                n = 3;

                // Each primary key takes one row from row 3, and column 0 is merged across them so
                // "主键" appears once.
                if (model.getPrimaryKeys() != null && model.getPrimaryKeys().size() > 0) {
                    if (model.getPrimaryKeys().size() > 1) {
                        excel.merge(n, model.getPrimaryKeys().size() + n - 1, 0, 0);
                    }
                    excel.write(n, 0, "主键");
                    for (int j = 0; j < model.getPrimaryKeys().size(); j++) {
                        PrimaryKey primaryKey = (PrimaryKey) model.getPrimaryKeys().get(j);
                        List<String> fieldNames = new ArrayList<String>();
                        for (Field field : primaryKey.getFields()) {
                            fieldNames.add(field.getName());
                        }
                        excel.merge(n + j, n + j, 1, 8);
                        excel.write(n + j, 1, String.format("%s(%s)", primaryKey.getName(), StringUtils.join(fieldNames, ",")));
                    }
                    n += model.getPrimaryKeys().size();
                }

                excel.write(n++, 0, new String[] {"序号", "字段名称", "字段描述", "字段类型", "长度", "允许空", "缺省值", "约束", "索引"});
                int k = 1;
                for (Field field : model.getFields()) {
                    // Char-unit lengths are halved for display. A Char-unit string of length 100
                    // shows "50 CHAR". A float shows "length,scale", and other types with length 0
                    // show blank.
                    String length = String.valueOf((field.getUnit() == Unit.Char ? field.getLength() / 2 : field.getLength()));
                    if (field.getType() == DataType.String && field.getUnit() == Unit.Char) {
                        length = length + " CHAR";
                    }else if (field.getType() == DataType.Float) {
                        length = length + "," + field.getScale();
                    }else if (field.getLength() == 0) {
                        length = "";
                    }
                    String defaultValue = field.getDefaultValue();
                    if (StringUtils.isNullOrEmpty(defaultValue) == false) {
                        // now() and newid() become Oracle equivalents. newid() is kept only for
                        // strings, and every default is then shown upper-cased, so SYS_GUID().
                        if (defaultValue.equalsIgnoreCase("now()") == true) {
                            defaultValue = "SYSDATE";
                        }else if (defaultValue.equalsIgnoreCase("newid()") == true) {
                            if (field.getType() == DataType.String) {
                                defaultValue = "sys_guid()";
                            }else {
                                defaultValue = "";
                            }
                        }
                        defaultValue = defaultValue.toUpperCase();
                    }
                    StringBuilder constraints = new StringBuilder();
                    if (field.getPrimaryKey() != null) {
                        constraints.append(field.getPrimaryKey().getName());
                    }
                    ForeignKey foreignKey = field.getForeignKey();
                    // A foreign key is listed only on the sheet of the model that owns it, not on
                    // the sheet of the model it references.
                    if (foreignKey != null
                        && foreignKey.getFkModel() != null
                        && foreignKey.getPkModel() != null
                        && foreignKey.getPkField() != null
                        && foreignKey.getFkModel().getName().equalsIgnoreCase(model.getName()) == true
                    ) {
                        if (constraints.length() > 0) {
                            constraints.append("\n");
                        }
                        constraints.append(
                            String.format("%s(%s.%s)", foreignKey.getFkName(), foreignKey.getPkModel().getTableName(), foreignKey.getPkField().getName())
                        );
                    }
                    if (field.getUniqueKey() != null) {
                        if (constraints.length() > 0) {
                            constraints.append("\n");
                        }
                        constraints.append(field.getUniqueKey().getName());
                    }
                    StringBuilder indexes = new StringBuilder();
                    List<Index> indexList = field.getIndexes();
                    if (indexList != null && indexList.size() > 0) {
                        for(Index index : indexList) {
                            if(indexes.length() > 0) {
                                indexes.append("\n");
                            }
                            indexes.append(index.getName());
                        }
                    }
                    excel.write(
                        n++, 0, new Object[] {
                        k++,
                        field.getName(),
                        field.getDescription(),
                        this.getOracleTypeName(field.getType(), field.getLength()),
                        length,
                        field.isNullable() ? "√" : "",
                        defaultValue,
                        constraints, indexes
                    });
                    excel.setAutoSizeColumns(new int[] {1, 2, 3, 4, 5, 6, 7});
                }
                // Writes go to the current sheet, so this switches back to the index sheet before
                // the next table's row is written.
                excel.setSheet("Tables");
                i++;
            }
        }
        return excel;
    }

    private String getLevelCode(Model model, Connection connection, Map<String, Object> datas) {
        String levelCode = null;
        String treeParentId = (String) model.getAttributes().get("treeParentId");
        String treeId = (String) model.getAttributes().get("treeId");
        String treeRootId = (String) model.getAttributes().get("treeRootId");
        String levelSeparator = (String) model.getAttributes().get("treeLevelSeparator");
        Integer levelWidthInteger = (Integer) ClassUtils.cast(model.getAttributes().get("treeLevelWidth"), Integer.class);
        String treeLevelCode = (String) model.getAttributes().get("treeLevelCode");

        // Without a separator the code can only be split by fixed width, so a missing or
        // non-positive width becomes 3.
        if (StringUtils.isNullOrEmpty(levelSeparator) == true && (levelWidthInteger == null || levelWidthInteger <= 0)) {
            levelWidthInteger = 3;
        }

        Field fieldParentId = null,
              fieldLevelCode = null,
              fieldId = null;

        // This returns null when any of the three tree attributes is empty or names a field the
        // model lacks.
        if (StringUtils.isNullOrEmpty(treeParentId) == false
            && StringUtils.isNullOrEmpty(treeId) == false 
            && StringUtils.isNullOrEmpty(treeLevelCode) == false
        ){
            fieldParentId = model.getField(treeParentId);
            fieldLevelCode = model.getField(treeLevelCode);
            fieldId = model.getField(treeId);
        }else {
            return levelCode;
        }
        if (fieldParentId == null || fieldLevelCode == null || fieldId == null) return levelCode;
        String parentValue = null;
        // The parent value is looked up in order: field name, field alias, field default, then
        // treeRootId. A key that is present but holds null becomes the text "null". That is not
        // empty, so the later fallbacks are skipped.
        if (datas.containsKey(fieldParentId.getName()) == true) {
            parentValue = String.valueOf(datas.get(fieldParentId.getName()));
        }
        if (StringUtils.isNullOrEmpty(parentValue) == true 
            && StringUtils.isNullOrEmpty(fieldParentId.getAlias()) == false
            && datas.containsKey(fieldParentId.getAlias()) == true
        ) {
            parentValue = String.valueOf(datas.get(fieldParentId.getAlias()));
        }
        if (StringUtils.isNullOrEmpty(parentValue) == true 
            && StringUtils.isNullOrEmpty(fieldParentId.getDefaultValue()) == false
        ) {
            parentValue = fieldParentId.getDefaultValue();
        }
        parentValue = (StringUtils.isNullOrEmpty(parentValue) == true && StringUtils.isNullOrEmpty(treeRootId) == false) ? treeRootId : parentValue;
        
        // Fixed-width codes take the last segment as the sibling number. With width 3, "001002"
        // has length 6, so SUBSTR starts at (6 / 3 - 1) * 3 + 1 = 4 and yields "002". ROWNUM = 1
        // sits one level above the ORDER BY because Oracle assigns ROWNUM before sorting within
        // the same query.
        String sql = StringUtils.isNullOrEmpty(levelSeparator) == false ? 
            "SELECT * FROM (\n"
                + "\tSELECT * FROM (\n"
                    + "\t\tSELECT \n"
                        + "\t\t\t{parentid} as parentid,\n"
                        + "\t\t\tTO_NUMBER(\n"
                            + "\t\t\t\tCASE INSTR({level_code},'{separator}',-1,1) \n"
                                + "\t\t\t\t\tWHEN 0 THEN {level_code}\n "
                                + "\t\t\t\t\tELSE SUBSTR({level_code},INSTR({level_code},',',-1,1)+1)\n "
                            + "\t\t\t\tend) as MAX_CODE \n"
                    + "\t\tFROM \n"
                        + "\t\t\t{table_name}\n"
                    + "\t\tWHERE\n "
                        + "\t\t\t{level_code} is not null\n"
                        + "\t\t\tand {parentid}='{parent_value}'\t"
                    + "\t\tORDER BY MAX_CODE DESC\n"
                + "\t)\n"
                + "\tWHERE \n"
                    + "\t\tROWNUM = 1\n"
            + ")C FULL JOIN ( \n"
                + "\tSELECT {id} AS ID,{level_code} as PARENT_CODE FROM {table_name} WHERE {id}='{parent_value}'\n"
            + ")P ON C.PARENTID = P.ID"
        :
            "SELECT * FROM (\n"
                + "\tSELECT * FROM (\n"
                    + "\t\tSELECT \n"
                        + "\t\t\t {parentid} as PARENTID\n"
                        + "\t\t\t,SUBSTR({level_code},(LENGTH({level_code}) / {level_width} - 1) * {level_width} + 1,LENGTH({level_code})) as MAX_CODE \n"
                    + "\t\tFROM \n"
                        + "\t\t\t{table_name}\n"
                    + "\t\tWHERE\n"
                        + "\t\t\t{level_code} IS NOT NULL\n"
                        + "\t\t\tAND {parentid}='{parent_value}'\n"
                    + "\t\tORDER BY MAX_CODE DESC\n"
                + "\t)\n"
            + "WHERE \n"
                + "\tROWNUM = 1\n"
            + ")C FULL JOIN (\n"
                + "\tSELECT {id} AS ID,{level_code} AS PARENT_CODE FROM {table_name} WHERE {id}='{parent_value}'\n"
            + ")P ON C.PARENTID = P.ID";
        // the parent value is bound as a parameter at both of its places
        sql = sql.replace("{table_name}", model.getTableName())
            .replace("{parentid}", fieldParentId.getName())
            .replace("'{parent_value}'", "?")
            .replace("{separator}", StringUtils.isNullOrEmpty(levelSeparator) == false ? levelSeparator : "")
            .replace("{id}", fieldId.getName())
            .replace("{level_code}", fieldLevelCode.getName())
            .replace("{level_width}", (levelWidthInteger != null && levelWidthInteger > 0 ) ? levelWidthInteger.toString() : "3")
        ;

        PreparedStatement preparedStatement = null;
        try {
            preparedStatement = connection.prepareStatement(sql);
        }catch(SQLException ex) {
            ex.printStackTrace();
        }
        if (preparedStatement != null) {
            ResultSet resultSet = null;
            try {
                // Both placeholders take the same parent value: first the children filter in C,
                // then the parent lookup in P.
                preparedStatement.setString(1, parentValue);
                preparedStatement.setString(2, parentValue);
                resultSet = preparedStatement.executeQuery();
                if (resultSet.next() == true) {
                    // JDBC getInt returns 0 for SQL NULL, so a parent with no children numbers its
                    // first child from 1.
                    int max_code = resultSet.getInt("max_code");
                    String parent_code = resultSet.getString("parent_code");

                    // The new code is the parent's code, then the separator if one is set, then
                    // the next sibling number padded with zeros.
                    levelCode = String.format(
                        "%s%s%s",
                        StringUtils.isNullOrEmpty(parent_code) == false ? parent_code : "",
                        StringUtils.isNullOrEmpty(levelSeparator) == false ? levelSeparator : "",
                        ((levelWidthInteger != null && levelWidthInteger > 0) ? StringUtils.leftPad(String.valueOf(max_code + 1), levelWidthInteger - String.valueOf(max_code).length(), "0") : String.valueOf(max_code + 1)) 
                    );
                }
            }catch(SQLException ex) {
                ex.printStackTrace();
            }finally {
                if (resultSet != null) {
                    try {resultSet.close();} catch(SQLException ex) {ex.printStackTrace();}
                }
            }
            try{preparedStatement.close();}catch(SQLException ex) {ex.printStackTrace();}
        }

        // This fallback applies when the query returns no row or any SQL step fails. Those errors
        // are only printed, never thrown.
        if (StringUtils.isNullOrEmpty(levelCode) == true) {
            levelCode = levelWidthInteger != null && levelWidthInteger > 0 ? StringUtils.leftPad("1",levelWidthInteger - 1,"0") : "1";
        }
        return levelCode;
    }

    @Override
    public Where createWhere() {
        return new OracleWhere();
    }
    
    public static void main(String[] args) {
        String script = "SELECT \n\tOBJECT_NAME \nFROM \n\tDBA_STORED_SETTINGS\nWHERE \n\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n\tAND OBJECT_NAME = UPPER('%s')";
        System.out.println(script);
    }
}

package com.calrefen.data.oracle;

import com.calrefen.KeyValuePair;
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignField;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Provider;
import com.calrefen.data.QueryParseException;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public class OracleProvider extends Provider {
    private static final Pattern PATTERN_ORACLE_HINT = Pattern.compile("\\/\\*\\+((?!\\*\\/)(.|\r|\n))+\\*\\/", Pattern.MULTILINE);
    private Map<String, String> tableNames;
    private List<String> sequenceNames;

    /**
     * 取模型中具有唯一值字段名称列表
     */

    private List<String> getUniqueFields(Connection conn, String uniqueFieldName) {
        PreparedStatement u_stmt = null;
        ResultSet u_rs = null;
        List<String> uFields = null;
        try {
            u_stmt = conn.prepareStatement(String.format(
                    "SELECT  \n" +
                            "\tCOLUMN_NAME  as NAME \n" +
                            "FROM \n" +
                            "\tUSER_CONS_COLUMNS  LEFT JOIN USER_CONSTRAINTS ON USER_CONS_COLUMNS.CONSTRAINT_NAME = USER_CONSTRAINTS.CONSTRAINT_NAME  \n" +
                            "WHERE \n" +
                            "\tUPPER(USER_CONSTRAINTS.CONSTRAINT_NAME) = UPPER('%s')",
                    uniqueFieldName));
            u_rs = u_stmt.executeQuery();
            uFields = new ArrayList<String>();
            while (u_rs.next()) {
                uFields.add(this.getModelName(u_rs.getString("NAME")));
            }
        } catch (SQLException e) {
            Logger.debug(e.getMessage());
        } finally {
            if (u_rs != null) {
                try {
                    u_rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (u_stmt != null) {
                try {
                    u_stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return uFields;
    }

    private String getSequenceName(Connection conn, String model, String field) {
        if (this.sequenceNames == null || this.sequenceNames.size() == 0) {
            if (conn == null)
                return null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                if (this.isDebug()) {
                    Logger.debug("----------------------- Get sequences from database -----------------------\nselect SEQUENCE_NAME from USER_SEQUENCES");
                }
                stmt = conn.prepareStatement("select SEQUENCE_NAME from USER_SEQUENCES");
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            if (stmt != null) {
                this.sequenceNames = new ArrayList<String>();
                try {
                    rs = stmt.executeQuery();
                    while (rs.next())
                        this.sequenceNames.add(rs.getString("SEQUENCE_NAME"));
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (rs != null) {
                        try {
                            rs.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        stmt.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (this.sequenceNames == null || this.sequenceNames.size() <= 0)
            return null;
        String sequenceName = String.format("%s%s_%s", (StringUtils.isNullOrEmpty(this.getSequencePrefix()) ? "" : this.getSequencePrefix()), model, field);
        if (this.isDebug()) {
            Logger.debug("Find sequence %s", sequenceName);
        }
        // Oracle identifiers are limited to 30 characters
        if (sequenceName.length() > 30) {
            sequenceName = sequenceName.substring(0, 30);
        }
        for (String seq_name : this.sequenceNames) {
            if (seq_name.equalsIgnoreCase(sequenceName))
                return seq_name;
        }
        if (conn == null)
            return null;
        String foundName = null;
        PreparedStatement stmt = null;
        String txt = String.format("select SEQUENCE_NAME from USER_SEQUENCES where UPPER(SEQUENCE_NAME)=UPPER('%s')", sequenceName);
        try {
            if (this.isDebug()) {
                Logger.debug("----------------------- Get sequence %s from database -----------------------\n%s", sequenceName, txt);
            }
            stmt = conn.prepareStatement(txt);
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        if (stmt != null) {
            ResultSet rs = null;
            try {
                rs = stmt.executeQuery();
                if (rs.next()) {
                    foundName = rs.getString("SEQUENCE_NAME");
                    this.sequenceNames.add(foundName);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return foundName;
    }

    /**
     * 检测表是否存在
     *
     * @param tableName 表名
     * @return 表存在返回<c>true</c>,表不存在返回<c>false</c>
     */
    public boolean isTableExist(String tableName) {
        if (StringUtils.isNullOrEmpty(tableName)) {
            Logger.error(tableName);
            return false;
        }
        if (this.tableNames != null && this.tableNames.containsKey(tableName)) {
            return true;
        }
        String txt = String.format("SELECT TABLE_NAME FROM USER_TABLES WHERE UPPER(TABLE_NAME) = UPPER('%s')", tableName);
        try {
            return this.exists(txt);
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        } catch (QueryParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查序列是否存在
     *
     * @param sequenceName 序列名称
     */
    public boolean isSequenceExist(String sequenceName) {
        String txt = String.format("select SEQUENCE_NAME from USER_SEQUENCES where UPPER(SEQUENCE_NAME)=UPPER('%s')", sequenceName);
        try {
            return this.exists(txt);
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        } catch (QueryParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查主键是否存在
     *
     * @param constraintName 约束名称
     */
    public boolean isPrimaryKeyExist(String constraintName) {
        String txt = String.format("SELECT  \n" +
                        "\tCONSTRAINT_NAME\n" +
                        "FROM\n" +
                        "\tUSER_CONSTRAINTS\n" +
                        "WHERE \n" +
                        "  CONSTRAINT_TYPE = '%s'\n" +
                        "  AND upper(CONSTRAINT_NAME) = upper('%s')",
                "P", constraintName);
        try {
            return this.exists(txt);
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        } catch (QueryParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查是否存在指字主键
     *
     * @param tableName  表名
     * @param columnName 列名
     */
    public String getPrimaryKeyName(Connection conn, String tableName, String columnName) {
        String pkName = null;
        if (conn == null)
            return null;
        String txt = String.format(
                "SELECT \n" +
                        "  USER_CONS_COLUMNS.* \n" +
                        "FROM\n" +
                        "   USER_CONS_COLUMNS,\n" +
                        "   USER_CONSTRAINTS\n" +
                        "WHERE\n" +
                        "   USER_CONS_COLUMNS.CONSTRAINT_NAME = USER_CONSTRAINTS.CONSTRAINT_NAME\n" +
                        "   AND USER_CONSTRAINTS.CONSTRAINT_TYPE = '%s'\n" +
                        "   AND USER_CONSTRAINTS.TABLE_NAME = UPPER('%s')\n" +
                        "  AND USER_CONS_COLUMNS.COLUMN_NAME = UPPER('%s')",
                "P", tableName, columnName);
        try {
            PreparedStatement stmt = conn.prepareStatement(txt);
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                pkName = rs.getString("CONSTRAINT_NAME");
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pkName;
    }

    /**
     * 检查外键是否存在
     *
     * @param constraintName 约束名称
     */
    public boolean isForeignKeyExist(String constraintName) {
        String txt = String.format("SELECT  \n" +
                        "\tCONSTRAINT_NAME\n" +
                        "FROM\n" +
                        "\tUSER_CONSTRAINTS\n" +
                        "WHERE \n" +
                        "  CONSTRAINT_TYPE = '%s'\n" +
                        "  AND upper(CONSTRAINT_NAME) = upper('%s')",
                "R", constraintName);
        try {
            return this.exists(txt);
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        } catch (QueryParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查唯一约束是否存在
     *
     * @param constraintName 约束名称
     */
    public boolean isUniqueKeyExist(String constraintName) {
        String txt = String.format("SELECT  \n" +
                        "\tCONSTRAINT_NAME\n" +
                        "FROM\n" +
                        "\tUSER_CONSTRAINTS\n" +
                        "WHERE \n" +
                        "  CONSTRAINT_TYPE = '%s'\n" +
                        "  AND upper(CONSTRAINT_NAME) = upper('%s')",
                "U", constraintName);
        try {
            return this.exists(txt);
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        } catch (QueryParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测索引是否存在
     *
     * @param indexName 索引名称
     * @return 存在返回<c>true</c>,不存在返回<c>false</c>
     */
    public boolean isIndexExists(String indexName) {
        String txt = String.format("SELECT\n" +
                "   INDEX_NAME\n" +
                "FROM \n" +
                "  USER_INDEXES\n" +
                "WHERE \n" +
                "  INDEX_NAME = UPPER('%s')", indexName);
        try {
            return this.exists(txt);
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        } catch (QueryParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据数据类型与精度得到字段类型
     *
     * @param jdbcType 数据类型
     * @param scale    精度
     */
    private DataType getFieldType(String jdbcType, int scale) {
        if (jdbcType.equalsIgnoreCase("date"))
            return DataType.Date;
        if (jdbcType.equalsIgnoreCase("number"))
            return scale > 0 ? DataType.Float : DataType.Integer;
        if (jdbcType.equalsIgnoreCase("blob"))
            return DataType.Binary;
        return DataType.String;
    }

    @Override
    public String parseFields(Model model, String fields, Map<String, ForeignKey> joinModelsMap) {
        CaseInsensitiveMap<String, Field> fieldMaps = new CaseInsensitiveMap<String, Field>();
        String hint = null;
        if (fields == null || fields.isEmpty()) {
            fields = "*";
        } else {
            Matcher m = PATTERN_ORACLE_HINT.matcher(fields);
            if (m.find()) {
                hint = m.group();
                fields = m.replaceFirst("");
            }
        }
        StringBuilder buffer = new StringBuilder();
        if (!StringUtils.isNullOrEmpty(hint)) {
            buffer.append("\t" + hint + "\n");
        }
        String[] fs = fields.split(",");
        for (String s : fs) {
            int idx = s.lastIndexOf(".");
            String tableName = null;
            String fieldName = idx > 0 ? s.substring(idx + 1) : s;
            String alia = null;
            Model refModel = null;
            fieldName = fieldName.trim();
            if (idx > 0) {
                KeyValuePair<String, Model> t = this.parse(s.substring(0, idx), model, joinModelsMap);
                if (t != null) {
                    refModel = t.getValue();
                    tableName = !t.getKey().equalsIgnoreCase(refModel.getName()) ? t.getKey() : refModel.getTableName();
                }
            } else {
                refModel = model;
                tableName = model.getTableName();
            }
            if (refModel != null) {
                if (fieldName.equals("*")) {
                    for (Field field : refModel.getFields()) {
                        if (fieldMaps.containsKey(field.getAlias())) {
                            continue;
                        }
                        buffer.append(String.format("\t%s.\"%s\"%s,\n", tableName, field.getName(), (field.getAlias() == null || field.getAlias().isEmpty()) ? "" : " as \"" + field.getAlias() + "\""));
                        fieldMaps.put(field.getAlias(), field);
                    }

                    for (ForeignField fField : refModel.getForeignFields()) {
                        Field refField = fField.getForeignField();
                        if (refField == null || fieldMaps.containsValue(refField))
                            continue;
                        buffer.append(String.format("\t%s.\"%s\"%s,\n", refField.getModel().getTableName(), refField.getName(), (fField.getAlias() == null || fField.getAlias().isEmpty()) ? "" : " as \"" + fField.getAlias() + "\""));
                        if (!fieldMaps.containsKey(fField.getAlias())) {
                            fieldMaps.put(fField.getAlias(), refField);
                        }
                        ForeignKey fk = fField.getForeignKey();
                        if (!joinModelsMap.containsKey(fk.getPkModel().getName())) {
                            joinModelsMap.put(fk.getPkModel().getName(), fk);
                        }
                    }
                } else {
                    Matcher m = Pattern.compile("\\bas\\b", Pattern.CASE_INSENSITIVE).matcher(fieldName);
                    if (m.find()) {
                        alia = fieldName.substring(m.end()).trim();
                        fieldName = fieldName.substring(0, m.start()).trim();
                    }
                    Field field = refModel.getField(fieldName);
                    if (field != null) {
                        if (StringUtils.isNullOrEmpty(alia) && !StringUtils.isNullOrEmpty(field.getAlias())) {
                            alia = field.getAlias();
                        }
                        if (!fieldMaps.containsKey(alia)) {
                            buffer.append(String.format("\t%s.\"%s\"%s,\n", tableName, field.getName(), StringUtils.isNullOrEmpty(alia) ? "" : " as \"" + alia + "\""));
                            fieldMaps.put(alia, field);
                        }
                    } else {
                        buffer.append(String.format("\t%s,\n", fieldName));
                    }
                }
            }
        }
        // drop the trailing comma
        if (buffer.length() > 0) {
            buffer.delete(buffer.length() - 2, buffer.length() - 1);
        }
        return buffer.toString();
    }

    @Override
    public String parseOrderBy(Model model, String odrs, Map<String, ForeignKey> joinModelsMap) {
        StringBuilder buffer = new StringBuilder();
        if (odrs != null && !odrs.isEmpty()) {
            String[] fs = odrs.split(",");
            for (String f : fs) {
                String[] odr = f.split("\\s+");
                if (odr.length < 1 || odr.length > 2) {
                    continue;
                }
                int idx = odr[0].lastIndexOf(".");
                String tableName = null;
                String fieldName = idx > 0 ? odr[0].substring(idx + 1) : odr[0];
                fieldName = fieldName.trim();
                Model refModel = null;
                if (idx > 0) {
                    KeyValuePair<String, Model> t = this.parse(odr[0].substring(0, idx), model, joinModelsMap);
                    if (t != null) {
                        refModel = t.getValue();
                        tableName = !t.getKey().equalsIgnoreCase(refModel.getName()) ? t.getKey() : refModel.getTableName();
                    } else {
                        continue;
                    }
                } else {
                    refModel = model;
                    tableName = model.getTableName();
                }
                if (refModel == null) {
                    continue;
                }
                Field field = refModel.getField(fieldName);
                if (field != null) {
                    buffer.append(String.format("\t%s.\"%s\" %s,\n", tableName, field.getName(), odr.length < 2 || odr[1].equalsIgnoreCase("asc") ? "asc" : "desc"));
                }
            }
            // drop the trailing comma
            if (buffer.length() > 0) {
                buffer.delete(buffer.length() - 2, buffer.length() - 1);
            }
        }
        return buffer.toString();
    }
}

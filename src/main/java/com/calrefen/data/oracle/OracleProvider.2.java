package com.calrefen.data.oracle;

import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Provider;
import com.calrefen.data.QueryParseException;
import com.calrefen.data.UniqueKey;
import com.calrefen.data.Unit;
import com.calrefen.javascript.Javascript;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * 数据库 - Oracle 提供者
 * <p>
 * 用于获取 Oracle 数据库的表、字段、索引等信息
 *
 */
public class OracleProvider extends Provider {
    /**
     * 已准备的数据模型表 <br>
     */
    private Map<String, Model> preparedModels;
    private String schemaName;

    /**
     * 表名列表
     */
    private Map<String, String> tableNames;


    /**
     * 准备所有表结构
     */
    @Override
    public Map<String, Model> prepareModels() {
        Connection connection = getConnection();
        // Without a connection nothing is read and preparedModels is left as it was.
        if (connection == null) return null;
        PreparedStatement statement1 = null;
        ResultSet resultSet1 = null;
        try {
            statement1 = connection.prepareStatement("SELECT \n" +
                    "   OBJECT_NAME\n" +
                    "  ,LAST_DDL_TIME\n" +
                    "  ,USER_TAB_COMMENTS.COMMENTS\n" +
                    "FROM \n" +
                    "  USER_OBJECTS\n" +
                    "  LEFT JOIN USER_TAB_COMMENTS ON USER_TAB_COMMENTS.TABLE_NAME = USER_OBJECTS.OBJECT_NAME\n" +
                    "WHERE\n" +
                    " UPPER(OBJECT_TYPE) = 'TABLE'\n" +
                    " AND UPPER(USER_TAB_COMMENTS.TABLE_TYPE) = 'TABLE'".replaceAll("\\{prefix\\}", this.getPrefix()));

        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // preparedModels is rebuilt on every call, while tableNames keeps entries from earlier
        // calls and only grows.
        preparedModels = new CaseInsensitiveMap();
        if (this.tableNames == null)
            this.tableNames = new CaseInsensitiveMap();

        try {
            resultSet1 = statement1.executeQuery();
            while (resultSet1.next()) {
                String tableName = resultSet1.getString("OBJECT_NAME");
                Model model = createModel(resultSet1.getString("OBJECT_NAME"), resultSet1.getString("COMMENTS"), resultSet1.getTimestamp("LAST_DDL_TIME"));
                // preparedModels is keyed by model name and tableNames by raw table name; both are
                // case-insensitive maps.
                preparedModels.put(model.getName(), model);
                this.tableNames.put(tableName, tableName);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (resultSet1 != null) {
                try {
                    resultSet1.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if (statement1 != null) {
                try {
                    statement1.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            try {
                // This method opened the connection, so it closes it; getModel uses the caller's
                // connection and leaves it open.
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        return preparedModels;
    }

    /**
     * 获取所有者名称，即 schema 名称。
     * <br/>
     * 如果提供者未指定该值，将通过 <b>SELECT SYS_CONTEXT('USERENV','CURRENT_SCHEMA') FROM DUAL</b> 获取。
     *
     * @return 返回所有者名称
     */
    public String getSchemaName() {
        try {
            // The schema name is looked up once and cached; if the lookup fails it stays null or
            // empty, and a null schema makes the JDBC metadata calls below skip schema filtering.
            if (StringUtils.isNullOrEmpty(schemaName))
                schemaName = (String) first("SELECT SYS_CONTEXT('USERENV','CURRENT_SCHEMA') FROM DUAL", String.class, null);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        } catch (QueryParseException e) {
            e.printStackTrace();
        }
        return schemaName;
    }

    /**
     * 根据数据表对象创建数据模型
     *
     * @param tableName   表名
     * @param tableDesc   描述
     * @param lastUpdated 最后更新日期
     * @return 返回数据模型
     */
    private Model createModel(String tableName, String tableDesc, Date lastUpdated) {
        Model model = null;
        String prefix = "";
        String modelName;

        // The prefix is stripped and recorded on the model only when the prefix pattern matches
        // the table name; otherwise the model prefix stays "".
        if (getPatternPrefix(getPrefix()) != null) {
            Matcher matcher = getPatternPrefix(getPrefix()).matcher(tableName);
            if (matcher.find()) {
                modelName = matcher.replaceFirst("");
                prefix = getPrefix();
            } else {
                modelName = tableName;
            }
        } else {
            modelName = tableName;
        }

        modelName = StringUtils.toPascalCase(modelName);


        model = new Model(modelName);
        model.setTableName(tableName);
        model.setProvider(this);
        model.setPrefix(prefix);
        Javascript.JSObject jo = null;
        if (!StringUtils.isBlankString(tableDesc)) {
            tableDesc = tableDesc.trim();
            if (Json.isJsonObject(tableDesc)) {
                jo = Json.fromJson(tableDesc);
            }
        }
        // A JSON object comment is applied to the model's properties instead of becoming its
        // description; any other comment, blank or null included, is stored as the description.
        if (jo != null)
            jo.set(model);
        else
            model.setDescription(tableDesc);

        // The update time only moves forward: it is replaced only when LAST_DDL_TIME is later.
        if (lastUpdated != null && model.getUpdateTime().getTime() < lastUpdated.getTime())
            model.setUpdateTime(lastUpdated);

        return model;
    }

    @Override
    public synchronized Model getModel(Connection connection, String name) {
        Model model = null;

        // 如果名称包含下划线，先转换为模型名称
        if (name.indexOf("_") >= 0)
            name = this.getModelName(name);

        // A model already in getModels() is returned with no database query; a model only in
        // preparedModels is still passed to getModel(Connection, Model) below, which reads its
        // columns and keys.
        if (this.getModels().containsKey(name)) {
            return (Model) this.getModels().get(name);
        }

        if (this.preparedModels != null) {
            model = this.preparedModels.get(name);
        }

        if (model == null) {
            PreparedStatement statement = null;
            ResultSet resultSet = null;

            try {
                statement = connection.prepareStatement("SELECT \n" +
                        "   OBJECT_NAME\n" +
                        "  ,LAST_DDL_TIME\n" +
                        "  ,USER_TAB_COMMENTS.COMMENTS\n" +
                        "FROM \n" +
                        "  USER_OBJECTS\n" +
                        "  LEFT JOIN USER_TAB_COMMENTS ON USER_TAB_COMMENTS.TABLE_NAME = USER_OBJECTS.OBJECT_NAME\n" +
                        "WHERE\n" +
                        " UPPER(OBJECT_TYPE) = 'TABLE'\n" +
                        " AND UPPER(USER_TAB_COMMENTS.TABLE_TYPE) = 'TABLE'" +
                        "\n AND UPPER(TABLE_NAME) = UPPER(?)");
                // The name is mapped back to a table name and both sides are upper-cased, so the
                // case of the requested name does not matter.
                statement.setString(1, this.getTableName(name, null));
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // preparedModels is still null if prepareModels has not run yet.
            if (this.preparedModels == null) {
                this.preparedModels = new CaseInsensitiveMap();
            }

            try {
                resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    model = createModel(resultSet.getString("OBJECT_NAME"), resultSet.getString("COMMENTS"), resultSet.getTimestamp("LAST_DDL_TIME"));
                    this.preparedModels.put(model.getName(), model);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (resultSet != null) {
                    try {
                        resultSet.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                if (statement != null) {
                    try {
                        statement.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // When no table matched, model is still null here and the overload returns null.
        return this.getModel(connection, model);
    }

    /**
     * 从数据库获取模型，用于替换原来的模型或读取修改
     *
     * @param model 原来的模型
     * @return 返回从数据库获取模型的字段
     */
    @Override
    public Model getModel(Connection connection, Model model) {
        try {
            // Returns null for a null model before anything is logged or queried.
            if (model == null) return null;

            Logger.info("Get model %s from database...", model.getName());

            {
                ResultSet resultSet = null;
                PreparedStatement preparedStatement = null;
                try {
                    // Ordering by COLUMN_ID adds fields in table definition order.
                    preparedStatement = connection.prepareStatement("SELECT \n" +
                            "	USER_TAB_COLUMNS.COLUMN_NAME,\n" +
                            "	USER_TAB_COLUMNS.DATA_TYPE,\n" +
                            "	USER_TAB_COLUMNS.DATA_LENGTH,\n" +
                            "	USER_TAB_COLUMNS.DATA_PRECISION,\n" +
                            "	USER_TAB_COLUMNS.DATA_SCALE,\n" +
                            "	USER_TAB_COLUMNS.NULLABLE,\n" +
                            "	USER_TAB_COLUMNS.DATA_DEFAULT,\n" +
                            "	USER_TAB_COLUMNS.CHAR_USED,\n" +
                            "	USER_COL_COMMENTS.COMMENTS\n" +
                            "FROM \n" +
                            "	USER_TAB_COLUMNS \n" +
                            "	LEFT JOIN USER_COL_COMMENTS ON USER_TAB_COLUMNS.TABLE_NAME = USER_COL_COMMENTS.TABLE_NAME \n" +
                            "	AND USER_COL_COMMENTS.COLUMN_NAME = USER_TAB_COLUMNS.COLUMN_NAME\n" +
                            "WHERE \n" +
                            "	user_tab_columns.table_name=?\n" +
                            "	ORDER BY USER_TAB_COLUMNS.COLUMN_ID ASC");
                    // The table name is compared exactly here, without UPPER, so
                    // model.getTableName() must carry the stored case of the name, as OBJECT_NAME
                    // returns it; the key lookups below depend on the same exact name.
                    preparedStatement.setString(1, model.getTableName());

                    resultSet = preparedStatement.executeQuery();
                    while (resultSet.next()) {
                        String dataType = resultSet.getString("data_type");
                        String columnName = resultSet.getString("column_name");
                        // getInt returns 0 for SQL NULL, so a column with no DATA_SCALE is treated
                        // as scale 0.
                        int dataScale = resultSet.getInt("data_scale");

                        Field field = new Field(columnName, this.getFieldType(dataType, dataScale), model);
                        field.setAlias(StringUtils.toCamelCase(columnName));

                        if (field.getType() == DataType.Float || field.getType() == DataType.Integer) {
                            // A NULL DATA_PRECISION likewise becomes length 0.
                            field.setLength(resultSet.getInt("data_precision"));
                            field.setScale(dataScale);
                        } else if (field.getType() == DataType.Integer) {
                            field.setLength(resultSet.getInt("data_precision"));
                        } else if (field.getType() == DataType.String && !"CLOB".equalsIgnoreCase(dataType)) {
                            field.setLength(resultSet.getInt("data_length"));
                        }

                        field.setNullable(resultSet.getString("nullable").equalsIgnoreCase("y"));
                        // DATA_DEFAULT holds the default expression as text, often with trailing
                        // whitespace; for example " 0 \n" becomes "0", while an empty text or the
                        // word NULL means no default.
                        String defaultValue = resultSet.getString("data_default");
                        if (defaultValue != null)
                            defaultValue = defaultValue.trim();

                        // 如果默认值非空，且不是 null 这个字符串，则设置为字段的默认值
                        if (defaultValue != null && !defaultValue.isEmpty() && !defaultValue.equalsIgnoreCase("null"))
                            field.setDefaultValue(defaultValue);

                        // 字符字段的单位
                        if (field.getType() == DataType.String) {
                            // CHAR_USED 'C' marks character length semantics; any other value,
                            // null included, is treated as bytes.
                            String charUsed = resultSet.getString("char_used");
                            if ("c".equalsIgnoreCase(charUsed)) {
                                field.setUnit(Unit.Char);
                                // 按字符计长时，将长度除以2
                                if (field.getUnit() == Unit.Char)
                                    field.setLength(field.getLength() / 2);
                            } else
                                field.setUnit(Unit.Byte);
                        }

                        String description = resultSet.getString("comments");
                        if (!StringUtils.isBlankString(description)) {
                            description = description.trim();
                            // As with tables, a JSON object comment is applied to the field rather
                            // than stored as its description.
                            if (Json.isJsonObject(description))
                                Json.fromJson(description, field);
                            else
                                field.setDescription(description);
                        }

                        // 如果是整型，数据库有新建序号，且默认值为空，则设置其默认值为 newid()
                        if (field.getType() == DataType.Integer &&
                                (field.getDefaultValue() == null || field.getDefaultValue().isEmpty()) &&
                                this.getSequenceName(connection, model.getTableName(), field.getName()) != null) {
                            // The sequence lookup in the condition above runs only for integer
                            // columns without a default, because the earlier tests short-circuit.
                            field.setDefaultValue("newid()");
                        }

                        model.addField(field);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }


                    if (preparedStatement != null) {
                        try {
                            preparedStatement.close();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            {
                // 获取键信息
                DatabaseMetaData databaseMetaData;
                try {
                    databaseMetaData = connection.getMetaData();
                } catch (SQLException e) {
                    databaseMetaData = null;
                    e.printStackTrace();
                }

                if (databaseMetaData != null) {
                    // The same ResultSet variable serves all three metadata queries; each finally
                    // closes it before the next query assigns it again.
                    ResultSet resultSet = null;
                    try {
                        // getPrimaryKeys returns one row per key column, so addPrimaryKey is
                        // called once per column with the same PK_NAME.
                        resultSet = databaseMetaData.getPrimaryKeys(null, this.getSchemaName(), model.getTableName());
                        while (resultSet.next()) {
                            model.addPrimaryKey(resultSet.getString("PK_NAME"), resultSet.getString("COLUMN_NAME"));
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (resultSet != null) {
                            try {
                                resultSet.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        // Exported keys are foreign keys in other tables that reference this
                        // table.
                        resultSet = databaseMetaData.getExportedKeys(null, this.getSchemaName(), model.getTableName());
                        while (resultSet.next()) {
                            model.addForeignKey(resultSet.getString("FK_NAME"),
                                    resultSet.getString("PK_NAME"),
                                    this.getModelName(resultSet.getString("PKTABLE_NAME")),
                                    resultSet.getString("PKCOLUMN_NAME"),
                                    this.getModelName(resultSet.getString("FKTABLE_NAME")),
                                    resultSet.getString("FKCOLUMN_NAME"),
                                    resultSet.getShort("UPDATE_RULE"),
                                    resultSet.getShort("DELETE_RULE"));
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (resultSet != null) {
                            try {
                                resultSet.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    try {
                        // Imported keys are this table's own foreign keys; a key that references
                        // its own table is reported by both this call and the one above.
                        resultSet = databaseMetaData.getImportedKeys(null, this.getSchemaName(), model.getTableName());
                        while (resultSet.next()) {
                            model.addForeignKey(resultSet.getString("FK_NAME"),
                                    resultSet.getString("PK_NAME"),
                                    this.getModelName(resultSet.getString("PKTABLE_NAME")),
                                    resultSet.getString("PKCOLUMN_NAME"),
                                    this.getModelName(resultSet.getString("FKTABLE_NAME")),
                                    resultSet.getString("FKCOLUMN_NAME"),
                                    resultSet.getShort("UPDATE_RULE"),
                                    resultSet.getShort("DELETE_RULE"));
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        if (resultSet != null) {
                            try {
                                resultSet.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }

            // 获取唯一键信息
            {
                List<String> uniqueKeyNames = this.getUniqueNames(connection, model.getTableName());
                if (uniqueKeyNames != null && uniqueKeyNames.size() > 0) {
                    for (String uniqueKeyName : uniqueKeyNames) {
                        List<String> uniqueFields = this.getUniqueFields(connection, uniqueKeyName);
                        // A unique constraint with no returned columns is skipped rather than
                        // added empty.
                        if (uniqueFields == null || uniqueFields.size() == 0)
                            continue;
                        UniqueKey uniqueKey = new UniqueKey();
                        uniqueKey.setName(uniqueKeyName);

                        for (String uniqueField : uniqueFields) {
                            uniqueKey.addField(model.getField(uniqueField));
                        }

                        model.addUniqueKey(uniqueKey);
                    }
                }
            }

            this.getIndexes(connection, model);

            // 保存模型数据
            this.getModels().put(model.getName(), model);
            // The model is put into getModels() before save(), so it stays cached even if save()
            // throws.
            model.save();

            return model;
        } catch (Throwable undeclared) {
            // Everything thrown in this method, including from save(), leaves through rethrow$;
            // SQLExceptions from the column and key queries are already caught and printed, so a
            // failed query just leaves the model with fewer fields or keys.
            throw rethrow$(undeclared);
        }
    }


}

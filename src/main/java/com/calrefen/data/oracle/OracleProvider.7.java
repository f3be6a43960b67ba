package com.calrefen.data.oracle;
import com.calrefen.Result;
import com.calrefen.data.DataType;
import com.calrefen.data.Entity;
import com.calrefen.data.Field;
import com.calrefen.data.Model;
import com.calrefen.data.Parameter;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryType;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class OracleProvider extends Provider {
    private static final Pattern PATTERN_NEWID = Pattern.compile("(['\"]?)(sys_guid|newid)\\(\\)\\1", Pattern.CASE_INSENSITIVE);
    private static final Pattern PATTERN_OPERATOR = Pattern.compile("^((?<!').)+[+\\-*/]((?!').)+$", Pattern.MULTILINE);

    @Override
    public <T> T select(Connection conn, String sqlText, Class<T> entityType, Object[] params) {
        if (conn == null) {
            return null;
        }

        Object result = null;
        PreparedStatement stmt;
        sqlText = parseSqlText(sqlText, null);
        try {
            if (isDebug()) {
                Logger.trace(LogLevel.Debug, "entityType \t: %s\nsqlText \t\t: \n%s", entityType.getName(), sqlText);
            }

            stmt = conn.prepareStatement(sqlText);
        } catch (SQLException e) {
            Logger.error("PrepareStatement error:%s", e.getMessage());
            stmt = null;
        }
        if (stmt == null) {
            return (T) result;
        }

        if (params != null && params.length > 0) {
            try {
                for (int i = 0; i < params.length; i++) {
                    setParameter(stmt, i + 1, params[i]);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Make resultSet's resource correctly close.
        ResultSet resultSet = null;
        try {
            resultSet = stmt.executeQuery();
            result = entityType.equals(Entity.class) ? read(resultSet) : read(resultSet, entityType);
        } catch (SQLException e) {
            Logger.error("ExecuteQuery error:%s", e.getMessage());
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    Logger.error("Close result error:%s", e.getMessage());
                }
            }
        }
        try {
            stmt.close();
        } catch (SQLException e) {
            Logger.error("Close statement error:%s", e.getMessage());
        }

        return (T) result;
    }

    @Override
    public <T> T select(Connection conn, Query query, Class<T> entityType, Parameter[] params) {
        if (conn == null) {
            return null;
        }

        Parameter[] parameters = null;
        Object result = null;
        PreparedStatement stmt;
        try {
            if (query.getType() == QueryType.StoredProcedure) {
                stmt = conn.prepareCall(query.getText());
            } else {
                stmt = conn.prepareStatement(query.getText());
            }

        } catch (SQLException e) {
            Logger.error("PrepareStatement error:%s", e.getMessage());
            stmt = null;
        }
        if (stmt == null) {
            return (T) result;
        }

        if (params != null && params.length > 0) {
            parameters = new Parameter[query.getParameters().size()];
            for (int i = 0; i < query.getParameters().size(); i++) {
                Parameter paramDef = (Parameter) query.getParameters().get(i);
                for (Parameter x : params) {
                    if (x.getName().equalsIgnoreCase(paramDef.getName())) {
                        parameters[i] = x;
                        break;
                    }
                }
            }

            try {
                for (int i = 0; i < parameters.length; i++) {
                    // Only CallableStatement has registerParameter method;
                    if (parameters[i] != null && parameters[i].getDirection() == Parameter.Direction.Output && query.getType() == QueryType.StoredProcedure) {
                        registerParameter((CallableStatement) stmt, i, parameters[i]);
                    } else {
                        setParameter(stmt, i + 1, parameters[i]);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Make resultSet's resource correctly close.
        ResultSet resultSet = null;
        try {
            resultSet = stmt.executeQuery();
            result = entityType.equals(Entity.class) ? read(resultSet) : read(resultSet, entityType);

            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    if (parameters[i] != null && parameters[i].getDirection() == Parameter.Direction.Output) {
                        parameters[i].setValue(resultSet.getObject(i));
                    }
                }
            }
        } catch (SQLException e) {
            Logger.error("ExecuteQuery error:%s", e.getMessage());
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    Logger.error("Close result error:%s", e.getMessage());
                }
            }
        }
        try {
            stmt.close();
        } catch (SQLException e) {
            Logger.error("Close statement error:%s", e.getMessage());
        }

        return (T) result;
    }

    @Override
    public <T> Result<T> insert(Connection conn, Model model, T entity) {
        if (conn == null) {
            return new Result<>(false, "Connection can't be null");
        }

        if (model == null) {
            return new Result<>(false, "Model can't be null!");
        }

        if (entity == null) {
            return new Result<>(false, String.format("Can't insert emtpy object to %s!", model.getName()));
        }

        Map<String, Object> entityMap = Map.class.isAssignableFrom(entity.getClass()) || entity.getClass().equals(Entity.class) ? (Map<String, Object>) entity : Entity.fromObject(entity);
        if ("tree".equalsIgnoreCase(model.getType())) {
            String treeLevelCode = getLevelCode(model, conn, entityMap);
            if (!StringUtils.isNullOrEmpty(treeLevelCode)) {
                entityMap.put((String) model.getAttributes().get("treeLevelCode"), treeLevelCode);
            }
        }


        Result result = model.validate(entityMap, true);
        if (!result.isSuccess()) {
            Logger.debug("Validate entity failure when insert,reason:" + result.getMessage());
            return result;
        }

        Field primaryKeyField = null;
        StringBuilder fieldNames = new StringBuilder();
        StringBuilder fieldValues = new StringBuilder();
        List<Parameter> parameters = new ArrayList<>();
        String idValueSql = null;
        for (Field f : model.getFields()) {
            Object value = Entity.getObject(entityMap, f.getName(), f.getAlias());
            if (value == null && f.getDefaultValue() != null && !f.getDefaultValue().isEmpty()) {
                value = f.getDefaultValue();
            }

            String sValue = value == null ? "" : String.valueOf(value);
            if (sValue.isEmpty() && !f.isAutoIncrement()) {
                continue;
            }

            fieldNames.append(String.format("\t\"%s\",\n", f.getName()));

            fieldValues.append("\t");
            if (f.getType() == DataType.String && PATTERN_NEWID.matcher(sValue.trim()).find()) {
                if (idValueSql == null) {
                    fieldValues.append("'{:IDValue}',");
                    idValueSql = "sys_guid()";
                    primaryKeyField = f;
                } else {
                    fieldValues.append("sys_guid(),");
                }
            } else if (sValue.trim().equalsIgnoreCase("now()") || sValue.trim().equalsIgnoreCase("sysdate")) {
                fieldValues.append("sysdate,");
            } else if (f.getType() == DataType.Integer && (
                                                                  (f.getPrimaryKey() != null && ("0".equals(sValue) && "newid()".equalsIgnoreCase(f.getDefaultValue())))
                                                                  || ("newid()".equalsIgnoreCase(sValue) || f.isAutoIncrement())
                                                          )) {
                String seqName = getSequenceName(conn, model.getTableName(), f.getName());
                if (!StringUtils.isNullOrEmpty(seqName)) {
                    seqName = String.format("%s.NEXTVAL", seqName);
                } else {
                    if (isDebug()) {
                        Logger.debug("Can't find sequence.");
                    }
                }

                // 单表写入，同时只支持一个主键操作, 所以定义一个主键.
                if (idValueSql != null) {
                    fieldValues.append(seqName + ",");
                } else {
                    fieldValues.append("'{:IDValue}',");
                    idValueSql = seqName;
                    primaryKeyField = f;
                }
            } else {
                if ((sValue != null && (((f.getType() == DataType.Integer || f.getType() == DataType.Float) && PATTERN_OPERATOR.matcher(sValue).matches()) || PATTERN_ORACLE_FUNCTION.matcher(sValue).matches()))) {
                    fieldValues.append(String.format("%s,\n", sValue));
                } else {

                    fieldValues.append("?,");
                    parameters.add(new Parameter(f.getName(), getFieldValue(f, value), f.getType(), f.getLength()));
                }
            }
            fieldValues.append("\n");
        }

        String sqlText = String.format("INSERT INTO %s\n(\n%s\n)\nVALUES\n(\n%s\n)\n", model.getTableName(), fieldNames.substring(0, fieldNames.length() - 2), fieldValues.substring(0, fieldValues.length() - 2));

        String idValue = null;
        PreparedStatement stmt = null;
        if (idValueSql != null) {
            try {
                idValueSql = "select " + idValueSql + " from dual";
                if (isDebug()) {
                    Logger.debug("Select IdValue from sequence:\n%s", idValueSql);
                }
                stmt = conn.prepareStatement(idValueSql);
            } catch (SQLException e) {
                e.printStackTrace();
                stmt = null;
            }
            if (stmt != null) {
                ResultSet resultSet = null;
                try {
                    resultSet = stmt.executeQuery();
                    if (resultSet.next()) {
                        idValue = resultSet.getString(1);
                        sqlText = sqlText.replace("{:IDValue}", idValue);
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
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (isDebug() && StringUtils.isNullOrEmpty(idValue)) {
                Logger.debug("Can't get idValue");
            }
        }

        try {

            if (isDebug()) {
                Logger.trace(LogLevel.Debug, "model \t: %s\nentity \t: %s\nsqlText \t: \n%s", model.getName(), entityMap.toString(), sqlText);
            }
            stmt = conn.prepareStatement(sqlText);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int rows = 0;
        if (stmt != null) {
            try {
                if (parameters.size() > 0) {
                    for (int i = 0; i < parameters.size(); i++) {
                        setParameter(stmt, i + 1, parameters.get(i));
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            try {
                rows = stmt.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
                rows = 0;
            }
            try {
                stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        Object resultEntity = entity;
        if (rows > 0 && idValue != null) {
            String selectSql = getSelectString(model, model.getTableName() + "." + primaryKeyField.getName() + "=" + String.format(primaryKeyField.getType() == DataType.Integer ? "%s" : "'%s'", idValue), null);
            try {
                stmt = conn.prepareStatement(selectSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (stmt != null) {
                ResultSet resultSet = null;
                try {
                    resultSet = stmt.executeQuery();
                    if (resultSet.next()) {
                        resultEntity = entity.getClass().equals(Map.class) || entity.getClass().equals(Entity.class) ?
                                read(resultSet, (Map<String, Object>) entity) :
                                read(resultSet, entity);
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
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            if (rows <= 0 && !conn.getAutoCommit()) {
                conn.rollback();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return new Result<T>(rows <= 0 ? false : true, null, (T) resultEntity);
    }
}

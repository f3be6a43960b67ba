package com.calrefen.data.oracle;

import com.calrefen.Result;
import com.calrefen.data.DataType;
import com.calrefen.data.Entity;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Model;
import com.calrefen.data.Parameter;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryParser;
import com.calrefen.data.QueryType;
import com.calrefen.data.UniqueKey;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;
import java.lang.reflect.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleProvider extends Provider {
	private static final Pattern PATTERN_PROCEDURE_CALL = Pattern.compile("^\\s*\\{CALL((?!\\}).|\r|\n)+\\}\\s*$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	private static final Pattern PATTERN_PROCEDURE_PARAMETER = Pattern.compile("\\(\\s*\\?\\s*(\\,\\s*\\?\\s*)*\\)\\s*$", Pattern.MULTILINE);

	@Override
	public <T> Result<Integer> delete(Connection connection, Model model, T entity, String where) {
		// 将实体转换为Entity对象
		Class type = entity.getClass();
		Map fieldsMap = null;
		if (type.equals(Map.class) || type.equals(Entity.class)) {
			fieldsMap = (Map) entity;
		} else {
			fieldsMap = Entity.fromObject(entity);
		}
		// 验证实体的有效性
		Result validateResult = model.validate(fieldsMap, true);
		if (!validateResult.isSuccess()) {
			Logger.debug("Validate entity failure when insert,reason:" + validateResult.getMessage());
			return validateResult;
		}
		Map<String, ForeignKey> joins = new HashMap<>();
		List<Parameter> parameters = new ArrayList<>();
		// 解析条件
		String whereExpression = this.parseWhere(model, where, joins, parameters);
		// 设置主键值条件
		StringBuilder keyWhere = new StringBuilder();
		int keyFieldSize;
		for (PrimaryKey primaryKey : model.getPrimaryKeys()) {
			keyWhere.append("(");
			keyFieldSize = 0;
			for (Field field : primaryKey.getFields()) {
				String value = Entity.getValue(fieldsMap, field.getName(), field.getAlias());
				if (StringUtils.isNullOrEmpty(value) || (field.getType() == DataType.Integer && "0".equals(value))) {
					continue;
				}
				keyWhere.append(model.getTableName() + "." + field.getName() + "=" + formatFieldValue(field, value));
				keyWhere.append(" AND ");
				keyFieldSize++;
			}
			if (keyFieldSize > 0) {
				keyWhere.delete(keyWhere.length() - 5, keyWhere.length() - 1);
				keyWhere.append(")");
			} else {
				keyWhere.deleteCharAt(keyWhere.length() - 1);
			}
		}
		String expression = (keyWhere.length() > 0 ? String.format("(%s)", keyWhere.toString()) : "")
				+ (keyWhere.length() > 0 && whereExpression.length() > 0 ? " and " : "")
				+ (whereExpression.length() > 0 ? String.format("(%s)", whereExpression.toString()) : "");
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append(String.format("DELETE FROM %s\n", model.getTableName()));
		if (expression.length() > 0) {
			queryBuilder.append("WHERE\n");
			if (joins.size() > 0) {
				queryBuilder.append("\tEXISTS (\n");
				queryBuilder.append("\t\tSELECT\n");
				queryBuilder.append("\t\t\t1\n");
				queryBuilder.append("\t\tFROM \n");
				queryBuilder.append("\t\t\t" + model.getTableName() + "\n");
				if (joins.size() > 0) {
					queryBuilder.append(getJoinString(joins).replace("\t", "\t\t\t"));
				}
				queryBuilder.append("\t\tWHERE\n");
			}
			queryBuilder.append(expression);
			if (joins.size() > 0) {
				queryBuilder.append("\t)");
			}
		}
		// 执行删除
		int result;
		PreparedStatement statement = null;
		try {
			statement = connection.prepareStatement(queryBuilder.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (statement != null) {
			try {
				int parameterIndex = 0;
				while (parameters.size() > 0 && parameterIndex < parameters.size()) {
					this.setParameter(statement, parameterIndex + 1, parameters.get(parameterIndex));
					parameterIndex++;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				result = statement.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
				result = 0;
			}
			try {
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			result = 0;
		}
		return new Result<>(result > 0, null, result);
	}

	@Override
	public <T> boolean exists(Connection connection, Model model, T entity) {
		boolean exists = false;
		if (connection == null || model == null || entity == null) {
			return false;
		}
		Class type = entity.getClass();
		Map fieldsMap = null;
		if (type.equals(Map.class) || type.equals(Entity.class) || Entity.class.isAssignableFrom(type)) {
			fieldsMap = (Map) entity;
		} else {
			fieldsMap = Entity.fromObject(entity);
		}
		StringBuilder pkWhere = new StringBuilder(), ukWhere = new StringBuilder();
		int fieldSize;
		for (PrimaryKey primaryKey : model.getPrimaryKeys()) {
			pkWhere.append("(");
			fieldSize = 0;
			for (Field field : primaryKey.getFields()) {
				String value = Entity.getValue(fieldsMap, field.getName(), field.getAlias());
				if (StringUtils.isNullOrEmpty(value) || (field.getType() == DataType.Integer && "0".equals(value))) {
					continue;
				}
				pkWhere.append(String.format("{%s.%s} = {?%s}", model.getName(), field.getName(), formatFieldValue(field, value)));
				pkWhere.append(" AND ");
				fieldSize++;
			}
			if (fieldSize > 0) {
				pkWhere.delete(pkWhere.length() - 5, pkWhere.length() - 1);
				pkWhere.append(")");
			} else {
				pkWhere.deleteCharAt(pkWhere.length() - 1);
			}
		}
		for (UniqueKey uniqueKey : model.getUniqueKeys()) {
			ukWhere.append("(");
			fieldSize = 0;
			for (Field field : uniqueKey.getFields()) {
				String value = Entity.getValue(fieldsMap, field.getName(), field.getAlias());
				if (StringUtils.isNullOrEmpty(value)) {
					continue;
				}
				ukWhere.append(model.getTableName() + "." + field.getName() + "=" + formatFieldValue(field, value));
				ukWhere.append(" AND ");
				fieldSize++;
			}
			if (fieldSize > 0) {
				ukWhere.delete(ukWhere.length() - 5, ukWhere.length() - 1);
				ukWhere.append(")");
			} else {
				ukWhere.deleteCharAt(ukWhere.length() - 1);
			}
		}
		String where = pkWhere.toString() + (pkWhere.length() > 0 && ukWhere.length() > 0 ? " or " : "") + ukWhere.toString();
		if (where.length() == 0) {
			return false;
		}
		Long count = this.count(connection, model, where);
		if (count > 0) {
			exists = true;
		}
		return exists;
	}

	@Override
	public <T> Result<T> query(Connection connection, Query query, Class<T> resultType, Parameter[] parameters) {
		if (query == null) {
			Logger.debug("Query can't be null.");
			return null;
		}
		Result<T> result = new Result<>(false);
		Class<?> realType;
		if (resultType.isArray()) {
			realType = resultType.getComponentType();
		} else {
			realType = resultType;
		}
		QueryParser sqlParser = new QueryParser(this, query.getText());
		Map<String, Object> values = null;
		if (parameters != null && parameters.length > 0) {
			values = new LinkedHashMap<>();
			for (Parameter parameter : parameters) {
				values.put(parameter.getName(), parameter.getValue() == null ? parameter.getDefaultValue() : parameter.getValue());
			}
		}
		String sql = sqlParser.parse(values);
		if (!StringUtils.isNullOrEmpty(sql)) {
			sql = sql.trim();
		}
		final List<Parameter> queryParameters = sqlParser.getParameters() != null && sqlParser.getParameters().size() > 0 ? sqlParser.getParameters() : query.getParameters();
		PreparedStatement statement = null;
		try {
			if (query.getType() == QueryType.StoredProcedure) {
				// 存储过程缺少参数占位符时补上
				if (!PATTERN_PROCEDURE_PARAMETER.matcher(sql).find() && queryParameters.size() > 0) {
					sql = sql + String.format("(%s)", StringUtils.repeat("?", queryParameters.size(), ","));
				}
				if (!PATTERN_PROCEDURE_CALL.matcher(sql).matches()) {
					sql = String.format("{CALL %s}", sql);
				}
				Logger.debug(sql);
				statement = connection.prepareCall(sql);
			} else {
				Logger.debug(sql);
				statement = connection.prepareStatement(sql);
			}
		} catch (SQLException e) {
			result.setMessage(e.getMessage());
			Logger.error("PrepareStatement error:%s", e.getMessage());
		}
		if (statement != null) {
			ResultSet resultSet = null;
			Parameter[] sqlParameters = null;
			if (parameters != null && parameters.length > 0) {
				sqlParameters = new Parameter[queryParameters.size()];
				for (int i = 0; i < queryParameters.size(); i++) {
					Parameter queryParameter = queryParameters.get(i);
					for (Parameter parameter : parameters) {
						if (parameter.getName().equalsIgnoreCase(queryParameter.getName())) {
							sqlParameters[i] = parameter;
							sqlParameters[i].setType(queryParameter.getType());
							if (sqlParameters[i].getEntityType() == null && queryParameter.getEntityType() != null) {
								sqlParameters[i].setEntityType(queryParameter.getEntityType());
							}
							break;
						}
					}
					if (sqlParameters[i] == null) {
						sqlParameters[i] = queryParameter;
					}
				}
				for (int i = 0; i < sqlParameters.length; i++) {
					try {
						if (sqlParameters[i] != null && sqlParameters[i].getDirection() == Parameter.Direction.Output && query.getType() == QueryType.StoredProcedure) {
							registerParameter((CallableStatement) statement, i + 1, sqlParameters[i]);
						} else {
							setParameter(statement, i + 1, sqlParameters[i]);
						}
					} catch (SQLException e) {
						e.printStackTrace();
						break;
					}
				}
			}
			try {
				boolean hasResultSet = statement.execute();
				T returnValue = null;
				if (hasResultSet) {
					resultSet = statement.getResultSet();
					boolean isArray = resultType.isArray();
					if (isArray) {
						List list = new ArrayList<>();
						while (resultSet.next()) {
							if (realType.equals(Entity.class) || realType.equals(Map.class)) {
								Entity entity = new Entity();
								read(resultSet, entity);
								list.add(entity);
							} else {
								Object object = ClassUtils.createInstance(realType);
								if (object != null) {
									read(resultSet, object);
								}
								list.add(object);
							}
						}
						T array = (T) Array.newInstance(realType, list.size());
						for (int i = 0; i < list.size(); i++) {
							Array.set(array, i, list.get(i));
						}
						returnValue = (T) array;
					} else {
						if (resultSet.next()) {
							if (realType.equals(Entity.class) || realType.equals(Map.class)) {
								Entity entity = new Entity();
								returnValue = (T) entity;
								read(resultSet, entity);
							} else {
								returnValue = (T) read(resultSet, realType);
							}
						}
					}
					result.setReturnValue(returnValue);
				}
				if (sqlParameters != null) {
					for (int i = 0; i < sqlParameters.length; i++) {
						if (sqlParameters[i].getDirection() == Parameter.Direction.Output) {
							getParameter((CallableStatement) statement, i + 1, sqlParameters[i]);
							result.put(sqlParameters[i].getName(), sqlParameters[i].getValue());
						}
					}
				}
				result.setSuccess(true);
				result.setMessage("success");
			} catch (SQLException e) {
				result.setMessage(e.getMessage());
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
				statement.close();
			} catch (SQLException e) {
				Logger.error("Close statement error:%s", e.getMessage());
			}
		}
		return result;
	}

	@Override
	public <T> Result<T> query(Connection connection, String text, Class<T> resultType, Object[] parameters) {
		if (StringUtils.isNullOrEmpty(text)) {
			Logger.debug("Query text can't be null.");
			return null;
		}
		String sql = this.parseSqlText(text, null);
		Class<?> realType;
		if (resultType.isArray()) {
			realType = resultType.getComponentType();
		} else {
			realType = (Class<?>) resultType;
		}
		if (Pattern.matches("^\\w+(\\.\\w+)?$", sql)) {
			String moduleName, actionName;
			int doPos = sql.indexOf(".");
			if (doPos > 0) {
				moduleName = sql.substring(0, doPos);
				actionName = sql.substring(doPos + 1);
			} else {
				moduleName = sql;
				actionName = "";
			}
			Query query = this.getQuery(moduleName, actionName);
			if (query != null) {
				Parameter[] queryParameters = null;
				if (parameters != null && parameters.length > 0 && query.getParameters().size() > 0) {
					queryParameters = new Parameter[parameters.length];
					for (int i = 0; i < parameters.length && i < query.getParameters().size(); i++) {
						Parameter queryParameter = (Parameter) query.getParameters().get(i);
						queryParameter.setValue(parameters[i]);
						queryParameters[i] = queryParameter;
					}
				}
				return this.query(connection, query, resultType, queryParameters);
			}
		}
		PreparedStatement statement = null;
		String message = null;
		T returnValue = null;
		try {
			statement = connection.prepareStatement(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			message = e.getMessage();
		}
		if (statement != null) {
			if (parameters != null) {
				try {
					int parameterIndex = 0;
					while (parameters.length > 0 && parameterIndex < parameters.length) {
						if (parameters[parameterIndex] instanceof Parameter) {
							this.setParameter(statement, parameterIndex + 1, (Parameter) parameters[parameterIndex]);
						} else {
							this.setParameter(statement, parameterIndex + 1, (Object) parameters[parameterIndex]);
						}
						parameterIndex++;
					}
				} catch (SQLException e) {
					e.printStackTrace();
					message = e.getMessage();
				}
			}
			ResultSet resultSet = null;
			try {
				if (statement.execute()) {
					resultSet = statement.getResultSet();
					if (resultType.isArray()) {
						List list = new ArrayList<>();
						while (resultSet.next()) {
							if (realType.equals(Entity.class) || realType.equals(Map.class)) {
								Entity entity = new Entity();
								read(resultSet, entity);
								list.add(entity);
							} else {
								Object object = ClassUtils.createInstance(realType);
								if (object != null) {
									read(resultSet, object);
								}
								list.add(object);
							}
						}
						returnValue = (T) list.toArray();
					} else {
						if (realType.equals(Entity.class) || realType.equals(Map.class)) {
							Entity entity = new Entity();
							read(resultSet, entity);
							returnValue = (T) entity;
						} else {
							returnValue = (T) read(resultSet, realType);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				message = e.getMessage();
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
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
			message = e.getMessage();
		}
		return new Result<>(StringUtils.isNullOrEmpty(message), message, returnValue);
	}

	@Override
	public String getTableName(String moduleName, String alias) {
		String name = toDatabaseName(this.getPrefix(), moduleName);
		if (!StringUtils.isNullOrEmpty(alias)) {
			name = String.format("%s %s", name, alias);
		}
		return name;
	}

	@Override
	public String getModelName(String object) {
		return toObjectName(this.getPrefix(), object);
	}

	@Override
	public String formatFieldName(String tableName, String fields) {
		return tableName + ".\"" + fields + "\"";
	}

	private String toDatabaseName(String prefix, String moduleName) {
		return ((StringUtils.isNullOrEmpty(prefix) ? "" : prefix) + StringUtils.toUnderScoreCase(moduleName)).toUpperCase();
	}

	private String toObjectName(String prefix, String tableName) {
		if (this.getPatternPrefix(prefix) != null) {
			Matcher prefixMatcher = this.getPatternPrefix(prefix).matcher(tableName);
			if (prefixMatcher.find()) {
				tableName = prefixMatcher.replaceFirst("");
			}
		}
		return StringUtils.toPascalCase(tableName);
	}
}

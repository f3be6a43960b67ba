package com.calrefen.data.oracle;

import com.calrefen.KeyValuePair;
import com.calrefen.Result;
import com.calrefen.data.DataType;
import com.calrefen.data.Entity;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Model;
import com.calrefen.data.Parameter;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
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

	/**
	 * Oracle 运算符
	 */
	private static final Pattern PATTERN_OPERATOR = Pattern
			.compile("^((?<!').)+[+\\-*/]((?!').)+$", Pattern.MULTILINE);

	// region Update

	@Override
	public <T> Result<T> update(Connection connection, Model model, T entity, String where) {
		try {
			if(connection == null)
				return new Result<T>(false, "Connection can't be null");
			if(model == null)
				return new Result<T>(false, "Model can't be null!");
			if(entity == null)
				return new Result<T>(false, String.format("Can't update emtpy object to %s!", model.getName()));

			Map entityValue;
			Class vClazz = entity.getClass();
			if (Map.class.isAssignableFrom(vClazz) || vClazz.equals(Entity.class))
				entityValue = (Map) entity;
			else
				entityValue = Entity.fromObject(entity);

			Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();

			List<Parameter> bindParams = new ArrayList<Parameter>();
			List<Field> existsFields = new ArrayList<Field>();
			StringBuffer whereBuffer = new StringBuffer();

			if (where != null && !where.isEmpty()) {
				Matcher expMatcher = REGEXP_WHERE.matcher(where);
				Field field = null;
				while (expMatcher.find()) {

					String exp = expMatcher.group().replaceAll("(\\\\})", "}");
					String expValue = exp.substring(1, exp.length() - 1);

					int dotIndex;

					if (expValue.startsWith(":")) { // 属性值

						String appendValue = expValue.substring(1);

						if (field != null) {
							if (Pattern.matches("^('|\")(.|\\s)*\\1", appendValue))
								appendValue = expValue.substring(2, expValue.length() - 1);
							appendValue = formatFieldValue(field, appendValue);
							existsFields.add(field);
						}

						expMatcher.appendReplacement(whereBuffer, appendValue);

						continue;
					} else if (expValue.startsWith("?")) {

						String paramValue = expValue.substring(1);

						if (field != null) {
							if (Pattern.matches("^('|\")(.|\\s)*\\1", paramValue))
								paramValue = expValue.substring(2, expValue.length() - 1);
							bindParams.add(new Parameter(field.getName(), getFieldValue(field, paramValue), field.getType(),
									field.getLength()));
							paramValue = "?";
							existsFields.add(field);
						}

						expMatcher.appendReplacement(whereBuffer, paramValue);
						continue;
					}

					String fieldName;
					String tableName;
					Model referModel = null;

					dotIndex = expValue.lastIndexOf(".");

					fieldName = dotIndex > 0 ? expValue.substring(dotIndex + 1) : expValue;

					if (dotIndex > 0) {
						KeyValuePair<String, Model> kv = parse(expValue.substring(0, dotIndex), model, joins);
						if (kv != null) {
							referModel = kv.getValue();
							tableName = kv.getKey().equalsIgnoreCase(referModel.getName()) ? referModel.getTableName()
									: kv.getKey();
						} else {
							tableName = null;
						}
					} else {
						tableName = model.getTableName();
						referModel = model;
					}

					if (referModel != null) {
						field = referModel.getField(fieldName);

						if (field != null) {
							expValue = tableName + ".\"" + field.getName() + "\"";

							existsFields.add(field);
						}
					}

					expMatcher.appendReplacement(whereBuffer, expValue);
				}
				expMatcher.appendTail(whereBuffer);
			}

			PreparedStatement statement = null;

			// 如果是树结构
			if ("tree".equalsIgnoreCase(model.getType()) && model.getPrimaryKeys().size() > 0) {
				String parentIdPropName = (String) model.getAttributes().get("treeParentId"),
						idPropName = (String) model.getAttributes().get("treeId"),
						levelCodePropName = (String) model.getAttributes().get("treeLevelCode");

				Field idField = model.getField(idPropName), parentIdField = model.getField(parentIdPropName),
						levelCodeField = model.getField(levelCodePropName);

				if(idField != null && parentIdField != null && levelCodeField != null){

					boolean hasIdField = false;
					for(Field f : existsFields){
						if(f.equals(idField)){
							hasIdField = true;
							break;
						}
					}

					// 如果条件中指定了 id 字段
					if(hasIdField){
						String originParentId = Entity.getValue(entityValue, parentIdField.getName(),
								parentIdField.getAlias());
						Entity.getValue(entityValue, levelCodeField.getName(), levelCodeField.getAlias());

						if (!StringUtils.isNullOrEmpty(originParentId)) {
							String key = String.format("SELECT %s,%s FROM %s WHERE %s",
									String.format("%s.\"%s\" as \"%s\"", model.getTableName(), parentIdField.getName(), parentIdPropName),
									String.format("%s.\"%s\" as \"%s\"", model.getTableName(), levelCodeField.getName(), levelCodePropName),
									model.getTableName(), whereBuffer.toString());

							try {
								statement = connection.prepareStatement(key);

								for (int i = 0; i < bindParams.size() && i < bindParams.size(); i++) {
									Parameter param = bindParams.get(i);

									setParameter(statement, i + 1, param);
								}

							} catch (SQLException e) {
								e.printStackTrace();
							}

							String parentId = null;

							ResultSet found = null;
							// 查询数据库中当前的父节点
							if (statement != null) {
								try {
									found = statement.executeQuery();
									if (found.next()) {
										parentId = found.getString(parentIdPropName);
									}
								} catch (SQLException e) {
									e.printStackTrace();
								}
								if (found != null) {
									try {
										found.close();
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}

								try {
									statement.close();
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}

							if (!StringUtils.isNullOrEmpty(parentId)) {
								if (!parentId.equalsIgnoreCase(originParentId)) {
									// 父分类改变时，重新计算层次码
									String levelCode = getLevelCode(model, connection, entityValue);
									if (!StringUtils.isNullOrEmpty(levelCode))
										entityValue.put(levelCodePropName, levelCode);
								}
							}
						}
					}
				}
			}

			StringBuilder sql = new StringBuilder();
			sql.append("UPDATE " + model.getTableName() + " SET \n");

			List<Parameter> valueParams = new ArrayList<Parameter>();

			List<String> primaryKeyStatements = new ArrayList<String>();
			for (Field f : model.getFields()) {

				if (!entityValue.containsKey(f.getName()) && !entityValue.containsKey(f.getAlias()))
					continue;

				Object value = Entity.getObject(entityValue, f.getName(), f.getAlias());
				String vString = value == null ? "" : String.valueOf(value);

				// 如果 where 条件未使用此主键，则将其作为筛选条件
				if (f.getPrimaryKey() != null && value != null && !existsFields.contains(f)) {

					primaryKeyStatements.add(model.getTableName() + ".\"" + f.getName() + "\"=?");

					existsFields.add(f);

					bindParams.add(new Parameter(f.getName(), getFieldValue(f, value), f.getType(), f.getLength()));
					continue;
				} else if (f.getUniqueKey() != null) {
					continue;
				}

				sql.append("\t" + model.getTableName() + ".\"" + f.getName() + "\"=");

				if (value != null && value.getClass().equals(String.class)) {
					String valueStr = (String) value;

					// 生成 GUID
					if (valueStr.trim().equalsIgnoreCase("sys_guid()") || valueStr.trim().equalsIgnoreCase("newid()")) {
						sql.append("sys_guid(),\n");
						continue;
					}
				}

				if (value != null && value.getClass().equals(String.class)) {
					String valueStr = (String) value;
					// 当前时间
					if (valueStr.trim().equalsIgnoreCase("now()") || valueStr.trim().equalsIgnoreCase("sysdate")) {
						sql.append("sysdate,\n");
						continue;
					}
				}

				if (vString != null && (f.getType() == DataType.Integer || f.getType() == DataType.Float)
						&& PATTERN_OPERATOR.matcher(vString).matches()
						|| PATTERN_ORACLE_FUNCTION.matcher(vString).find()) {

					Matcher vExpMatcher = REGEXP_WHERE.matcher(vString);
					StringBuffer vBuffer = new StringBuffer();

					Field vField;
					while (vExpMatcher.find()) {

						String exp = vExpMatcher.group().replaceAll("(\\\\})", "}");
						String expValue = exp.substring(1, exp.length() - 1);

						int dotIndex;

						String fieldName;
						String tableName;
						Model referModel = null;

						dotIndex = expValue.lastIndexOf(".");

						fieldName = dotIndex > 0 ? expValue.substring(dotIndex + 1) : expValue;

						if (dotIndex > 0) {
							KeyValuePair<String, Model> kv = parse(expValue.substring(0, dotIndex), model, joins);
							if (kv != null) {
								referModel = kv.getValue();
								tableName = kv.getKey().equalsIgnoreCase(referModel.getName()) ? referModel.getTableName()
										: kv.getKey();
							} else {
								tableName = null;
							}
						} else {
							tableName = model.getTableName();
							referModel = model;
						}

						if (referModel != null) {
							vField = referModel.getField(fieldName);

							if (vField != null) {
								expValue = tableName + ".\"" + vField.getName() + "\"";
							}
						}

						vExpMatcher.appendReplacement(vBuffer, expValue);
					}
					vExpMatcher.appendTail(vBuffer);

					sql.append(String.format("%s,\n", vBuffer));
				} else {
					sql.append("?,\n");
					valueParams.add(
							new Parameter(f.getName(), getFieldValue(f, value), f.getType(), f.getLength()));
				}
			}
			sql.deleteCharAt(sql.length() - 2);
			sql.append("\n");

			if (whereBuffer.length() > 0 || primaryKeyStatements.size() > 0) {
				sql.append("WHERE\n");

				String blank = "\t";

				if (joins.size() > 0) {
					blank = "\t\t\t";

					sql.append("\tEXISTS (\n");
					sql.append("\t\tSELECT\n");
					sql.append("\t\t\t1\n");
					sql.append("\t\tFROM \n");
					sql.append("\t\t\t" + model.getTableName() + "\n");

					// 添加 Join
					if (joins.size() > 0) {
						sql.append(getJoinString(joins).replace("\t", "\t\t\t"));
					}
					sql.append("\t\tWHERE\n");
				}

				// 存在主键条件
				if (primaryKeyStatements.size() > 0) {
					if (whereBuffer.length() > 0) {
						// 存在其他条件
						whereBuffer.insert(0, "(");
						whereBuffer.append(")\n " + blank + " and ");
					}

					// 主键筛选条件
					whereBuffer.append(StringUtils.join(primaryKeyStatements.toArray(), "\n" + blank + "and "));
				}

				// 筛选条件
				sql.append(whereBuffer.toString());

				if (joins.size() > 0) {
					sql.append("\t)");
				}
			}

			try {
				if(isDebug()) {
					Logger.trace(LogLevel.Debug, "model \t: %s\nentity \t: %s\nsqlText \t: \n%s",
							model.getName(), entityValue.toString(), sql);
				}

				statement = connection.prepareStatement(sql.toString());
			} catch (SQLException e) {
				e.printStackTrace();
			}

			Result<T> result = new Result<>(false);

			if (statement != null) {
				int paramIndex = 0;
				try {
					// 赋值
					for (int i = 0; i < valueParams.size() && paramIndex < valueParams.size(); i++) {
						Parameter vParam = valueParams.get(i);

						setParameter(statement, i + 1, vParam);
					}

					int pIndex = valueParams.size() + 1;
					for (int i = 0; i < bindParams.size() && paramIndex < bindParams.size(); i++) {
						Parameter param = bindParams.get(paramIndex);

						setParameter(statement, paramIndex + pIndex, param);

						paramIndex++;
					}

					int eff = statement.executeUpdate();

					if (eff > 0) {
						result.setSuccess(true);
					} else {
						result.setMessage("No data updated");
					}
				} catch (SQLException e) {
					e.printStackTrace();
					result.setMessage(e.getMessage());
				}

				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}

			// 根据条件返回结果
			if (result.isSuccess()) {

				try {
					statement = connection.prepareStatement(getSelectString(model, whereBuffer.toString(), joins));
				} catch (SQLException e) {
					e.printStackTrace();
				}

				if (statement != null) {
					ResultSet found = null;

					try {
						for (int i = 0; i < bindParams.size() && i < bindParams.size(); i++) {
							Parameter p = bindParams.get(i);

							setParameter(statement, i + 1, p);
						}

						found = statement.executeQuery();

						Object returnObj;

						// 返回数据
						if (vClazz.equals(Map.class) || vClazz.equals(Entity.class))
							returnObj = read(found, model);
						else
							returnObj = read(found, vClazz);

						result.setReturnValue((T) returnObj);

					} catch (SQLException e) {
						e.printStackTrace();
						result.setMessage(e.getMessage());
					} finally {
						if (found != null) {
							try {
								found.close();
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
			}

			if (!result.isSuccess()) {
				try {
					// 操作失败时回滚
					if (!connection.getAutoCommit()) {
						connection.rollback();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			try {
				if (connection.getAutoCommit()) {
					connection.commit();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	// endregion

	// region Count

	@Override
	public long count(Connection connection, Model model, String where) {
		try {
			Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();
			List<Parameter> params = new ArrayList<Parameter>();
			String vWhere = parseWhere(model, where, joins, params);

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT\n");

			PrimaryKey pk = model.getPrimaryKeys().size() > 0 ? (PrimaryKey) model.getPrimaryKeys().get(0) : null;
			Field pkField = pk != null && pk.getFields().size() > 0 ? (Field) pk.getFields().get(0) : null;

			// 优先按主键计数
			if (pkField != null) {
				sql.append(String.format("\tCOUNT(%s.\"%s\")\n", model.getTableName(), pkField.getName()));
			} else {
				sql.append("\tCOUNT(1)\n");
			}
			sql.append("FROM\n");
			sql.append("\t" + model.getTableName() + "\n");

			// 添加 Join
			if (joins.size() > 0) {
				sql.append(getJoinString(joins));
			}

			if (vWhere.length() > 0) {
				sql.append("WHERE\n");
				sql.append(String.format("\t%s\n", vWhere));
			}

			long count = 0L;
			PreparedStatement statement = null;
			try {
				if(isDebug()) {
					Logger.trace(LogLevel.Debug, "model \t: %s\nwheres \t: %s\nsqlText \t: \n%s",
							model.getName(), where, sql);
				}

				statement = connection.prepareStatement(sql.toString());
			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (statement != null) {
				ResultSet found = null;
				try {
					for (int i = 0; i < params.size(); i++) {
						setParameter(statement, i + 1, params.get(i));
					}

					found = statement.executeQuery();
					if (found.next()) {
						count = found.getLong(1);
					}
				} finally {
					if (found != null) {
						try {
							found.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}

			return count;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	// endregion

	// region Delete

	@Override
	public Result<Integer> delete(Connection connection, Model model, String where) {

		Map<String, ForeignKey> joins = new HashMap<String, ForeignKey>();
		List<Parameter> params = new ArrayList<Parameter>();
		String vWhere = parseWhere(model, where, joins, params);

		StringBuilder sql = new StringBuilder();
		sql.append(String.format("DELETE FROM %s\n", model.getTableName()));

		if (vWhere.length() > 0) {
			sql.append("WHERE\n");

			if (joins.size() > 0) {
				sql.append("\tEXISTS (\n");
				sql.append("\t\tSELECT\n");
				sql.append("\t\t\t1\n");
				sql.append("\t\tFROM \n");
				sql.append("\t\t\t" + model.getTableName() + "\n");

				// 添加 Join
				if (joins.size() > 0) {
					sql.append(getJoinString(joins).replace("\t", "\t\t\t"));
				}
				sql.append("\t\tWHERE\n");
			}
			sql.append(vWhere);

			if (joins.size() > 0) {
				sql.append("\t)");
			}

		}

		int eff = 0;
		PreparedStatement statement = null;
		try {
			statement = connection.prepareStatement(sql.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (statement != null) {

			int paramIndex = 0;
			try {
				for (int i = 0; i < params.size() && paramIndex < params.size(); i++) {
					Parameter param = params.get(paramIndex);

					setParameter(statement, paramIndex + 1, param);

					paramIndex++;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				eff = statement.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return new Result<>(eff > 0, null, eff);
	}

	// endregion
}

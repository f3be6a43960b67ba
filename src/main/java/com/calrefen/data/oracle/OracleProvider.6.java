package com.calrefen.data.oracle;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Model;
import com.calrefen.data.Parameter;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryParseException;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleProvider extends Provider {
	@Override
	public <T> EntitySet<T> selects(Connection connection, Model model, String fields, String where, String orderBy, int offset, int limit,
			Class<T> entityType) {
		try {
			// A missing connection or model yields null, not an empty set.
			if (connection == null || model == null)
				return null;
			Map<String, ForeignKey> joinKeys = new LinkedHashMap<String, ForeignKey>();
			List<Parameter> sqlParameters = new ArrayList<Parameter>();
			EntitySet<T> entitySet = null;
			String fieldString = null;
			String whereString = null;
			String orderByString = null;
			String fmtString = null;
			String distinctName = "distinct";
			// 是否分页查询
			boolean isPageing = offset != 0 || limit != 0;
			boolean bDistinct = false;
			// The first "distinct" match anywhere in fields cuts off everything before and
			// including it. The keyword is then written back as SELECT DISTINCT.
			Pattern pattern = Pattern.compile("\\s*" + distinctName, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
			Matcher matcher = pattern.matcher(fields);
			if (matcher.find()) {
				bDistinct = true;
				fields = fields.substring(matcher.end());
			}
			matcher = pattern.matcher(fields);
			matcher.find();
			// 普通参数
			fieldString = parseFields(model, fields, joinKeys);
			whereString = parseWhere(model, where, joinKeys, sqlParameters);
			orderByString = parseOrderBy(model, orderBy, joinKeys);
			// COUNT SQL
			StringBuilder countSb = new StringBuilder();
			// 构建from部分
			countSb.append("FROM\n");
			countSb.append("\t" + model.getTableName() + "\n");
			if (joinKeys.size() > 0)
				countSb.append(getJoinString(joinKeys));
			if (whereString.length() > 0) {
				countSb.append("WHERE\n");
				countSb.append(String.format("\t%s\n", whereString));
			}
			if (orderByString.length() > 0) {
				countSb.append("ORDER BY \n");
				countSb.append(orderByString);
			}
			entitySet = new EntitySet<T>(offset, limit, model);

			if (isPageing) {
				// 获取主键
				PrimaryKey pk = model.getPrimaryKeys().size() > 0 ? model.getPrimaryKeys().get(0) : null;
				Field idFiled = (pk != null && pk.getFields().size() > 0) ? pk.getFields().get(0) : null;
				// With DISTINCT, the rows of the distinct subquery are counted, because counting
				// the key would include duplicate rows. Without DISTINCT, the first field of the
				// first primary key is counted, or 1 when there is none.
				if (idFiled != null && !bDistinct)
					fmtString = String.format("select COUNT(%s.\"%s\") %s", model.getTableName(), idFiled.getName(), countSb);
				else
					fmtString = String.format("select count(1) %s", bDistinct ? String.format("from(SELECT DISTINCT %s %s)", fieldString, countSb) : countSb);
				Long l = 0l;
				try {
					// A parse failure is only printed. The total stays 0, so the page comes back
					// empty.
					l = first(connection, fmtString, Long.class, sqlParameters.size() > 0 ? sqlParameters.toArray() : null);
				} catch (QueryParseException e1) {
					e1.printStackTrace();
				}
				if (l != null && l > 0)
					entitySet.setTotalCount(l);
			}
			// 如果记录数大于0或者非分页查询
			if (entitySet.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
				// 查询SQL
				String sqlText = String.format("SELECT %s\n%s\n%s", bDistinct ? " DISTINCT" : "", fieldString, countSb);
				if (offset != 0 || limit != 0)
					sqlText = String.format("SELECT * FROM (\n" + "  SELECT \n" + "    ROWNUM as \"rownum\",\n"
							+ "    RESULT.*\n" + "   FROM (%s)RESULT\n" + ") WHERE \"rownum\" BETWEEN %d AND %d", sqlText, offset + 1, offset + limit);
				// 预编译
				PreparedStatement statement = null;
				try {
					if (isDebug())
						Logger.trace(LogLevel.Debug, "model      : %s\n" + "fields     : %s\n" + "wheres     : %s\n"
								+ "orderby    : %s\n" + "offset     : %d\n" + "limit      : %d\n" + "entityType : %s\n"
								+ "sqlText    : \n%s", model.getName(), fields, where, orderBy, offset, limit, entityType.getName(), sqlText);
					// If preparing fails, the statement stays null and the set is returned without
					// rows.
					statement = connection.prepareStatement(sqlText);
				} catch (SQLException e) {
					Logger.error("PrepareStatement error:%s", e.getMessage());
				}
				// 如果语句可用
				if (statement != null) {
					// 设置参数值
					int i = 0;
					try {
						// Values are bound from index 1 in the order parseWhere collected them.
						// That order must match the placeholders in whereString.
						while (sqlParameters.size() > 0 && i < sqlParameters.size())
							setParameter(statement, ++i, sqlParameters.get(i - 1));
					} catch (SQLException e) {
						Logger.error("SetParameter error:%s", e.getMessage());
					}
					// 执行并读取，写入结果集
					ResultSet rs = null;
					try {
						rs = statement.executeQuery();
						Provider.read(rs, entitySet, model, entityType);
					} catch (SQLException e) {
						Logger.error("ExecuteQuery error:%s", e.getMessage());
					} finally {
						if (rs != null)
							try {
								rs.close();
							} catch (SQLException e1) {
								Logger.error("Close result error:%s", e1.getMessage());
							}
					}
					try {
						statement.close();
					} catch (SQLException e) {
						Logger.error("Close statement error:%s", e.getMessage());
					}
				}
			}
			return entitySet;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	@Override
	public <T> EntitySet<T> selects(Connection connection, String sqlText, int offset, int limit, Class<T> entityType, Object[] parameters) {
		try {
			PreparedStatement statement = null;
			if (connection == null)
				return null;
			sqlText = parseSqlText(sqlText, null);
			EntitySet<T> entitySet = new EntitySet<T>(offset, limit);
			if (offset != 0 || limit != 0) {
				// The caller's SQL is counted as a subquery with the same parameters, so its
				// placeholders bind identically in both statements.
				Long l = first(connection, String.format("select count(*) from(%s)", sqlText), Long.class, parameters);
				if (l != null && l > 0)
					entitySet.setTotalCount(l);
			}
			if (entitySet.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
				if (offset != 0 || limit != 0)
					sqlText = String.format("SELECT * FROM (\n" + "  SELECT \n" + "    ROWNUM as \"rownum\",\n"
							+ "    RESULT.*\n" + "   FROM (%s)RESULT\n" + ") WHERE \"rownum\" BETWEEN %d AND %d", sqlText, offset + 1, offset + limit);
				try {
					if (isDebug())
						Logger.trace(LogLevel.Debug, "entityType \t: %s\nsqlText \t\t: \n%s", entityType.getName(), sqlText);
					statement = connection.prepareStatement(sqlText);
				} catch (SQLException e) {
					Logger.error("PrepareStatement error:%s", e.getMessage());
				}
				if (statement != null) {
					if (parameters != null && parameters.length > 0)
						try {
							for (int i = 0; i < parameters.length; i++)
								setParameter(statement, i + 1, parameters[i]);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					ResultSet rs = null;
					try {
						rs = statement.executeQuery();
						Provider.read(rs, entitySet, null, entityType);
					} catch (SQLException e) {
						Logger.error("ExecuteQuery error:%s", e.getMessage());
					} finally {
						if (rs != null)
							try {
								rs.close();
							} catch (SQLException e1) {
								Logger.error("Close result error:%s", e1.getMessage());
							}
					}
					try {
						statement.close();
					} catch (SQLException e) {
						Logger.error("Close statement error:%s", e.getMessage());
					}
				}
			}
			return entitySet;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	@Override
	public <T> EntitySet<T> selects(Connection connection, Query query, Class<T> entityType, Parameter[] parameters) {
		try {
			PreparedStatement statement = null;
			if (connection == null)
				return null;
			EntitySet<T> entitySet = new EntitySet<T>();
			try {
				// Stored procedures need a CallableStatement so output parameters can be
				// registered.
				if (query.getType() == QueryType.StoredProcedure)
					statement = connection.prepareCall(query.getText());
				else
					statement = connection.prepareStatement(query.getText());
			} catch (SQLException e) {
				Logger.error("PrepareStatement error:%s", e.getMessage());
			}
			if (statement != null) {
				Parameter[] ps = null;
				if (parameters != null && parameters.length > 0) {
					// Slots follow the query's declared parameter order. Caller parameters are
					// matched by name ignoring case, and the first match wins. Slots with no match
					// stay null and still go to setParameter.
					ps = new Parameter[query.getParameters().size()];
					for (int i = 0; i < query.getParameters().size(); i++)
						for (Parameter p : parameters)
							if (p.getName().equalsIgnoreCase(query.getParameters().get(i).getName())) {
								ps[i] = p;
								break;
							}
					try {
						for (int i = 0; i < ps.length; i++)
							if (ps[i] != null && ps[i].getDirection() == Parameter.Direction.Output && query.getType() == QueryType.StoredProcedure)
								registerParameter((CallableStatement) statement, i, ps[i]);
							else
								setParameter(statement, i + 1, ps[i]);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				ResultSet rs = null;
				try {
					rs = statement.executeQuery();
					Provider.read(rs, entitySet, null, entityType);
					if (ps != null)
						for (int i = 0; i < ps.length; i++)
							if (ps[i] != null && ps[i].getDirection() == Parameter.Direction.Output)
								ps[i].setValue(rs.getObject(i));
				} catch (SQLException e) {
					Logger.error("ExecuteQuery error:%s", e.getMessage());
				} finally {
					if (rs != null)
						try {
							rs.close();
						} catch (SQLException e1) {
							Logger.error("Close result error:%s", e1.getMessage());
						}
				}
				try {
					statement.close();
				} catch (SQLException e) {
					Logger.error("Close statement error:%s", e.getMessage());
				}
			}
			return entitySet;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	@Override
	public <T> T select(Connection connection, Model model, String fields, String where, String orderBy, Class<T> entityType) {
		try {
			if (model == null || connection == null)
				return null;
			// 解析的JOIN集合
			Map<String, ForeignKey> joinKeys = new LinkedHashMap<String, ForeignKey>();
			// SQL语句参数
			List<Parameter> sqlParameters = new ArrayList<Parameter>();
			// 被解析过的Fields
			String fieldString = null;
			// 被解析过的Wheres
			String whereString = null;
			// 被解析过的OrderBy
			String orderByString = null;
			// 读取到的实体
			T result = null;
			// 基本SQL语句StringBuilder
			StringBuilder sb = null;
			// 预编译
			PreparedStatement statement = null;
			// 解析字段
			fieldString = parseFields(model, fields, joinKeys);
			// 解析条件
			whereString = parseWhere(model, where, joinKeys, sqlParameters);
			// 解析排序
			orderByString = parseOrderBy(model, orderBy, joinKeys);
			// 构建基础SQL语句
			sb = new StringBuilder();
			// 查询字段
			sb.append("SELECT\n");
			// 查询字段语句
			sb.append(fieldString);
			// from部分
			sb.append("FROM\n");
			// 表名称
			sb.append("\t" + model.getTableName() + "\n");
			// 是否有Join
			if (joinKeys.size() > 0)
				sb.append(getJoinString(joinKeys));
			if (whereString.length() > 0) {
				sb.append("WHERE\n");
				sb.append(String.format("\t%s\n", whereString));
			}
			if (!StringUtils.isNullOrEmpty(orderByString))
				sb.append(String.format(" ORDER BY %s \n", orderByString));
			try {
				statement = connection.prepareStatement(sb.toString());
				if (isDebug())
					Logger.trace(LogLevel.Debug, "model \t\t: %s\n" + "fields \t\t: %s\n" + "wheres \t\t: %s\n"
							+ "orderBy \t\t: %s\n" + "entityType \t: %s\n" + "sqlText \t\t: \n%s", model.getName(), fields, where, orderByString,
							entityType.getName(), sb.toString());
			} catch (SQLException e) {
				Logger.error("Get entity failure, %s", e.getMessage());
			}
			// 如果语句可用
			if (statement != null) {
				// 设置参数值
				int i = 0;
				try {
					while (sqlParameters.size() > 0 && i < sqlParameters.size())
						setParameter(statement, ++i, sqlParameters.get(i - 1));
				} catch (SQLException e) {
					e.printStackTrace();
					Logger.error("SetParameter error:%s", e.getMessage());
				}
				// 执行并读取，写入实体
				ResultSet rs = null;
				try {
					rs = statement.executeQuery();
					// Entity.class is read through the model's field definitions. Any other type
					// is read by its own class.
					if (entityType.equals(Entity.class))
						result = (T) Provider.read(rs, model);
					else
						result = (T) Provider.read(rs, entityType);
				} catch (SQLException e) {
					Logger.error("ExecuteQuery error:%s", e.getMessage());
				} finally {
					if (rs != null)
						try {
							rs.close();
						} catch (SQLException e1) {
							Logger.error("Close result error:%s", e1.getMessage());
						}
				}
				try {
					statement.close();
				} catch (SQLException e) {
					Logger.error("Close statement error:%s", e.getMessage());
				}
			}
			// Unlike the selects overloads, this always closes the connection, even when preparing
			// failed. Callers must not reuse it.
			try {
				connection.close();
			} catch (SQLException e) {
				Logger.error("Close connection error:%s", e.getMessage());
			}
			return result;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
}

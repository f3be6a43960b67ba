/*
 * Maps MySQL tables to Model objects and turns model-based requests into SQL run over JDBC.
 * Connections come from a lazily built c3p0 pool or a JNDI DataSource, chosen by the "type"
 * connection setting. getModel reads INFORMATION_SCHEMA and JDBC metadata into a Model, then
 * caches it in getModels() and saves it. The select, count, insert, update and delete methods
 * build SQL text from the model's fields. Values go into an ordered Parameter list, so the list
 * order must match the placeholders. SQL errors are mostly printed and turned into null, zero or
 * unsuccessful results rather than thrown.
 */
package com.calrefen.data.mysql;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.calrefen.Document;
import com.calrefen.DocumentType;
import com.calrefen.KeyValuePair;
import com.calrefen.Result;
import com.calrefen.data.DataType;
import com.calrefen.data.Encryption;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.EnumItem;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignField;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Model;
import com.calrefen.data.Parameter;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryPackage;
import com.calrefen.data.QueryType;
import com.calrefen.data.Unit;
import com.calrefen.data.Where;
import com.calrefen.javascript.Json;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * Helpers called here without a qualifier (getModels, parse, parseWhere, parseOrderBy,
 * getJoinString, getSelectString, read, setParameter, getTableName, getModelName) are not defined
 * in this class, so they come from Provider or its ancestors.
 */
public class MySqlProvider extends Provider {
	/**
	 * Cached catalog name; getDatabaseName fills it on first use and looks it up again while it is
	 * null or empty.
	 */
	private String databaseName;
	/**
	 * JNDI DataSource, looked up once and reused by every later "jndi" call to getConnection.
	 */
	private DataSource dataSource = null;
	/**
	 * JNDI naming context, created on the first "jndi" call and kept for later calls.
	 */
	private Context context = null;
	/**
	 * c3p0 pool, built on the first "jdbc" call; driver, URL, user and password are read from the
	 * connection settings only at that moment, so later setting changes do not reach an existing
	 * pool.
	 */
	private ComboPooledDataSource comboPooledDataSource;
	private static String sqlQueryMaxLevel = "select * from (\n"
			+ "\tselect * from (\n"
			+ "\t\tselect \n"
			+ "\t\t\t{parentid} as parentid,\n"
			+ "\t\t\tto_number(\n"
			+ "\t\t\t\tcase instr({level_code},'{separator}',-1,1) \n"
			+ "\t\t\t\t\twhen 0 then {level_code}\n"
			+ " \t\t\t\t\telse substr({level_code},instr({level_code},',',-1,1)+1)\n"
			+ " \t\t\t\tend) as max_code \n"
			+ "\t\tfrom \n"
			+ "\t\t\t{table_name}\n"
			+ "\t\twhere\n"
			+ " \t\t\t{level_code} is not null\n"
			+ "\t\t\tand {parentid}='{parent_value}'"
			+ "\t\torder by max_code desc\n"
			+ "\t)\n"
			+ "\twhere \n"
			+ "\t\trownum = 1\n"
			+ ")c full join ( \n"
			+ "\tselect {id} as id,{level_code} as parent_code from {table_name} where {id}='{parent_value}'\n"
			+ ")p on c.parentid = p.id";//获取某一级别下最大的level code及父级的level code

	/**
	 * A "jdbc" type yields a pooled connection, a "jndi" type yields one from the looked-up
	 * DataSource, and any other type returns null. Callers own the returned connection and must
	 * close it to give it back to its pool.
	 */
	@Override
	public Connection getConnection() {
		Connection conn = null;
		String type = getConnectionString("type");
		boolean isJDBC = type.equalsIgnoreCase("jdbc");
		if (isJDBC) {
			if (comboPooledDataSource == null) {
				comboPooledDataSource = new ComboPooledDataSource();
				try {
					comboPooledDataSource.setDriverClass("com.mysql.jdbc.Driver");
					comboPooledDataSource.setJdbcUrl(getConnectionString("url"));
					comboPooledDataSource.setUser(getConnectionString("username"));
					comboPooledDataSource.setPassword(getConnectionString("password"));
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			}
			try {
				conn = comboPooledDataSource.getConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			boolean isJNDI = type.equalsIgnoreCase("jndi");
			if (isJNDI) {
				// The environment table is built on every jndi call but is read only when the
				// context still has to be created.
				Hashtable<String, String> properties = new Hashtable<String, String>();
				properties.put(Context.INITIAL_CONTEXT_FACTORY, getConnectionString("factory"));
				properties.put(Context.PROVIDER_URL, getConnectionString("url"));
				if (context == null) {
					try {
						context = new InitialContext(properties);
					} catch (NamingException e) {
						e.printStackTrace();
						// Returning null here leaves context unset, so the next call tries to
						// create it again.
						return null;
					}
				}
				// The lookup by the "name" setting happens only while dataSource is unset; a
				// failed lookup returns null and is retried on the next call.
				if (context != null && dataSource == null) {
					try {
						dataSource = (DataSource) context.lookup(getConnectionString("name"));
					} catch (NamingException e) {
						e.printStackTrace();
						return null;
					}
				}
				if (dataSource != null)
					try {
						conn = dataSource.getConnection();
					} catch (SQLException e) {
						e.printStackTrace();
						return null;
					}
			}
		}
		return conn;
	}

	/**
	 * @return the databasename
	 */
	public String getDatabaseName() {
		// The first call opens and closes a connection just to read its catalog. If getCatalog
		// fails, databaseName stays null and the next call repeats the lookup.
		if (StringUtils.isNullOrEmpty(databaseName)) {
			Connection conn = getConnection();
			if (conn == null) {
				Logger.write(LogLevel.Debug, "Get database connection failure!", true);
				return null;
			}
			try {
				databaseName = conn.getCatalog();
			} catch (SQLException e) {
				Logger.write(LogLevel.Debug, e.getMessage(), true);
			}
			try {
				conn.close();
			} catch (SQLException e) {
				Logger.write(LogLevel.Debug, e.getMessage(), true);
			}
		}
		return databaseName;
	}

	/**
	 * 获取所用模型的名字
	 *
	 * @return 模型名字列表
	 */
	@Override
	public List<String> getModelNames() {
		// Returns null when no connection is available and null when the statement cannot be
		// prepared (that path closes the connection itself); otherwise the list holds column 1 of
		// each "show tables" row and may be partial if reading fails midway.
		Connection conn = getConnection();
		if (conn == null)
			return null;
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement("show tables;");
		} catch (SQLException e) {
			e.printStackTrace();
			pstmt = null;
			try {
				conn.close();
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
		List<String> list = null;
		if (pstmt != null) {
			list = new ArrayList<String>();
			ResultSet rs = null;
			try {
				rs = pstmt.executeQuery();
				while (rs.next()) {
					list.add(rs.getString(1));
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
					pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * 加载模型
	 *
	 * @param conn      数据库连接
	 * @param modelName    模型名称
	 * @return 模型
	 */
	@Override
	public Model getModel(Connection conn, String modelName) {
		// Resolution order is the in-memory cache, then Model.load (a stored model), and only then
		// the live schema. The connection belongs to the caller and is not closed here.
		if (getModels().containsKey(modelName))
			return getModels().get(modelName);
		Model model = Model.load(this, modelName);
		if (model != null) {
			getModels().put(model.getName(), model);
			return model;
		}
		PreparedStatement pstmt;
		String desc = null;
		ResultSet resultSet = null;
		String tableName = null;
		try {
			// getDatabaseName may open its own short-lived connection the first time, apart from
			// conn.
			pstmt = conn.prepareStatement(String.format("select table_name,table_comment FROM INFORMATION_SCHEMA.TABLES where table_schema = '%s' and table_name='%s'",
					getDatabaseName(), getTableName(modelName, null)));
		} catch (SQLException e) {
			Logger.write(LogLevel.Debug, "Create preparedStatement failure!" + e.getMessage(), true);
			pstmt = null;
		}
		if (pstmt != null) {
			try {
				resultSet = pstmt.executeQuery();
				// Only the first matching row is used; if none matches, tableName stays null and
				// the metadata section below is skipped, so the method returns null without
				// caching anything.
				if (resultSet.next()) {
					tableName = resultSet.getString("table_name");
					desc = resultSet.getString("table_comment");
				}
				resultSet.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			if (!StringUtils.isNullOrEmpty(tableName)) {
				String d = null;
				if (desc != null && !desc.trim().isEmpty()) {
					Matcher match = REGEXP_COMMENT.matcher(desc.trim());
					while (match.find()) {
						d = desc.substring(0, match.start()).trim();//取得键值对之前的描述文字
						//注释中的键值对
						String key = match.group(1);
						String value = match.group(3);
						if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
							Matcher match1 = Pattern.compile("^(\\w+)(\\([\\w=,'\"]+\\))?$").matcher(value);
							if (match1.find()) {
								match1.group(1);
								if (match1.groupCount() > 1) {
									match1.group(2);
								}
							}
						}
					}
				}
				if (model == null) {
					model = new Model(getModelName(tableName));
				}
				model.setDescription(StringUtils.isNullOrEmpty(d) ? desc : d);
				model.setProvider(this);
				// The prefix is empty when the physical table name equals the model name ignoring
				// case; otherwise the provider's getPrefix() is recorded, e.g. a table named
				// differently from its model keeps the configured prefix.
				model.setPrefix(tableName.equalsIgnoreCase(model.getName()) ? "" : getPrefix());
				String sql_field = "select \n"
						+ "\tcolumn_name,"
						+ "\tcolumn_default,\n"
						+ "\tis_nullable,\n"
						+ "\tdata_type,\n"
						+ "\tcolumn_type,\n"
						+ "\tcharacter_maximum_length,\n"
						+ "\tcharacter_octet_length,\n"
						+ "\tnumeric_precision,\n"
						+ "\tnumeric_scale,\n"
						+ "\tcolumn_key,\n"
						+ "\textra,\n"
						+ "\tcolumn_comment\n"
						+ "from\n"
						+ "\tINFORMATION_SCHEMA.columns\n"
						+ "where\n"
						+ "  \ttable_schema='%s' \n"
						+ "\tand table_name='%s'";
				Statement stmt = null;
				try {
					stmt = conn.createStatement();
					// One row per column of the table in the current schema; each row becomes one
					// Field added to the model in result order.
					resultSet = stmt.executeQuery(String.format(sql_field, getDatabaseName(), getTableName(modelName, null)));
					while (resultSet.next()) {
						String datatype = resultSet.getString("data_type");
						String columnname = resultSet.getString("column_name");
						// getInt returns 0 for SQL NULL, so non-numeric columns pass scale 0 to
						// getFieldType.
						int scale = resultSet.getInt("numeric_scale");
						Field field = new Field(columnname, getFieldType(datatype, scale), model);
						field.setAlias(StringUtils.toCamelCase(columnname));
						// Float and Integer columns take numeric_precision as their length and
						// also get a scale.
						if (field.getType() == DataType.Float || field.getType() == DataType.Integer) {
							field.setLength(resultSet.getInt("numeric_precision"));
							field.setScale(scale);
						} else if (field.getType() == DataType.Integer) {
							field.setLength(resultSet.getInt("numeric_precision"));
						} else if (field.getType() == DataType.String) {
							// text columns keep no length; varchar and char take
							// character_maximum_length.
							if (!"text".equalsIgnoreCase(datatype))
								field.setLength(resultSet.getInt("character_maximum_length"));
						}
						field.setNullable(resultSet.getString("is_nullable").equalsIgnoreCase("YES"));
						String defaultValue = resultSet.getString("column_default");
						if (defaultValue != null)
							defaultValue = defaultValue.trim();
						// A default shown as the word "null", or blank after trimming, is treated
						// as no default.
						if (defaultValue != null && !defaultValue.isEmpty() && !defaultValue.equalsIgnoreCase("null"))
							field.setDefaultValue(defaultValue);
						if (field.getType() == DataType.String) {
							// Equal octet and character lengths give Unit.Char, otherwise
							// Unit.Byte; for example varchar(10) in a character set of four bytes
							// per character reports 40 against 10 and gets Unit.Byte.
							field.setUnit(resultSet.getInt("character_octet_length") == resultSet.getInt("character_maximum_length") ? Unit.Char
									: Unit.Byte);
						}
						if (field.getType() == DataType.Integer) {
							String extra = resultSet.getString("extra");
							if (extra.equalsIgnoreCase("auto_increment")) {
								field.setAutoIncrement(true);
							}
						}
						if (field.getType() == DataType.Enum) {
							String t = resultSet.getString("column_type");
							// For a column_type like enum('a','b'), group 1 is 'a','b' and the
							// inner loop adds items a and b. The pattern always has two groups, so
							// whether anything is added depends only on find(); values containing
							// whitespace do not match \S+.
							Matcher mTest = Pattern.compile("enum\\((('\\S+'\\,?)*)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE).matcher(t);
							if (mTest.find() && mTest.groupCount() > 1) {
								String items = mTest.group(1);
								Matcher mItem = Pattern.compile("'([^']+)'").matcher(items);
								while (mItem.find()) {
									String item = mItem.group(1);
									EnumItem enumItem = new EnumItem();
									enumItem.setValue(item);
									field.addEnumItem(enumItem);
								}
							}
						}
						String fieldDesc = resultSet.getString("column_comment");
						if (fieldDesc != null && !fieldDesc.isEmpty()) {
							// Only the "encryption" key in a column comment is applied; the
							// description becomes the text before the first key/value pair, or the
							// whole comment if there is none.
							Matcher match = REGEXP_COMMENT.matcher(fieldDesc);
							String desc1 = null;
							while (match.find()) {
								if (StringUtils.isNullOrEmpty(desc1))
									desc1 = fieldDesc.substring(0, match.start()).trim();//取得键值对之前的描述文字
								//注释中的键值对
								String key = match.group(1);
								String value = match.group(3);
								if (key != null && !key.isEmpty() && value != null && !value.isEmpty() && key.equalsIgnoreCase("encryption")) {
									field.setEncryption(Encryption.toEncryption(value));
								}
							}
							fieldDesc = StringUtils.isNullOrEmpty(desc1) ? fieldDesc : desc1;
							field.setDescription(fieldDesc);
						}
						model.addField(field);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					if (resultSet != null)
						try {
							resultSet.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					if (stmt != null)
						try {
							stmt.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
				}
				DatabaseMetaData dbmd = null;
				try {
					dbmd = conn.getMetaData();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if (dbmd != null) {
					try {
						// One addPrimaryKey call per key column, so a composite key arrives as
						// several calls sharing a PK_NAME.
						resultSet = dbmd.getPrimaryKeys(null, null, tableName);
						while (resultSet.next()) {
							model.addPrimaryKey(resultSet.getString("PK_NAME"), resultSet.getString("COLUMN_NAME"));
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						if (resultSet != null)
							try {
								resultSet.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
					}
					try {
						// Exported keys are those in other tables that reference this one; table
						// names are mapped to model names before being stored.
						resultSet = dbmd.getExportedKeys(null, null, tableName);
						while (resultSet.next()) {
							model.addForeignKey(resultSet.getString("FK_NAME"), resultSet.getString("PK_NAME"),
									getModelName(resultSet.getString("PKTABLE_NAME")), resultSet.getString("PKCOLUMN_NAME"),
									getModelName(resultSet.getString("FKTABLE_NAME")), resultSet.getString("FKCOLUMN_NAME"), resultSet.getShort("UPDATE_RULE"),
									resultSet.getShort("DELETE_RULE"));
						}
					} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						if (resultSet != null)
							try {
								resultSet.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
					}
					try {
						// Imported keys are this table's references to other tables; both
						// directions go through the same addForeignKey call.
						resultSet = dbmd.getImportedKeys(null, null, tableName);
						while (resultSet.next()) {
							model.addForeignKey(resultSet.getString("FK_NAME"), resultSet.getString("PK_NAME"),
									getModelName(resultSet.getString("PKTABLE_NAME")), resultSet.getString("PKCOLUMN_NAME"),
									getModelName(resultSet.getString("FKTABLE_NAME")), resultSet.getString("FKCOLUMN_NAME"), resultSet.getShort("UPDATE_RULE"),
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
			try {
				pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Only a model built from metadata gets here non-null, since cached or loaded models
		// returned earlier; it is cached under its own name and persisted with save().
		if (model != null) {
			getModels().put(model.getName(), model);
			model.save();
		}
		return model;
	}

	/**
	 * Maps MySQL data_type names, ignoring case: int, tinyint and bigint give Integer; enum gives
	 * Enum; varchar, text and char give String; timestamp, date and datetime give Date; decimal
	 * gives Float. Anything else, e.g. "double", is logged as an error and treated as String.
	 * Scale is used only in that log message.
	 */
	private DataType getFieldType(String datatype, int scale) {
		if ("int".equalsIgnoreCase(datatype) || "tinyint".equalsIgnoreCase(datatype) || "bigint".equalsIgnoreCase(datatype))
			return DataType.Integer;
		if ("enum".equalsIgnoreCase(datatype))
			return DataType.Enum;
		if ("varchar".equalsIgnoreCase(datatype) || "text".equalsIgnoreCase(datatype) || "char".equalsIgnoreCase(datatype))
			return DataType.String;
		if ("timestamp".equalsIgnoreCase(datatype) || "date".equalsIgnoreCase(datatype) || "datetime".equalsIgnoreCase(datatype))
			return DataType.Date;
		if ("decimal".equalsIgnoreCase(datatype))
			return DataType.Float;
		Logger.write(LogLevel.Error, "无法解析的类型" + datatype + ",scale:" + scale, true);
		return DataType.String;
	}

	/**
	 * 生成字段语句
	 *
	 * @param model 模型
	 * @param fields 字段描述
	 * @param joins 關聯表
	 * @return 字段描述
	 */
	@Override
	public String parseFields(Model model, String fields, Map<String, ForeignKey> joins) {
		// Aliases already emitted are tracked case-insensitively, and containsValue checks stop
		// the same Field from appearing twice, e.g. "*,name" emits name once. Each emitted entry
		// has the form tab, table."column", optional as "alias", comma, newline.
		CaseInsensitiveMap<String, Field> map = new CaseInsensitiveMap<String, Field>();
		// A null or empty field list means "*", i.e. all fields of the main model.
		String sql = fields != null && !fields.isEmpty() ? fields : "*";
		StringBuilder fieldsString = new StringBuilder();
		// The split is on every comma, so a comma inside an expression also splits it into
		// separate items.
		String[] arr = sql.split(",");
		for (String string : arr) {
			Model m = null;
			int dot = string.lastIndexOf(".");
			String name = (dot > 0 ? string.substring(dot + 1) : string).trim();
			String table = null;
			if (dot > 0) {
				// parse resolves the prefix before the last dot and may add a join to joins. Its
				// key becomes the SQL qualifier when it differs from the model name; otherwise the
				// model's table name is used. An unresolved prefix leaves m null, and the item is
				// dropped.
				KeyValuePair<String, Model> entry = parse(string.substring(0, dot), model, joins);
				if (entry != null) {
					m = entry.getValue();
					if (!entry.getKey().equalsIgnoreCase(m.getName()))
						table = entry.getKey();
					else
						table = m.getTableName();
				}
			} else {
				table = model.getTableName();
				m = model;
			}
			if (m != null) {
				if (name.equals("*")) {
					// A "*" expands to every field of the resolved model, each aliased by its own
					// alias when it has one.
					for (Field f : m.getFields()) {
						if (!map.containsValue(f)) {
							fieldsString.append(String.format("\t%s.\"%s\"%s,\n", table, f.getName(), (f.getAlias() != null && !f.getAlias().isEmpty()) ? " as \""
									+ f.getAlias() + "\"" : ""));
							map.put(f.getAlias(), f);
						}
					}

					// Foreign fields are qualified by the foreign model's table, and their key is
					// recorded in joins under the primary-key model's name so that getJoinString
					// adds the join. The first key seen for a model wins.
					for (ForeignField f : m.getForeignFields()) {
						Field f1 = f.getForeignField();
						if (f1 == null)
							continue;
						if (!map.containsValue(f1)) {
							fieldsString.append(String.format("\t%s.\"%s\"%s,\n", f1.getModel().getTableName(), f1.getName(),
									(f.getAlias() != null && !f.getAlias().isEmpty()) ? " as \"" + f.getAlias() + "\"" : ""));
							if (!map.containsValue(f1)) {
								map.put(f.getAlias(), f1);
							}
							ForeignKey foreignKey = f.getForeignKey();
							if (!joins.containsKey(foreignKey.getPkModel().getName())) {
								joins.put(foreignKey.getPkModel().getName(), foreignKey);
							}
						}
					}
				} else {
					// A standalone word "as" splits off an explicit alias, e.g. "name as n" gives
					// name "name" and alias "n"; without one, the field's own alias is used.
					Matcher m1 = Pattern.compile("\\bas\\b", Pattern.CASE_INSENSITIVE).matcher(name);
					String alias = null;
					if (m1.find()) {
						alias = name.substring(m1.end());
						alias = alias.trim();
						name = name.substring(0, m1.start());
						name = name.trim();
					}
					Field f = m.getField(name);
					if (f != null) {
						if (StringUtils.isNullOrEmpty(alias) && !StringUtils.isNullOrEmpty(f.getAlias()))
							alias = f.getAlias();
						if (!map.containsValue(f)) {
							fieldsString.append(String.format("\t%s.\"%s\"%s,\n", table, f.getName(), StringUtils.isNullOrEmpty(alias) ? "" : " as \"" + alias + "\""));
							map.put(alias, f);
						}
					} else {
						// Items that do not name a field of the model, such as count(*), are
						// passed through as raw SQL text.
						fieldsString.append(String.format("\t%s,\n", name));
					}
				}
			}
		}
		// Removes only the final comma and keeps the newline, e.g. a last entry ending ",\n" ends
		// in "\n", so the following "from" starts on its own line.
		if (fieldsString.length() > 0)
			fieldsString.delete(fieldsString.length() - 2, fieldsString.length() - 1);
		return fieldsString.toString();
	}

	/**
	 * 选择记录集
	 *
	 * @param modelName 模型名称
	 * @param fields 字段序列
	 * @param wheres 條件序列
	 * @param orderBy 排序查詢
	 * @return 实体集合
	 */
	@Override
	public EntitySet<Entity> selects(String modelName, String fields, String wheres, String orderBy) {
		// An offset and limit of 0 mean no paging: no count query and no limit clause.
		return selects(modelName, fields, wheres, orderBy, 0, 0);
	}

	/**
	 * 选择记录集
	 *
	 * @param modelName 模型名称
	 * @param fields 字段序列
	 * @param wheres 條件序列
	 * @param orderBy 排序查詢
	 * @param offset 起始位置
	 * @param limit 长度
	 * @return 实体集合
	 */
	@Override
	public EntitySet<Entity> selects(String modelName, String fields, String wheres, String orderBy, int offset, int limit) {
		// Opens and closes its own connection. The from/join/where/order-by tail is built once and
		// shared by the count and data queries, so both bind the same parameter list.
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return null;
		}
		Connection conn = getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}
		Map<String, ForeignKey> joins = new HashMap<String, ForeignKey>();
		List<Parameter> parameters = new ArrayList<Parameter>();
		// parseFields, parseWhere and parseOrderBy all add to joins, so getJoinString must run
		// after all three.
		String fields_ = parseFields(model, fields, joins);
		String where_ = parseWhere(model, wheres, joins, parameters);
		String order_ = parseOrderBy(model, orderBy, joins);
		StringBuilder sqlString = new StringBuilder();
		sqlString.append("from\n");
		sqlString.append("\t" + model.getTableName() + "\n");
		if (joins.size() > 0) {
			sqlString.append(getJoinString(joins));
		}
		if (where_.length() > 0) {
			sqlString.append("where\n");
			sqlString.append(String.format("\t%s\n", where_));
		}
		if (order_.length() > 0) {
			sqlString.append("order by \n");
			sqlString.append(order_);
		}
		EntitySet<Entity> entities = new EntitySet<Entity>(offset, limit);
		PreparedStatement pstmt = null;
		// With paging, a count(*) over the same tail runs first and its result is stored as the
		// set's total count.
		if (offset != 0 || limit != 0) {
			StringBuilder queryCountSql = new StringBuilder();
			queryCountSql.append("select\n");
			queryCountSql.append("\t" + "count(*)\n");
			queryCountSql.append(sqlString.toString());
			try {
				pstmt = conn.prepareStatement(queryCountSql.toString());
			} catch (SQLException e) {
				e.printStackTrace();
				pstmt = null;
			}
			if (pstmt != null) {
				int index = 0;
				try {
					// Parameters bind from JDBC index 1 in list order, which is the order
					// parseWhere produced their placeholders.
					while (parameters.size() > 0 && index < parameters.size()) {
						setParameter(pstmt, index + 1, parameters.get(index));
						index++;
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				ResultSet resultSet = null;
				try {
					resultSet = pstmt.executeQuery();
					if (resultSet.next())
						entities.setTotalCount(resultSet.getLong(1));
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
					pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// A paged query whose count found no rows skips the data query and returns the empty set
		// with its paging values.
		if (entities.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
			StringBuilder fullSql = new StringBuilder();
			fullSql.append("select\n");
			fullSql.append(fields_);
			fullSql.append(sqlString.toString());
			if (offset != 0 || limit != 0)
				fullSql.append(String.format("\tlimit %d,%d", offset, limit));
			try {
				Logger.debug("Get %s,fields: %s,where: %s,order by: %s, offset : %d,limit : %d, Sql text: %s", model.getName(), fields, wheres, orderBy, offset,
						limit, fullSql);
				pstmt = conn.prepareStatement(fullSql.toString());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (pstmt != null) {
				int index = 0;
				try {
					while (parameters.size() > 0 && index < parameters.size()) {
						setParameter(pstmt, index + 1, parameters.get(index));
						index++;
					}
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				ResultSet resultSet = null;
				try {
					resultSet = pstmt.executeQuery();
					read(resultSet, entities, model, Entity.class);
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
					pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return entities;
	}

	/**
	 * 选择实体
	 *
	 * @param modelName 模型名称
	 * @param fields 字段序列
	 * @param wheres 條件序列
	 * @param orderBy 排序查詢
	 * @return 实体
	 */
	@Override
	public Entity select(String modelName, String fields, String wheres, String orderBy) {
		// Builds select/from/join/where like selects but adds no order by, and returns the entity
		// that read(resultSet) produces. Returns null if the model or connection is missing or the
		// query fails; the connection it opens is closed at the end.
		Model model = getModel(modelName);
		if (model == null) {
			Logger.debug("Can't found model " + modelName + "!");
			return null;
		}
		Connection conn = getConnection();
		if (conn == null) {
			Logger.debug("Get database connection failure!");
			return null;
		}
		PreparedStatement pstmt;
		Map<String, ForeignKey> joins = new HashMap<String, ForeignKey>();
		List<Parameter> parameters = new ArrayList<Parameter>();
		String fields_ = parseFields(model, fields, joins);
		String where_ = parseWhere(model, wheres, joins, parameters);
		StringBuilder sqlString = new StringBuilder();
		sqlString.append("select\n");
		sqlString.append(fields_);
		sqlString.append("from\n");
		sqlString.append("\t" + model.getTableName() + "\n");
		if (joins.size() > 0) {
			sqlString.append(getJoinString(joins));
		}
		if (where_.length() > 0) {
			sqlString.append("where\n");
			sqlString.append(String.format("\t%s\n", where_));
		}
		try {
			pstmt = conn.prepareStatement(sqlString.toString());
		} catch (SQLException e2) {
			e2.printStackTrace();
			pstmt = null;
		}
		Entity entity = null;
		if (pstmt != null) {
			int index = 0;
			try {
				while (parameters.size() > 0 && index < parameters.size()) {
					setParameter(pstmt, index + 1, parameters.get(index));
					index++;
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			ResultSet resultSet = null;
			try {
				resultSet = pstmt.executeQuery();
				entity = read(resultSet);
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
				pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 本地插入的方法
	 *
	 * @param conn      数据库连接
	 * @param model    模型
	 * @param fields    插入数据集
	 * @return 是否成功
	 */
	public Result<?> insert(Connection conn, Model model, Map<String, ?> fields) {
		// Uses the caller's connection without closing it. Validation runs in insert mode (true),
		// and a failed validation result is returned unchanged.
		Result<?> result = model.validate(fields, true);
		if (!result.isSuccess()) {
			Logger.debug("Validate entity failure when insert,reason:" + result.getMessage());
			return result;
		}
		StringBuilder sql = new StringBuilder();
		StringBuilder values = new StringBuilder();
		String id = null;
		Field idField = null;
		List<Parameter> parameters = new ArrayList<Parameter>();
		for (Field field : model.getFields()) {
			// Level-code fields never appear in the insert column list.
			if (field.isLevelCode())//level code fields are not inserted
				continue;
			String value = Entity.getValue(fields, field.getName(), field.getAlias());
			if (StringUtils.isNullOrEmpty(value)) {
				if (field.getDefaultValue() != null && !field.getDefaultValue().isEmpty())
					value = field.getDefaultValue();
			}
			// An auto-increment integer is always left to the database and remembered so its new
			// value can be fetched with LAST_INSERT_ID afterwards.
			if (field.getType() == DataType.Integer && field.isAutoIncrement()) {
				idField = field;
				continue;
			}
			if (value != null && !value.isEmpty()) {
				sql.append(field.getName() + ",");
				// Operator precedence means "sys_guid()" counts only for String fields, while
				// "newid()" and "uuid()" count for any type. The first such column becomes a
				// quoted '{:IDValue}' marker filled with a pre-fetched uuid so the new key is
				// known; later ones get uuid() inline.
				if ((field.getType() == DataType.String && value.trim().equalsIgnoreCase("sys_guid()")) ||
						value.trim().equalsIgnoreCase("newid()") || value.trim().equalsIgnoreCase("uuid()")) {
					if (id == null) {
						id = "uuid()";
						values.append("'{:IDValue}',");
						idField = field;
					} else {
						values.append("uuid()" + ",");
					}
				} else if (value.trim().equalsIgnoreCase("now()") || value.trim().equalsIgnoreCase("sysdate")
						|| value.trim().replaceAll("\\)|\\(", "").equalsIgnoreCase("current_timestamp")) {
					values.append("current_timestamp()" + ",");
				} else {
					values.append("?,");
					parameters.add(new Parameter(field.getName(), getFieldValue(field, value), field.getType(), field.getLength()));
				}
			}
		}
		// Drops the trailing comma from both the column list and the value list.
		sql.deleteCharAt(sql.length() - 1);
		values.deleteCharAt(values.length() - 1);
		String sqlText = String.format("insert into %s(%s) values(%s)", model.getTableName(), sql.toString(), values.toString());
		int len = 0;
		PreparedStatement pstmt = null;
		if (id != null) {
			try {
				// Fetching uuid() first lets the same value go into the insert text and into the
				// re-read below. If this fails, id is reset to null and the marker stays in the
				// SQL text.
				pstmt = conn.prepareStatement("select " + id + " from dual");
			} catch (SQLException e) {
				e.printStackTrace();
				pstmt = null;
			}
			if (pstmt != null) {
				ResultSet resultSet = null;
				try {
					resultSet = pstmt.executeQuery();
					if (resultSet.next()) {
						id = resultSet.getString(1);
						sqlText = sqlText.replace("{:IDValue}", id);
					} else
						id = null;
				} catch (SQLException e) {
					id = null;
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
					pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				id = null;
				pstmt = null;
			}
		}

		try {
			pstmt = conn.prepareStatement(sqlText);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		if (pstmt != null) {
			int index = 0;
			try {
				while (parameters.size() > 0 && index < parameters.size()) {
					setParameter(pstmt, index + 1, parameters.get(index));
					index++;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				len = pstmt.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// LAST_INSERT_ID is per connection in MySQL, so it has to run on the same conn that did
		// the insert.
		if (len > 0 && idField != null && idField.isAutoIncrement()) {
			try {
				pstmt = conn.prepareStatement("SELECT LAST_INSERT_ID()");
				ResultSet resultSet = pstmt.executeQuery();
				if (resultSet.next()) {
					id = resultSet.getString(1);
				}
				resultSet.close();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
		Entity entity = null;
		// Integer keys are compared unquoted and others quoted, e.g. 42 gives table.id=42 while a
		// uuid gives table.id='...'.
		if (len > 0 && id != null) {//已取得新记录的ID，重新读取该记录
			String select = getSelectString(model,
					model.getTableName() + "." + idField.getName() + "=" + String.format(idField.getType() == DataType.Integer ? "%s" : "'%s'", id), null);
			try {
				pstmt = conn.prepareStatement(select);
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
			if (pstmt != null) {
				ResultSet resultSet = null;
				try {
					resultSet = pstmt.executeQuery();
					entity = read(resultSet);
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
					pstmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// Success means at least one row was inserted; the value is the re-read entity, or null if
		// no id was known.
		return new Result<Entity>(len > 0, null, entity);
	}

	/**
	 * 更新数据库
	 *
	 * @param conn      数据库连接
	 * @param model    模型
	 * @param fields    更新数据集
	 * @param where    条件
	 * @return 是否成功
	 */
	public Result<?> update(Connection conn, Model model, Map<String, ?> fields, String where) {
		// Uses the caller's connection without closing it. The where text uses brace tokens:
		// {name} or {prefix.name} names a field, and a following {:v} or {?v} gives its value. For
		// example, "{age}>{?18}" becomes table.age>? with 18 bound as a condition for age.
		Result<?> result = model.validate(fields, false);
		if (!result.isSuccess()) {
			Logger.debug("Validate entity failure when update,reason:" + result.getMessage());
			return result;
		}
		Map<String, ForeignKey> joins = new HashMap<String, ForeignKey>();
		List<Parameter> parameters = new ArrayList<Parameter>();
		List<Parameter> conditions = new ArrayList<Parameter>();
		List<Field> filters = new ArrayList<Field>();
		StringBuffer w = new StringBuffer();
		if (where != null && !where.isEmpty()) {
			//花括号中的内容要么是参数化值，要么是字段
			Matcher m = REGEXP_WHERE.matcher(where);
			Field f = null;
			while (m.find()) {
				// An escaped "\}" inside a token is turned back into "}" before the braces are
				// stripped.
				String g = m.group().replaceAll("(\\\\})", "}");
				String s = g.substring(1, g.length() - 1);
				//如果是冒号，代表字面值，如果是问号，代表参数值
				if (s.startsWith(":")) {
					String value = s.substring(1);
					if (f != null) {
						// Matching outer quotes are removed, e.g. {?'abc'} binds abc.
						if (Pattern.matches("^('|\")(.|\\s)*\\1", value)) {//如果外面是单引号或双引号，去掉
							value = value.substring(1, value.length() - 1);
						}
						value = formatFieldValue(f, value);
						filters.add(f);
					}
					s = value;
				} else if (s.startsWith("?")) {
					String value = s.substring(1);
					if (f != null) {
						if (Pattern.matches("^('|\")(.|\\s)*\\1", value)) {//如果外面是单引号或双引号，去掉
							value = value.substring(1, value.length() - 1);
						}
						conditions.add(new Parameter(f.getName(), getFieldValue(f, value), f.getType(), f.getLength()));
						value = "?";
						filters.add(f);
					}
					s = value;
				} else {
					int dot = s.lastIndexOf(".");
					String name = dot > 0 ? s.substring(dot + 1) : s;
					String table = null;
					Model m1 = null;
					if (dot > 0) {
						KeyValuePair<String, Model> entry = parse(s.substring(0, dot), model, joins);
						if (entry != null) {
							m1 = entry.getValue();
							if (!entry.getKey().equalsIgnoreCase(m1.getName()))
								table = entry.getKey();
							else
								table = m1.getTableName();
						}
					} else {
						table = model.getTableName();
						m1 = model;
					}
					if (m1 != null) {
						f = m1.getField(name);
						if (f != null) {
							s = table + "." + f.getName();
						}
					}
				}
				// quoteReplacement keeps "$" and "\" in values literal instead of treating them as
				// group references.
				m.appendReplacement(w, Matcher.quoteReplacement(s));
			}
			m.appendTail(w);
		}
		StringBuilder sql = new StringBuilder();
		sql.append("update " + model.getTableName() + " set \n");
		List<String> wheres = new ArrayList<String>();
		for (Field field : model.getFields()) {
			String value = Entity.getValue(fields, field.getName(), field.getAlias());
			// Fields that appear in the where text are never updated.
			if (filters.contains(field))
				continue;
			if (value != null && !value.isEmpty()) {
				// A primary-key field with a value becomes an "=?" condition instead of a set
				// column, so an entity map updates its own row.
				if (field.getPrimaryKey() != null) {
					wheres.add(model.getTableName() + "." + field.getName() + "=?");
					filters.add(field);
					conditions.add(new Parameter(field.getName(), getFieldValue(field, value), field.getType(), field.getLength()));
				} else {
					sql.append("\t" + model.getTableName() + "." + field.getName() + "=");
					if (value.trim().equalsIgnoreCase("sys_guid()") ||
							value.trim().equalsIgnoreCase("newid()") || value.trim().equalsIgnoreCase("uuid()")) {
						sql.append("uuid()" + ",\n");
					} else if (value.trim().equalsIgnoreCase("now()") || value.trim().equalsIgnoreCase("sysdate")
							|| value.trim().replaceAll("\\)|\\(", "").equalsIgnoreCase("current_timestamp")) {
						sql.append("current_timestamp()" + ",\n");
					} else {
						sql.append("?,\n");
						parameters.add(new Parameter(field.getName(), getFieldValue(field, value), field.getType(), field.getLength()));
					}
				}
			}
		}
		// Removes the comma before the last newline, e.g. "\tt.a=?,\n" becomes "\tt.a=?\n".
		sql.deleteCharAt(sql.length() - 2);
		sql.append("\n");
		if (w.length() > 0 || wheres.size() > 0) {
			sql.append("where\n");
			String prefix = "\t";
			// With joins, the filter moves into an exists subquery that joins from the table, and
			// the join text is re-indented to match.
			if (joins.size() > 0) {
				prefix = "\t\t\t";
				sql.append("\texists (\n");
				sql.append("\t\tselect\n");
				sql.append("\t\t\t" + "1\n");
				sql.append("\t\tfrom \n");
				sql.append("\t\t\t" + model.getTableName() + "\n");
				if (joins.size() > 0) {
					sql.append(getJoinString(joins).replace("\t", prefix));
				}
				sql.append("\t\twhere\n");
			}
			if (wheres.size() > 0) {
				// Brace-token conditions are wrapped in parentheses and ANDed with the primary-key
				// conditions. w itself is modified, so the re-select below sees both.
				if (w.length() > 0) {
					w.insert(0, "(");
					w.append(")\n " + prefix + " and ");
				}
				w.append(StringUtils.join(wheres.toArray(), "\n" + prefix + "and "));
			}
			sql.append(w.toString());
			if (joins.size() > 0)
				sql.append("\t)");
		}
		PreparedStatement pstmt;
		try {
			pstmt = conn.prepareStatement(sql.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			pstmt = null;
		}
		int len = 0;
		if (pstmt != null) {
			int index = 0;
			try {
				while (parameters.size() > 0 && index < parameters.size()) {
					setParameter(pstmt, index + 1, parameters.get(index));
					index++;
				}
				// Set-clause values bind first and conditions after them, matching the text order;
				// conditions keep brace-token values before primary-key values, as in w.
				index = parameters.size() + 1;
				for (int i = 0; i < conditions.size(); i++)
					setParameter(pstmt, i + index, conditions.get(i));
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				len = pstmt.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		EntitySet<Entity> list = new EntitySet<Entity>(0, 0);
		try {
			// The updated rows are re-read with the same where text and joins, binding only the
			// condition values from index 1.
			pstmt = conn.prepareStatement(getSelectString(model, w.toString(), joins));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (pstmt != null) {
			int i = 1;
			ResultSet resultSet = null;
			try {
				while (conditions.size() > 0 && i <= conditions.size()) {
					setParameter(pstmt, i, conditions.get(i - 1));
					i++;
				}
				resultSet = pstmt.executeQuery();
				read(resultSet, list, model, Entity.class);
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
				pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// The result shape depends on the re-read: several rows give an EntitySet, one row gives
		// an Entity, and none, or a failed update, gives a Boolean.
		if (len > 0) {
			if (list.size() > 1)
				return new Result<EntitySet<Entity>>(true, null, list);
			else if (list.size() == 1)
				return new Result<Entity>(true, null, list.get(0));
		}
		return new Result<Boolean>(len > 0, null);
	}

	/**
	 * 判断实体是否已存在于数据库
	 *
	 * @param conn      数据库连接
	 * @param model    模型
	 * @param fields    数据集
	 * @return 是否存在
	 */
	public boolean exists(Connection conn, Model model, Map<String, ?> fields) {
		// Only primary-key fields with non-empty values form the condition, each compared to a
		// literal from formatFieldValue; with no such value, the method returns false without
		// querying.
		List<String> wheres = new ArrayList<String>();
		List<Field> filters = new ArrayList<Field>();
		for (PrimaryKey key : model.getPrimaryKeys()) {
			for (Field field : key.getFields()) {
				Object value = Entity.getValue(fields, field.getName(), field.getAlias());
				if (filters.contains(field))// 不能有重复字段出现在查询条件中
					continue;
				if (value != null && !value.toString().isEmpty()) {
					wheres.add(model.getTableName() + "." + field.getName() + "=" + formatFieldValue(field, value.toString()));
					filters.add(field);
				}
			}
		}
		if (wheres.size() > 0) {
			String whereString = StringUtils.join(wheres.toArray(), " and ");
			return count(conn, model, whereString) > 0;
		}
		return false;
	}

	/**
	 * 删除记录
	 *
	 * @param conn      数据库连接
	 * @param model    模型
	 * @param where    条件
	 * @return 是否成功
	 */
	@Override
	public Result<Integer> delete(Connection conn, Model model, String where) {
		// Uses the caller's connection without closing it. An empty where deletes every row of the
		// table; with joins, the filter is wrapped in an exists subquery like update's.
		Map<String, ForeignKey> joins = new HashMap<String, ForeignKey>();
		List<Parameter> parameters = new ArrayList<Parameter>();
		String where_ = parseWhere(model, where, joins, parameters);
		StringBuilder sql = new StringBuilder();
		sql.append(String.format("delete from %s\n", model.getTableName()));
		if (where_.length() > 0) {
			sql.append("where\n");
			if (joins.size() > 0) {
				sql.append("\texists (\n");
				sql.append("\t\tselect\n");
				sql.append("\t\t\t" + "1\n");
				sql.append("\t\tfrom \n");
				sql.append("\t\t\t" + model.getTableName() + "\n");
				if (joins.size() > 0) {
					sql.append(getJoinString(joins).replace("\t", "\t\t\t"));
				}
				sql.append("\t\twhere\n");
			}
			sql.append(where_);
			if (joins.size() > 0)
				sql.append("\t)");
		}
		PreparedStatement pstmt;
		try {
			pstmt = conn.prepareStatement(sql.toString());
		} catch (SQLException e1) {
			e1.printStackTrace();
			pstmt = null;
		}
		int len = 0;
		if (pstmt != null) {
			int index = 0;
			try {
				while (parameters.size() > 0 && index < parameters.size()) {
					setParameter(pstmt, index + 1, parameters.get(index));
					index++;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				len = pstmt.executeUpdate();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Success means at least one row was deleted, so deleting zero rows reports failure with a
		// count of 0.
		return new Result<Integer>(len > 0, null, len);
	}

	@Override
	public <T> Result<T> query(Connection conn, String sql, Class<T> type, Object[] parameters) {
		PreparedStatement statement = null;
		String message = null;
		try {
			Logger.debug("Executing query : %s", sql);
			statement = conn.prepareStatement(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			message = e.getMessage();
		}
		EntitySet<T> list = null;
		if (statement != null) {
			try {
				int index = 0;
				while (parameters != null && index < parameters.length) {
					statement.setObject(index + 1, parameters[index]);
					index++;
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			try {
				boolean b = statement.execute();
				if (b) {
					list = new EntitySet<T>();
					read(statement.getResultSet(), list, null, (Class<T>) (type == null ? Entity.class : type));
				}
			} catch (SQLException e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			try {
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Non-empty results succeed with the data. Otherwise success depends only on whether an
		// error message was recorded, so an empty query or an update statement succeeds with no
		// data.
		if (list != null && list.size() > 0)
			return new Result<T>(true, null, list);
		return new Result<T>(StringUtils.isNullOrEmpty(message), message);
	}

	/**
	 * 统计记录条数
	 *
	 * @param conn      数据库连接
	 * @param model    模型
	 * @param where    wheres语句
	 * @return 统计行数
	 */
	@Override
	public long count(Connection conn, Model model, String where) {
		// Uses the caller's connection without closing it. Returns 0 both when nothing matches and
		// when preparing or running the query fails.
		Map<String, ForeignKey> joins = new HashMap<String, ForeignKey>();
		List<Parameter> parameters = new ArrayList<Parameter>();
		String where_ = parseWhere(model, where, joins, parameters);
		StringBuilder sqlString = new StringBuilder();
		sqlString.append("select\n");
		sqlString.append("\tcount(*)\n");
		sqlString.append("from\n");
		sqlString.append("\t" + model.getTableName() + "\n");
		if (joins.size() > 0) {
			sqlString.append(getJoinString(joins));
		}
		if (where_.length() > 0) {
			sqlString.append("where\n");
			sqlString.append(String.format("\t%s\n", where_.toString()));
		}
		PreparedStatement pstmt;
		try {
			pstmt = conn.prepareStatement(String.format("%s", sqlString.toString()));
		} catch (SQLException e) {
			e.printStackTrace();
			pstmt = null;
		}
		long value = 0;
		ResultSet resultSet = null;
		if (pstmt != null) {
			int index = 0;
			try {
				while (parameters.size() > 0 && index < parameters.size()) {
					setParameter(pstmt, index + 1, parameters.get(index));
					index++;
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			try {
				resultSet = pstmt.executeQuery();
				if (resultSet.next())
					value = resultSet.getLong(1);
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
				pstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	@Override
	public String formatDate(String value) {
		if (value.equalsIgnoreCase("now()"))
			return "now()";
		Date date = DateUtils.valueOf(value);
		if (date != null)
			return "str_to_date('" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "','%Y-%m-%d %H:%i:%s')";
		return value;
	}

	public static void main(String args[]) {
	}

	@Override
	public Query createQuery(QueryType type, String name, String sql) {
		return null;
	}

	@Override
	public Where createWhere() {
		return new Where();
	}

	@Override
	public <T> Result<Integer> delete(Connection conn, Model model, T entity, String where) {
		return null;
	}

	@Override
	public <T> boolean exists(Connection conn, Model model, T entity) {
		// Turns the object into a field map with Entity.fromObject and checks it by primary key.
		return exists(conn, model, Entity.fromObject(entity));
	}

	@Override
	public String formatFieldName(String table, String field) {
		// Quotes the column name in double quotes, the same qualifier form parseFields emits.
		return String.format("%s.\"%s\"", table, field);
	}

	public <T> T get(Model model, Class<T> type, String id) {
		return null;
	}

	public <T> T get(Class<T> type, String id) {
		return null;
	}

	@Override
	public Document getDocument(DocumentType type) {
		return null;
	}

	@Override
	public Model getModel(Connection conn, Model model) {
		return null;
	}

	@Override
	public QueryPackage getQueryPackage(Connection conn, String name) {
		return null;
	}

	@Override
	public String getStringValue(Object value) {
		return null;
	}

	@Override
	public <T> Result<T> insert(Connection conn, Model model, T entity) {
		return (Result<T>) insert(conn, model, Entity.fromObject(entity));
	}

	@Override
	public Map<String, Model> prepareModels() {
		return null;
	}

	@Override
	public Map<String, QueryPackage> prepareQueryPackages() {
		return null;
	}

	@Override
	public <T> Result<T> query(Connection conn, Query query, Class<T> type, Parameter[] parameters) {
		return null;
	}

	@Override
	public Result<?> saveModel(Model model) {
		return null;
	}

	@Override
	public <T> T select(Class<T> type, String fields, String wheres) {
		return null;
	}

	@Override
	public <T> T select(Connection conn, Model model, String fields, String wheres, String orderBy, Class<T> type) {
		// Looks the model up by name and runs select on a connection of its own. An Entity is
		// returned as is; other types are converted by a JSON round trip.
		Entity entity = select(model.getName(), fields, wheres, orderBy);
		return entity == null || type.equals(Entity.class) ? (T) entity : (T) Json.fromJson(Json.toJson(entity), type);
	}

	@Override
	public <T> T select(Connection conn, Query query, Class<T> type, Parameter[] parameters) {
		return null;
	}

	@Override
	public <T> T select(Connection conn, String sql, Class<T> type, Object[] parameters) {
		return null;
	}

	@Override
	public EntitySet<Entity> selects(Model model, String fields, String wheres, String orderBy, int offset, int limit) {
		// Delegates by model name, so the model is resolved again through the getModel cache.
		return selects(model.getName(), fields, wheres, orderBy, offset, limit);
	}

	@Override
	public <T> EntitySet<T> selects(Connection conn, Model model, String fields, String wheres, String orderBy, int offset, int limit,
			Class<T> type) {
		return null;
	}

	@Override
	public <T> EntitySet<T> selects(Connection conn, Query query, Class<T> type, Parameter[] parameters) {
		return null;
	}

	@Override
	public <T> EntitySet<T> selects(Connection conn, String sql, int offset, int limit, Class<T> type, Object[] parameters) {
		return null;
	}

	@Override
	public <T> Result<T> update(Connection conn, Model model, T entity, String where) {
		// Converts the object to a field map and reuses the map-based update with the caller's
		// connection.
		return (Result<T>) update(conn, model, Entity.fromObject(entity), where);
	}

}

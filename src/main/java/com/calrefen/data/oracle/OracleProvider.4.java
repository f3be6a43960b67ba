package com.calrefen.data.oracle;
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.Parameter;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryPackage;
import com.calrefen.data.QueryType;
import com.calrefen.data.Unit;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

public class OracleProvider extends com.calrefen.data.Provider {
	private Map<String, QueryPackage> preparedQueryPackages;

	@Override
	public Map<String, QueryPackage> prepareQueryPackages() {
		Connection connection = getConnection();
		if (connection == null) {
			return null;
		}
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			// Lists the subprograms of procedures and packages owned by the current user.
			// SUBPROGRAM_ID > 0 leaves out the row that describes the object itself, so each row
			// is one callable entry.
			statement = connection.prepareStatement("SELECT \n" + "\t DBA_PROCEDURES.OBJECT_ID\n"
					+ "\t,DBA_PROCEDURES.OBJECT_NAME\n" + "\t,DBA_PROCEDURES.PROCEDURE_NAME\n"
					+ "\t,DBA_PROCEDURES.OBJECT_TYPE \n" + "\t,USER_OBJECTS.LAST_DDL_TIME \n" + "FROM  \n"
					+ "\tDBA_PROCEDURES \n"
					+ "\tLEFT JOIN USER_OBJECTS ON USER_OBJECTS.OBJECT_ID = DBA_PROCEDURES.OBJECT_ID \n"
					+ "WHERE  \n" + "\tDBA_PROCEDURES.OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n"
					+ "\tAND DBA_PROCEDURES.OBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n"
					+ "\tAND DBA_PROCEDURES.SUBPROGRAM_ID > 0 \n");
		} catch (SQLException e1) {
			e1.printStackTrace();
			statement = null;
		}
		// Replaced on every call. The case-insensitive map lets later lookups match names
		// regardless of case.
		this.preparedQueryPackages = new CaseInsensitiveMap<String, QueryPackage>();
		try {
			rs = statement.executeQuery();
			while (rs.next()) {
				createPreparedQuery(rs.getString("OBJECT_NAME"), rs.getString("PROCEDURE_NAME"),
						rs.getString("OBJECT_TYPE"));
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
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// This method opened the connection itself, so it closes it here. The overload that
			// takes a Connection leaves the caller's connection open.
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return this.preparedQueryPackages;
	}

	@Override
	public QueryPackage getQueryPackage(Connection connection, String name) {
		// Lookup order is the base-class lookup, then the prepared map, then a query for just this
		// one object.
		QueryPackage qp = getQueryPackage(name);
		if (qp != null) {
			return qp;
		}
		if (preparedQueryPackages != null) {
			qp = preparedQueryPackages.get(name);
		}
		if (qp == null) {
			PreparedStatement statement = null;
			ResultSet rs = null;
			try {
				// Same query as above, narrowed to one object. The name goes through
				// toDatabaseName with the package prefix and has its quotes doubled. UPPER on both
				// sides makes the match ignore case.
				statement = connection.prepareStatement("SELECT \n" + "\t DBA_PROCEDURES.OBJECT_ID\n" + "\t,DBA_PROCEDURES.OBJECT_NAME\n"
						+ "\t,DBA_PROCEDURES.PROCEDURE_NAME\n" + "\t,DBA_PROCEDURES.OBJECT_TYPE \n" + "\t,USER_OBJECTS.LAST_DDL_TIME \n"
						+ "FROM  \n" + "\tDBA_PROCEDURES \n" + "\tLEFT JOIN USER_OBJECTS ON USER_OBJECTS.OBJECT_ID = DBA_PROCEDURES.OBJECT_ID \n"
						+ "WHERE  \n" + "\tDBA_PROCEDURES.OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n"
						+ "\tAND DBA_PROCEDURES.OBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n" + "\tAND DBA_PROCEDURES.SUBPROGRAM_ID > 0 \n"+String.format("\n\tAND UPPER(DBA_PROCEDURES.OBJECT_NAME) = UPPER('%s')",String.valueOf(toDatabaseName(getPackagePrefix(),name)).replace("'", "''")));
			} catch (SQLException e1) {
				e1.printStackTrace();
				statement = null;
			}
			// Created here if prepareQueryPackages has not run yet.
			if (preparedQueryPackages == null) {
				preparedQueryPackages = new CaseInsensitiveMap<String, QueryPackage>();
			}
			try {
				rs = statement.executeQuery();
				while (rs.next()) {
					createPreparedQuery(rs.getString("OBJECT_NAME"), rs.getString("PROCEDURE_NAME"),
							rs.getString("OBJECT_TYPE"));
				}
				qp =preparedQueryPackages.get(name);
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
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Returns a new package whose queries are rebuilt from the database, never the cached
		// entry itself.
		return qp==null?null:getQueryPackage(connection, qp);
	}
	private QueryPackage getQueryPackage(Connection connection, QueryPackage pkg) {
		// Only the name, update time and provider are copied. A query that cannot be resolved is
		// left out of the copy.
		QueryPackage qp = new QueryPackage(pkg.getName());
		qp.setUpdateTime(pkg.getUpdateTime());
		qp.setProvider(pkg.getProvider());
		
		if (pkg != null) {
			if (pkg.getQueries().size() > 0) {
				Iterator<Map.Entry<String, Query>> iter = pkg.getQueries().entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Query> entry = iter.next();
					Query q = getQuery(connection,pkg.getName(), entry.getValue().getName(),
							pkg.getPrefix());
					if (q != null) {
						qp.addQuery(q);
					}
				}
			}
		}
		return qp;
	}
	private Query getQuery(Connection connection,String programName, String name, String prefix) {
		if (StringUtils.isNullOrEmpty(name)) {
			return null;
		}
		Query query = null;
		PreparedStatement statement = null;
		ResultSet parameterResultSet = null;
		try {
			String packageName = toDatabaseName(prefix,programName);
			String procedureName = StringUtils.toUnderScoreCase(name).toUpperCase();
			String id;
			String objectName;
			// A standalone procedure uses the procedure name as both id and object name. A
			// packaged one uses "PACKAGE.PROCEDURE" as id and the package as object name.
			if (StringUtils.isNullOrEmpty(packageName) || "".equalsIgnoreCase(packageName)) {
				id = procedureName;
				objectName = procedureName;
			} else {
				id = packageName + "." + procedureName;
				objectName = packageName;
			}
			// Arguments are read only if the object exists in DBA_STORED_SETTINGS. Otherwise this
			// logs an error and returns null.
			if (null != first(connection, String.format("SELECT \n" + "\tOBJECT_NAME \n" + "FROM \n"
					+ "\tDBA_STORED_SETTINGS\n" + "WHERE \n" + "\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n"
					+"\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n"
					+ "\tAND OBJECT_NAME = UPPER('%s')",
					objectName.replace("'", "''")),false,null)) {
				// Standalone procedures have a null PACKAGE_NAME in ALL_ARGUMENTS, hence IS NULL.
				// Ordering by SEQUENCE keeps parameters in declaration order.
				statement = connection.prepareStatement(String.format("SELECT \n" + "  ARGUMENT_NAME\n" + " ,DATA_TYPE\n"
						+ " ,DEFAULTED\n" + " ,DEFAULT_VALUE\n" + " ,DATA_LENGTH\n" + " ,DATA_PRECISION\n" + " ,DATA_SCALE\n"
						+ " ,CHAR_USED\n" + " ,IN_OUT\n" + "FROM \n" + "  ALL_ARGUMENTS\n" + "WHERE  \n"
						+ "  OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER')\n" + "  AND PACKAGE_NAME %s \n"
						+ "  AND OBJECT_NAME = UPPER('%s')\n" + "ORDER BY SEQUENCE asc",
						(StringUtils.isNullOrEmpty(programName) || "".equalsIgnoreCase(programName))
								? "IS NULL"
								: String.format(" = UPPER('%s')", String.valueOf(packageName).replace("'", "''")),
						procedureName.replace("'", "''")));
				parameterResultSet = statement.executeQuery();
				query = new Query(QueryType.StoredProcedure, name, id);
				query.setProvider(this);
				while (parameterResultSet.next()) {

					String parameterName = parameterResultSet.getString("ARGUMENT_NAME");
					String dataType = parameterResultSet.getString("DATA_TYPE");
					// getInt yields 0 for SQL NULL, so a missing length, precision or scale reads
					// as 0.
					int dataLength = parameterResultSet.getInt("DATA_LENGTH");
					int dataPrecision = parameterResultSet.getInt("DATA_PRECISION");
					int dataScale = parameterResultSet.getInt("DATA_SCALE");
					// Rows without an argument name, such as a function's return value, are
					// skipped.
					if (StringUtils.isNullOrEmpty(parameterName)) {
						Logger.error("Stored procedure %s%s found null parameter。",
								(!StringUtils.isNullOrEmpty(programName) && !"".equalsIgnoreCase(programName))
										? (packageName + ".")
										: "",
								procedureName);
						continue;
					}
					if(dataScale>0||dataPrecision>0) {
						Logger.debug("Test");
					}
					if(StringUtils.isNullOrEmpty(dataType)) {
						Logger.debug("Test");
					}
					DataType type = getFieldType(dataType, dataScale);
					Parameter parameter = new Parameter(parameterName, null, type);
					if (dataLength > 0) {
						parameter.setLength(dataLength);
					}
					// Only "OUT" becomes Output. "IN/OUT" and "IN" both become Input.
					if ("OUT".equalsIgnoreCase(parameterResultSet.getString("IN_OUT"))) {
						parameter.setDirection(Parameter.Direction.Output);
					} else {
						parameter.setDirection(Parameter.Direction.Input);
					}
					query.addParameter(parameter);
				}
			} else {
				Logger.error("Can't find query %s.", objectName);
			}
		} catch (Exception e) {
			// Any failure is logged at debug level. The result is then null, or a query holding
			// only the parameters read so far.
			Logger.debug(e.getMessage());
		} finally {
			if (parameterResultSet != null) {
				try {
					parameterResultSet.close();
				} catch (SQLException e) {
					Logger.debug(e.getMessage());
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					Logger.debug(e.getMessage());
				}
			}
		}
		return query;
	}

	private String getFieldSql(String tableName, Field field, List<String> sequencesName) {
		StringBuilder builder = new StringBuilder();
		String oracleType = getOracleTypeName(field.getType(), field.getLength());
		String fieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias()) ? field.getName() : field.getAlias());
		builder.append("\t\"" + fieldName + "\" " + oracleType);
		// Defaults apply when no length is set. With length 0, a CHAR-unit field gives
		// VARCHAR2(100 CHAR) and a number with scale 2 gives NUMBER(10,2). Boolean is always
		// NUMBER(1,scale).
		if (oracleType.equalsIgnoreCase("VARCHAR2")) {
			builder.append(String.format("(%d %s)", field.getLength() <= 0 ? 100 : field.getLength(),
					field.getUnit() == Unit.Byte ? "BYTE" : "CHAR"));
		} else if (oracleType.equalsIgnoreCase("NUMBER")) {
			//NUMBER
			int len = field.getLength();
			if (field.getType() == DataType.Boolean) {
				len = 1;
			}
			builder.append(String.format("(%d,%d)", len <= 0 ? 10 : len, field.getScale()));
		}
		if (field.isAutoIncrement()) {
			// Example: prefix "SEQ_", table ORDERS, field ID gives SEQ_ORDERS_ID. Longer names are
			// cut to 30 characters.
			String sequenceName = String.format("%s%s_%s",StringUtils.isNullOrEmpty(this.getSequencePrefix())?"":this.getSequencePrefix(), tableName, fieldName);
			if(sequenceName.length()>30) {
				sequenceName = sequenceName.substring(0, 30);
			}
			// Extra DDL is collected in sequencesName rather than in the column text. It holds
			// both sequence and comment statements.
			if(!this.isSequenceExist(sequenceName)) {
				
				sequencesName.add(String.format("CREATE SEQUENCE %s INCREMENT BY 1 MAXVALUE 9999999999999999999999999999 MINVALUE 1 CACHE 20",sequenceName));
			}
		}
		if (!StringUtils.isBlankString(field.getDefaultValue())) {
			String defaultValue = field.getDefaultValue().trim();
			if (field.getType() == DataType.Date && defaultValue.equalsIgnoreCase("now()")) {
				defaultValue = "SYSDATE";
			}
			if (field.getType() == DataType.Boolean) {
				if (defaultValue.equalsIgnoreCase("false") || defaultValue.equalsIgnoreCase("0")) {
					defaultValue = "0";
				} else {
					defaultValue = "1";
				}
			}
			// newid() is dropped for Integer and becomes sys_guid() for String of length 36 or
			// more. Otherwise it stays as written.
			if ("newid()".equalsIgnoreCase(defaultValue)) {
				if (field.getType() == DataType.Integer) {
					defaultValue = null;
				} else if (field.getType() == DataType.String && field.getLength() >= 36) {
					defaultValue = "sys_guid()";
				}
			}
			if (!StringUtils.isNullOrEmpty(defaultValue)) {
				builder.append(" DEFAULT ");
				// Only String defaults on VARCHAR2 are quoted. sys_guid() stays unquoted so it
				// runs as a function.
				builder.append(String.format((oracleType.equalsIgnoreCase("VARCHAR2")
						&& field.getType() == DataType.String && !"sys_guid()".equalsIgnoreCase(defaultValue))?"'%s'":"%s",defaultValue));
			}
		}
		if (!field.isNullable()) {
			builder.append(" NOT NULL ");
		}
		
		// Field metadata, limited to the included properties and without nulls, is stored as the
		// column comment.
		Json j = new Json();
		j.setSerializeNulls(false);
		j.setUnicodeEncode(false);
		j.addIncludeFilter("alias").addIncludeFilter("description").addIncludeFilter("encryption!=none").addIncludeFilter("enumItems");
		if(field.isAutoIncrement()) {
			j.addIncludeFilter("isAutoIncrement");
		}
		String des = j.serialize(field);
		if (!Json.isEmptyObject(des)) {
			sequencesName.add(String.format("COMMENT ON COLUMN \"%s\".\"%s\" IS '%s'", tableName,fieldName,StringUtils.unescape(des.replaceAll("'","''"))));
		}
		return builder.toString();
	}

	private List<String> getUniqueNames(Connection connection,String tableName){
		PreparedStatement statement = null;
		ResultSet rs = null;
		List<String> uniqueNames = null;
		try {
			// Yields null if the statement or query fails, and an empty list if the table has no
			// unique constraints.
			statement = connection.prepareStatement(String.format("select CONSTRAINT_NAME AS NAME from USER_CONSTRAINTS where upper(table_name) = upper('%S') and CONSTRAINT_TYPE='U'",String.valueOf(tableName).replace("'", "''")));
			uniqueNames = null;
			rs = statement.executeQuery();
			uniqueNames = new ArrayList<String>();
			while (rs.next()) {
				uniqueNames.add(getModelName(rs.getString("NAME")));
			}
		}catch(SQLException e) {
			Logger.debug(e.getMessage());
		}finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		}
		return uniqueNames;
	}

}

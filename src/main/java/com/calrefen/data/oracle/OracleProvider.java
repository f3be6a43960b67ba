package com.calrefen.data.oracle;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.calrefen.data.Model;
import com.calrefen.data.Provider;
import com.calrefen.data.QueryPackage;
import com.calrefen.utils.StringUtils;

import java.beans.PropertyVetoException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * 数据库驱动类, 利用connection string 定义连接, 支持jdbc和jndi两种方式,
 * 如果需要其他数据库连接方式请添加在getConnection()方法中
 *
 */
public class OracleProvider extends Provider {
	
	private static final String SQL_QUERY_TABLES = "SELECT \n"
			+ "   OBJECT_NAME\n"
			+ "  ,LAST_DDL_TIME\n"
			+ "  ,USER_TAB_COMMENTS.COMMENTS\n"
			+ "FROM \n"
			+ "  USER_OBJECTS\n"
			+ "  LEFT JOIN USER_TAB_COMMENTS ON USER_TAB_COMMENTS.TABLE_NAME = USER_OBJECTS.OBJECT_NAME\n"
			+ "WHERE\n"
			+ " UPPER(OBJECT_TYPE) = 'TABLE'\n"
			+ " AND UPPER(USER_TAB_COMMENTS.TABLE_TYPE) = 'TABLE'";

	private static final String SQL_QUERY_INDEXES = "SELECT\n"
			+ "   INDEX_NAME\n"
			+ "  ,INDEX_TYPE\n"
			+ "  ,TABLE_NAME\n"
			+ "  ,UNIQUENESS\n"
			+ "FROM \n"
			+ "  USER_INDEXES\n"
			+ "WHERE\n"
			+ "   TABLE_NAME = UPPER('%s')";

	private static final String SQL_QUERY_INDEX_EXISTS = "SELECT\n"
			+ "   INDEX_NAME\n"
			+ "FROM \n"
			+ "  USER_INDEXES\n"
			+ "WHERE \n"
			+ "  INDEX_NAME = UPPER('%s')"; // 索引名称

	private static final String SQL_QUERY_INDEX_FIELDS = "SELECT \n"
			+ "\t USER_IND_COLUMNS.COLUMN_NAME\n"
			+ "\t,USER_IND_COLUMNS.DESCEND AS \"ORDER\"\n"
			+ "\t,USER_IND_EXPRESSIONS.COLUMN_EXPRESSION AS \"EXPRESSION\"\n"
			+ "FROM \n"
			+ "\tUSER_IND_COLUMNS\n"
			+ "\tLEFT JOIN USER_IND_EXPRESSIONS ON USER_IND_EXPRESSIONS.INDEX_NAME = USER_IND_COLUMNS.INDEX_NAME AND USER_IND_COLUMNS.COLUMN_POSITION = USER_IND_EXPRESSIONS.COLUMN_POSITION\n"
			+ "WHERE\n" + "\tUSER_IND_COLUMNS.INDEX_NAME = UPPER('%s')"; // 索引名称

	/**
	 * Rows with SUBPROGRAM_ID 0 describe a package object itself and carry no PROCEDURE_NAME.
	 */
	private static final String SQL_QUERY_PROCEDURE = "SELECT \n"
			+ "\t DBA_PROCEDURES.OBJECT_ID\n"
			+ "\t,DBA_PROCEDURES.OBJECT_NAME\n"
			+ "\t,DBA_PROCEDURES.PROCEDURE_NAME\n"
			+ "\t,DBA_PROCEDURES.OBJECT_TYPE \n"
			+ "\t,USER_OBJECTS.LAST_DDL_TIME \n"
			+ "FROM  \n"
			+ "\tDBA_PROCEDURES \n"
			+ "\tLEFT JOIN USER_OBJECTS ON USER_OBJECTS.OBJECT_ID = DBA_PROCEDURES.OBJECT_ID \n"
			+ "WHERE  \n"
			+ "\tDBA_PROCEDURES.OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n"
			+ "\tAND DBA_PROCEDURES.OBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n"
			+ "\tAND DBA_PROCEDURES.SUBPROGRAM_ID > 0 \n";

	private static final String SQL_QUERY_SEQUENCE = "select SEQUENCE_NAME from USER_SEQUENCES where UPPER(SEQUENCE_NAME)=UPPER('%s')";

	private static final String SQL_QUERY_SEQUENCES = "select SEQUENCE_NAME from USER_SEQUENCES";

	// 获取序列前缀名称
	private static final String ATTRIBUTE_SEQUENCE_PREFIX = "sequence-prefix";

	// 获取包前缀
	private static final String ATTRIBUTE_PACKAGE_PREFIX = "package-prefix";

	/**
	 * The %S conversion upper-cases the argument before it is placed in the SQL.
	 */
	private static final String SQL_QUERY_UNIQUE_NAMES = "select CONSTRAINT_NAME AS NAME from USER_CONSTRAINTS where upper(table_name) = upper('%S') and CONSTRAINT_TYPE='U'";

	private static final String SQL_QUERY_UNIQUE_FIELDS = "SELECT  \n"
			+ "\tCOLUMN_NAME  as NAME \n"
			+ "FROM \n"
			+ "\tUSER_CONS_COLUMNS  LEFT JOIN USER_CONSTRAINTS ON USER_CONS_COLUMNS.CONSTRAINT_NAME = USER_CONSTRAINTS.CONSTRAINT_NAME  \n"
			+ "WHERE \n" + "\tUPPER(USER_CONSTRAINTS.CONSTRAINT_NAME) = UPPER('%s')"; // name

	private static final String SQL_QUERY_IS_EXIST = "SELECT \n"
			+ "\tOBJECT_NAME \n" + "FROM \n" + "\tDBA_STORED_SETTINGS\n"
			+ "WHERE \n"
			+ "\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n"
			+ "\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n"
			+ "\tAND OBJECT_NAME = UPPER('%s')";

	/**
	 * Format arguments are used in the order constraint type, constraint name.
	 */
	private static final String SQL_QUERY_USER_CONSTRAINTS = "SELECT  \n"
			+ "\tCONSTRAINT_NAME\n" + "FROM\n" + "\tUSER_CONSTRAINTS\n"
			+ "WHERE \n" + "  CONSTRAINT_TYPE = '%s'\n"
			+ "  AND upper(CONSTRAINT_NAME) = upper('%s')";

	/**
	 * Format arguments are used in the order constraint type, table name, column name.
	 */
	private static final String SQL_QUERY_USER_CONSTRAINTS_COLUMNS = "SELECT \n"
			+ "  USER_CONS_COLUMNS.* \n"
			+ "FROM\n"
			+ "   USER_CONS_COLUMNS,\n"
			+ "   USER_CONSTRAINTS\n"
			+ "WHERE\n"
			+ "   USER_CONS_COLUMNS.CONSTRAINT_NAME = USER_CONSTRAINTS.CONSTRAINT_NAME\n"
			+ "   AND USER_CONSTRAINTS.CONSTRAINT_TYPE = '%s'\n"
			+ "   AND USER_CONSTRAINTS.TABLE_NAME = UPPER('%s')\n"
			+ "  AND USER_CONS_COLUMNS.COLUMN_NAME = UPPER('%s')"; // type, name, field

	/**
	 * Takes the last fixed-width segment of the level code: for "001002003" with width 3, (9 / 3 -
	 * 1) * 3 + 1 = 7, and SUBSTR from 7 gives "003". The FULL JOIN still returns the parent's code
	 * when the parent has no children yet.
	 */
	private static final String SQL_QUERY_MAX_LEVEL_BY_WIDTH = "SELECT * FROM (\n"
			+ "\tSELECT * FROM (\n"
			+ "\t\tSELECT \n"
			+ "\t\t\t {parentid} as PARENTID\n"
			+ "\t\t\t,SUBSTR({level_code},(LENGTH({level_code}) / {level_width} - 1) * {level_width} + 1,LENGTH({level_code})) as MAX_CODE \n"
			+ "\t\tFROM \n"
			+ "\t\t\t{table_name}\n"
			+ "\t\tWHERE\n"
			+ "\t\t\t{level_code} IS NOT NULL\n"
			+ "\t\t\tAND {parentid}='{parent_value}'\n"
			+ "\t\tORDER BY MAX_CODE DESC\n" + "\t)\n" + "WHERE \n"
			+ "\tROWNUM = 1\n" + ")C FULL JOIN (\n" + "\tSELECT {id} AS ID,{level_code} AS PARENT_CODE FROM {table_name} WHERE {id}='{parent_value}'\n" + ")P ON C.PARENTID = P.ID";

	/**
	 * Converts the text after the last separator to a number, so "1,2,10" yields 10 and outranks 9
	 * when sorted. A code with no separator is converted whole.
	 */
	private static final String SQL_QUERY_MAX_LEVEL_BY_SEPARATOR = "SELECT * FROM (\n"
			+ "\tSELECT * FROM (\n"
			+ "\t\tSELECT \n"
			+ "\t\t\t{parentid} as parentid,\n"
			+ "\t\t\tTO_NUMBER(\n"
			+ "\t\t\t\tCASE INSTR({level_code},'{separator}',-1,1) \n"
			+ "\t\t\t\t\tWHEN 0 THEN {level_code}\n"
			+ " \t\t\t\t\tELSE SUBSTR({level_code},INSTR({level_code},',',-1,1)+1)\n"
			+ " \t\t\t\tend) as MAX_CODE \n"
			+ "\t\tFROM \n"
			+ "\t\t\t{table_name}\n"
			+ "\t\tWHERE\n"
			+ " \t\t\t{level_code} is not null\n"
			+ "\t\t\tand {parentid}='{parent_value}'"
			+ "\t\tORDER BY MAX_CODE DESC\n" + "\t)\n" + "\tWHERE \n"
			+ "\t\tROWNUM = 1\n" + ")C FULL JOIN ( \n"
			+ "\tSELECT {id} AS ID,{level_code} as PARENT_CODE FROM {table_name} WHERE {id}='{parent_value}'\n)"
			+ "P ON C.PARENTID = P.ID";

	// 获取当前登录用户的存储过程参数
	private static final String SQL_QUERY_PARAMETER = "SELECT \n"
			+ "  ARGUMENT_NAME\n" + " ,DATA_TYPE\n" + " ,DEFAULTED\n"
			+ " ,DEFAULT_VALUE\n" + " ,DATA_LENGTH\n" + " ,DATA_PRECISION\n"
			+ " ,DATA_SCALE\n" + " ,CHAR_USED\n" + " ,IN_OUT\n" + "FROM \n"
			+ "  ALL_ARGUMENTS\n" + "WHERE  \n"
			+ "  OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER')\n"
			+ "  AND PACKAGE_NAME %s \n" + "  AND OBJECT_NAME = UPPER('%s')\n"
			+ "ORDER BY SEQUENCE asc";

	/**
	 * The table name is compared without UPPER, so it must match the stored spelling exactly.
	 * COLUMN_ID keeps the declared column order.
	 */
	private static final String SQL_QUERY_TABLE_STRUCTURE = "SELECT \n"
			+ "\tUSER_TAB_COLUMNS.COLUMN_NAME,\n"
			+ "\tUSER_TAB_COLUMNS.DATA_TYPE,\n"
			+ "\tUSER_TAB_COLUMNS.DATA_LENGTH,\n"
			+ "\tUSER_TAB_COLUMNS.DATA_PRECISION,\n"
			+ "\tUSER_TAB_COLUMNS.DATA_SCALE,\n"
			+ "\tUSER_TAB_COLUMNS.NULLABLE,\n"
			+ "\tUSER_TAB_COLUMNS.DATA_DEFAULT,\n"
			+ "\tUSER_TAB_COLUMNS.CHAR_USED,\n"
			+ "\tUSER_COL_COMMENTS.COMMENTS\n"
			+ "FROM \n"
			+ "\tUSER_TAB_COLUMNS \n"
			+ "\tLEFT JOIN USER_COL_COMMENTS ON USER_TAB_COLUMNS.TABLE_NAME = USER_COL_COMMENTS.TABLE_NAME \n"
			+ "\tAND USER_COL_COMMENTS.COLUMN_NAME = USER_TAB_COLUMNS.COLUMN_NAME\n"
			+ "WHERE \n" + "\tuser_tab_columns.table_name='%s'\n"
			+ "\tORDER BY USER_TAB_COLUMNS.COLUMN_ID ASC";

	private static final String SQL_QUERY_TABLE_UPDATE_TIME = "SELECT\n"
			+ "  LAST_DDL_TIME\n" + "FROM \n" + "  USER_OBJECTS\n"
			+ "WHERE \n" + "  UPPER(OBJECT_NAME) = UPPER('%s')\n"
			+ "  AND UPPER(OBJECT_TYPE) = 'TABLE'"; // table name

	// 获取数据表名称
	private static final String SQL_QUERY_TABLE_NAME = "SELECT TABLE_NAME FROM USER_TABLES WHERE UPPER(TABLE_NAME) = UPPER('%s')";

	/**
	 * ROWNUM is fixed in the inner query and exposed as the quoted lowercase "rownum", so the
	 * outer BETWEEN can filter on it. ROWNUM > 1 used directly returns no rows. With bounds 11 and
	 * 20 the result holds the 11th to 20th rows.
	 */
	private static final String SQL_PAGED_SELECTS = "SELECT * FROM (\n"
			+ "  SELECT \n" + "    ROWNUM as \"rownum\",\n"
			+ "    RESULT.*\n" + "   FROM (%s)RESULT\n"
			+ ") WHERE \"rownum\" BETWEEN %d AND %d";

	/**
	 * The match ends at the first ')', so nvl(upper(x),y) matches only up to "nvl(upper(x)".
	 */
	private static final Pattern PATTERN_ORACLE_FUNCTION = Pattern
			.compile("(bitand|nvl|empty_blob|ascii|chr|concat|initcap|instr|length|lower|upper|lpad|ltrim|substr|replace|abs|acos|asin|atan|ceil|cos|floor|exp|cosh|ln|log|mod|power|round|sign|sin|sqrt|tan|tanh|trunc|to_char|last_day|months_between|next_day)\\(((?!\\)).)*\\)",
					Pattern.MULTILINE | Pattern.CASE_INSENSITIVE); // 判断子字段是否为Oracle系统函数函数

	private static final Pattern PATTERN_ORACLE_HINT = Pattern
			.compile("\\/\\*\\+((?!\\*\\/)(.|\r|\n))+\\*\\/", Pattern.MULTILINE); // Oracle hint 判断

	/**
	 * The text after the operator may contain no single quote. No character before it may follow a
	 * single quote.
	 */
	private static final Pattern PATTERN_OPERATOR = Pattern.compile(
			"^((?<!').)+[+\\-*/]((?!').)+$",
			Pattern.MULTILINE);

	/**
	 * The backreference demands the same quote on both sides: sys_guid() and 'sys_guid()' match,
	 * but 'sys_guid()" does not.
	 */
	private static final Pattern PATTERN_NEWID = Pattern
			.compile("(['\"]?)(sys_guid|newid)\\(\\)\\1",
					Pattern.CASE_INSENSITIVE);

	/**
	 * The whole text must be one {CALL ...} escape with no '}' inside it. Leading and trailing
	 * whitespace is allowed.
	 */
	private static final Pattern PATTERN_PROCEDURE_CALL = Pattern.compile(
			"^\\s*\\{CALL((?!\\}).|\r|\n)+\\}\\s*$", Pattern.MULTILINE
					| Pattern.CASE_INSENSITIVE);

	/**
	 * Requires one or more "?" placeholders in a trailing parameter list. An empty "()" does not
	 * match.
	 */
	private static final Pattern PATTERN_PROCEDURE_PARAMETER = Pattern.compile(
			"\\(\\s*\\?\\s*(\\,\\s*\\?\\s*)*\\)\\s*$", Pattern.MULTILINE);

	// 本机地址、主机名及操作系统信息
	private static String USER;

	private ComboPooledDataSource comboPooledDataSource;
	private Context context = null;
	private DataSource dataSource = null;
	private String packagePrefix;
	private String sequencePrefix;
	private Map<String, Pattern> patternPrefixs;
	private String schemaName;
	private List<String> sequenceNames;
	private Map<String, String> tableNames;
	private Map<String, Model> preparedModels;
	private Map<String, QueryPackage> preparedQueryPackages;

	static {
		// Builds "address,hostname,os.name os.version". If the host lookup fails, USER stays empty
		// and the leading comma is left out.
		USER = "";
		try {
			InetAddress localHost = InetAddress.getLocalHost();
			USER = String.format("%s,%s", localHost.getHostAddress(),
					localHost.getHostName());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		Properties properties = System.getProperties();
		USER = USER
				+ String.format("%s%s %s",
						!StringUtils.isNullOrEmpty(USER) ? "," : "",
						properties.getProperty("os.name"),
						properties.getProperty("os.version"));
	}

	private String getSequencePrefix() {
		// The attribute is read again on each call while the cached value is null or empty. The
		// method may still return null.
		if (StringUtils.isNullOrEmpty(this.sequencePrefix)) {
			this.sequencePrefix = this
					.getAttribute(OracleProvider.ATTRIBUTE_SEQUENCE_PREFIX);
		}
		return this.sequencePrefix;
	}

	private String getPackagePrefix() {
		if (StringUtils.isNullOrEmpty(this.packagePrefix)) {
			this.packagePrefix = this
					.getAttribute(OracleProvider.ATTRIBUTE_PACKAGE_PREFIX);
		}
		// The "PKG_" default is not stored, so the attribute is read again on every call while it
		// is unset.
		return StringUtils.isNullOrEmpty(this.packagePrefix) ? "PKG_"
				: this.packagePrefix;
	}

	@Override
	public Connection getConnection() {
		try {
			// A missing type throws NullPointerException, which is rethrown below. A type other
			// than jdbc or jndi returns null.
			String type = this.getConnectionString("type");
			Connection connection = null;
			if (type.equalsIgnoreCase("jdbc")) {
				// The pool is built once, from the settings seen on the first call. Later changes
				// to the connection string do not reach it.
				if (this.comboPooledDataSource == null) {
					this.comboPooledDataSource = new ComboPooledDataSource();
					// Waits at most 10000 ms (10 s) for a free pooled connection. A max of 0
					// statements turns off c3p0 statement caching.
					this.comboPooledDataSource.setCheckoutTimeout(10000);
					this.comboPooledDataSource.setMaxStatements(0);
					try {
						this.comboPooledDataSource
								.setDriverClass("oracle.jdbc.OracleDriver");
						this.comboPooledDataSource.setJdbcUrl(this
								.getConnectionString("url"));
						this.comboPooledDataSource.setUser(this
								.getConnectionString("username"));
						this.comboPooledDataSource.setPassword(this
								.getConnectionString("password"));
					} catch (PropertyVetoException e1) {
						// The pool is kept even when the driver class is vetoed, so later calls
						// reuse it as it is.
						e1.printStackTrace();
					}
				}
				connection = this.comboPooledDataSource.getConnection();
			} else if (type.equalsIgnoreCase("jndi")) {
				// The environment is rebuilt on every call but is used only until the first
				// context succeeds.
				Hashtable<String, String> env = new Hashtable<>();
				env.put(Context.INITIAL_CONTEXT_FACTORY,
						this.getConnectionString("factory"));
				env.put(Context.PROVIDER_URL, this.getConnectionString("url"));
				if (this.context == null) {
					try {
						this.context = new InitialContext(env);
					} catch (NamingException e) {
						e.printStackTrace();
						// The context and the data source are cached only on success, so a failed
						// lookup is retried on the next call.
						return null;
					}
				}
				if (this.context != null && this.dataSource == null) {
					try {
						this.dataSource = (DataSource) this.context.lookup(this
								.getConnectionString("name"));
					} catch (NamingException e) {
						e.printStackTrace();
						return null;
					}
				}
				if (this.dataSource != null) {
					connection = this.dataSource.getConnection();
				}
			}
			return connection;
		} catch (Throwable thrown) {
			// SQLException 不在签名中声明, 原样抛出
			throw rethrow$(thrown);
		}
	}

	/**
	 * The prefix is compiled as a regular expression, not as literal text. Null or empty prefixes
	 * are never stored, so they return null.
	 */
	public Pattern getPatternPrefix(String prefix) {
		if (patternPrefixs == null) {
			patternPrefixs = new CaseInsensitiveMap<>();
		}
		if (!StringUtils.isNullOrEmpty(prefix)) {
			if (!patternPrefixs.containsKey(prefix)) {
				patternPrefixs.put(prefix, Pattern.compile("^" + prefix,
						Pattern.CASE_INSENSITIVE));
			}
		}
		return patternPrefixs.get(prefix);
	}

	@Override
	public List<String> getModelNames() {
		Connection connection = this.getConnection();
		if (connection == null) {
			// Returns null when no connection can be obtained or the statement cannot be prepared.
			return null;
		}
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = connection
					.prepareStatement("SELECT TABLE_NAME FROM USER_TABLES");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Keys are case-insensitive, so a lookup in any case returns the name as the database
		// stores it.
		if (this.tableNames == null) {
			this.tableNames = new CaseInsensitiveMap<>();
		}
		ResultSet resultSet = null;
		List<String> qmodelNames = null;
		if (preparedStatement != null) {
			qmodelNames = new ArrayList<>();
			try {
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// The list gets the converted model name, while the map keeps the raw table
					// name.
					String tableName = resultSet.getString("TABLE_NAME");
					// 经过处理之后的名称
					qmodelNames.add(this.getModelName(tableName));
					// 加入未处理之前的名称
					this.tableNames.put(tableName, tableName);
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
				try {
					preparedStatement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return qmodelNames;
	}
}

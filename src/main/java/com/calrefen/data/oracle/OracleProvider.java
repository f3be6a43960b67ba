/*
 * Implements the Oracle data provider that the rest of the data layer calls to read and change
 * schema and rows. It opens connections through a lazily built c3p0 pool or a JNDI data source,
 * and reads tables, columns, keys, indexes, sequences and stored procedures from the Oracle data
 * dictionary into Model and QueryPackage objects. It writes models back as DDL batches, and turns
 * model-based select, insert, update, delete and count calls into Oracle SQL with ROWNUM paging,
 * sequences and sys_guid(). Several caches (table names, prepared models and packages, sequence
 * names, prefix patterns, schema name) are filled lazily and shared by these paths. Methods that
 * open their own connection close it; methods that receive a Connection leave it open for the
 * caller.
 */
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
import com.calrefen.data.DataType;
import com.calrefen.data.Field;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.QueryParseException;
import com.calrefen.data.UniqueKey;
import com.calrefen.data.Unit;
import com.calrefen.javascript.Javascript;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import java.sql.DatabaseMetaData;
import java.util.Date;
import java.util.regex.Matcher;
import com.calrefen.Result;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Index;
import com.calrefen.data.IndexField;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Query;
import com.calrefen.data.QueryType;
import java.sql.Statement;
import com.calrefen.data.Parameter;
import java.util.Iterator;
import com.calrefen.KeyValuePair;
import com.calrefen.data.ForeignField;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.log.LogLevel;
import java.sql.CallableStatement;
import java.util.LinkedHashMap;
import java.util.HashMap;
import com.calrefen.data.QueryParser;
import com.calrefen.utils.ClassUtils;
import java.lang.reflect.Array;
import com.calrefen.Document;
import com.calrefen.DocumentType;
import com.calrefen.data.Where;
import com.calrefen.excel.Excel;
import com.calrefen.utils.DateUtils;
import java.text.SimpleDateFormat;

/**
 * 数据库驱动类, 利用connection string 定义连接, 支持jdbc和jndi两种方式,
 * 如果需要其他数据库连接方式请添加在getConnection()方法中
 *
 */
public class OracleProvider extends Provider {
	
	/**
	 * Query template that lists each table of the current user with its last DDL time and table
	 * comment. The filter on USER_TAB_COMMENTS.TABLE_TYPE sits in the WHERE clause, so only tables
	 * that have a matching row in USER_TAB_COMMENTS are returned, even though the join is written
	 * as LEFT JOIN.
	 */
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

	/**
	 * Query template for the indexes of one table; the single %s is the table name, which is
	 * upper-cased inside the SQL. Each row gives the index name, the index type and whether it is
	 * UNIQUE.
	 */
	private static final String SQL_QUERY_INDEXES = "SELECT\n"
			+ "   INDEX_NAME\n"
			+ "  ,INDEX_TYPE\n"
			+ "  ,TABLE_NAME\n"
			+ "  ,UNIQUENESS\n"
			+ "FROM \n"
			+ "  USER_INDEXES\n"
			+ "WHERE\n"
			+ "   TABLE_NAME = UPPER('%s')";

	/**
	 * Query template that returns a row only when an index with the given name exists; the name is
	 * upper-cased in SQL, so a lower-case argument still matches.
	 */
	private static final String SQL_QUERY_INDEX_EXISTS = "SELECT\n"
			+ "   INDEX_NAME\n"
			+ "FROM \n"
			+ "  USER_INDEXES\n"
			+ "WHERE \n"
			+ "  INDEX_NAME = UPPER('%s')"; // 索引名称

	/**
	 * Query template for the columns of one index in dictionary order. DESCEND is returned as
	 * ORDER. For expression-based index entries, the expression text is joined in by index name
	 * and column position, so plain columns get a null EXPRESSION.
	 */
	private static final String SQL_QUERY_INDEX_FIELDS = "SELECT \n"
			+ "\t USER_IND_COLUMNS.COLUMN_NAME\n"
			+ "\t,USER_IND_COLUMNS.DESCEND AS \"ORDER\"\n"
			+ "\t,USER_IND_EXPRESSIONS.COLUMN_EXPRESSION AS \"EXPRESSION\"\n"
			+ "FROM \n"
			+ "\tUSER_IND_COLUMNS\n"
			+ "\tLEFT JOIN USER_IND_EXPRESSIONS ON USER_IND_EXPRESSIONS.INDEX_NAME = USER_IND_COLUMNS.INDEX_NAME AND USER_IND_COLUMNS.COLUMN_POSITION = USER_IND_EXPRESSIONS.COLUMN_POSITION\n"
			+ "WHERE\n" + "\tUSER_IND_COLUMNS.INDEX_NAME = UPPER('%s')"; // 索引名称

	/**
	 * Query template listing the current user's procedures, both standalone and package members,
	 * with the owning object's last DDL time from USER_OBJECTS. SUBPROGRAM_ID > 0 keeps only rows
	 * that describe individual subprograms.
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

	/**
	 * Query template that looks up one sequence by name; both sides are upper-cased, so the
	 * comparison ignores case.
	 */
	private static final String SQL_QUERY_SEQUENCE = "select SEQUENCE_NAME from USER_SEQUENCES where UPPER(SEQUENCE_NAME)=UPPER('%s')";

	/**
	 * Query for every sequence name the current user owns; it is used to fill the sequence-name
	 * cache in one round trip.
	 */
	private static final String SQL_QUERY_SEQUENCES = "select SEQUENCE_NAME from USER_SEQUENCES";

	// 获取序列前缀名称
	private static final String ATTRIBUTE_SEQUENCE_PREFIX = "sequence-prefix";

	// 获取包前缀
	private static final String ATTRIBUTE_PACKAGE_PREFIX = "package-prefix";

	/**
	 * Query template for the unique-constraint names of a table. The upper-case %S conversion in
	 * Java formatting upper-cases the argument before it reaches SQL, so a table name "t_user" is
	 * sent as 'T_USER'.
	 */
	private static final String SQL_QUERY_UNIQUE_NAMES = "select CONSTRAINT_NAME AS NAME from USER_CONSTRAINTS where upper(table_name) = upper('%S') and CONSTRAINT_TYPE='U'";

	/**
	 * Query template for the column names of one constraint, selected by constraint name without
	 * regard to case; each column is returned as NAME.
	 */
	private static final String SQL_QUERY_UNIQUE_FIELDS = "SELECT  \n"
			+ "\tCOLUMN_NAME  as NAME \n"
			+ "FROM \n"
			+ "\tUSER_CONS_COLUMNS  LEFT JOIN USER_CONSTRAINTS ON USER_CONS_COLUMNS.CONSTRAINT_NAME = USER_CONSTRAINTS.CONSTRAINT_NAME  \n"
			+ "WHERE \n" + "\tUPPER(USER_CONSTRAINTS.CONSTRAINT_NAME) = UPPER('%s')"; // name

	/**
	 * Query template that checks whether a procedure or package with the given name exists for the
	 * current user, using DBA_STORED_SETTINGS as the object list.
	 */
	private static final String SQL_QUERY_IS_EXIST = "SELECT \n"
			+ "\tOBJECT_NAME \n" + "FROM \n" + "\tDBA_STORED_SETTINGS\n"
			+ "WHERE \n"
			+ "\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n"
			+ "\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n"
			+ "\tAND OBJECT_NAME = UPPER('%s')";

	/**
	 * Query template for a constraint of one type and name: the first %s is the constraint type
	 * letter (P, R or U in the callers below), the second the name, compared upper-cased.
	 */
	private static final String SQL_QUERY_USER_CONSTRAINTS = "SELECT  \n"
			+ "\tCONSTRAINT_NAME\n" + "FROM\n" + "\tUSER_CONSTRAINTS\n"
			+ "WHERE \n" + "  CONSTRAINT_TYPE = '%s'\n"
			+ "  AND upper(CONSTRAINT_NAME) = upper('%s')";

	/**
	 * Query template for the constraint columns that cover one table column: the arguments are the
	 * constraint type letter, the table name and the column name, with both names upper-cased in
	 * SQL.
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
	 * Template for the next level code when codes have a fixed width per level. The inner query
	 * takes the last segment of each child's code: with width 3 and code 001002, the start is
	 * (6/3-1)*3+1 = 4, giving 002. It keeps the largest segment via ORDER BY DESC and ROWNUM = 1.
	 * Because it compares strings, this relies on equal-width zero-padded segments. The FULL JOIN
	 * adds the parent's own code, so a row exists even when the parent has no children yet.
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
	 * Template for the next level code when levels are separated by a character. INSTR(...,-1,1)
	 * finds the last separator from the end; with code 1,2,10 and separator ',' the part after it
	 * is 10. TO_NUMBER makes the DESC ordering numeric, so 10 ranks above 9.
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
	 * Query template for the columns of one table in column order, with type, length, precision,
	 * scale, nullability, default, character-unit flag and column comment. The table name must
	 * match exactly because no UPPER is applied.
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

	/**
	 * Query template for the last DDL time of one table, found by name without regard to case.
	 */
	private static final String SQL_QUERY_TABLE_UPDATE_TIME = "SELECT\n"
			+ "  LAST_DDL_TIME\n" + "FROM \n" + "  USER_OBJECTS\n"
			+ "WHERE \n" + "  UPPER(OBJECT_NAME) = UPPER('%s')\n"
			+ "  AND UPPER(OBJECT_TYPE) = 'TABLE'"; // table name

	// 获取数据表名称
	private static final String SQL_QUERY_TABLE_NAME = "SELECT TABLE_NAME FROM USER_TABLES WHERE UPPER(TABLE_NAME) = UPPER('%s')";

	/**
	 * Paging wrapper: the inner query numbers the rows of the wrapped SQL as "rownum", and the
	 * outer query filters that alias by range. The numbering has to happen one level below the
	 * filter, because Oracle assigns ROWNUM as rows are produced, so a direct ROWNUM > n filter
	 * returns no rows.
	 */
	private static final String SQL_PAGED_SELECTS = "SELECT * FROM (\n"
			+ "  SELECT \n" + "    ROWNUM as \"rownum\",\n"
			+ "    RESULT.*\n" + "   FROM (%s)RESULT\n"
			+ ") WHERE \"rownum\" BETWEEN %d AND %d";

	/**
	 * Matches a whole value that is one call to a listed Oracle function, such as nvl(x,0) or
	 * upper(name). The argument text may not contain ')', so nested calls such as nvl(upper(x),0)
	 * do not match when used with matches(). Matching values are written into SQL as expressions
	 * instead of bound parameters.
	 */
	private static final Pattern PATTERN_ORACLE_FUNCTION = Pattern
			.compile("(bitand|nvl|empty_blob|ascii|chr|concat|initcap|instr|length|lower|upper|lpad|ltrim|substr|replace|abs|acos|asin|atan|ceil|cos|floor|exp|cosh|ln|log|mod|power|round|sign|sin|sqrt|tan|tanh|trunc|to_char|last_day|months_between|next_day)\\(((?!\\)).)*\\)",
					Pattern.MULTILINE | Pattern.CASE_INSENSITIVE); // 判断子字段是否为Oracle系统函数函数

	private static final Pattern PATTERN_ORACLE_HINT = Pattern
			.compile("\\/\\*\\+((?!\\*\\/)(.|\r|\n))+\\*\\/", Pattern.MULTILINE); // Oracle hint 判断

	/**
	 * Matches a value that contains an arithmetic operator with text on both sides and no quoted
	 * text around it. For example, {Qty}+1 matches, while 'a'+'b' does not because its characters
	 * follow single quotes.
	 */
	private static final Pattern PATTERN_OPERATOR = Pattern.compile(
			"^((?<!').)+[+\\-*/]((?!').)+$",
			Pattern.MULTILINE);

	/**
	 * Matches sys_guid() or newid() anywhere in a value, optionally wrapped in a matching pair of
	 * quotes through the \1 back-reference, so both newid() and 'newid()' are recognised.
	 */
	private static final Pattern PATTERN_NEWID = Pattern
			.compile("(['\"]?)(sys_guid|newid)\\(\\)\\1",
					Pattern.CASE_INSENSITIVE);

	/**
	 * Matches a complete JDBC call escape of the form {CALL ...} whose body contains no closing
	 * brace; query() wraps procedure text in this form when it does not already match.
	 */
	private static final Pattern PATTERN_PROCEDURE_CALL = Pattern.compile(
			"^\\s*\\{CALL((?!\\}).|\r|\n)+\\}\\s*$", Pattern.MULTILINE
					| Pattern.CASE_INSENSITIVE);

	/**
	 * Matches a trailing placeholder list such as (?, ?, ?) at the end of procedure text, which
	 * tells query() that the caller already supplied the placeholders.
	 */
	private static final Pattern PATTERN_PROCEDURE_PARAMETER = Pattern.compile(
			"\\(\\s*\\?\\s*(\\,\\s*\\?\\s*)*\\)\\s*$", Pattern.MULTILINE);

	// 本机地址、主机名及操作系统信息
	private static String USER;

	/**
	 * Connection pool used for the jdbc connection type; it is created on the first getConnection
	 * call and then reused for the provider's lifetime.
	 */
	private ComboPooledDataSource comboPooledDataSource;
	/**
	 * JNDI context and data source for the jndi connection type, each looked up once and then
	 * reused.
	 */
	private Context context = null;
	private DataSource dataSource = null;
	/**
	 * Package and sequence prefixes read from provider attributes on first use; an empty value is
	 * looked up again on the next call.
	 */
	private String packagePrefix;
	private String sequencePrefix;
	/**
	 * Compiled "^prefix" patterns keyed case-insensitively by prefix text, so each prefix is
	 * compiled only once.
	 */
	private Map<String, Pattern> patternPrefixs;
	/**
	 * Current schema name, filled once from SYS_CONTEXT and used as the schema argument to the
	 * JDBC metadata key lookups.
	 */
	private String schemaName;
	/**
	 * Cache of sequence names owned by the user; it is filled in bulk on first use and extended
	 * with names found later by single lookups.
	 */
	private List<String> sequenceNames;
	/**
	 * Raw table names as stored in the database, keyed case-insensitively; getModelNames and
	 * prepareModels fill it and isTableExist uses it to skip a database query.
	 */
	private Map<String, String> tableNames;
	/**
	 * Models built from table metadata but not yet fully loaded with fields; getModel uses it as a
	 * second-level lookup before querying a single table.
	 */
	private Map<String, Model> preparedModels;
	/**
	 * Stored-procedure packages keyed by their object name with the package prefix removed;
	 * createPreparedQuery requires it to be non-null, so both callers create it first.
	 */
	private Map<String, QueryPackage> preparedQueryPackages;

	static {
		// USER starts empty so that, when the host lookup fails, the OS part below is added
		// without a leading comma.
		USER = "";
		try {
			// The host part is the local address and host name joined by a comma; a lookup failure
			// is only printed and leaves USER empty.
			InetAddress localHost = InetAddress.getLocalHost();
			USER = String.format("%s,%s", localHost.getHostAddress(),
					localHost.getHostName());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		Properties properties = System.getProperties();
		// The OS name and version are appended to the host part; the result is stored as the
		// creater or modifier attribute on models saved by saveModel.
		USER = USER
				+ String.format("%s%s %s",
						!StringUtils.isNullOrEmpty(USER) ? "," : "",
						properties.getProperty("os.name"),
						properties.getProperty("os.version"));
	}

	/**
	 * Reads the sequence-prefix attribute on first use and caches it. When the attribute is empty,
	 * the check repeats on every call and the method may return null or empty, which callers treat
	 * as no prefix.
	 */
	private String getSequencePrefix() {
		if (StringUtils.isNullOrEmpty(this.sequencePrefix)) {
			this.sequencePrefix = this
					.getAttribute(OracleProvider.ATTRIBUTE_SEQUENCE_PREFIX);
		}
		return this.sequencePrefix;
	}

	/**
	 * Same caching as the sequence prefix, but an empty attribute falls back to PKG_, so callers
	 * always get a non-empty package prefix.
	 */
	private String getPackagePrefix() {
		if (StringUtils.isNullOrEmpty(this.packagePrefix)) {
			this.packagePrefix = this
					.getAttribute(OracleProvider.ATTRIBUTE_PACKAGE_PREFIX);
		}
		return StringUtils.isNullOrEmpty(this.packagePrefix) ? "PKG_"
				: this.packagePrefix;
	}

	/**
	 * Returns a connection chosen by the connection-string type: jdbc uses the lazily built c3p0
	 * pool, jndi uses a cached InitialContext and DataSource. Any other type returns null.
	 * Failures while getting the connection are rethrown unchanged through rethrow$, even though
	 * the signature declares no checked exception.
	 */
	@Override
	public Connection getConnection() {
		try {
			String type = this.getConnectionString("type");
			Connection connection = null;
			if (type.equalsIgnoreCase("jdbc")) {
				if (this.comboPooledDataSource == null) {
					this.comboPooledDataSource = new ComboPooledDataSource();
					// The checkout timeout is in milliseconds, so a caller waits at most 10
					// seconds for a pooled connection; a value of 0 for max statements turns off
					// c3p0's statement cache.
					this.comboPooledDataSource.setCheckoutTimeout(10000);
					this.comboPooledDataSource.setMaxStatements(0);
					try {
						// Driver, URL and credentials are set only when the pool is created, so
						// changes to the connection string after the first call do not reach the
						// pool. A PropertyVetoException is printed and the partly configured pool
						// is still kept.
						this.comboPooledDataSource
								.setDriverClass("oracle.jdbc.OracleDriver");
						this.comboPooledDataSource.setJdbcUrl(this
								.getConnectionString("url"));
						this.comboPooledDataSource.setUser(this
								.getConnectionString("username"));
						this.comboPooledDataSource.setPassword(this
								.getConnectionString("password"));
					} catch (PropertyVetoException e1) {
						e1.printStackTrace();
					}
				}
				connection = this.comboPooledDataSource.getConnection();
			} else if (type.equalsIgnoreCase("jndi")) {
				// The environment is rebuilt on every call but is only used while the context is
				// still null; a failed context or lookup prints the error and returns null, so the
				// next call tries again.
				Hashtable<String, String> env = new Hashtable<>();
				env.put(Context.INITIAL_CONTEXT_FACTORY,
						this.getConnectionString("factory"));
				env.put(Context.PROVIDER_URL, this.getConnectionString("url"));
				if (this.context == null) {
					try {
						this.context = new InitialContext(env);
					} catch (NamingException e) {
						e.printStackTrace();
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
			// Returns null when the type is neither jdbc nor jndi, or when no data source could be
			// looked up.
			return connection;
		} catch (Throwable thrown) {
			// SQLException 不在签名中声明, 原样抛出
			throw rethrow$(thrown);
		}
	}

	/**
	 * Returns a cached case-insensitive pattern anchored at the start of the text for the given
	 * prefix. The map is created on first call. A null or empty prefix is never stored, so it
	 * yields null and callers then skip prefix removal. The prefix is compiled as a regular
	 * expression, so characters such as '.' keep their regex meaning.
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

	/**
	 * Lists every table of the current user as a model name. It opens and closes its own
	 * connection and returns null when no connection can be had or the statement cannot be
	 * prepared. As a side effect, it records the raw table names in tableNames.
	 */
	@Override
	public List<String> getModelNames() {
		Connection connection = this.getConnection();
		if (connection == null) {
			return null;
		}
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = connection
					.prepareStatement("SELECT TABLE_NAME FROM USER_TABLES");
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				connection.close();
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
		// tableNames is created here when needed and is only ever added to, so names from earlier
		// calls remain cached.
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
					// The model name comes from getModelName, so with prefix T_ the table
					// T_USER_ROLE is listed as the PascalCase form of USER_ROLE, while the raw
					// T_USER_ROLE goes into the cache.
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
		// The list holds the names read before any SQLException; it is empty when the user has no
		// tables and null when the statement could not be prepared.
		return qmodelNames;
	}

    /**
     * 准备所有表结构
     */
    @Override
    public Map<String, Model> prepareModels() {
        // Builds a Model for every table of the current user from the table-list query and
        // replaces preparedModels with the result, keyed by model name. The models carry names,
        // descriptions and update times, but no fields; getModel loads those later. Opens and
        // closes its own connection.
        Connection connection = getConnection();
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

        // preparedModels is replaced rather than merged, so models prepared by earlier getModel
        // calls are dropped here.
        preparedModels = new CaseInsensitiveMap();
        if (this.tableNames == null)
            this.tableNames = new CaseInsensitiveMap();

        try {
            resultSet1 = statement1.executeQuery();
            while (resultSet1.next()) {
                String tableName = resultSet1.getString("OBJECT_NAME");
                // The same OBJECT_NAME is also stored raw in tableNames, so isTableExist can
                // answer from the cache for every table listed here.
                Model model = createModel(resultSet1.getString("OBJECT_NAME"), resultSet1.getString("COMMENTS"), resultSet1.getTimestamp("LAST_DDL_TIME"));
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
        // Queries the current schema only while the cached value is null or empty; failures are
        // printed and leave the value unset, so the next call queries again. The value is passed
        // as the schema to the JDBC metadata key lookups in getModel.
        try {
            if (StringUtils.isNullOrEmpty(schemaName))
                schemaName = (String) first("SELECT SYS_CONTEXT('USERENV','CURRENT_SCHEMA') FROM DUAL", String.class, null);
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
        // Builds a field-less Model from one table row. For example, with provider prefix T_,
        // table T_ORDER_ITEM becomes the PascalCase form of ORDER_ITEM and keeps T_ as its prefix.
        // A table without the prefix keeps its full name and gets an empty prefix.
        Model model = null;
        String prefix = "";
        String modelName;

        // The prefix pattern is null when the provider has no prefix, so the table name is then
        // used unchanged.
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
        // A table comment that is a JSON object is applied to the model's properties through
        // jo.set; any other non-blank comment becomes the description. Surrounding whitespace is
        // trimmed first so Json.isJsonObject sees the leading brace.
        if (!StringUtils.isBlankString(tableDesc)) {
            tableDesc = tableDesc.trim();
            if (Json.isJsonObject(tableDesc)) {
                jo = Json.fromJson(tableDesc);
            }
        }
        if (jo != null)
            jo.set(model);
        else
            model.setDescription(tableDesc);

        // The update time only moves forward: the table's LAST_DDL_TIME replaces the model's time
        // only when it is later.
        if (lastUpdated != null && model.getUpdateTime().getTime() < lastUpdated.getTime())
            model.setUpdateTime(lastUpdated);

        return model;
    }

    /**
     * Resolves a model by name, first from the provider's loaded models, then from preparedModels,
     * and finally by querying the single table. Every found model, including one from
     * preparedModels, then goes through getModel(connection, model), which loads its fields and
     * keys. It is synchronized, so concurrent callers do not load and cache the same model twice.
     * The connection is not closed.
     */
    @Override
    public synchronized Model getModel(Connection connection, String name) {
        Model model = null;

        // 如果名称包含下划线，先转换为模型名称
        if (name.indexOf("_") >= 0)
            name = this.getModelName(name);

        // Models already in getModels() are returned as they are, without touching the database
        // again.
        if (this.getModels().containsKey(name)) {
            return this.getModels().get(name);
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
                // The table name is derived from the model name through getTableName, i.e. the
                // provider prefix plus the upper-cased underscore form; the SQL compares it
                // upper-cased as well.
                statement.setString(1, this.getTableName(name, null));
            } catch (SQLException e) {
                e.printStackTrace();
            }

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
        // A null model, meaning the table was not found, is passed on; the overload returns null
        // for it.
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
        // Fills a model from the data dictionary in a fixed order: columns first, then primary and
        // foreign keys, unique keys and indexes. Keys and indexes look fields up by name, so they
        // need the fields to exist already. The finished model is then stored in getModels() and
        // saved. Checked exceptions are rethrown through rethrow$. The connection stays open.
        try {
            if (model == null) return null;

            Logger.info("Get model %s from database...", model.getName());

            {
                ResultSet resultSet = null;
                PreparedStatement preparedStatement = null;
                try {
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
                    preparedStatement.setString(1, model.getTableName());

                    resultSet = preparedStatement.executeQuery();
                    // Each column becomes a Field whose alias is the camelCase form of the column
                    // name, and whose data type comes from getFieldType using the Oracle type name
                    // and scale.
                    while (resultSet.next()) {
                        String dataType = resultSet.getString("data_type");
                        String columnName = resultSet.getString("column_name");
                        int dataScale = resultSet.getInt("data_scale");

                        Field field = new Field(columnName, this.getFieldType(dataType, dataScale), model);
                        field.setAlias(StringUtils.toCamelCase(columnName));

                        // NUMBER columns take their length from DATA_PRECISION and their scale
                        // from DATA_SCALE; character columns other than CLOB take DATA_LENGTH,
                        // while CLOB, DATE and BLOB columns keep the Field's own default length.
                        if (field.getType() == DataType.Float || field.getType() == DataType.Integer) {
                            field.setLength(resultSet.getInt("data_precision"));
                            field.setScale(dataScale);
                        } else if (field.getType() == DataType.Integer) {
                            field.setLength(resultSet.getInt("data_precision"));
                        } else if (field.getType() == DataType.String && !"CLOB".equalsIgnoreCase(dataType)) {
                            field.setLength(resultSet.getInt("data_length"));
                        }

                        // NULLABLE is Y or N in the dictionary, so any value other than Y makes
                        // the field NOT NULL.
                        field.setNullable(resultSet.getString("nullable").equalsIgnoreCase("y"));
                        String defaultValue = resultSet.getString("data_default");
                        if (defaultValue != null)
                            defaultValue = defaultValue.trim();

                        // 如果默认值非空，且不是 null 这个字符串，则设置为字段的默认值
                        if (defaultValue != null && !defaultValue.isEmpty() && !defaultValue.equalsIgnoreCase("null"))
                            field.setDefaultValue(defaultValue);

                        // 字符字段的单位
                        if (field.getType() == DataType.String) {
                            // CHAR_USED is C for character-unit columns. For example, a
                            // DATA_LENGTH of 100 on such a column is stored as length 50 with
                            // Unit.Char, and any other value keeps the byte length with Unit.Byte.
                            String charUsed = resultSet.getString("char_used");
                            if ("c".equalsIgnoreCase(charUsed)) {
                                field.setUnit(Unit.Char);
                                // 按字符计长时，将长度除以2
                                if (field.getUnit() == Unit.Char)
                                    field.setLength(field.getLength() / 2);
                            } else
                                field.setUnit(Unit.Byte);
                        }

                        // As with table comments, a JSON object column comment is deserialized
                        // onto the field; any other text becomes its description.
                        String description = resultSet.getString("comments");
                        if (!StringUtils.isBlankString(description)) {
                            description = description.trim();
                            if (Json.isJsonObject(description))
                                Json.fromJson(description, field);
                            else
                                field.setDescription(description);
                        }

                        // 如果是整型，数据库有新建序号，且默认值为空，则设置其默认值为 newid()
                        if (field.getType() == DataType.Integer &&
                                (field.getDefaultValue() == null || field.getDefaultValue().isEmpty()) &&
                                this.getSequenceName(connection, model.getTableName(), field.getName()) != null) {
                            // newid() marks an integer column whose values come from a sequence
                            // named by getSequenceName's rule; insert later turns this default
                            // into that sequence's NEXTVAL.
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
                    // If metadata cannot be obtained, the key steps are skipped and the model
                    // keeps only its columns and the unique keys and indexes loaded further down.
                    databaseMetaData = connection.getMetaData();
                } catch (SQLException e) {
                    databaseMetaData = null;
                    e.printStackTrace();
                }

                if (databaseMetaData != null) {
                    ResultSet resultSet = null;
                    try {
                        // The JDBC primary-key result gives one row per key column, so a composite
                        // key calls addPrimaryKey once for each column under the same PK_NAME.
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
                        // Exported keys are those where other tables reference this table, and
                        // imported keys those where this table references others. Both kinds are
                        // added with model names, not table names, so the model ties both sides of
                        // a relation to named models.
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
                // For each unique constraint of the table, its columns are resolved to model
                // fields; a constraint with no columns read is skipped, so no empty UniqueKey is
                // added.
                List<String> uniqueKeyNames = this.getUniqueNames(connection, model.getTableName());
                if (uniqueKeyNames != null && uniqueKeyNames.size() > 0) {
                    for (String uniqueKeyName : uniqueKeyNames) {
                        List<String> uniqueFields = this.getUniqueFields(connection, uniqueKeyName);
                        if (uniqueFields == null || uniqueFields.size() == 0)
                            continue;
                        UniqueKey uniqueKey = new UniqueKey();
                        uniqueKey.setName(uniqueKeyName);

                        for (String uniqueField : uniqueFields) {
                            // Column names go through getModelName before this lookup, so
                            // model.getField is queried with the converted name, not with the raw
                            // column name.
                            uniqueKey.addField(model.getField(uniqueField));
                        }

                        model.addUniqueKey(uniqueKey);
                    }
                }
            }

            // Indexes are loaded after the fields so that getIndexFields can link each index
            // column to its Field.
            this.getIndexes(connection, model);

            // 保存模型数据
            this.getModels().put(model.getName(), model);
            // The model is cached before save() is called, so later lookups by name in the same
            // provider return this instance.
            model.save();

            return model;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Adds every index of the model's table to the model, then fills each index's columns. SQL
     * errors are only logged at debug level and leave the indexes read so far in place.
     */
    private void getIndexes(Connection con,Model model){
        String sql = "SELECT\n" +
                "   INDEX_NAME\n" +
                "  ,INDEX_TYPE\n" +
                "  ,TABLE_NAME\n" +
                "  ,UNIQUENESS\n" +
                "FROM \n" +
                "  USER_INDEXES\n" +
                "WHERE\n" +
                "   TABLE_NAME = UPPER(?)";
        PreparedStatement st = null;
        ResultSet rs = null;
        try{
            st = con.prepareStatement(sql);
            st.setString(1, model.getTableName());
            rs = st.executeQuery();
            while (rs.next()){
                Index index = new Index();
                index.setName(rs.getString("INDEX_NAME"));
                index.setType(rs.getString("INDEX_TYPE"));
                // USER_INDEXES reports UNIQUENESS as UNIQUE or NONUNIQUE, and only the first
                // counts as unique.
                index.setUnique("UNIQUE".equalsIgnoreCase(rs.getString("UNIQUENESS")));
                index.setModel(model);
                model.addIndex(index);
            }
        }
        catch (SQLException e){
            Logger.debug(e.getMessage());
        }
        finally {
            if(rs!=null){
                try{
                    rs.close();
                }
                catch (SQLException e){
                    e.printStackTrace();
                }
            }
            if (st != null){
                try{
                    st.close();
                }
                catch (SQLException e){
                    e.printStackTrace();
                }
            }
        }
        // Columns are loaded for every index the model holds at this point, including any it held
        // before this call.
        for(Index index:model.getIndexes()){
            getIndexFields(con,index);
        }
    }

    /**
     * Adds the columns of one index in dictionary order, recording each column's name, expression
     * text and sort order. The same connection is used, and errors are logged at debug level.
     */
    private void getIndexFields(Connection con,Index index){
        String sql = "SELECT \n" +
                "\t USER_IND_COLUMNS.COLUMN_NAME\n" +
                "\t,USER_IND_COLUMNS.DESCEND AS \"ORDER\"\n" +
                "\t,USER_IND_EXPRESSIONS.COLUMN_EXPRESSION AS \"EXPRESSION\"\n" +
                "FROM \n" +
                "\tUSER_IND_COLUMNS\n" +
                "\tLEFT JOIN USER_IND_EXPRESSIONS ON USER_IND_EXPRESSIONS.INDEX_NAME = USER_IND_COLUMNS.INDEX_NAME AND USER_IND_COLUMNS.COLUMN_POSITION = USER_IND_EXPRESSIONS.COLUMN_POSITION\n" +
                "WHERE\n" +
                "\tUSER_IND_COLUMNS.INDEX_NAME = UPPER(?)";
        PreparedStatement st = null;
        ResultSet rs = null;
        try{
            st = con.prepareStatement(sql);
            st.setString(1, index.getName());
            rs = st.executeQuery();
            while (rs.next()){
                IndexField field = new IndexField();
                field.setName(rs.getString("COLUMN_NAME"));
                // EXPRESSION is null for plain columns, and set for expression-based index
                // entries, whose stored column name is then a generated one rather than a table
                // column.
                field.setExpression(rs.getString("EXPRESSION"));
                field.setOrder(rs.getString("ORDER"));
                // The Field link is made only when the index has a model, and it stays null when
                // no field has that column name.
                if (index.getModel() != null){
                    field.setField(index.getModel().getField(field.getName()));
                }
                index.addField(field);
            }
        }
        catch (SQLException e){
            Logger.debug(e.getMessage());
        }
        finally {
            if(rs!=null){
                try{
                    rs.close();
                }
                catch (SQLException e){
                    e.printStackTrace();
                }
            }
            if (st != null){
                try{
                    st.close();
                }
                catch (SQLException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes a model to the database as one DDL batch. It creates the table when missing, or, when
     * the stored model is older, drops the columns the new model lacks and adds the new ones.
     * While the model counts as modified, it adds the table comment and any missing primary keys,
     * foreign keys, unique keys and indexes. It opens its own connection, always closes it, and
     * returns a failed Result when no connection is available or the batch throws.
     */
    @Override
    public Result<?> saveModel(Model model) {
        Connection conn = getConnection();
        if (conn == null) {
            Logger.debug("Get database connection failure!");
            return new Result<>(false, "Get database connection failure!", 0);
        }
        List<String> sqlList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        String prefix;
        if (StringUtils.isNullOrEmpty(model.getPrefix())){
            prefix = this.getPrefix();
        }
        else{
            prefix = model.getPrefix();
        }
        // The table name is the prefix plus the upper-cased underscore form of the model name; for
        // example, prefix T_ and model OrderItem give T_ORDER_ITEM. The model's own prefix wins
        // over the provider's.
        String tableName = String.format("%s%s", StringUtils.isNullOrEmpty(prefix) ? "" : prefix, StringUtils.toUnderScoreCase(model.getName())).toUpperCase();
        boolean modified = false;//模型是否被修改过
        boolean recreate = false;//是否重新创建的表
        // For a new table, each field's column clause goes into one CREATE TABLE statement, while
        // the sequences and column comments that getFieldSql produces go into sqlList, so they run
        // after the table exists.
        if (!isTableExist(tableName)) {//如果表尚未存在
            sql.append(String.format("CREATE TABLE \"%s\"\n", tableName));
            sql.append("" +
                    "(\n");
            for (int i = 0; i < model.getFields().size(); i++) {
                sql.append(getFieldSql(tableName, model.getFields().get(i), sqlList));
                if (i < model.getFields().size() - 1) sql.append(",");
                sql.append("\n");
            }
            sql.append(")\n");

            model.setAttribute("creater", USER);
            modified = true;
            recreate = true;
        }
        else{//re-save an exists model
            // Structure changes are computed only when the cached model is older than the model
            // being saved; a newer or equal cached model leaves sqlList empty.
            Model oldModel = this.getModel(model.getName());
            //已存在的表比新模型旧,需要更新结构
            if (oldModel != null && oldModel.getUpdateTime().getTime() < model.getUpdateTime().getTime()){
                //查找需要删除的列
                for(Field field:oldModel.getFields()){//找出需要删除的列
                    // Columns are matched by name, then by alias, so a field renamed only in its
                    // alias is not dropped.
                    Field temp = model.getField(field.getName());
                    if (temp == null){
                        temp = model.getField(field.getAlias());
                    }
                    if (temp ==null){//字段不存在则删除
                        // The column's primary and foreign key constraints are dropped before the
                        // column itself, so the DROP COLUMN does not fail on a constraint that
                        // still refers to it.
                        PrimaryKey key = field.getPrimaryKey();//primary and Foreign keys will be dropped
                        if (key != null){
                            sqlList.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s",tableName,key.getName()));
                        }
                        ForeignKey fk = field.getForeignKey();
                        if (fk != null){
                            sqlList.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s",tableName,fk.getFkName()));
                        }
                        // The column name comes from formatFieldName applied to the alias, or to
                        // the name when there is no alias, which is the same naming rule
                        // getFieldSql uses when it creates columns.
                        sqlList.add(String.format("ALTER TABLE \"%s\"  DROP COLUMN \"%s\"",tableName,formatFieldName(StringUtils.isNullOrEmpty(field.getAlias())? field.getName() : field.getAlias())));
                    }
                }
                //查找需要添加的列
                List<String> constraints = new ArrayList<>();
                for (Field field:model.getFields()){
                    Field temp = oldModel.getField(field.getName());
                    if (temp == null){
                        temp = oldModel.getField(field.getAlias());
                    }
                    if (temp == null){
                        // Each new column is its own ALTER TABLE ... ADD, while its sequence and
                        // comment statements collect in constraints and are appended after all
                        // ADDs, so they run once the columns exist.
                        sqlList.add(String.format("ALTER TABLE \"%s\"\n ADD (%s)", tableName,getFieldSql(tableName,field,constraints)));
                    }
                }
                if (constraints.size()>0) sqlList.addAll(constraints);
            }
            if (sqlList.size()>0){
                model.setAttribute("modifier", USER);
                modified = true;
            }
        }
        // When no structure change is queued, the model still counts as modified if the table's
        // last DDL time is older than the model's update time; this lets the comment, keys and
        // indexes below be written without column changes.
        if (!modified){
            Date lastTime = null;    
            try {
                lastTime = (Date)first(conn,String.format("SELECT\n" +
                        "  LAST_DDL_TIME\n" +
                        "FROM \n" +
                        "  USER_OBJECTS\n" +
                        "WHERE \n" +
                        "  UPPER(OBJECT_NAME) = UPPER('%s')\n" +
                        "  AND UPPER(OBJECT_TYPE) = 'TABLE'",tableName),null);
            } catch (ModelNotFoundException e) {
                e.printStackTrace();
            } catch (QueryParseException e) {
                e.printStackTrace();
            }
            if (lastTime!=null && lastTime.getTime()< model.getUpdateTime().getTime()){
                model.setAttribute("modifier", USER);
                modified = true;
            }
        }
        if (modified){
            Json json = new Json();
            json.setSerializeNulls(false);
            json.setUnicodeEncode(false);
            // Only description, updateTime and, when set, type, prefix, entityType and attributes
            // go into the table comment. createModel reads these back through Json.fromJson. The
            // prefix is included only when it differs from the provider's own prefix.
            json.addIncludeFilter("description").addIncludeFilter("updateTime");
            if (!StringUtils.isNullOrEmpty(this.getType())){
                json.addIncludeFilter("type");
            }
            if (model.getPrefix() != null && (!model.getPrefix().equals(this.getPrefix()))){
                json.addIncludeFilter("prefix");
            }
            if (model.getEntityType() != null){
                json.addIncludeFilter("entityType");
            }
            if (model.getAttributes().size()>0){
                json.addIncludeFilter("attributes");
            }
            String optionsString = json.serialize(model); //将model的属性值用json格式化的字符串保存到表的注释中
            if (!Json.isEmptyObject(optionsString)){
                // Single quotes are doubled so the JSON can sit inside the COMMENT literal; for
                // example, O'Hara inside the JSON becomes O''Hara.
                sqlList.add(String.format("COMMENT ON TABLE \"%s\" IS '%s'", tableName, StringUtils.unescape(optionsString.replaceAll("'", "''"))));
            }
            if (model.getPrimaryKeys().size() > 0){
                List<String> constraints = new ArrayList<>();//添加过的约束列表
                for(PrimaryKey key:model.getPrimaryKeys()){
                    // Constraint names are cut to 30 characters and upper-cased, matching Oracle's
                    // 30-character identifier limit and the dictionary's upper-case storage. The
                    // same rule is applied to foreign keys, unique keys and indexes below.
                    String constraintName = key.getName().length()>30?key.getName().substring(0,30):key.getName();
                    constraintName = constraintName.toUpperCase();
                    // On a re-save, a primary key that already exists is skipped; on a newly
                    // created table the check is skipped because the key cannot exist yet.
                    if(!recreate && isPrimaryKeyExist(constraintName)){//主键已存在
                        continue;
                    }
                    StringBuilder keySql = new StringBuilder();
                    keySql.append(String.format("ALTER TABLE \"%s\"\n",tableName));
                    keySql.append(String.format("ADD CONSTRAINT %s PRIMARY KEY  \n",constraintName));
                    keySql.append("(\n");
                    for(int i = 0;i<key.getFields().size();i++){
                        Field field = key.getFields().get(i);
                        if(field == null){
                            continue;
                        }
                        // An existing primary key on a key column is dropped before the new key is
                        // added. The constraints list keeps each name from being dropped twice
                        // when several columns share one key.
                        String constraint = getPrimaryKeyName(conn,tableName,field.getName());//表中此字段是否已经存在主键约束
                        if (!StringUtils.isNullOrEmpty(constraint) && !constraints.contains(constraint)){//如果已存在主键则删除表上的主键
                            sqlList.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s", tableName, constraint));
                            constraints.add(constraint);
                        }
                        String fieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias())?field.getName():field.getAlias());
                        // Key columns are written one per line with a space before the first and a
                        // comma before the rest, e.g. a key on ID and CODE gives  "ID" then
                        // ,"CODE".
                        keySql.append(String.format("\t%s\"%s\"",i == 0?" ":",",fieldName)); //左边保留一个制表符
                        keySql.append("\n");
                    }
                    keySql.append(")\n");
                    keySql.append("ENABLE");
                    sqlList.add(keySql.toString());
                }
            }
            if (model.getForeignKeys().size()>0){
                for (Map.Entry<String,ForeignKey> entry:model.getForeignKeys().entrySet()){
                    ForeignKey fk = entry.getValue();
                    // A foreign key without a name is named fk_<pk model>_<fk model>, then cut to
                    // 30 characters and upper-cased like the other constraint names.
                    if (StringUtils.isNullOrEmpty(fk.getFkName())){
                        fk.setFkName(String.format("fk_%s_%s",fk.getPkModel().getName(),fk.getFkModel().getName()));
                    }
                    String fkName = fk.getFkName().length()>30 ? fk.getFkName().substring(0,30):fk.getFkName();
                    fkName = fkName.toUpperCase();
                    //外键对应的主键模型为空或主键模型为本身或外键已经存在则不需要创建外键
                    if (fk.getPkModel() == null || fk.getPkModel() == model || isForeignKeyExist(fkName)){
                        continue;
                    }
                    // If the referenced model's table cannot be loaded, the referenced model is
                    // saved first with a recursive saveModel call on its own connection. When that
                    // fails, only this foreign key is skipped.
                    if(getModel(conn,fk.getPkModel().getName()) == null){//没有创建主键模型
                        Result<?> result = saveModel(fk.getPkModel());
                        if (!result.isSuccess()){
                            Logger.error("Save foreign key's model failure,%s",result.getMessage());
                            continue;
                        }
                    }
                    String pkFieldName = formatFieldName(fk.getPkFieldName());
                    String fkFieldName = formatFieldName(fk.getFkFieldName());
                    if (StringUtils.isNullOrEmpty(pkFieldName)){
                        Logger.error(fk.getPkFieldName());
                    }
                    // The REFERENCES clause uses getTableName for the referenced model, so the
                    // provider prefix is applied there even when the referenced model carries its
                    // own prefix.
                    String fkSql = String.format("ALTER TABLE \"%s\"\n", tableName) +
                            String.format("ADD CONSTRAINT %s FOREIGN KEY  \n",fkName) +
                            "(\n" +
                            String.format("\t\"%s\"\n",fkFieldName) +
                            ")\n" +
                            String.format("REFERENCES \"%s\"\n",getTableName(fk.getPkModelName(),null).toUpperCase()) +
                            "(\n" +
                            String.format("\t\"%s\"\n",pkFieldName) +
                            ")\n" +
                            "ENABLE";
                    sqlList.add(fkSql);
                }
            }
            if (model.getUniqueKeys().size()>0){
                for (UniqueKey key:model.getUniqueKeys()){
                    // Unique constraints already present by name are skipped, so re-saving a model
                    // does not try to add them again.
                    String uniqueKeyName = key.getName().length()>30 ? key.getName().substring(0,30):key.getName();
                    uniqueKeyName = uniqueKeyName.toUpperCase();
                    if (isUniqueKeyExist(uniqueKeyName)){
                        continue;
                    }
                    StringBuilder keySql = new StringBuilder();
                    keySql.append(String.format("ALTER TABLE \"%s\"\n",tableName));
                    keySql.append(String.format("ADD CONSTRAINT %s UNIQUE \n",uniqueKeyName));
                    keySql.append("(\n");
                    for(int i = 0;i<key.getFields().size();i++){
                        Field field = key.getFields().get(i);
                        String keyFieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias())?field.getName():field.getAlias());
                        keySql.append(String.format("\t%s\"%s\"",i == 0?" ":",",keyFieldName));
                    }
                    keySql.append(")\n");
                    keySql.append("ENABLE");
                    sqlList.add(keySql.toString());
                }
            }
            if (model.getIndexes().size()>0){
                for(Index index:model.getIndexes()){
                    // Indexes without columns are skipped, because CREATE INDEX needs at least one
                    // column.
                    if (index.getFields()==null || index.getFields().size() == 0){//索引的字段为空
                        continue;
                    }
                    String indexName = index.getName().length()>30?index.getName().substring(0,30):index.getName();
                    indexName = indexName.toUpperCase();
                    if (isIndexExists(indexName)){
                        Logger.debug("Index %s is exists.",indexName);
                        continue;
                    }
                    StringBuilder indexSql = new StringBuilder();
                    // Unique indexes get the UNIQUE keyword; the table name is written unquoted
                    // here, unlike the quoted names in the other statements.
                    indexSql.append(String.format("CREATE %sINDEX %s ON %s\n",index.isUnique() ? "UNIQUE ":"",indexName,tableName));
                    indexSql.append("(\n");
                    for (int i = 0;i < index.getFields().size();i++){
                        indexSql.append(i>0 ? "\t,":"\t ");
                        IndexField field = index.getFields().get(i);
                        // An index column is written as its expression when one is stored,
                        // otherwise as its name. Any non-empty order other than DESC is written as
                        // ASC, and no order is written when none is stored.
                        indexSql.append(String.format("%s%s",StringUtils.isNullOrEmpty(field.getExpression()) ? field.getName() : field.getExpression(),StringUtils.isNullOrEmpty(field.getOrder()) ? "" : String.format(" %s","DESC".equalsIgnoreCase(field.getOrder()) ? "DESC" : "ASC")));
                    }
                    indexSql.append(")");
                    sqlList.add(indexSql.toString());
                }
            }
        }
        try {
            if (modified){
                // The CREATE TABLE statement, if any, is added to the batch before sqlList, so the
                // table exists before its comments, sequences and constraints run; within sqlList,
                // statements run in the order they were queued.
                if (sql.length()>0 || sqlList.size()>0){
                    Statement cmd = conn.createStatement();
                    // Auto-commit is turned off before the batch runs, so the commit after
                    // executeBatch, or the rollback in the catch, is what ends the transaction.
                    conn.setAutoCommit(false);
                    if (sql.length()>0){
                        cmd.addBatch(sql.toString());
                    }
                    for(String s:sqlList){
                        cmd.addBatch(s);
                    }
                    // An empty result array is only logged; the model's update time is set to now
                    // after the commit, so a later save compares against this moment.
                    int[] results = cmd.executeBatch();
                    if (results.length == 0){
                        Logger.debug("Execute failure");
                    }
                    cmd.close();conn.commit();
                    model.setUpdateTime(new Date());
                    Logger.info("Save model %s to database success!",model.getName());
                }
            }
            return new Result<>(true, "success", model);
        }
        catch (SQLException e) {
            Logger.error("Save model %s to database failure,%s",model.getName(),e.getMessage());
            // A failing batch is rolled back and the message returned in a failed Result; the
            // finally block closes the connection on every path after it was obtained.
            try {
                conn.rollback();
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
            return new Result<>(false, e.getMessage());
        } finally {
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 创建一个预定义的存储过程查询
     * @param objectName    包名或存储过程名
     * @param procName      存储过程名
     * @param objectType    对象类型, 用以区分是包还是独立存储过程
     */
    private void createPreparedQuery(String objectName, String procName, String objectType) {
        // Registers one stored procedure under its package in preparedQueryPackages. For a
        // standalone procedure, OBJECT_NAME is the procedure itself, so it becomes the procedure
        // name and the package name becomes empty. preparedQueryPackages must already exist.
        if (!objectType.equalsIgnoreCase("package")) { //不是包里的存储过程
            procName = objectName;
            objectName = "";
        }
        String packagePrefix = this.getPackagePrefix();
        // The package prefix is removed from the object name; for example, PKG_ORDER with prefix
        // PKG_ becomes ORDER. When the name lacks the prefix, the package is recorded with an
        // empty prefix so later name building does not add one.
        if (!StringUtils.isNullOrEmpty(packagePrefix) && this.getPatternPrefix(packagePrefix) != null) {
            Matcher packagePrefixMatcher = this.getPatternPrefix(packagePrefix).matcher(objectName);
            if (packagePrefixMatcher.find()) {
                objectName = packagePrefixMatcher.replaceFirst("");
            } else {
                packagePrefix = "";
            }
        }
        // Package and procedure names are stored in PascalCase; getQuery converts them back to the
        // upper-case underscore form when it reads the dictionary.
        objectName = StringUtils.toPascalCase(objectName);
        procName = StringUtils.toPascalCase(procName);
        QueryPackage queryPackage;
        // Several procedures of one package share one QueryPackage, so the first row creates it
        // and later rows add to it.
        if (!this.preparedQueryPackages.containsKey(objectName)) {
            queryPackage = new QueryPackage(objectName);
            queryPackage.setPrefix(packagePrefix);
            this.preparedQueryPackages.put(objectName, queryPackage);
        } else {
            queryPackage = this.preparedQueryPackages.get(objectName);
        }

        // The prepared query holds only its type and name; parameters and the call text are added
        // later by getQuery when the package is fetched.
        queryPackage.addQuery(new Query(QueryType.StoredProcedure, procName));
    }

    @Override
    public Query createQuery(QueryType type, String name, String sql) {
        // Returns an OracleQuery so query objects created through the provider use the Oracle
        // query class.
        return new OracleQuery(type,name,sql);
    }

	@Override
	public Map<String, QueryPackage> prepareQueryPackages() {
		// Loads every stored procedure of the current user into a fresh preparedQueryPackages map,
		// grouped by package through createPreparedQuery. It opens and closes its own connection,
		// returns null when none is available, and otherwise returns the map even when reading
		// failed part-way.
		Connection connection = getConnection();
		if (connection == null) {
			return null;
		}
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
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
		// The map is replaced on every call, so packages from earlier calls that no longer exist
		// drop out.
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
		// Finds a package in the provider's loaded packages, then in preparedQueryPackages, and
		// otherwise reads its procedures from the dictionary. A found package is rebuilt through
		// the private overload so every procedure gets its parameters. Returns null when nothing
		// is found. The connection is not closed.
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
				// The object name searched for is the package prefix plus the upper-cased
				// underscore form of the name; with the default prefix, Order becomes PKG_ORDER.
				// Quotes are doubled before the name goes into the SQL literal.
				statement = connection.prepareStatement("SELECT \n" + "\t DBA_PROCEDURES.OBJECT_ID\n" + "\t,DBA_PROCEDURES.OBJECT_NAME\n"
						+ "\t,DBA_PROCEDURES.PROCEDURE_NAME\n" + "\t,DBA_PROCEDURES.OBJECT_TYPE \n" + "\t,USER_OBJECTS.LAST_DDL_TIME \n"
						+ "FROM  \n" + "\tDBA_PROCEDURES \n" + "\tLEFT JOIN USER_OBJECTS ON USER_OBJECTS.OBJECT_ID = DBA_PROCEDURES.OBJECT_ID \n"
						+ "WHERE  \n" + "\tDBA_PROCEDURES.OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n"
						+ "\tAND DBA_PROCEDURES.OBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n" + "\tAND DBA_PROCEDURES.SUBPROGRAM_ID > 0 \n"+String.format("\n\tAND UPPER(DBA_PROCEDURES.OBJECT_NAME) = UPPER('%s')",String.valueOf(toDatabaseName(getPackagePrefix(),name)).replace("'", "''")));
			} catch (SQLException e1) {
				e1.printStackTrace();
				statement = null;
			}
			if (preparedQueryPackages == null) {
				preparedQueryPackages = new CaseInsensitiveMap<String, QueryPackage>();
			}
			try {
				rs = statement.executeQuery();
				while (rs.next()) {
					createPreparedQuery(rs.getString("OBJECT_NAME"), rs.getString("PROCEDURE_NAME"),
							rs.getString("OBJECT_TYPE"));
				}
				// The package is looked up again by the requested name after the rows are
				// registered; because createPreparedQuery strips the prefix, the name matches only
				// when the prefix was stripped the same way.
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
		return qp==null?null:getQueryPackage(connection, qp);
	}
	private QueryPackage getQueryPackage(Connection connection, QueryPackage pkg) {
		// Builds a new package from the prepared one, copying its name, update time and provider,
		// and adding each query as fetched by getQuery with its parameters. Queries that getQuery
		// cannot find are left out, so the result may hold fewer queries than the input.
		QueryPackage qp = new QueryPackage(pkg.getName());
		qp.setUpdateTime(pkg.getUpdateTime());
		qp.setProvider(pkg.getProvider());
		
		if (pkg != null) {
			if (pkg.getQueries().size() > 0) {
				Iterator<Map.Entry<String, Query>> iter = pkg.getQueries().entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Query> entry = iter.next();
					// The package's own prefix is passed on, so getQuery rebuilds the database
					// package name with the prefix that was stripped when the package was
					// registered.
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
		// Builds one stored-procedure Query with its parameters read from ALL_ARGUMENTS. It
		// returns null for an empty name, for an unknown procedure, or when an exception occurs
		// before the Query is created. Exceptions are logged at debug level.
		if (StringUtils.isNullOrEmpty(name)) {
			return null;
		}
		Query query = null;
		PreparedStatement statement = null;
		ResultSet parameterResultSet = null;
		try {
			// The names are turned back into database form; for example, package Order with prefix
			// PKG_ and procedure GetItems give id PKG_ORDER.GET_ITEMS, which becomes the query
			// text used in calls. A standalone procedure's id is just its own name.
			String packageName = toDatabaseName(prefix,programName);
			String procedureName = StringUtils.toUnderScoreCase(name).toUpperCase();
			String id;
			String objectName;
			if (StringUtils.isNullOrEmpty(packageName) || "".equalsIgnoreCase(packageName)) {
				id = procedureName;
				objectName = procedureName;
			} else {
				id = packageName + "." + procedureName;
				objectName = packageName;
			}
			// The dictionary is checked for the package or standalone procedure before its
			// arguments are read, so an unknown object only logs an error and returns null.
			if (null != first(connection, String.format("SELECT \n" + "\tOBJECT_NAME \n" + "FROM \n"
					+ "\tDBA_STORED_SETTINGS\n" + "WHERE \n" + "\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n"
					+"\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n"
					+ "\tAND OBJECT_NAME = UPPER('%s')",
					objectName.replace("'", "''")),false,null)) {
				// For standalone procedures, PACKAGE_NAME IS NULL selects the arguments; for
				// package members, PACKAGE_NAME must equal the package. ORDER BY SEQUENCE keeps
				// the parameters in declaration order, which later sets placeholder positions.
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
					int dataLength = parameterResultSet.getInt("DATA_LENGTH");
					int dataPrecision = parameterResultSet.getInt("DATA_PRECISION");
					int dataScale = parameterResultSet.getInt("DATA_SCALE");
					// Argument rows without a name are logged and skipped, so they get no
					// placeholder position.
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
					// Parameter types use the same mapping as columns: NUMBER with a positive
					// scale becomes Float, and NUMBER without one becomes Integer. The length is
					// set only when the dictionary reports a positive DATA_LENGTH.
					DataType type = getFieldType(dataType, dataScale);
					Parameter parameter = new Parameter(parameterName, null, type);
					if (dataLength > 0) {
						parameter.setLength(dataLength);
					}
					// Only an IN_OUT value of exactly OUT marks an output parameter; IN and IN/OUT
					// arguments are both treated as input.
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

	/**
	 * Builds one column clause for CREATE TABLE or ADD, and puts any extra DDL the column needs,
	 * such as a new sequence or a column comment, into the third list. The caller has to run those
	 * statements after the column exists.
	 */
	private String getFieldSql(String tableName, Field field, List<String> sequencesName) {
		StringBuilder builder = new StringBuilder();
		// The Oracle type comes from getOracleTypeName: strings of length 0 to 4000 become
		// VARCHAR2, other string lengths CLOB, and numeric, enum and boolean types NUMBER.
		String oracleType = getOracleTypeName(field.getType(), field.getLength());
		String fieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias()) ? field.getName() : field.getAlias());
		builder.append("\t\"" + fieldName + "\" " + oracleType);
		// VARCHAR2 gets an explicit size and unit; for example, length 0 with Unit.Char gives
		// VARCHAR2(100 CHAR), and length 50 with Unit.Byte gives VARCHAR2(50 BYTE).
		if (oracleType.equalsIgnoreCase("VARCHAR2")) {
			builder.append(String.format("(%d %s)", field.getLength() <= 0 ? 100 : field.getLength(),
					field.getUnit() == Unit.Byte ? "BYTE" : "CHAR"));
		} else if (oracleType.equalsIgnoreCase("NUMBER")) {
			//NUMBER
			int len = field.getLength();
			// Booleans are stored as NUMBER(1,scale); other numbers use their length, or 10 when
			// none is set. For example, a Float of length 12 and scale 2 gives NUMBER(12,2).
			if (field.getType() == DataType.Boolean) {
				len = 1;
			}
			builder.append(String.format("(%d,%d)", len <= 0 ? 10 : len, field.getScale()));
		}
		if (field.isAutoIncrement()) {
			// The sequence name is sequence prefix + table + _ + column, cut to 30 characters;
			// getSequenceName uses the same rule to find it again, so the two must stay in step.
			String sequenceName = String.format("%s%s_%s",StringUtils.isNullOrEmpty(this.getSequencePrefix())?"":this.getSequencePrefix(), tableName, fieldName);
			if(sequenceName.length()>30) {
				sequenceName = sequenceName.substring(0, 30);
			}
			if(!this.isSequenceExist(sequenceName)) {
				
				// The sequence is queued for creation only when isSequenceExist reports it
				// missing; it starts at 1, steps by 1 and caches 20 values.
				sequencesName.add(String.format("CREATE SEQUENCE %s INCREMENT BY 1 MAXVALUE 9999999999999999999999999999 MINVALUE 1 CACHE 20",sequenceName));
			}
		}
		if (!StringUtils.isBlankString(field.getDefaultValue())) {
			String defaultValue = field.getDefaultValue().trim();
			// now() on a date field is written as SYSDATE, Oracle's current date.
			if (field.getType() == DataType.Date && defaultValue.equalsIgnoreCase("now()")) {
				defaultValue = "SYSDATE";
			}
			// Boolean defaults become 0 for false or 0, and 1 for any other text.
			if (field.getType() == DataType.Boolean) {
				if (defaultValue.equalsIgnoreCase("false") || defaultValue.equalsIgnoreCase("0")) {
					defaultValue = "0";
				} else {
					defaultValue = "1";
				}
			}
			// A newid() default is dropped for integer columns, whose values come from the
			// sequence at insert time. On string columns of length 36 or more it becomes
			// sys_guid(). On shorter strings the text stays and is quoted as a literal below.
			if ("newid()".equalsIgnoreCase(defaultValue)) {
				if (field.getType() == DataType.Integer) {
					defaultValue = null;
				} else if (field.getType() == DataType.String && field.getLength() >= 36) {
					defaultValue = "sys_guid()";
				}
			}
			if (!StringUtils.isNullOrEmpty(defaultValue)) {
				builder.append(" DEFAULT ");
				// String defaults on VARCHAR2 columns are quoted, except sys_guid(), which must
				// stay a function call; other defaults, such as numbers and SYSDATE, are written
				// bare.
				builder.append(String.format((oracleType.equalsIgnoreCase("VARCHAR2")
						&& field.getType() == DataType.String && !"sys_guid()".equalsIgnoreCase(defaultValue))?"'%s'":"%s",defaultValue));
			}
		}
		if (!field.isNullable()) {
			builder.append(" NOT NULL ");
		}
		
		Json j = new Json();
		j.setSerializeNulls(false);
		j.setUnicodeEncode(false);
		// Only the alias, description, encryption, enum items and the auto-increment flag go into
		// the column comment, which getModel reads back onto the field.
		j.addIncludeFilter("alias").addIncludeFilter("description").addIncludeFilter("encryption!=none").addIncludeFilter("enumItems");
		if(field.isAutoIncrement()) {
			j.addIncludeFilter("isAutoIncrement");
		}
		String des = j.serialize(field);
		if (!Json.isEmptyObject(des)) {
			// The column comment is queued as a separate COMMENT ON COLUMN statement, with single
			// quotes doubled for the SQL literal.
			sequencesName.add(String.format("COMMENT ON COLUMN \"%s\".\"%s\" IS '%s'", tableName,fieldName,StringUtils.unescape(des.replaceAll("'","''"))));
		}
		return builder.toString();
	}

	/**
	 * Returns the unique-constraint names of a table, an empty list when it has none, or null when
	 * the query fails before the list is created.
	 */
	private List<String> getUniqueNames(Connection connection,String tableName){
		PreparedStatement statement = null;
		ResultSet rs = null;
		List<String> uniqueNames = null;
		try {
			// Quotes in the table name are doubled, and the %S conversion upper-cases the name
			// before it reaches the SQL.
			statement = connection.prepareStatement(String.format("select CONSTRAINT_NAME AS NAME from USER_CONSTRAINTS where upper(table_name) = upper('%S') and CONSTRAINT_TYPE='U'",String.valueOf(tableName).replace("'", "''")));
			uniqueNames = null;
			rs = statement.executeQuery();
			uniqueNames = new ArrayList<String>();
			while (rs.next()) {
				uniqueNames.add(rs.getString("NAME"));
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
		// A failure after the list was created returns the names read so far rather than null.
		return uniqueNames;
	}

    /**
     * 取模型中具有唯一值字段名称列表
     */

    private List<String> getUniqueFields(Connection conn, String uniqueFieldName) {
        // Returns the columns of the named constraint as model names; the list is null only when
        // the statement could not be prepared or run.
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
                // Column names go through getModelName, which strips the provider prefix and
                // applies PascalCase, so callers must look fields up by that converted form.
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

    /**
     * Returns the stored sequence name for a table column, or null. The full name list is loaded
     * once, while the cache is null or empty; a name missing from it is then looked up alone and
     * added. The model argument is a table name. A null connection returns null before any
     * database lookup.
     */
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
                // The cache is created only after the statement is prepared, so a failed prepare
                // leaves it null and the method returns null below.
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
        // The expected name is sequence prefix + table + _ + column, cut to 30 characters below,
        // which is the same rule getFieldSql uses when creating the sequence. For example, no
        // prefix, table T_USER and column ID give T_USER_ID.
        String sequenceName = String.format("%s%s_%s", (StringUtils.isNullOrEmpty(this.getSequencePrefix()) ? "" : this.getSequencePrefix()), model, field);
        if (this.isDebug()) {
            Logger.debug("Find sequence %s", sequenceName);
        }
        // Oracle identifiers are limited to 30 characters
        if (sequenceName.length() > 30) {
            sequenceName = sequenceName.substring(0, 30);
        }
        // The comparison ignores case, and the name returned is the one stored in the dictionary,
        // not the computed one.
        for (String seq_name : this.sequenceNames) {
            if (seq_name.equalsIgnoreCase(sequenceName))
                return seq_name;
        }
        if (conn == null)
            return null;
        String foundName = null;
        PreparedStatement stmt = null;
        // Sequences created after the cache was filled are found by this single lookup, which also
        // adds the name to the cache.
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
        // An empty name is logged and reported as missing. A name in tableNames counts as present
        // without a query, while other names are checked in USER_TABLES ignoring case. A negative
        // answer is not cached.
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
        // Checks USER_SEQUENCES for the name ignoring case, and returns false when the check
        // throws one of the caught exceptions.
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
        // Checks for a primary-key constraint (type P) with this name, ignoring case; errors are
        // printed and give false.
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
        // Returns the name of the primary-key constraint that covers the given column of the
        // table, or null when there is none, the connection is null or the query fails. The table
        // and column names are compared upper-cased.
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
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(txt);
            rs = stmt.executeQuery();
            if (rs.next()) {
                pkName = rs.getString("CONSTRAINT_NAME");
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
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return pkName;
    }

    /**
     * 检查外键是否存在
     *
     * @param constraintName 约束名称
     */
    public boolean isForeignKeyExist(String constraintName) {
        // Checks for a foreign-key constraint (type R) with this name, ignoring case; errors give
        // false.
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
        // Checks for a unique constraint (type U) with this name, ignoring case; errors give
        // false.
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
        // Checks USER_INDEXES for the upper-cased index name; errors give false.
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
        // Maps an Oracle type name to a DataType: DATE to Date, NUMBER to Float when the scale is
        // positive and to Integer otherwise, BLOB to Binary. Every other name, such as VARCHAR2,
        // CLOB or TIMESTAMP, maps to String.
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
        // Turns a comma-separated field list into SELECT column lines of the form <table>."COLUMN"
        // as "alias", each ending in a comma and newline. It records in joinModelsMap any join
        // that foreign fields need. fieldMaps keeps the same alias from being selected twice.
        CaseInsensitiveMap<String, Field> fieldMaps = new CaseInsensitiveMap<String, Field>();
        String hint = null;
        if (fields == null || fields.isEmpty()) {
            fields = "*";
        } else {
            // An optimizer hint is taken out of the field list and written first, so a hint given
            // among the fields still ends up right after the SELECT keyword.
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
        // The list is split on every comma, so each piece is handled as one field reference.
        String[] fs = fields.split(",");
        for (String s : fs) {
            // For a dotted reference such as Role.Name, the part before the last dot is resolved
            // by parse to a model and its name or alias, and the part after it is the field.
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
                    // When parse returns the model's own name, the real table name is used;
                    // otherwise the returned key is an alias and is used as the qualifier.
                    tableName = !t.getKey().equalsIgnoreCase(refModel.getName()) ? t.getKey() : refModel.getTableName();
                }
            } else {
                refModel = model;
                tableName = model.getTableName();
            }
            if (refModel != null) {
                // * expands to every field of the model, and then to the model's foreign fields,
                // whose columns come from the joined model. Each foreign field also records its
                // join in joinModelsMap.
                if (fieldName.equals("*")) {
                    for (Field field : refModel.getFields()) {
                        // A field whose alias was already selected is skipped, so * after an
                        // explicit field does not select that column twice.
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
                        // A join is recorded once per referenced model name, so several foreign
                        // fields from the same model share one join.
                        if (!joinModelsMap.containsKey(fk.getPkModel().getName())) {
                            joinModelsMap.put(fk.getPkModel().getName(), fk);
                        }
                    }
                } else {
                    // An "as" word splits an explicit alias from the field name; for example, name
                    // as n selects NAME with alias n.
                    Matcher m = Pattern.compile("\\bas\\b", Pattern.CASE_INSENSITIVE).matcher(fieldName);
                    if (m.find()) {
                        alia = fieldName.substring(m.end()).trim();
                        fieldName = fieldName.substring(0, m.start()).trim();
                    }
                    Field field = refModel.getField(fieldName);
                    if (field != null) {
                        // Without an explicit alias, the field's own alias is used, so results are
                        // keyed the same way as with *.
                        if (StringUtils.isNullOrEmpty(alia) && !StringUtils.isNullOrEmpty(field.getAlias())) {
                            alia = field.getAlias();
                        }
                        if (!fieldMaps.containsKey(alia)) {
                            buffer.append(String.format("\t%s.\"%s\"%s,\n", tableName, field.getName(), StringUtils.isNullOrEmpty(alia) ? "" : " as \"" + alia + "\""));
                            fieldMaps.put(alia, field);
                        }
                    } else {
                        // Text that names no field of the model, such as an expression, is passed
                        // through unchanged.
                        buffer.append(String.format("\t%s,\n", fieldName));
                    }
                }
            }
        }
        // drop the trailing comma
        if (buffer.length() > 0) {
            // Only the comma before the final newline is removed; for example, a buffer ending in
            // "ID",\n ends in "ID"\n afterwards.
            buffer.delete(buffer.length() - 2, buffer.length() - 1);
        }
        return buffer.toString();
    }

    @Override
    public String parseOrderBy(Model model, String odrs, Map<String, ForeignKey> joinModelsMap) {
        // Turns an order list such as name desc, Role.title into qualified column lines of the
        // form <table>."COLUMN" asc|desc. Items with more than one direction word, unknown
        // qualifiers or unknown fields are skipped. The result is empty for a null or empty list.
        StringBuilder buffer = new StringBuilder();
        if (odrs != null && !odrs.isEmpty()) {
            String[] fs = odrs.split(",");
            for (String f : fs) {
                // Splitting on whitespace gives the field and an optional direction.
                String[] odr = f.trim().split("\\s+");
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
                        // As in parseFields, a key equal to the model name means the real table
                        // name, while any other key is an alias.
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
                    // No direction or asc gives asc, and any other second word gives desc.
                    buffer.append(String.format("\t%s.\"%s\" %s,\n", tableName, field.getName(), odr.length < 2 || odr[1].equalsIgnoreCase("asc") ? "asc" : "desc"));
                }
            }
            // drop the trailing comma
            if (buffer.length() > 0) {
                // Removes the comma before the final newline, as parseFields does.
                buffer.delete(buffer.length() - 2, buffer.length() - 1);
            }
        }
        return buffer.toString();
    }

	@Override
	public <T> EntitySet<T> selects(Connection connection, Model model, String fields, String where, String orderBy, int offset, int limit,
			Class<T> entityType) {
		// Runs a model-based select. For paged calls it first runs a count query with the same
		// FROM, joins and WHERE, and then runs the main query inside the ROWNUM wrapper only when
		// rows exist. Unpaged calls skip the count. Both queries bind the parameters from
		// parseWhere in order. Checked exceptions are rethrown through rethrow$.
		try {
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
			if (fields == null)
				fields = "";
			// A distinct keyword in the field list turns on SELECT DISTINCT, and the text up to
			// and including that keyword is removed before the fields are parsed.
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
			// parseWhere adds to the same joinKeys map as parseFields, and fills sqlParameters
			// with the values to bind in placeholder order.
			whereString = parseWhere(model, where, joinKeys, sqlParameters);
			orderByString = parseOrderBy(model, orderBy, joinKeys);
			// COUNT SQL
			StringBuilder countSb = new StringBuilder();
			// 构建from部分
			countSb.append("FROM\n");
			// countSb holds the FROM, JOIN and WHERE parts that the count query and the main query
			// share.
			countSb.append("\t" + model.getTableName() + "\n");
			if (joinKeys.size() > 0)
				countSb.append(getJoinString(joinKeys));
			if (whereString.length() > 0) {
				countSb.append("WHERE\n");
				countSb.append(String.format("\t%s\n", whereString));
			}
			// countEnd marks where the ORDER BY starts, so the count query uses countSb only up to
			// that point, while the main query uses all of it.
			int countEnd = countSb.length(); // the COUNT query takes no ORDER BY
			if (orderByString.length() > 0) {
				countSb.append("ORDER BY \n");
				countSb.append(orderByString);
			}
			entitySet = new EntitySet<T>(offset, limit, model);

			if (isPageing) {
				// 获取主键
				PrimaryKey pk = model.getPrimaryKeys().size() > 0 ? model.getPrimaryKeys().get(0) : null;
				// Counting uses the first column of the first primary key, or count(1) when there
				// is none. With DISTINCT, the distinct field list is wrapped in a subquery so that
				// distinct rows are counted.
				Field idFiled = (pk != null && pk.getFields().size() > 0) ? pk.getFields().get(0) : null;
				if (idFiled != null && !bDistinct)
					fmtString = String.format("select COUNT(%s.\"%s\") %s", model.getTableName(), idFiled.getName(), countSb.substring(0, countEnd));
				else
					fmtString = String.format("select count(1) %s", bDistinct ? String.format("from(SELECT DISTINCT %s %s)", fieldString, countSb.substring(0, countEnd)) : countSb.substring(0, countEnd));
				Long l = 0l;
				try {
					l = first(connection, fmtString, Long.class, sqlParameters.size() > 0 ? sqlParameters.toArray() : null);
				} catch (QueryParseException e1) {
					e1.printStackTrace();
				}
				// The total is set only when the count is positive, and only a positive total lets
				// the paged main query run.
				if (l != null && l > 0)
					entitySet.setTotalCount(l);
			}
			// 如果记录数大于0或者非分页查询
			if (entitySet.getTotalCount() > 0 || (offset == 0 && limit == 0)) {
				// 查询SQL
				String sqlText = String.format("SELECT %s\n%s\n%s", bDistinct ? " DISTINCT" : "", fieldString, countSb);
				// Paging uses 1-based ROWNUM ranges; for example, offset 20 and limit 10 select
				// rows 21 to 30.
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
					statement = connection.prepareStatement(sqlText);
				} catch (SQLException e) {
					Logger.error("PrepareStatement error:%s", e.getMessage());
				}
				// 如果语句可用
				if (statement != null) {
					// 设置参数值
					int i = 0;
					try {
						// Parameters are bound from position 1 in the order parseWhere produced
						// them, which matches the order of the placeholders in the WHERE text.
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
		// Runs raw SQL, after parseSqlText, into an EntitySet, with the same count-then-page flow
		// as the model-based select. Parameters are bound by position to both the count and the
		// main query. Returns null without a connection.
		try {
			PreparedStatement statement = null;
			if (connection == null)
				return null;
			sqlText = parseSqlText(sqlText, null);
			EntitySet<T> entitySet = new EntitySet<T>(offset, limit);
			if (offset != 0 || limit != 0) {
				// The count wraps the whole SQL as a subquery, so any ORDER BY in the text is
				// inside the count query too.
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
					// Parameters are bound 1-based in array order; a failure while binding is
					// printed and the query still runs.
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
		// Runs a named Query and reads all rows into an EntitySet. Stored procedures are prepared
		// as calls, so output parameters can be registered before the call and read after the
		// result set. Supplied parameters are matched to the query's declared parameters by name,
		// ignoring case.
		try {
			PreparedStatement statement = null;
			if (connection == null)
				return null;
			EntitySet<T> entitySet = new EntitySet<T>();
			try {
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
					// ps follows the query's declared parameter order, which gives the placeholder
					// positions, so callers may pass parameters in any order. A declared parameter
					// with no supplied match leaves a null slot.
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
								registerParameter((CallableStatement) statement, i + 1, ps[i]);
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
					// Output values are read only after the result set has been read, and only for
					// stored procedures.
					if (ps != null)
						for (int i = 0; i < ps.length; i++)
							if (ps[i] != null && ps[i].getDirection() == Parameter.Direction.Output && query.getType() == QueryType.StoredProcedure)
								getParameter((CallableStatement) statement, i + 1, ps[i]);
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
		// Reads one entity with the parsed fields, joins, WHERE and ORDER BY. The result is an
		// Entity when Entity.class is requested, or an instance of the requested type otherwise.
		// It returns null without a model or connection, and when no statement could be prepared.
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
			// orderByString already holds one qualified column per line, so it follows ORDER BY
			// directly.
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
					// Parameters are bound 1-based in the order parseWhere produced them.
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
			return result;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

    @Override
    public <T> T select(Connection conn, String sqlText, Class<T> entityType, Object[] params) {
        // Runs raw SQL after parseSqlText and reads one result as an Entity or the requested type.
        // Parameters are bound by position, and a binding failure is printed while the query still
        // runs. The connection stays open.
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
            // Entity.class selects the untyped read, and any other class the typed read.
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
        // Runs a named Query for a single result. As in the EntitySet variant, parameters are
        // matched to the declared ones by name, output parameters are registered for stored
        // procedures only, and their values are read after the result.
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
            // The array is sized by the declared parameters, so supplied parameters that match no
            // declared name are ignored.
            parameters = new Parameter[query.getParameters().size()];
            for (int i = 0; i < query.getParameters().size(); i++) {
                Parameter paramDef = query.getParameters().get(i);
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
                        registerParameter((CallableStatement) stmt, i + 1, parameters[i]);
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

            // Output values are copied back into the caller's Parameter objects, because the
            // matched entries are those same objects.
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    if (parameters[i] != null && parameters[i].getDirection() == Parameter.Direction.Output && query.getType() == QueryType.StoredProcedure) {
                        getParameter((CallableStatement) stmt, i + 1, parameters[i]);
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
        // Inserts one entity. For tree models it first computes the level code, then validates the
        // entity and builds the INSERT, taking at most one generated key from a sequence or
        // sys_guid() before the insert. After a successful insert with a generated key, it
        // re-reads the row so the returned entity holds values set by the database. With
        // auto-commit off, a failed insert is rolled back.
        if (conn == null) {
            return new Result<>(false, "Connection can't be null");
        }

        if (model == null) {
            return new Result<>(false, "Model can't be null!");
        }

        if (entity == null) {
            return new Result<>(false, String.format("Can't insert emtpy object to %s!", model.getName()));
        }

        // A Map or Entity is used directly, so fields added below, such as the level code, appear
        // in the caller's map. Other objects are converted with Entity.fromObject.
        Map<String, Object> entityMap = Map.class.isAssignableFrom(entity.getClass()) || entity.getClass().equals(Entity.class) ? (Map<String, Object>) entity : Entity.fromObject(entity);
        // For tree models, the computed level code is stored under the field named by the
        // treeLevelCode attribute before validation, so validation sees it.
        if ("tree".equalsIgnoreCase(model.getType())) {
            String treeLevelCode = getLevelCode(model, conn, entityMap);
            if (!StringUtils.isNullOrEmpty(treeLevelCode)) {
                entityMap.put(model.getAttributes().get("treeLevelCode"), treeLevelCode);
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
            // A missing value falls back to the field's default text, such as newid() or now(),
            // which the branches below turn into SQL expressions.
            Object value = Entity.getObject(entityMap, f.getName(), f.getAlias());
            if (value == null && f.getDefaultValue() != null && !f.getDefaultValue().isEmpty()) {
                value = f.getDefaultValue();
            }

            String sValue = value == null ? "" : String.valueOf(value);
            // Empty values are left out of the INSERT so column defaults apply; auto-increment
            // fields are kept so they get a sequence value.
            if (sValue.isEmpty() && !f.isAutoIncrement()) {
                continue;
            }

            fieldNames.append(String.format("\t\"%s\",\n", f.getName()));

            fieldValues.append("\t");
            // The first GUID field becomes the key: it gets the placeholder '{:IDValue}', which is
            // replaced below with a sys_guid() value fetched beforehand, so the row can be
            // re-read. Any further GUID fields call sys_guid() inline.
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
                // An integer field gets a sequence value when it is a key field with value 0 and
                // default newid(), when its value is newid(), or when it auto-increments. When no
                // sequence is found, seqName stays null.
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
                    // A key is already taken, so this field uses NEXTVAL inline; otherwise it
                    // becomes the key, and its value is fetched from the sequence before the
                    // insert.
                    fieldValues.append(seqName + ",");
                } else {
                    fieldValues.append("'{:IDValue}',");
                    idValueSql = seqName;
                    primaryKeyField = f;
                }
            } else {
                // Numeric expressions with an arithmetic operator, and single Oracle function
                // calls, are written as SQL; every other value is bound as a typed parameter in
                // column order.
                if ((sValue != null && (((f.getType() == DataType.Integer || f.getType() == DataType.Float) && PATTERN_OPERATOR.matcher(sValue).matches()) || PATTERN_ORACLE_FUNCTION.matcher(sValue).matches()))) {
                    fieldValues.append(String.format("%s,", sValue));
                } else {

                    fieldValues.append("?,");
                    parameters.add(new Parameter(f.getName(), getFieldValue(f, value), f.getType(), f.getLength()));
                }
            }
            fieldValues.append("\n");
        }

        // The last two characters, the ",\n" of the final entry, are cut from both lists; for
        // example, "\t\"ID\",\n" ends as "\t\"ID\"".
        String sqlText = String.format("INSERT INTO %s\n(\n%s\n)\nVALUES\n(\n%s\n)\n", model.getTableName(), fieldNames.substring(0, fieldNames.length() - 2), fieldValues.substring(0, fieldValues.length() - 2));

        String idValue = null;
        PreparedStatement stmt = null;
        if (idValueSql != null) {
            try {
                // The key value is fetched first, e.g. select T_USER_ID.NEXTVAL from dual, so the
                // same value can be written into the INSERT and used to re-read the row.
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
                        // The placeholder is replaced textually, so the key goes into the SQL as a
                        // quoted literal inside the INSERT.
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
            // The row is re-read by its key, quoted unless the key field is an integer, through
            // getSelectString, so the returned entity has the values the database stored.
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
                        // A Map or Entity is filled in place; any other type goes to the overload
                        // that reads into the given object.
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
            // With auto-commit on, the failed statement has nothing to roll back, so the rollback
            // runs only under manual commit.
            if (rows <= 0 && !conn.getAutoCommit()) {
                conn.rollback();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Success means at least one row was inserted; the return value is the re-read entity when
        // a key was generated, otherwise the caller's entity.
        return new Result<T>(rows <= 0 ? false : true, null, (T) resultEntity);
    }

	// region Update

	@Override
	public <T> Result<T> update(Connection connection, Model model, T entity, String where) {
		// Updates rows with the fields present in the entity. The WHERE text is parsed for
		// {field}, {:value} and {?value} tokens, and key fields not used in it become key
		// conditions. Parameters are bound in SQL order: SET values first, then WHERE values, then
		// key values. After success it re-reads the row for the return value. Under manual commit
		// it rolls back on failure and always commits at the end.
		try {
			if(connection == null)
				return new Result<T>(false, "Connection can't be null");
			if(model == null)
				return new Result<T>(false, "Model can't be null!");
			if(entity == null)
				return new Result<T>(false, String.format("Can't update emtpy object to %s!", model.getName()));

			Map entityValue;
			Class vClazz = entity.getClass();
			// Maps and Entities are used directly; other objects are converted, and vClazz later
			// chooses how the re-read row is returned.
			if (Map.class.isAssignableFrom(vClazz) || vClazz.equals(Entity.class))
				entityValue = (Map) entity;
			else
				entityValue = Entity.fromObject(entity);

			Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();

			List<Parameter> bindParams = new ArrayList<Parameter>();
			List<Field> existsFields = new ArrayList<Field>();
			StringBuffer whereBuffer = new StringBuffer();

			if (where != null && !where.isEmpty()) {
				// REGEXP_WHERE finds brace tokens; each is rewritten into whereBuffer through
				// appendReplacement, and field references found along the way are recorded in
				// existsFields.
				Matcher expMatcher = REGEXP_WHERE.matcher(where);
				Field field = null;
				while (expMatcher.find()) {

					// Escaped closing braces \} become plain braces before the braces around the
					// token are removed.
					String exp = expMatcher.group().replaceAll("(\\\\})", "}");
					String expValue = exp.substring(1, exp.length() - 1);

					int dotIndex;

					// {:value} is written as a formatted SQL literal for the field named just
					// before it; for example, {Name}={:abc} gives T."NAME" followed by the
					// formatted abc.
					if (expValue.startsWith(":")) { // 属性值

						String appendValue = expValue.substring(1);

						if (field != null) {
							// Quotes around the value are removed first; for example, :'abc'
							// becomes abc.
							if (Pattern.matches("^('|\")(.|\\s)*\\1", appendValue))
								appendValue = expValue.substring(2, expValue.length() - 1);
							appendValue = formatFieldValue(field, appendValue);
							existsFields.add(field);
						}

						expMatcher.appendReplacement(whereBuffer, Matcher.quoteReplacement(appendValue));

						continue;
					} else if (expValue.startsWith("?")) {

						// {?value} becomes a ? placeholder bound with a typed value for the field
						// named just before it; for example, {Id}={?5} binds 5 as the Id field's
						// type.
						String paramValue = expValue.substring(1);

						if (field != null) {
							if (Pattern.matches("^('|\")(.|\\s)*\\1", paramValue))
								paramValue = expValue.substring(2, expValue.length() - 1);
							bindParams.add(new Parameter(field.getName(), getFieldValue(field, paramValue), field.getType(),
									field.getLength()));
							// Without a preceding field, the value text is written unchanged
							// instead of a placeholder.
							paramValue = "?";
							existsFields.add(field);
						}

						expMatcher.appendReplacement(whereBuffer, paramValue);
						continue;
					}

					String fieldName;
					String tableName;
					Model referModel = null;

					// Field references are resolved like parseFields does: a dotted prefix through
					// parse, which may add a join, and a bare name against the model itself.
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
							// A known field becomes <table>."COLUMN" and counts as used, so its
							// key value is not added again as a condition; an unknown name stays
							// as written.
							expValue = tableName + ".\"" + field.getName() + "\"";

							existsFields.add(field);
						}
					}

					expMatcher.appendReplacement(whereBuffer, expValue);
				}
				// appendTail copies the text after the last token, completing the rewritten WHERE.
				expMatcher.appendTail(whereBuffer);
			}

			PreparedStatement statement = null;

			// 如果是树结构
			if ("tree".equalsIgnoreCase(model.getType()) && model.getPrimaryKeys().size() > 0) {
				// For tree models, the attributes name the id, parent-id and level-code fields;
				// all three must exist for level codes to be maintained.
				String parentIdPropName = model.getAttributes().get("treeParentId"),
						idPropName = model.getAttributes().get("treeId"),
						levelCodePropName = model.getAttributes().get("treeLevelCode");

				Field idField = model.getField(idPropName), parentIdField = model.getField(parentIdPropName),
						levelCodeField = model.getField(levelCodePropName);

				if(idField != null && parentIdField != null && levelCodeField != null){

					// The stored parent is checked only when the WHERE uses the id field, which
					// marks a single-node update.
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
							// Reads the node's current parent and level code with the rewritten
							// WHERE and its bound parameters, aliasing the columns with the
							// attribute names so they can be read by those names.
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
										// A level code is recomputed only when the stored parent
										// differs from the entity's parent, ignoring case, so a
										// node that stays under the same parent keeps its code.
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
			// The SET list includes only fields the entity holds by name or alias, so missing
			// fields are left unchanged.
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

					// A key field whose value the WHERE does not use becomes a key=? condition;
					// its value is bound after the WHERE parameters because the key conditions are
					// appended after the WHERE text.
					primaryKeyStatements.add(model.getTableName() + ".\"" + f.getName() + "\"=?");

					existsFields.add(f);

					bindParams.add(new Parameter(f.getName(), getFieldValue(f, value), f.getType(), f.getLength()));
					continue;
				} else if (f.getUniqueKey() != null) {
					// Unique-key fields are never written in SET, even when the entity holds them.
					continue;
				}

				sql.append("\t" + model.getTableName() + ".\"" + f.getName() + "\"=");

				// sys_guid() and newid() values set a new GUID through sys_guid(), and now() and
				// sysdate values set the current date through sysdate, instead of being bound as
				// text.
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

				// Numeric expressions with an operator, and single function calls, are written as
				// SQL after their {field} tokens are replaced with qualified columns; for example,
				// {Stock}-1 becomes T."STOCK"-1.
				if (vString != null && (f.getType() == DataType.Integer || f.getType() == DataType.Float)
						&& PATTERN_OPERATOR.matcher(vString).matches()
						|| PATTERN_ORACLE_FUNCTION.matcher(vString).matches()) {

					// Field tokens in the value are resolved with the same rules as in the WHERE,
					// and may add joins.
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
					// Other values are bound as typed parameters in field order, before any WHERE
					// parameter.
					sql.append("?,\n");
					valueParams.add(
							new Parameter(f.getName(), getFieldValue(f, value), f.getType(), f.getLength()));
				}
			}
			// Removes the comma before the final newline of the SET list.
			sql.deleteCharAt(sql.length() - 2);
			sql.append("\n");

			// No WHERE is written when there is neither a WHERE text nor a key condition, so the
			// UPDATE then covers the whole table.
			if (whereBuffer.length() > 0 || primaryKeyStatements.size() > 0) {
				sql.append("WHERE\n");

				String blank = "\t";

				// With joins, the conditions go inside an EXISTS subquery over the table and its
				// joins, with deeper indentation, because the UPDATE cannot name the joined tables
				// directly.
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
						// The caller's WHERE is wrapped in parentheses before and-ing the key
						// conditions, so an OR inside it cannot bypass them.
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

					// WHERE and key parameters start right after the SET parameters; for example,
					// 2 SET values put the first WHERE parameter at position 3.
					int pIndex = valueParams.size() + 1;
					for (int i = 0; i < bindParams.size() && paramIndex < bindParams.size(); i++) {
						Parameter param = bindParams.get(paramIndex);

						setParameter(statement, paramIndex + pIndex, param);

						paramIndex++;
					}

					// Success requires at least one updated row; zero rows gives the message No
					// data updated.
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
					// The row is re-read with the same WHERE, now holding the key conditions, and
					// the same bind parameters from position 1, so the result reflects the stored
					// values.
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
						// The rollback comes first under manual commit, so the commit that follows
						// finds nothing left of a failed update.
						connection.rollback();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			try {
				// Under manual commit, every call ends with a commit, so earlier uncommitted work
				// on the same connection is committed too.
				if (!connection.getAutoCommit()) {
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
		// Counts the rows that match a parsed WHERE, including joins, by counting the first
		// primary-key column, or count(1) when there is no key. Returns 0 when the statement
		// cannot be prepared. Checked exceptions are rethrown.
		try {
			Map<String, ForeignKey> joins = new LinkedHashMap<String, ForeignKey>();
			List<Parameter> params = new ArrayList<Parameter>();
			String vWhere = parseWhere(model, where, joins, params);

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT\n");

			// Counting a key column, which cannot be null, gives the same number as counting rows.
			PrimaryKey pk = model.getPrimaryKeys().size() > 0 ? model.getPrimaryKeys().get(0) : null;
			Field pkField = pk != null && pk.getFields().size() > 0 ? pk.getFields().get(0) : null;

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
						// Zero is returned when the query yields no row.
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

		// Deletes rows that match a parsed WHERE. With joins, the condition goes inside an EXISTS
		// subquery because DELETE cannot name joined tables. An empty condition adds no WHERE, so
		// the statement covers the whole table. Returns the affected count, and success when it is
		// positive.
		Map<String, ForeignKey> joins = new HashMap<String, ForeignKey>();
		List<Parameter> params = new ArrayList<Parameter>();
		String vWhere = parseWhere(model, where, joins, params);

		StringBuilder sql = new StringBuilder();
		sql.append(String.format("DELETE FROM %s\n", model.getTableName()));

		if (vWhere.length() > 0) {
			sql.append("WHERE\n");

			// The subquery lists the table again, with the joins indented to its level.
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

		// SQL errors are printed and leave the count at 0, which gives a failed Result.
		return new Result<>(eff > 0, null, eff);
	}

	// endregion

	@Override
	public <T> Result<Integer> delete(Connection connection, Model model, T entity, String where) {
		// 将实体转换为Entity对象
		Class type = entity.getClass();
		// Deletes the entity's row by its key values, combined with an optional WHERE. The entity
		// is validated first, and a failed validation result is returned as it is.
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
		// Each primary key adds a parenthesized group of <table>.<column>=<value> conditions
		// joined by AND; empty values, and 0 on integer keys, are skipped as unset.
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
				// Removes the trailing " AND" but keeps the final space; for example, (T.ID=5 AND
				// becomes (T.ID=5  before the ) is added.
				keyWhere.delete(keyWhere.length() - 5, keyWhere.length() - 1);
				keyWhere.append(")");
			} else {
				// When no key value was set, only the opening parenthesis is removed, leaving no
				// condition for that key.
				keyWhere.deleteCharAt(keyWhere.length() - 1);
			}
		}
		// Key conditions and the WHERE are each wrapped in parentheses and joined with and; for
		// example, (key) and (where). Either may be missing.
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
				// Parameters from parseWhere are bound 1-based; the key conditions are literals
				// and need none.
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
		// Reports whether a row with the entity's primary-key values, or with any of its
		// unique-key values, already exists. It builds one condition per key, ORs the key groups
		// with the unique groups, and counts through count(). With no usable values it returns
		// false without a query.
		boolean exists = false;
		if (connection == null || model == null || entity == null) {
			return false;
		}
		Class type = entity.getClass();
		Map fieldsMap = null;
		// Entity subclasses are also used directly as maps here, unlike in delete.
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
				// Key conditions use the brace syntax, such as {User.Id} = {?5}, so count() parses
				// them through parseWhere into a qualified column and a bound parameter.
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
				// Unique-key conditions are written as literal SQL, and skip only empty values; 0
				// counts as a real value here.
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
		// Key and unique groups are joined with or, so a match on either is enough to report
		// existence.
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
		// Runs a Query, either a stored procedure or SQL. The text is expanded through QueryParser
		// with the supplied values, and parameters are bound in the parser's or the query's
		// declared order. The result is a single object or an array of the component type. Output
		// values are copied into both the Parameters and the Result. Returns null only for a null
		// query.
		if (query == null) {
			Logger.debug("Query can't be null.");
			return null;
		}
		Result<T> result = new Result<>(false);
		Class<?> realType;
		// For array result types, each row is read as the component type and the rows are
		// collected into an array at the end.
		if (resultType.isArray()) {
			realType = resultType.getComponentType();
		} else {
			realType = resultType;
		}
		// The parser receives a name-to-value map, using each parameter's default when its value
		// is null, and may reshape the SQL text and report its own parameter list.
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
		// Parameters found by the parser take precedence; otherwise the query's declared
		// parameters give the placeholder order.
		final List<Parameter> queryParameters = sqlParser.getParameters() != null && sqlParser.getParameters().size() > 0 ? sqlParser.getParameters() : query.getParameters();
		PreparedStatement statement = null;
		try {
			if (query.getType() == QueryType.StoredProcedure) {
				// 存储过程缺少参数占位符时补上
				if (!PATTERN_PROCEDURE_PARAMETER.matcher(sql).find() && queryParameters.size() > 0) {
					// A procedure without a trailing (?, ...) list gets one with one placeholder
					// per parameter, which is needed before the JDBC call can bind them.
					sql = sql + String.format("(%s)", StringUtils.repeat("?", queryParameters.size(), ","));
				}
				if (!PATTERN_PROCEDURE_CALL.matcher(sql).matches()) {
					// Text not already in {CALL ...} form is wrapped in it, the JDBC escape for
					// calling a procedure.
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
				// Each declared parameter is matched to a supplied one by name, ignoring case. The
				// match takes the declared type and, when it has none, the declared entity type.
				// Unmatched slots are filled with the declared parameter, so every slot is
				// non-null.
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
						// Binding stops at the first failure, leaving the later placeholders
						// unbound.
						break;
					}
				}
			}
			try {
				// execute() is used because a procedure call may or may not return a result set;
				// hasResultSet says which.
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
						// The array is created with the component type, so the caller can cast the
						// result to, e.g., User[].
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
						// Output values are read after the result set, and are put into the Result
						// under the parameter's name as well as into the Parameter.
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
		// Runs query text. A bare Module or Module.Action name is resolved to a named query and
		// run through the Query overload, with the values assigned by position to its declared
		// parameters. Any other text is run as SQL with the values bound by position. Success
		// means no error message was recorded. Returns null for empty text.
		if (StringUtils.isNullOrEmpty(text)) {
			Logger.debug("Query text can't be null.");
			return null;
		}
		String sql = this.parseSqlText(text, null);
		Class<?> realType;
		if (resultType.isArray()) {
			realType = resultType.getComponentType();
		} else {
			realType = resultType;
		}
		// Only one word, or two words joined by a dot, count as a query name; for example,
		// Order.List gives module Order and action List.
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
						Parameter queryParameter = query.getParameters().get(i);
						// The values are written into the query's own declared Parameter objects,
						// so they remain set on that query after this call.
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
						// Parameter instances use the Parameter overload of setParameter, and any
						// other value the plain-value overload.
						if (parameters[parameterIndex] instanceof Parameter) {
							this.setParameter(statement, parameterIndex + 1, (Parameter) parameters[parameterIndex]);
						} else {
							this.setParameter(statement, parameterIndex + 1, parameters[parameterIndex]);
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
						// toArray with a typed empty array gives an array of the component type
						// rather than Object[].
						returnValue = (T) list.toArray((Object[]) java.lang.reflect.Array.newInstance(realType, list.size()));
					} else if (resultSet.next()) {
						if (realType.equals(Entity.class) || realType.equals(Map.class)) {
							Entity entity = new Entity();
							read(resultSet, entity);
							returnValue = (T) entity;
						} else {
							returnValue = (T) read(resultSet, ClassUtils.createInstance(realType));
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
		// Any SQL error recorded in message turns the Result into a failure, even when some rows
		// were read.
		return new Result<>(StringUtils.isNullOrEmpty(message), message, returnValue);
	}

	@Override
	public String getTableName(String moduleName, String alias) {
		// Builds the database table name from a model name: prefix plus the upper-cased underscore
		// form, followed by a space and the alias when one is given. For example, prefix T_,
		// OrderItem and alias o give T_ORDER_ITEM o.
		String name = toDatabaseName(this.getPrefix(), moduleName);
		if (!StringUtils.isNullOrEmpty(alias)) {
			name = String.format("%s %s", name, alias);
		}
		return name;
	}

	@Override
	public String getModelName(String object) {
		// Reverses getTableName: the provider prefix is stripped and the rest PascalCased.
		return toObjectName(this.getPrefix(), object);
	}

	@Override
	public String formatFieldName(String tableName, String fields) {
		// Qualifies a column and quotes it, e.g. T_USER."NAME"; quoting makes Oracle match the
		// stored name exactly, including case.
		return tableName + ".\"" + fields + "\"";
	}

	private String toDatabaseName(String prefix, String moduleName) {
		// A null or empty prefix adds nothing; the whole result is upper-cased, including the
		// prefix.
		return ((StringUtils.isNullOrEmpty(prefix) ? "" : prefix) + StringUtils.toUnderScoreCase(moduleName)).toUpperCase();
	}

	private String toObjectName(String prefix, String tableName) {
		// Without a prefix pattern, or when the name lacks the prefix, only PascalCase is applied.
		if (this.getPatternPrefix(prefix) != null) {
			Matcher prefixMatcher = this.getPatternPrefix(prefix).matcher(tableName);
			if (prefixMatcher.find()) {
				tableName = prefixMatcher.replaceFirst("");
			}
		}
		return StringUtils.toPascalCase(tableName);
	}

    /*
     * 获取数据库字段类型
     * @param type      程序数据类型
     * @param length    字段长度，字符型以4000为界，大于4000或小于0为CLOB，否则为VARCHAR2
     * @return 字段类型
     * */
    public String getOracleTypeName(DataType type, int length) {
        // NUMBER covers integers, floats, enums and booleans. A string length outside 0 to 4000
        // gives CLOB; for example, 4000 gives VARCHAR2, while 4001 and -1 give CLOB. Types not
        // listed fall back to VARCHAR2.
        if (type == DataType.Integer || type == DataType.Float || type == DataType.Enum || type == DataType.Boolean) {
            return "NUMBER";
        }else if (type == DataType.Date) {
            return "DATE";
        }else if (type == DataType.String) {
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
        // Formats a value as an Oracle SQL literal: null becomes null, text is quoted, dates go
        // through formatDate, booleans become 1 or 0, and anything else uses toString.
        if (value == null) {
            return "null";
        }else if (value instanceof String) {
            // Quotes inside text are doubled; for example, O'Hara becomes 'O''Hara'.
            return "'" + ((String) value).replace("'", "''") + "'";
        }else if (value instanceof Date) {
            // Dates are formatted as yyyy-MM-dd HH:mm:ss and then wrapped by formatDate into a
            // TO_DATE call with the matching Oracle format mask.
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
        // now() and sysdate become SYSDATE; text that DateUtils can parse becomes TO_DATE with a
        // 24-hour format mask, and anything else is returned unchanged.
        if (date.equalsIgnoreCase("now()") == true || date.equalsIgnoreCase("sysdate") == true) {
            return "SYSDATE";
        }
        Date dateValue = DateUtils.valueOf(date);
        if (dateValue != null) {
            return String.format(
                    "TO_DATE('%s','yyyy-mm-dd hh24:mi:ss')",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateValue)
            );
        }else {
            return date;
        }
    }

    private String formatFieldName(String fieldName) {
        // Turns a field name into its column name: the upper-cased underscore form, with a
        // trailing _ID joined to ID and a leading IS_ joined to IS. For example, USER_ID becomes
        // USERID and IS_ACTIVE becomes ISACTIVE. saveModel and getFieldSql use it, so created
        // columns follow this rule.
        fieldName = StringUtils.toUnderScoreCase(fieldName).toUpperCase();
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
        // Output parameters of type Object are registered as cursors so a procedure can return a
        // result set through them; all other types use the base class registration.
        if (p.getType() == DataType.Object) {
            // -10 is Oracle's cursor type
            statement.registerOutParameter(i, -10);
        }else {
            super.registerParameter(statement, i, p);
        }
    }

    @Override
    public Document getDocument(DocumentType documentType) {
        // Builds an Excel workbook describing every loaded model: a Tables sheet with one linked
        // row per table, and one sheet per table listing its primary keys and columns with type,
        // length, nullability, default, constraints and indexes. Returns null for document types
        // other than Excel.
        Excel excel = null;
        if (documentType == DocumentType.Excel) {
            excel = new Excel(Excel.Version.Xlsx, "Tables");
            excel.merge(0, 0, 0, 2);
            excel.write(0, 0, "数据表信息");
            excel.write(1, 0, new String[] { "序号", "表名", "描述" });
            // Table rows start at row 2, below the title and header, so the number shown, i - 1,
            // starts at 1.
            int i = 2;
            int n = 0;
            for (Map.Entry<String, Model> entry : this.getModels().entrySet()) {
                Model model = entry.getValue();
                // The link #<table>!A1 points to cell A1 of the sheet named after the table,
                // inside the same workbook.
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

                // Several primary keys share one merged label cell, and each key gets its own row
                // written as name(columns).
                if (model.getPrimaryKeys() != null && model.getPrimaryKeys().size() > 0) {
                    if (model.getPrimaryKeys().size() > 1) {
                        excel.merge(n, model.getPrimaryKeys().size() + n - 1, 0, 0);
                    }
                    excel.write(n, 0, "主键");
                    for (int j = 0; j < model.getPrimaryKeys().size(); j++) {
                        PrimaryKey primaryKey = model.getPrimaryKeys().get(j);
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
                    // Lengths are shown in the form they were declared. For character-unit fields
                    // the stored length is halved, e.g. 100 shows as 50 CHAR. Floats show
                    // length,scale, and a zero length is left blank.
                    String length = String.valueOf((field.getUnit() == Unit.Char ? field.getLength() / 2 : field.getLength()));
                    if (field.getType() == DataType.String && field.getUnit() == Unit.Char) {
                        length = length + " CHAR";
                    }else if (field.getType() == DataType.Float) {
                        length = length + "," + field.getScale();
                    }else if (field.getLength() == 0) {
                        length = "";
                    }
                    // Defaults are shown in their Oracle form: now() as SYSDATE, newid() as
                    // SYS_GUID() on strings and blank on other types, upper-cased.
                    String defaultValue = field.getDefaultValue();
                    if (StringUtils.isNullOrEmpty(defaultValue) == false) {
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
                    // A foreign key is listed only on the model that holds the foreign key column,
                    // as name(table.column) of the referenced key.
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
                // Switching back to Tables after each table sheet lets the next index row go to
                // the right sheet.
                excel.setSheet("Tables");
                i++;
            }
        }
        return excel;
    }

    private String getLevelCode(Model model, Connection connection, Map<String, Object> datas) {
        // Computes the next level code for a tree node: the parent's code, then the separator,
        // then the largest child number under that parent plus one, padded to the level width. The
        // attributes treeParentId, treeId and treeLevelCode must name existing fields, otherwise
        // it returns null. When the query gives no row, it falls back to a first-child code.
        String levelCode = null;
        String treeParentId = model.getAttributes().get("treeParentId");
        String treeId = model.getAttributes().get("treeId");
        String treeRootId = model.getAttributes().get("treeRootId");
        String levelSeparator = model.getAttributes().get("treeLevelSeparator");
        Integer levelWidthInteger = (Integer) ClassUtils.cast(model.getAttributes().get("treeLevelWidth"), Integer.class);
        String treeLevelCode = model.getAttributes().get("treeLevelCode");

        // Without a separator or a positive width, a width of 3 is assumed, so codes are built
        // from fixed 3-character segments.
        if (StringUtils.isNullOrEmpty(levelSeparator) == true && (levelWidthInteger == null || levelWidthInteger <= 0)) {
            levelWidthInteger = 3;
        }

        Field fieldParentId = null,
              fieldLevelCode = null,
              fieldId = null;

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
        // The parent value is taken from the entity by field name, then by alias, then from the
        // field's default, and finally from the treeRootId attribute.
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
        
        // The separator query takes the number after the last separator; the width query takes the
        // last fixed-width segment. Both are joined with the parent's row to get its code.
        String sql = StringUtils.isNullOrEmpty(levelSeparator) == false ? 
            "SELECT * FROM (\n"
                + "\tSELECT * FROM (\n"
                    + "\t\tSELECT \n"
                        + "\t\t\t{parentid} as parentid,\n"
                        + "\t\t\tTO_NUMBER(\n"
                            + "\t\t\t\tCASE INSTR({level_code},'{separator}',-1,1) \n"
                                + "\t\t\t\t\tWHEN 0 THEN {level_code}\n "
                                + "\t\t\t\t\tELSE SUBSTR({level_code},INSTR({level_code},'{separator}',-1,1)+1)\n "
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
                // The parent value is bound at both places, the child filter and the parent
                // lookup, in that order.
                preparedStatement.setString(1, parentValue);
                preparedStatement.setString(2, parentValue);
                resultSet = preparedStatement.executeQuery();
                if (resultSet.next() == true) {
                    int max_code = resultSet.getInt("max_code");
                    String parent_code = resultSet.getString("parent_code");

                    // For example, with width 3, parent code 001, no separator and largest child
                    // 002, max_code is 2, and the next number 3 is padded with a count of 3 - 1 =
                    // 2 and added after 001. A parent without children gives max_code 0 through
                    // the FULL JOIN, so the next number is 1.
                    levelCode = String.format(
                        "%s%s%s",
                        StringUtils.isNullOrEmpty(parent_code) == false ? parent_code : "",
                        StringUtils.isNullOrEmpty(levelSeparator) == false ? levelSeparator : "",
                        ((levelWidthInteger != null && levelWidthInteger > 0) ? StringUtils.leftPad(String.valueOf(max_code + 1), levelWidthInteger - String.valueOf(max_code + 1).length(), "0") : String.valueOf(max_code + 1)) 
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

        if (StringUtils.isNullOrEmpty(levelCode) == true) {
            // With no row at all, the code falls back to 1, padded for the width, or 1 alone when
            // no positive width is set.
            levelCode = levelWidthInteger != null && levelWidthInteger > 0 ? StringUtils.leftPad("1",levelWidthInteger - 1,"0") : "1";
        }
        return levelCode;
    }

    @Override
    public Where createWhere() {
        // Returns an OracleWhere, so conditions built through the provider use the Oracle Where
        // class.
        return new OracleWhere();
    }
    
    public static void main(String[] args) {
        // Prints the stored-object existence query template to standard output.
        String script = "SELECT \n\tOBJECT_NAME \nFROM \n\tDBA_STORED_SETTINGS\nWHERE \n\tOBJECT_TYPE IN ('PROCEDURE','PACKAGE') \n\tAND OWNER = SYS_CONTEXT('USERENV', 'CURRENT_USER') \n\tAND OBJECT_NAME = UPPER('%s')";
        System.out.println(script);
    }

	/**
	 * 原样抛出受检异常而不在签名中声明；返回类型只为让调用处写成 throw rethrow$(e)
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
		// The cast to E is erased at run time, so any Throwable, checked or not, leaves here
		// unchanged; callers write throw rethrow$(e) so the compiler sees the method end, though
		// that throw is never reached.
		throw (E) thrown;
	}
}

/*
 * Opens SQL Server connections for the Provider base class. The "type" connection-string entry
 * picks the method: a c3p0 pool for "jdbc", or a DataSource looked up through JNDI for "jndi". The
 * pool, the JNDI context and the DataSource are cached in fields once created, so their connection
 * settings are read only when each is first built. getModelNames gets a connection from
 * getConnection, lists the user tables recorded in sys.objects, and closes what it opened.
 */
package com.calrefen.data.sqlserver;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.calrefen.Document;
import com.calrefen.DocumentType;
import com.calrefen.Result;
import com.calrefen.data.Entity;
import com.calrefen.data.EntitySet;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Model;
import com.calrefen.data.Parameter;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryPackage;
import com.calrefen.data.QueryType;
import com.calrefen.data.Where;
import com.calrefen.utils.StringUtils;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * SqlServer存储器。
 */
public class SqlServerProvider extends Provider {

	/**
	 * Created on the first "jdbc" call and reused for every later one.
	 */
	private ComboPooledDataSource comboPooledDataSource;

	// 获取连接
	// JNDI方式：
	private DataSource dataSource = null;
	/**
	 * Kept once created. If creating it fails, it stays null and the next call tries again.
	 */
	private Context context = null;

	// 当连接方式为JDBC时有效
	private String databaseName;

	/**
	 * 获取与供应商建立的连接。
	 */
	@Override
	public Connection getConnection() {
		String connectionType = this.getConnectionString("type");
		// The match ignores case, so "JDBC" also selects the pool. A type other than jdbc or jndi
		// yields null.
		if (connectionType.equalsIgnoreCase("jdbc")) {
			if (comboPooledDataSource == null) {
				comboPooledDataSource = new ComboPooledDataSource();
				try {
					comboPooledDataSource.setDriverClass("com.microsoft.sqlserver.jdbc.SQLServerDriver");
					// A url U with database name D gives "U;databaseName=D". An empty name leaves
					// U unchanged.
					comboPooledDataSource.setJdbcUrl(this.getConnectionString("url")
							+ (StringUtils.isNullOrEmpty(this.getDatabaseName()) ? ""
									: ";databaseName=" + this.getDatabaseName()));
					comboPooledDataSource.setUser(this.getConnectionString("username"));
					comboPooledDataSource.setPassword(this.getConnectionString("password"));
				} catch (PropertyVetoException exception) {
					exception.printStackTrace();
				}
			}
			try {
				// A failure is printed and turns into null, so callers must check the returned
				// connection.
				return comboPooledDataSource.getConnection();
			} catch (SQLException sqlException) {
				sqlException.printStackTrace();
				return null;
			}
		} else if (connectionType.equalsIgnoreCase("jndi")) {
			Connection connection = null;
			// The environment is rebuilt on every call, but it is only used when the context is
			// first created.
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, this.getConnectionString("factory"));
			env.put(Context.PROVIDER_URL, this.getConnectionString("url"));
			if (context == null) {
				try {
					context = new InitialContext(env);
				} catch (NamingException nameException) {
					nameException.printStackTrace();
					return null;
				}
			}
			if (context != null) {
				if (dataSource == null) {
					try {
						// The "name" entry is looked up and cast to DataSource. The result is
						// cached like the context.
						dataSource = (DataSource) context.lookup(this.getConnectionString("name"));
					} catch (NamingException nameException) {
						nameException.printStackTrace();
						return null;
					}
				}
			}
			if (dataSource != null) {
				try {
					connection = dataSource.getConnection();
				} catch (SQLException sqlException) {
					sqlException.printStackTrace();
					return null;
				}
			}
			return connection;
		} else {
			return null;
		}
	}

	public String getDatabaseName() {
		// Reads the "databaseName" entry lazily. While that value is empty, it is read again on
		// each call.
		if (StringUtils.isNullOrEmpty(this.databaseName)) {
			this.databaseName = this.getConnectionString("databaseName");
		}
		return this.databaseName;
	}

	@Override
	public List<String> getModelNames() {
		// The result is null when there is no connection or the statement cannot be prepared. It
		// is an empty list when the query returns no rows or fails while running, because the list
		// is created before executeQuery.
		List<String> modelNames = null;
		Connection connection = this.getConnection();
		if (connection == null) {
			return null;
		}

		// 使用SQL语句完成
		PreparedStatement ps = null;
		try {
			// In SQL Server, type 'U' in sys.objects marks user tables, so system objects and
			// views are left out.
			ps = connection.prepareStatement("select name from sys.objects where type='U'");
		} catch (SQLException se) {
			se.printStackTrace();
			try {
				// The connection is closed here because the finally block below runs only when a
				// statement exists.
				connection.close();
			} catch (SQLException connectionException) {
				// Handle errors for JDBC
				connectionException.printStackTrace();
			}
		}
		if (ps != null) {
			modelNames = new ArrayList<String>();
			ResultSet resultSet = null;
			try {
				resultSet = ps.executeQuery();
				while (resultSet.next()) {
					// Column 1 is the name column of the query.
					modelNames.add(resultSet.getString(1));
				}
			} catch (SQLException se) {
				se.printStackTrace();
			} finally {
				// The result set, the statement and the connection are closed in that order, each
				// in its own try, so one failure does not stop the others from closing.
				try {
					if (resultSet != null) {
						resultSet.close();
					}
				} catch (SQLException resultsetException) {
					// Handle errors for JDBC
					resultsetException.printStackTrace();
				}

				try {
					ps.close();
				} catch (SQLException statementException) {
					// Handle errors for JDBC
					statementException.printStackTrace();
				}

				try {
					connection.close();
				} catch (SQLException connectionException) {
					// Handle errors for JDBC
					connectionException.printStackTrace();
				}
			}
		}
		return modelNames;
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
	public String getStringValue(Object value) {
		return null;
	}

	@Override
	public QueryPackage getQueryPackage(Connection connection, String packageName) {
		return null;
	}

	@Override
	public Where createWhere() {
		return null;
	}

	@Override
	public Query createQuery(QueryType type, String name, String sql) {
		return null;
	}

	@Override
	public String parseFields(Model model, String fields, Map<String, ForeignKey> foreignKeys) {
		return null;
	}


	@Override
	public <T> Result<T> insert(Connection connection, Model model, T entity) {
		return null;
	}

	@Override
	public <T> boolean exists(Connection connection, Model model, T entity) {
		return false;
	}

	@Override
	public long count(Connection connection, Model model, String conditions) {
		return 0;
	}

	@Override
	public Model getModel(Connection connection, Model model) {
		return null;
	}

	@Override
	public Model getModel(Connection connection, String fullModelPath) {
		return null;
	}

	@Override
	public Result<?> saveModel(Model model) {
		return null;
	}

	@Override
	public Entity select(String fullModelPath, String fields, String conditions, String sorts) {
		return null;
	}

	@Override
	public <T> T select(Connection connection, Model model, String fields, String conditions, String sorts,
			Class<T> type) {
		return null;
	}

	@Override
	public EntitySet<Entity> selects(Model model, String fields, String conditions, String sorts, int pageNum,
			int pageSize) {
		return null;
	}

	@Override
	public EntitySet<Entity> selects(String definition, String fields, String conditions, String sorts, int pageNum,
			int pageSize) {
		return null;
	}

	@Override
	public <T> EntitySet<T> selects(Connection connection, Model model, String fields, String conditions, String sorts,
			int pageNum, int pageSize, Class<T> type) {
		return null;
	}

	@Override
	public <T> Result<Integer> delete(Connection connection, Model model, T entity, String conditions) {
		return null;
	}

	@Override
	public Result<Integer> delete(Connection connection, Model model, String conditions) {
		return null;
	}

	@Override
	public <T> Result<T> update(Connection connection, Model model, T entity, String conditions) {
		return null;
	}

	@Override
	public String formatDate(String dateTime) {
		return null;
	}

	@Override
	public String formatFieldName(String fullTableName, String fieldName) {
		return null;
	}

	@Override 
	public <T> Result<T> query(Connection connection, String sql, Class<T> type,Object[] parameters){
		return null;
	}
	
	@Override
	public <T> T select(Connection connection, String sql, Class<T> type,Object[] parameters){
		return null;
	}
	
	@Override
	public <T> EntitySet<T> selects(Connection connection, String sql,  int pageNum, int pageSize, Class<T> type,Object[] parameters){
		return null;
	}
	
	@Override
	public <T> T select(Connection connection, Query query,Class<T> type,Parameter[] parameters){
		return null;
	}
	

	@Override
	public <T> EntitySet<T> selects(Connection connection, Query query,Class<T> type,Parameter[] parameters){
		return null;
	}
	
	@Override
	public <T> Result<T> query(Connection connection, Query query,Class<T> type,Parameter[] parameters){
		return null;
	}
	
	@Override
	public Document getDocument(DocumentType documentType){
		return null;
	}
}

// Stand-in for Microsoft's SQL Server JDBC driver (no SQL Server here): jdbc:sqlserver://<H2 database>[;...] opens H2 in MSSQLServer mode with the sys.objects of calrefen/sqlserver.sql.
package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import local.H2Driver;

public class SQLServerDriver extends H2Driver {

    public SQLServerDriver() {
        super("jdbc:sqlserver://");
    }

    static {
        try {
            DriverManager.registerDriver(new SQLServerDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        // SQL Server's own ;key=value settings (databaseName, ...) have no H2 counterpart
        return open(url.substring(prefix.length()).split(";")[0], "MSSQLServer", "calrefen/sqlserver.sql", null, info);
    }
}

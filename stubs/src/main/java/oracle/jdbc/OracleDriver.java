// Stand-in for Oracle's JDBC driver (no Oracle server here): jdbc:oracle:thin:@<H2 database> opens H2 in Oracle mode with the dictionary views of calrefen/oracle.sql.
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import local.H2Driver;

public class OracleDriver extends H2Driver {

    public OracleDriver() {
        super("jdbc:oracle:thin:@");
    }

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        Connection h2 = open(url.substring(prefix.length()), "Oracle", "calrefen/oracle.sql", "SET SCHEMA_SEARCH_PATH SYS", info);
        return (Connection) translating(h2, Connection.class);
    }

    /** Hands every call on, first rewriting the Oracle DDL that H2 lacks: a constraint's trailing ENABLE, a MAXVALUE past 64 bits. */
    private static Object translating(Object target, Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (args != null && args.length > 0 && args[0] instanceof String)
                args[0] = ((String) args[0]).replaceAll("\\s+ENABLE\\s*$", "").replaceAll("MAXVALUE\\s+\\d{20,}", "NOMAXVALUE");
            try {
                Object result = method.invoke(target, args);
                return method.getName().equals("createStatement") ? translating(result, Statement.class) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /** SYS_CONTEXT('USERENV', name) of the init script: the session's user or schema. */
    public static String sysContext(Connection connection, String namespace, String name) throws SQLException {
        if ("CURRENT_SCHEMA".equalsIgnoreCase(name)) return connection.getSchema();
        if ("CURRENT_USER".equalsIgnoreCase(name) || "SESSION_USER".equalsIgnoreCase(name)) return connection.getMetaData().getUserName();
        return null;
    }
}

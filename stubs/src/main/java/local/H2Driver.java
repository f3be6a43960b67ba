// Shared by the JDBC driver stand-ins (SQL Server, Oracle) that open H2 for URLs under their own prefix.
package local;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public abstract class H2Driver implements Driver {
    protected final String prefix;
    private static final Set<String> prepared = new HashSet<>();

    protected H2Driver(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Opens an H2 database in the given mode, running the init script once, when the database is first opened: a
     * script run by each new connection would replace the views while other connections read them. The session
     * statement, if any, runs on each connection.
     */
    protected static Connection open(String database, String mode, String script, String session, Properties info) throws SQLException {
        synchronized (prepared) {
            Connection connection = new org.h2.Driver().connect("jdbc:h2:" + database + ";MODE=" + mode + ";DB_CLOSE_DELAY=-1", info);
            if (prepared.add(database)) {
                connection.createStatement().execute("RUNSCRIPT FROM 'classpath:" + script + "'");
            } else if (session != null) {
                connection.createStatement().execute(session);
            }
            return connection;
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(prefix);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}

package com.calrefen.data.sqlserver;

import static org.junit.Assert.*;

import com.calrefen.data.Database;
import com.calrefen.data.Provider;
import com.calrefen.data.oracle.OracleProviderTest;

import java.sql.Connection;

import org.junit.Test;

/** The SQL Server provider on its stand-in (H2 in MSSQLServer mode with sys.objects): connect and list tables. */
public class SqlServerProviderTest {
    @Test
    public void listsUserTables() throws Exception {
        OracleProviderTest.start();
        Provider provider = Database.getProvider("sqlserver");
        try (Connection c = provider.getConnection()) {
            c.createStatement().execute("create table if not exists orders (id int primary key)");
        }
        assertEquals(java.util.Collections.singletonList("ORDERS"), provider.getModelNames());
    }
}

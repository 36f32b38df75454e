/*
 * Stand-in for Oracle's JDBC driver oracle.jdbc.driver.OracleDriver: no Oracle server runs here.
 * It takes jdbc:oracle: URLs and hands the work on to H2 in Oracle mode, one in-memory database
 * per URL, kept while the program runs. On the first connect to a database it adds what H2 lacks:
 * the function empty_clob() and the dictionary views user_tables, user_tab_comments,
 * user_tab_cols and user_col_comments over H2's own catalog; then it runs the SQL script that the
 * system property oracle.initScript names, if any. The statements' result sets are
 * OracleResultSets: on a CONCUR_UPDATABLE statement the query also selects H2's _ROWID_, so that
 * updateRow() can store the CLOBs that getCLOB handed out.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sql.CLOB;

public class OracleDriver implements Driver {

	private static final String PREFIX = "jdbc:oracle:";

	private static final String[] DICTIONARY = {
		"CREATE ALIAS EMPTY_CLOB FOR 'oracle.jdbc.driver.OracleDriver.emptyClob'",
		"CREATE VIEW USER_TABLES AS SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES"
			+ " WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_TYPE = 'BASE TABLE'",
		"CREATE VIEW USER_TAB_COMMENTS AS SELECT TABLE_NAME, REMARKS COMMENTS FROM INFORMATION_SCHEMA.TABLES"
			+ " WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_TYPE = 'BASE TABLE'",
		"CREATE VIEW USER_TAB_COLS AS SELECT TABLE_NAME, COLUMN_NAME,"
			+ " CASE WHEN DATA_TYPE = 'CHARACTER VARYING' THEN 'VARCHAR2'"
			+ " WHEN DATA_TYPE = 'CHARACTER' THEN 'CHAR'"
			+ " WHEN DATA_TYPE = 'CHARACTER LARGE OBJECT' THEN 'CLOB'"
			+ " WHEN DATA_TYPE = 'BINARY LARGE OBJECT' THEN 'BLOB'"
			+ " WHEN DATA_TYPE = 'TIMESTAMP' AND DATETIME_PRECISION = 0 THEN 'DATE'"
			+ " WHEN DATA_TYPE IN ('NUMERIC', 'DECIMAL', 'DECFLOAT', 'TINYINT', 'SMALLINT', 'INTEGER', 'BIGINT') THEN 'NUMBER'"
			+ " WHEN DATA_TYPE IN ('REAL', 'DOUBLE PRECISION') THEN 'FLOAT'"
			+ " ELSE DATA_TYPE END DATA_TYPE,"
			+ " COALESCE(CHARACTER_MAXIMUM_LENGTH, NUMERIC_PRECISION) DATA_LENGTH,"
			+ " NUMERIC_PRECISION DATA_PRECISION, NUMERIC_SCALE DATA_SCALE,"
			+ " CASE IS_NULLABLE WHEN 'NO' THEN 'N' ELSE 'Y' END NULLABLE"
			+ " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA",
		"CREATE VIEW USER_COL_COMMENTS AS SELECT TABLE_NAME, COLUMN_NAME, REMARKS COMMENTS"
			+ " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = CURRENT_SCHEMA"
	};

	/** The H2 databases already set up. */
	private static final Set started = new HashSet();

	static {
		try {
			Class.forName("org.h2.Driver");
			DriverManager.registerDriver(new OracleDriver());
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** empty_clob(): an empty CLOB value. */
	public static Clob emptyClob(Connection conn) throws SQLException {
		return conn.createClob();
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String h2Url = "jdbc:h2:mem:" + url.substring(PREFIX.length()).replaceAll("\\W", "_")
				+ ";MODE=Oracle;DB_CLOSE_DELAY=-1";
		Connection conn = DriverManager.getConnection(h2Url, info);
		synchronized (started) {
			if (started.add(h2Url)) {
				Statement st = conn.createStatement();
				for (int i = 0; i < DICTIONARY.length; i++) {
					st.execute(DICTIONARY[i]);
				}
				st.close();
				String script = System.getProperty("oracle.initScript");
				if (script != null) {
					PreparedStatement ps = conn.prepareStatement("RUNSCRIPT FROM ?");
					ps.setString(1, script);
					ps.execute();
					ps.close();
				}
			}
		}
		return (Connection) wrap(conn, Connection.class, false);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	static Object wrap(Object target, Class type, boolean withRowid) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class[] {type},
				new Handler(target, withRowid));
	}

	/**
	 * Hands each call on to the H2 object; wraps the statements and result sets it returns.
	 */
	static class Handler implements InvocationHandler {

		private final Object target;
		/** Statement: an updatable one, whose queries get _ROWID_ as last column. */
		private final boolean withRowid;
		/** Result set: column index to the CLOB that getCLOB handed out. */
		private final Map clobs = new HashMap();

		Handler(Object target, boolean withRowid) {
			this.target = target;
			this.withRowid = withRowid;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			String name = m.getName();
			if (name.equals("getCLOB")) {
				CLOB clob = new CLOB(((ResultSet) target).getString(((Integer) args[0]).intValue()));
				clobs.put(args[0], clob);
				return clob;
			}
			// Only the CLOBs are written, and H2's updateRow() is not called; changes made through
			// other updateXxx calls on this row are lost, whereas Oracle's updateRow() stores them
			// all.
			if (name.equals("updateRow") && withRowid && !clobs.isEmpty()) {
				storeClobs();
				return null;
			}
			if (name.equals("executeQuery") && withRowid && args != null) {
				args[0] = ((String) args[0]).replaceFirst("(?i)\\s+from\\s", ", _ROWID_ from ");
			}
			Object result;
			try {
				result = m.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Class type = m.getReturnType();
			if (result instanceof ResultSet && type == ResultSet.class) {
				return wrap(result, OracleResultSet.class, withRowid);
			}
			if (result instanceof Statement && Statement.class.isAssignableFrom(type)) {
				boolean updatable = ((Statement) result).getResultSetConcurrency() == ResultSet.CONCUR_UPDATABLE;
				return wrap(result, type, updatable);
			}
			return result;
		}

		/** Writes each CLOB back into its column of the current row, found by its _ROWID_. */
		private void storeClobs() throws SQLException {
			ResultSet rs = (ResultSet) target;
			ResultSetMetaData meta = rs.getMetaData();
			Object rowid = rs.getObject(meta.getColumnCount());
			for (Iterator it = clobs.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				int i = ((Integer) entry.getKey()).intValue();
				PreparedStatement ps = rs.getStatement().getConnection().prepareStatement("UPDATE \""
						+ meta.getSchemaName(i) + "\".\"" + meta.getTableName(i) + "\" SET \""
						+ meta.getColumnName(i) + "\" = ? WHERE _ROWID_ = ?");
				ps.setString(1, entry.getValue().toString());
				ps.setObject(2, rowid);
				ps.executeUpdate();
				ps.close();
			}
			clobs.clear();
		}
	}
}

/*
 * Starts the init servlet and checks that the demo pool then hands out a connection, runs select 1
 * and reports a mysql database type.
 */
package ces.coral.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ces.coral.dbo.ERDBOperation;

import java.sql.ResultSet;

import org.junit.Test;

public class CoralInitServletTest {

	@Test
	public void startOpensPoolsThatRunSql() throws Exception {
		new CoralInitServlet().init();
		ERDBOperation dbo = new ERDBOperation("demo");
		try {
			assertNotNull(dbo.getConnection());
			ResultSet rs = dbo.select("select 1");
			rs.next();
			assertEquals(1, rs.getInt(1));
			assertEquals("mysql", dbo.getDatabaseType());
		} finally {
			// Closed in finally so a failed assertion still releases the connection.
			dbo.close();
		}
	}
}

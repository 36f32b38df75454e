/*
 * Tests DBSaveClob.saveClobContent on the oracle pool's table T_ORA_DOC. When no row matches the
 * where clause, the given insert creates the row with an empty CLOB and the text is then written
 * into it. When a row matches, its text is replaced. The returned number is the count of
 * characters written. body() reads the text back and requires exactly one row.
 */
package ces.coral.dbo.lob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ces.coral.dbo.ERDBOperation;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Before;
import org.junit.Test;

/** DBSaveClob on the pool `oracle` (the Oracle stand-in), table T_ORA_DOC of oracle.sql. */
public class DBSaveClobTest {

	/**
	 * empty_clob() gives the new row a zero-length CLOB for the save to fill.
	 */
	private static final String INSERT = "insert into T_ORA_DOC (ID, BODY) values (1, empty_clob())";

	@Before
	public void emptyTable() throws SQLException {
		ERDBOperation dbo = new ERDBOperation("oracle");
		try {
			dbo.delete("T_ORA_DOC", "1=1");
		} finally {
			dbo.close();
		}
	}

	@Test
	public void noRowRunsTheInsertThenWritesTheText() throws SQLException {
		// 11 is the length of "hello world".
		assertEquals(11, new DBSaveClob("oracle").saveClobContent("T_ORA_DOC", "BODY",
				"hello world", "ID=1", INSERT));
		assertEquals("hello world", body());
	}

	@Test
	public void matchingRowIsEmptiedThenOverwritten() throws SQLException {
		DBSaveClob saver = new DBSaveClob("oracle");
		saver.saveClobContent("T_ORA_DOC", "BODY", "a long first text", "ID=1", INSERT);
		// The second save returns 5 and the stored text is exactly "short", so nothing of the
		// longer first text remains.
		assertEquals(5, saver.saveClobContent("T_ORA_DOC", "BODY", "short", "ID=1", INSERT));
		assertEquals("short", body());
	}

	private String body() throws SQLException {
		ERDBOperation dbo = new ERDBOperation("oracle");
		try {
			ResultSet rs = dbo.select("select BODY from T_ORA_DOC where ID=1");
			assertTrue(rs.next());
			String body = rs.getString(1);
			// A second row would mean the save inserted again instead of reusing the matching row.
			assertTrue(!rs.next());
			return body;
		} finally {
			dbo.close();
		}
	}
}

/*
 * Exercises ERDBOperation and DBHandle on the demo pool's T_DEMO table, covering plain-SQL and
 * table/clause forms of insert, update, select and delete, plus manual commit and rollback. The
 * @Before hook empties the table, so each test starts with no rows. Every operation object is
 * closed in finally so its connection is released even when an assertion fails. The transaction
 * tests count rows through a new DBHandle only after closing.
 */
package ces.coral.dbo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ERDBOperationTest {

	@Before
	public void emptyTable() throws SQLException {
		DBOperation dbo = new ERDBOperationFactory().createDBOperation("demo");
		try {
			// "1=1" is a where clause matching every row, so this delete empties the table.
			dbo.delete("T_DEMO", "1=1");
		} finally {
			dbo.close();
		}
	}

	@Test
	public void insertSelectUpdateDeleteRoundTrip() throws SQLException {
		ERDBOperation dbo = new ERDBOperation("demo");
		try {
			assertEquals(1, dbo.insert("insert into T_DEMO (ID, NAME) values (1, 'a')"));
			// Takes the table, the set clause and the where clause, and returns the affected row
			// count, 1 here.
			assertEquals(1, dbo.update("T_DEMO", "NAME='b'", "ID=1"));
			ResultSet rs = dbo.select("select NAME from T_DEMO where ID=1");
			assertTrue(rs.next());
			assertEquals("b", rs.getString(1));
			assertEquals(1, dbo.delete("delete from T_DEMO where ID=1"));
			assertFalse(dbo.select("select NAME from T_DEMO").next());
		} finally {
			dbo.close();
		}
	}

	@Test
	public void commitKeepsAndRollbackDrops() throws SQLException {
		// The false flag gives an operation whose changes wait for commit or rollback, which the
		// next lines rely on.
		DBOperation dbo = new ERDBOperationFactory().createDBOperation("demo", false);
		try {
			dbo.insert("T_DEMO", "ID, NAME", "1, 'kept'");
			dbo.commit();
			dbo.insert("T_DEMO", "ID, NAME", "2, 'dropped'");
			dbo.rollback();
		} finally {
			dbo.close();
		}
		Vector rows = new DBHandle("demo").select("select ID, NAME from T_DEMO");
		assertEquals(1, rows.size());
		// DBHandle.select returns each row as a String array, so the numeric ID comes back as "1".
		assertArrayEquals(new String[] {"1", "kept"}, (String[]) rows.get(0));
	}

	@Test
	public void failedSelectKeepsTheConnectionAndItsTransaction() throws SQLException {
		ERDBOperation dbo = new ERDBOperation("demo", false);
		try {
			dbo.insert("insert into T_DEMO (ID, NAME) values (1, 'a')");
			try {
				// NO_SUCH_COLUMN makes the select throw. The test then uses the same object to
				// insert and commit.
				dbo.select("select NO_SUCH_COLUMN from T_DEMO");
				fail();
			} catch (SQLException expected) {
			}
			dbo.insert("insert into T_DEMO (ID, NAME) values (2, 'b')");
			dbo.commit();
		} finally {
			dbo.close();
		}
		// Two rows show that the failed select neither dropped the connection nor rolled back the
		// first insert.
		assertEquals(2, new DBHandle("demo").select("select ID from T_DEMO").size());
	}

	@Test(expected = RuntimeException.class)
	public void unknownPoolIsReportedOnCreation() {
		new ERDBOperation("noSuchPool");
	}

	@Test
	public void dbHandleOptionsAndDeleteOfSeveralIds() throws SQLException {
		DBHandle handle = new DBHandle("demo");
		handle.execute("insert into T_DEMO (ID, NAME) values (1, 'a'), (2, 'b'), (3, 'c')");
		// The two-column result is split into two lists: element 0 holds the IDs and element 1 the
		// names.
		Vector options = handle.getOptions("select ID, NAME from T_DEMO order by ID");
		assertEquals("[1, 2, 3]", options.get(0).toString());
		assertEquals("[a, b, c]", options.get(1).toString());
		// The ID list is split on @, so "1@3" deletes rows 1 and 3 and leaves row 2.
		handle.delete("T_DEMO", "ID", "1@3");
		assertEquals(1, handle.select("T_DEMO", "ID").size());
	}
}

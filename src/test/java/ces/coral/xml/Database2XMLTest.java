/*
 * Fills a two-row table in the demo database once per class. It then checks the XML that
 * Database2XML writes for a query, either to a given path or to a default file in the CES home
 * when no path is given.
 */
package ces.coral.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ces.coral.dbo.DBHandle;
import ces.coral.dbo.ERDBOperation;
import ces.coral.file.CesGlobals;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Database2XMLTest {

	private static final String SQL = "select ID, NAME from t_db2xml where ID > 0 order by ID";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void fillTable() throws Exception {
		DBHandle handle = new DBHandle("demo");
		// Creating the table only if missing, then deleting every row, lets reruns start from
		// exactly two rows.
		handle.execute("create table if not exists t_db2xml (ID int, NAME varchar(20))");
		handle.execute("delete from t_db2xml");
		ERDBOperation dbo = new ERDBOperation("demo");
		try {
			PreparedStatement ps = dbo.getConnection().prepareStatement("insert into t_db2xml values (?, ?)");
			for (int i = 1; i <= 2; i++) {
				ps.setInt(1, i);
				ps.setString(2, "n" + i);
				ps.executeUpdate();
			}
			ps.close();
		} finally {
			dbo.close();
		}
	}

	@Test
	public void dumpsEachRowAndColumn() throws Exception {
		File out = new File(folder.getRoot(), "out.xml");
		new Database2XML("demo", SQL, out.getPath()).toXML();
		// The table element sits under db-xml-mapping, below the document root.
		Element table = new SAXBuilder().build(out).getRootElement().getChild("db-xml-mapping").getChild("table");
		assertEquals("t_db2xml", table.getAttributeValue("name"));
		List rows = table.getChildren("row");
		assertEquals(2, rows.size());
		Element second = (Element) rows.get(1);
		// Rows are numbered from 0, so the second row carries num 1.
		assertEquals("1", second.getAttributeValue("num"));
		List cols = second.getChildren("col");
		assertEquals(2, cols.size());
		// Column names come out in lower case, while the SQL names them ID and NAME.
		assertEquals("name", ((Element) cols.get(1)).getAttributeValue("name"));
		assertEquals("n2", ((Element) cols.get(1)).getText());
	}

	@Test
	public void defaultFileInCesHome() {
		File file = new File(CesGlobals.getCesHome(), "cescom_dbxmlmapping.xml");
		// Deleting first makes isFile prove that this call wrote the file.
		file.delete();
		new Database2XML("demo", SQL).toXML();
		assertTrue(file.isFile());
	}
}

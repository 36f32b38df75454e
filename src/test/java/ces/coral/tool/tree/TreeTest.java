/*
 * Builds a small t_tree table in the demo database once per class and checks the tree tools
 * against it. twoLevelTree registers two DBDataSets on a PageManager: the first holds the roots
 * under parent 0, and the second is parameterised by a parent id and fills level 2 on demand.
 * Later requests find that PageManager again by its pmNo, as LoadTreeBean and CloseDbo do.
 * XtreeImpl is checked separately with a direct SQL query.
 */
package ces.coral.tool.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ces.coral.dbo.ERDBOperation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class TreeTest {

	/**
	 * Rows are id, parent_id, name. There are two roots under 0, and Asia (1) has two children
	 * while Europe has none.
	 */
	private static final Object[][] ROWS = {{1, 0, "Asia"}, {2, 0, "Europe"}, {11, 1, "China"}, {12, 1, "Japan"}};

	@BeforeClass
	public static void createTable() throws SQLException {
		ERDBOperation dbo = new ERDBOperation("demo");
		try {
			Connection conn = dbo.getConnection();
			// Dropping first keeps a table left by an aborted run from breaking the create.
			conn.createStatement().execute("drop table if exists t_tree");
			conn.createStatement().execute("create table t_tree (id int primary key, parent_id int, name varchar(32))");
			PreparedStatement ps = conn.prepareStatement("insert into t_tree values (?, ?, ?)");
			for (int i = 0; i < ROWS.length; i++) {
				// JDBC parameters are 1-based, hence j + 1.
				for (int j = 0; j < 3; j++)
					ps.setObject(j + 1, ROWS[i][j]);
				ps.executeUpdate();
			}
		} finally {
			dbo.close();
		}
	}

	@AfterClass
	public static void dropTable() throws SQLException {
		ERDBOperation dbo = new ERDBOperation("demo");
		try {
			dbo.getConnection().createStatement().execute("drop table t_tree");
		} finally {
			dbo.close();
		}
	}

	/** The page code of a two-level tree, as a JSP writes it. */
	private static Tree twoLevelTree(PageManager pm) {
		DBDataSet ds1 = pm.createDBDataSet("ds1");
		ds1.setDbo(new ERDBOperation("demo"));
		// #pid is filled from setParameter, so the first layer holds the children of 0.
		ds1.setSql("select id,name from t_tree where parent_id=#pid order by id");
		ds1.setParameter("pid", "0");
		ds1.open();
		DBDataSet ds2 = pm.createDBDataSet("ds2");
		ds2.setDbo(new ERDBOperation("demo"));
		ds2.setSql("select id,name from t_tree where parent_id=#id order by id");
		// #id in ds2 takes the clicked level-1 node's id, which the loadTree request with id=1
		// supplies.
		ds2.setReferences("id");
		Tree tree = pm.createTree("tree1");
		for (int level = 1; level <= 2; level++) {
			TreeLayer layer = new TreeLayer(level);
			layer.setDataSet(level == 1 ? ds1 : ds2);
			layer.setDataField("name");
			layer.setNodeIdField("id");
			// $id# is replaced by the node's id, giving show.jsp?id=1 for Asia.
			layer.setUrl("show.jsp?id=$id#");
			tree.addTreeLayer(layer);
		}
		tree.create();
		return tree;
	}

	@Test
	public void firstLevelLinesLoadTheSecond() {
		PageManager pm = new PageManager(new MockHttpServletRequest(), new MockHttpServletResponse());
		// Only roots are written, one line each. Level 2 is reached through a loadTree.jsp URL
		// carrying pmNo, level=2 and the node id.
		String[] lines = twoLevelTree(pm).toString().split("\n");
		assertEquals(2, lines.length);
		String load = "loadTree.jsp?pmNo=" + pm.getPmNo() + "&level=2&id=";
		// Roots come out in reverse id order: Europe (2) is the first line and Asia (1) the
		// second.
		assertTrue(lines[1], lines[1].startsWith("tree.add(rti = new CoralLoadTreeItem('Asia','1',false, '" + load
				+ "1','show.jsp?id=1'));"));
		assertTrue(lines[0], lines[0].startsWith("tree.add(rti = new CoralLoadTreeItem('Europe','2',false, '" + load
				+ "2'"));
	}

	@Test
	public void loadTreeGivesChildrenOfTheClickedNode() {
		PageManager pm = new PageManager(new MockHttpServletRequest(), new MockHttpServletResponse());
		// Renders the tree first, as a page would before any node is clicked.
		twoLevelTree(pm).toString();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("pmNo", String.valueOf(pm.getPmNo()));
		request.addParameter("level", "2");
		request.addParameter("id", "1");
		String xml = new LoadTreeBean(request, new MockHttpServletResponse()).toString();
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"gb2312\"?><tree><tree "));
		assertTrue(xml, xml.contains(" text=\"China\" cNodeId=\"11\""));
		assertTrue(xml, xml.contains(" text=\"Japan\" cNodeId=\"12\""));
		// Only Asia's children appear, and they carry no src attribute for further loading.
		assertFalse(xml, xml.contains("src="));
		assertFalse(xml, xml.contains("Europe"));
	}

	@Test
	public void closeDboClosesTheNamedDataSetsOnly() throws SQLException {
		PageManager pm = new PageManager(new MockHttpServletRequest(), new MockHttpServletResponse());
		// Each data set gets its own recording DBO. Only the one named by the dataset parameter
		// may be closed.
		RecordingDbo dbo1 = new RecordingDbo();
		RecordingDbo dbo2 = new RecordingDbo();
		pm.createDBDataSet("ds1").setDbo(dbo1);
		pm.createDBDataSet("ds2").setDbo(dbo2);
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("pmNo", String.valueOf(pm.getPmNo()));
		request.addParameter("dataset", "ds1");
		new CloseDbo(request, new MockHttpServletResponse()).closeDbo();
		assertTrue(dbo1.closed);
		assertFalse(dbo2.closed);
		// dbo2 was left open by CloseDbo, so it is closed here.
		dbo2.close();
	}

	@Test
	public void childXmlOfAnOrganisationUnit() {
		String sql = "select id CODE, parent_id PARENT_CODE, name NAME from t_tree where parent_id=1 order by id";
		// The SQL aliases its columns to CODE, PARENT_CODE and NAME. The table id takes the parent
		// code (parent-1), each row id is orgtr plus its code, and passing true adds a treechk
		// checkbox per row.
		String html = new XtreeImpl().createChildXML(new ERDBOperation("demo"), sql, true);
		assertTrue(html, html.startsWith("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"parent-1\">"));
		// Counting split pieces minus one gives two rows, one each for China and Japan.
		assertEquals(2, html.split("<tr id=\"orgtr").length - 1);
		assertTrue(html, html.contains("<tr id=\"orgtr11\">") && html.contains("<tr id=\"orgtr12\">"));
		assertEquals(2, html.split("name=\"treechk\"").length - 1);
		assertFalse(new XtreeImpl().createChildXML(new ERDBOperation("demo"), sql, false).contains("treechk"));
	}

	/**
	 * Records that close ran before delegating, so a test can tell which DBO was closed.
	 */
	private static class RecordingDbo extends ERDBOperation {
		boolean closed;

		RecordingDbo() {
			super("demo");
		}

		public void close() throws SQLException {
			closed = true;
			super.close();
		}
	}
}

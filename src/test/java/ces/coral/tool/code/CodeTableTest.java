/*
 * Exercises the code-table actions through their Struts mappings against t_code_country on the
 * codeManageProvider connection. The helpers build a request from parameter pairs, run the action
 * mapped at a path with an optional AddItemForm, and read a code's stored name back. Tests check
 * the forward path, request attributes and table rows. Because tests add, rename and delete rows,
 * restoreSampleRows deletes every row and writes the four sample rows back after each test.
 */
package ces.coral.tool.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ces.coral.StrutsMappings;
import ces.coral.dbo.ERDBOperation;
import ces.coral.tool.code.ui.AddItemForm;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class CodeTableTest {

	/**
	 * Codes follow the 3+2+2 rule: 0010000 is a top-level item, 0010100 its child and 0010101 a
	 * grandchild, with zeros in the segments not used.
	 */
	private static final String[][] SAMPLE = {{"0010000", "Asia"}, {"0010100", "China"}, {"0010101", "Beijing"},
			{"0020000", "Europe"}};

	/**
	 * A new folder per test, used as the servlet context root in the multipart test.
	 */
	@Rule
	public TemporaryFolder webRoot = new TemporaryFolder();

	@After
	public void restoreSampleRows() throws SQLException {
		ERDBOperation dbo = new ERDBOperation("codeManageProvider");
		try {
			Connection conn = dbo.getConnection();
			conn.createStatement().executeUpdate("delete from t_code_country");
			PreparedStatement ps = conn.prepareStatement("insert into t_code_country (code, name) values (?, ?)");
			for (int i = 0; i < SAMPLE.length; i++) {
				ps.setString(1, SAMPLE[i][0]);
				ps.setString(2, SAMPLE[i][1]);
				ps.executeUpdate();
			}
		} finally {
			dbo.close();
		}
	}

	/** Runs the action mapped at path as Struts would, with the request and form. */
	private static ActionForward run(HttpServletRequest request, String path, AddItemForm form) throws Exception {
		ActionMapping mapping = StrutsMappings.mapping(path);
		return StrutsMappings.run(mapping, form, request, new MockHttpServletResponse());
	}

	/**
	 * params must come in name, value pairs.
	 */
	private static MockHttpServletRequest get(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		return request;
	}

	private static AddItemForm form(String code, String name) {
		AddItemForm form = new AddItemForm();
		form.setCode(code);
		form.setName(name);
		return form;
	}

	/**
	 * Returns null when no row has the code, which the delete test relies on.
	 */
	private static String nameOf(String code) throws SQLException {
		ERDBOperation dbo = new ERDBOperation("codeManageProvider");
		try {
			PreparedStatement ps = dbo.getConnection().prepareStatement("select name from t_code_country where code=?");
			ps.setString(1, code);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			dbo.close();
		}
	}

	@Test
	public void treeShowsNonLeafNodesAndListsChildren() throws Exception {
		MockHttpServletRequest request = get();
		// The tree lists root, the table's own node 0_0000000, and the codes that have children.
		// The leaf Beijing, 0_0010101, is left out.
		assertEquals("/code/codeTree.jsp", run(request, "/code/codeTree", null).getPath());
		List ids = new ArrayList();
		List nodes = (List) request.getAttribute("nodeInfoList");
		for (int i = 0; i < nodes.size(); i++)
			ids.add(((TreeNode) nodes.get(i)).getId());
		assertTrue(ids.toString(), ids.containsAll(Arrays.asList("root", "0_0000000", "0_0010000", "0_0010100")));
		assertFalse(ids.contains("0_0010101"));

		// listChildren for Asia returns its direct children as code and name pairs, so only China
		// is listed.
		request = get("nodeId", "0_0010000");
		assertEquals("/code/codeList.jsp", run(request, "/code/listChildren", null).getPath());
		List children = (List) request.getAttribute("childrenNodeList");
		assertEquals(1, children.size());
		assertArrayEquals(new String[] {"0010100", "China"}, (String[]) children.get(0));
	}

	@Test
	public void addProposesTheNextCodeAndSavesIt() throws Exception {
		MockHttpServletRequest request = get("parentNodeId", "0_0000000");
		assertEquals("/code/addItem.jsp", run(request, "/code/addItem", null).getPath());
		// Under the table node the top-level codes 001 and 002 are taken, so the next proposed
		// code is 003, padded to 0030000.
		assertEquals("0030000", request.getAttribute("nextChildNodeCode"));
		assertEquals("3+2+2", request.getAttribute("codeRule"));

		request = get("parentNodeId", "0_0000000");
		assertEquals("/code/saveSuccess.jsp", run(request, "/code/saveAdd", form("0030000", "Africa")).getPath());
		assertEquals("增加编码成功", request.getAttribute("successMessage"));
		assertEquals("Africa", nameOf("0030000"));
	}

	@Test
	public void aFullSegmentProposesNoCode() throws Exception {
		// Adding 0019900 uses 99, the highest two-digit value of Asia's second segment, so no next
		// code is left and the attribute is empty.
		MockHttpServletRequest request = get("parentNodeId", "0_0010000");
		assertEquals("/code/saveSuccess.jsp", run(request, "/code/saveAdd", form("0019900", "Yemen")).getPath());
		run(request, "/code/addItem", null);
		assertEquals("", request.getAttribute("nextChildNodeCode"));
	}

	@Test
	public void editShowsTheItemThenRenamesIt() throws Exception {
		MockHttpServletRequest request = get("parentNodeId", "0_0000000", "updateNodeId", "0020000");
		assertEquals("/code/updateItem.jsp", run(request, "/code/updateItem", null).getPath());
		assertEquals("0020000", request.getAttribute("updateNodeCode"));
		assertEquals("Europe", request.getAttribute("updateNodeName"));
		assertEquals("3+2+2", request.getAttribute("codeRule"));

		// saveUpdate finds the row through originalNodeCode, and the form carries the same code
		// with the new name.
		request = get("parentNodeId", "0_0000000", "originalNodeCode", "0020000");
		assertEquals("/code/saveSuccess.jsp", run(request, "/code/saveUpdate", form("0020000", "Europa")).getPath());
		assertEquals("Europa", nameOf("0020000"));
	}

	@Test
	public void deleteRefusesCodesWithChildren() throws Exception {
		// The delete fails because 0010000 has children. The error ends with that code, and Asia
		// stays in the table.
		MockHttpServletRequest request = get("parentNodeId", "0_0000000", "deleteNodeCode", "0010000,0020000");
		assertEquals("/code/saveFailure.jsp", run(request, "/code/saveDelete", null).getPath());
		assertTrue(((String) request.getAttribute("errorMessage")).endsWith(":0010000"));
		assertEquals("Asia", nameOf("0010000"));

		// Beijing has no children, so its row is removed.
		request = get("parentNodeId", "0_0010100", "deleteNodeCode", "0010101");
		assertEquals("/code/saveSuccess.jsp", run(request, "/code/saveDelete", null).getPath());
		assertEquals(null, nameOf("0010101"));
	}

	@Test
	public void multipartPostIsStoredUnderUpload() throws Exception {
		// The servlet context is rooted at the temporary folder, so upload/a.txt is looked for
		// beneath it.
		MockHttpServletRequest request = new MockHttpServletRequest(
				new MockServletContext(webRoot.getRoot().toURI().toString()), "POST", "/code/deleteItem.do");
		request.setContentType("multipart/form-data; boundary=XyZ");
		// One file part whose filename carries a Windows path; only the last segment, a.txt, names
		// the stored file.
		request.setContent(("--XyZ\r\nContent-Disposition: form-data; name=\"f\"; filename=\"C:\\docs\\a.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nhello\r\n--XyZ--\r\n").getBytes("ISO-8859-1"));
		// deleteItem forwards to addItem.jsp and stores the part under upload/.
		assertEquals("/code/addItem.jsp", run(request, "/code/deleteItem", null).getPath());
		File stored = new File(webRoot.getRoot(), "upload/a.txt");
		assertEquals("hello", new String(Files.readAllBytes(stored.toPath()), "ISO-8859-1"));
	}

	@Test
	public void codesShorterThanTheRule() throws Exception {
		ERDBOperation dbo = new ERDBOperation("codeManageProvider");
		try {
			PreparedStatement ps = dbo.getConnection().prepareStatement("insert into t_code_country (code, name) values (?, ?)");
			// A 3-digit and a 5-digit code, both shorter than the seven digits of the rule.
			// restoreSampleRows removes them after the test.
			String[][] rows = {{"004", "Africa"}, {"00102", "Japan"}};
			for (int i = 0; i < rows.length; i++) {
				ps.setString(1, rows[i][0]);
				ps.setString(2, rows[i][1]);
				ps.executeUpdate();
			}
		} finally {
			dbo.close();
		}
		List names = new ArrayList();
		// getTreeInfo returns Object arrays with the name at index 1, and the short codes still
		// appear in it.
		List nodes = new CodeQuery().getTreeInfo();
		for (int i = 0; i < nodes.size(); i++)
			names.add(((Object[]) nodes.get(i))[1]);
		assertTrue(names.toString(), names.containsAll(Arrays.asList("Africa", "Japan")));

		MockHttpServletRequest request = get("parentNodeId", "0_004");
		assertEquals("/code/addItem.jsp", run(request, "/code/addItem", null).getPath());
		// For the 3-digit parent 004 the next child takes 01 in the second segment and is padded
		// to seven digits, giving 0040100.
		assertEquals("0040100", request.getAttribute("nextChildNodeCode"));
	}

	@Test
	public void queryProposesFiveFreeCodesOfATable() {
		CodeQuery query = new CodeQuery();
		List nodes = query.getTreeInfo();
		String tableNode = null;
		for (int i = 0; i < nodes.size(); i++) {
			Object[] node = (Object[]) nodes.get(i);
			// Picks the node whose index 5 is t_code_country and whose index 6 is -1, and keeps
			// its id from index 0.
			if ("t_code_country".equals(node[5]) && "-1".equals(node[6]))
				tableNode = (String) node[0];
		}
		// The five codes proposed are the next free top-level codes after 001 and 002.
		assertArrayEquals(new String[] {"0030000", "0040000", "0050000", "0060000", "0070000"},
				(String[]) query.getAddedItem(tableNode)[0]);
	}
}

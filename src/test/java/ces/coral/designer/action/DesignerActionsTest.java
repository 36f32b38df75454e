/*
 * Runs the form designer's Struts actions and checks the files they write under the web root's
 * designer-test folder and the text they send back. Before each test the folder is emptied; run
 * fills the three XML properties of a mapping's DynaActionForm and expects no forward, since these
 * actions answer through the response or through files. servePet then replays the generated pet
 * page tag by tag with TagRunner against a demo table, so saving through the form and paging the
 * list can be checked without a JSP container. getFields covers the action that puts a table's
 * fields into request attributes.
 */
package ces.coral.designer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ces.coral.StrutsMappings;
import ces.coral.dbo.DBHandle;
import ces.coral.designer.form.TransferForm;
import ces.coral.designer.pojo.FieldModel;
import ces.coral.file.CesGlobals;
import ces.coral.formdefine.tag.FieldTag;
import ces.coral.formdefine.tag.FormTag;
import ces.coral.tag.TagRunner;
import ces.coral.tag.splitpage.PageControlTag;
import ces.coral.tag.table.ColumnTag;
import ces.coral.tag.table.DataListTag;
import ces.coral.tag.table.HeadTag;
import ces.coral.tag.table.IteratorTag;
import ces.coral.tag.table.RowsTag;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The designer actions through their Struts mappings, writing under the test copy's web root.
 */
public class DesignerActionsTest {

	/**
	 * Draft, JSP and form XML paths are resolved against this app root.
	 */
	static final File WEBROOT = new File(CesGlobals.getAppRoot());

	static final File DIR = new File(WEBROOT, "designer-test");

	@Before
	public void emptyDir() {
		// listFiles gives null while the folder does not exist, which the loop condition covers;
		// only files directly in it are removed.
		File[] files = DIR.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
	}

	static MockHttpServletResponse run(String path, String htmlCode, String pageProperty, String dataSource)
			throws Exception {
		ActionMapping mapping = StrutsMappings.mapping(path);
		DynaActionForm form = (DynaActionForm) StrutsMappings.form(mapping);
		form.set("htmlCodeXml", htmlCode);
		form.set("pagePropertyXml", pageProperty);
		form.set("dataSourceXml", dataSource);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A null forward means the action wrote its answer itself.
		assertNull(StrutsMappings.run(mapping, form, new MockHttpServletRequest("POST", path + ".do"), response));
		return response;
	}

	@Test
	public void savesAndLoadsADraft() throws Exception {
		// Markup with non-ASCII text and quotes tests the round trip; the draft path is relative
		// to the web root.
		run("/designer/saveDesign", "<p>中文 \"x\"</p>", "<draftpath>/designer-test/a.draft</draftpath>", "");
		File draft = new File(DIR, "a.draft");
		assertTrue(new String(Files.readAllBytes(draft.toPath()), "UTF-8").contains("<design>"));

		ActionMapping mapping = StrutsMappings.mapping("/designer/loadDesign");
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/designer/loadDesign.do");
		request.addParameter("filepath", draft.getPath());
		MockHttpServletResponse response = new MockHttpServletResponse();
		StrutsMappings.run(mapping, null, request, response);
		// The load action answers with JavaScript in gb2312, with the saved HTML as a string
		// literal whose quotes are escaped.
		String js = new String(response.getContentAsByteArray(), "gb2312");
		assertTrue(js, js.contains("config.reset();\nconfig.draftpath = \"/designer-test/a.draft\";\n"));
		assertTrue(js, js.contains("eWebEditor.document.body.innerHTML=\"<p>中文 \\\"x\\\"</p>\";"));
	}

	@Test
	public void aFieldTitleWithMarkupComesBackFromTheDraft() throws Exception {
		// The title holds an escaped ampersand and quotes; after loading they come back unescaped
		// and with the quotes escaped again for JavaScript.
		run("/designer/saveDesign", "<p/>", "<draftpath>/designer-test/t.draft</draftpath>", "<datasource name=\"ds1\">"
				+ "<dstype>xml</dstype><poolname>demo</poolname><tablename>T_USER</tablename><insertsql/><selectsql/>"
				+ "<updatesql/><deletesql/><listsql/><field title=\"R&amp;D &quot;5&quot;\" class=\"java.lang.String\">NOTE</field></datasource>");
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/designer/loadDesign.do");
		request.addParameter("filepath", new File(DIR, "t.draft").getPath());
		MockHttpServletResponse response = new MockHttpServletResponse();
		StrutsMappings.run(StrutsMappings.mapping("/designer/loadDesign"), null, request, response);
		String js = new String(response.getContentAsByteArray(), "gb2312");
		assertTrue(js, js.contains("dsFieldTitle_0[0]= \"R&D \\\"5\\\"\";"));
	}

	@Test
	public void draftOutsideTheWebRootIsNotWritten() throws Exception {
		// The path climbs out of the web root with ".."; no file may appear beside the web root.
		run("/designer/saveDesign", "<p/>", "<draftpath>/../designer-outside.draft</draftpath>", "");
		assertFalse(new File(WEBROOT.getParentFile(), "designer-outside.draft").exists());
	}

	@Test
	public void makesTheJspAndItsFormXml() throws Exception {
		// The template's JAVACODE, BODYCODE and JAVASCRIPTCODE markers are replaced by the
		// generated parts, and jstext lands in a script block.
		run("/designer/makeJsp", "<form name=f1><input type=text name=a title=A dataSource=ds1 field=A></form>",
				"<filepath>/designer-test/page.jsp</filepath><filetext><![CDATA[<html><!--JAVACODE--><body>"
						+ "<!--BODYCODE--></body><!--JAVASCRIPTCODE--></html>]]></filetext><jstext>var js1;</jstext>"
						+ "<wfactivityid/>", "<datasource name=\"ds1\"><dstype>xml</dstype><poolname>demo</poolname>"
						+ "<tablename>T_USER</tablename><field class=\"java.lang.String\">A</field></datasource>");
		String jsp = new String(Files.readAllBytes(new File(DIR, "page.jsp").toPath()), "gb2312");
		assertTrue(jsp, jsp.contains("<coral:form name=\"f1\" bo=\"ces.coral.formdefine.bo.DefaultBo\"><coral:field"));
		assertTrue(jsp, jsp.contains("<script language=javascript>\r\nvar js1;"));
		// Beside the JSP, page.xml with the same base name holds the data source and form
		// definitions, in UTF-8.
		String xml = new String(Files.readAllBytes(new File(DIR, "page.xml").toPath()), "UTF-8");
		assertTrue(xml, xml.contains("<datasource name=\"ds1\">"));
		assertTrue(xml, xml.contains("<form name=\"f1\" flowBefore=\"1\">"));
	}

	@Test
	public void aTitleWithMarkupCharactersReachesTheFormXml() throws Exception {
		// In the form XML the ampersand and angle brackets of the title are escaped while the
		// quote is left as it is.
		run("/designer/makeJsp", "<form name=f1><input type=text name=a title='R&amp;D <b>\"' dataSource=ds1 field=A></form>",
				"<filepath>/designer-test/page.jsp</filepath><filetext><![CDATA[<html><!--BODYCODE--></html>]]></filetext>"
						+ "<wfactivityid/>", "<datasource name=\"ds1\"><dstype>xml</dstype><poolname>demo</poolname>"
						+ "<tablename>T_USER</tablename><field class=\"java.lang.String\">A</field></datasource>");
		String xml = new String(Files.readAllBytes(new File(DIR, "page.xml").toPath()), "UTF-8");
		assertTrue(xml, xml.contains("<title>R&amp;D &lt;b&gt;\"</title>"));
	}

	/**
	 * pet.jsp as Jasper runs it: its java code (the rows of t_pet that the page's request carries
	 * under the data source's name), the form with its four fields, the page control, the list with
	 * its head and two columns, the list table's iterated row.
	 */
	static String servePet(String query) throws Exception {
		// Pairs are split at the first '=', so empty values such as "id=" are kept; the empty pair
		// of an empty query is skipped.
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/designer-test/pet.jsp");
		request.setServletPath("/designer-test/pet.jsp");
		for (String pair : query.split("&"))
			if (pair.length() > 0)
				request.addParameter(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		// The rows are stored under the data source's name, ds1, where the page's java code reads
		// them.
		request.setAttribute("ds1", new DBHandle("demo").select("select ID, NAME from t_pet order by ID"));
		TagRunner page = new TagRunner(request);
		List rs_l1 = (List) request.getAttribute("ds1");
		FormTag form = page.init(new FormTag(), null);
		form.setName("pet");
		form.setBo("ces.coral.formdefine.bo.DefaultBo");
		page.run(form, () -> {
			for (String name : new String[] {"id", "name", "note", "pet_action"}) {
				FieldTag field = page.init(new FieldTag(), form);
				field.setName(name);
				page.run(field, null);
			}
		});
		PageControlTag control = page.init(new PageControlTag(), null);
		control.setNumOfRcds(rs_l1.size());
		control.setOwner("l1");
		// Two rows per page; running the control sets the first and last attributes that the list
		// reads for its range, so the control must run before the list.
		control.setPageSize(2);
		page.run(control, null);
		DataListTag list = page.init(new DataListTag(), null);
		list.setSource(rs_l1);
		list.setType("java.lang.String[]");
		list.setFrom(((Integer) page.findAttribute("first")).intValue());
		list.setTo(((Integer) page.findAttribute("last")).intValue());
		page.run(list, () -> {
			HeadTag head = page.init(new HeadTag(), list);
			head.setHasChbx(false);
			head.setNames("ID,Name");
			page.run(head, null);
			RowsTag rows = page.init(new RowsTag(), list);
			// rowData is a String[] of ID and NAME for the current row; each of the two columns
			// prints one cell.
			page.run(rows, () -> {
				for (int i = 0; i < 2; i++) {
					String cell = ((String[]) page.getAttribute("rowData"))[i];
					page.run(page.init(new ColumnTag(), rows), () -> page.print(cell));
				}
			});
		});
		// The iterator walks all rows of ds1 regardless of the page, printing the table's row once
		// per record.
		IteratorTag iterator = page.init(new IteratorTag(), null);
		iterator.setName("ds1");
		page.run(iterator, () -> page.print("<tr><td>r</td></tr>"));
		return page.output();
	}

	@Test
	public void designedFormAndListSaveRowsAndPageThem() throws Exception {
		DBHandle db = new DBHandle("demo");
		// The table is created if missing and emptied, then holds just ID 0 named old.
		db.execute("create table if not exists t_pet (ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(64), NOTE TEXT)");
		db.execute("delete from t_pet");
		db.execute("insert into t_pet values (0, 'old', null)");
		run("/designer/makeJsp", "<form name=pet><input type=hidden name=id dataSource=ds1 field=ID>"
				+ "<input type=text name=name dataSource=ds1 field=NAME><textarea name=note dataSource=ds1 field=NOTE></textarea>"
				+ "<input type=submit name=pet_action value=save></form><img src=fanye.jpg owner=l1 pageSize=2>"
				+ "<img src=list.jpg name=l1 dataSource=ds1 heads=\"ID,Name\"><table listKind=list dataSource=ds1><tr><td>r</td></tr></table>",
				"<filepath>/designer-test/pet.jsp</filepath><filetext><![CDATA[<!--JAVACODE--><!--BODYCODE-->]]></filetext>"
						+ "<jstext/><wfactivityid/>", "<datasource name=\"ds1\"><dstype>cescom</dstype><poolname>demo</poolname>"
						+ "<tablename>t_pet</tablename><field class=\"java.lang.Integer\" ispk=\"true\" "
						+ "seqclass=\"ces.coral.formdefine.vpm.DefaultCalculator\" param=\"$$seq(pet)\">ID</field>"
						+ "<field class=\"java.lang.String\">NAME</field><field class=\"java.lang.String\">NOTE</field></datasource>");
		String jsp = new String(Files.readAllBytes(new File(DIR, "pet.jsp").toPath()), "gb2312");
		assertTrue(jsp, jsp.contains("<coral:field  name=\"id\"  /><coral:field  name=\"name\"  /><coral:field name=\"note\"   />"
				+ "<coral:field  name=\"pet_action\" /></coral:form>"));
		assertTrue(jsp, jsp.contains("<coral:pageControl numOfRcds=\"<%=rs_l1.size()%>\" owner=\"l1\" pageSize=\"2\">"));
		assertTrue(jsp, jsp.contains("<coral:head hasChbx=\"false\" names=\"<%=\"ID,Name\"%>\"></coral:head>"));
		assertTrue(jsp, jsp.contains("<coral:iterator name=\"ds1\" ><tr><td>r</td></tr>\r\n</coral:iterator>"));
		// Each coral tag in the JSP must be declared in the tag library, matched in the file's
		// exact layout of a newline and four spaces before the name.
		String tld = new String(Files.readAllBytes(new File(WEBROOT, "WEB-INF/coral.tld").toPath()), "UTF-8");
		for (Matcher tag = Pattern.compile("<coral:(\\w+)").matcher(jsp); tag.find();)
			assertTrue(tag.group(1), tld.contains("<tag>\n    <name>" + tag.group(1) + "</name>"));

		String html = servePet("");
		assertTrue(html, html.contains("<input name=\"id\" value=\"\" type=\"hidden\""));
		assertTrue(html, html.contains("<textarea name=\"note\"  type=\"textarea\"  ></textarea>"));
		assertTrue(html, html.contains("<input name=\"pet_action\" value=\"save\" type=\"submit\""));
		// A post with an empty id and the save action inserts a row; after the second post, the
		// form shows bob's generated id in the hidden field.
		servePet("id=&name=ann&note=line1&pet_action=save&system-pet_status=null");
		html = servePet("id=&name=bob&note=line2&pet_action=save&system-pet_status=null");
		Vector rows = db.select("select ID, NAME, NOTE from t_pet order by ID");
		// Ordered by ID, old (0) comes first, and the test expects ann and then bob after it.
		assertEquals(3, rows.size());
		assertEquals(Arrays.asList("ann", "line1"), Arrays.asList(((String[]) rows.get(1))).subList(1, 3));
		assertEquals(Arrays.asList("bob", "line2"), Arrays.asList(((String[]) rows.get(2))).subList(1, 3));
		String bob = ((String[]) rows.get(2))[0];
		assertTrue(html, html.contains("<input name=\"id\" value=\"" + bob + "\" type=\"hidden\""));
		// Page 1 of two rows shows old and ann, marks 1 as current and links to page 2.
		html = servePet("l1_page=1");
		assertTrue(html, html.contains("<td>ID</td>\n<td>Name</td>") && html.contains(">old</td>")
				&& html.contains(">ann</td>") && !html.contains(">bob</td>"));
		assertTrue(html, html.contains("<input type=\"hidden\" name=\"l1_page\" value=\"1\">1 <a href=\"javascript:"
				+ "document.form_l1.l1_page.value=2;document.form_l1.submit()\">2</a> "));
		// Page 2 holds only bob, yet the iterator prints three rows; split with limit -1 keeps
		// trailing pieces, so the piece count minus one is the match count.
		html = servePet("l1_page=2");
		assertTrue(html, html.contains(">bob</td>") && !html.contains(">ann</td>"));
		assertEquals(html, 3, html.split("<tr><td>r</td></tr>", -1).length - 1);
	}

	static MockHttpServletRequest getFields(String pool, String table) throws Exception {
		ActionMapping mapping = StrutsMappings.mapping("/designer/getFields");
		// Pool and table travel as the form's parent and son.
		TransferForm form = (TransferForm) StrutsMappings.form(mapping);
		form.setParent(pool);
		form.setSon(table);
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/designer/getFields.do");
		ActionForward forward = StrutsMappings.run(mapping, form, request, new MockHttpServletResponse());
		// Unlike the other designer actions, this one forwards to the fields page after filling
		// request attributes.
		assertEquals("/designer/fields.jsp", forward.getPath());
		return request;
	}

	@Test
	public void getFieldsListsTheTablesFields() throws Exception {
		MockHttpServletRequest request = getFields("demo", "T_USER");
		assertEquals("demo", request.getAttribute("poolName"));
		assertEquals("T_USER", request.getAttribute("tableName"));
		List fields = (List) request.getAttribute("fields");
		// T_USER in the demo pool has two fields; the second, NAME, carries the expected title and
		// type.
		assertEquals(2, fields.size());
		FieldModel name = (FieldModel) fields.get(1);
		assertEquals(Arrays.asList("NAME", "姓名", "文本框"),
				Arrays.asList(name.getFieldName(), name.getFieldTitle(), name.getFieldType()));
		// A second pool, oracle, is read the same way; a table that does not exist gives an empty
		// list rather than an error.
		fields = (List) getFields("oracle", "T_ORA_STAFF").getAttribute("fields");
		assertEquals("ID", ((FieldModel) fields.get(0)).getFieldName());
		assertTrue(((List) getFields("demo", "NO_SUCH_TABLE").getAttribute("fields")).isEmpty());
	}
}

package ces.coral.designer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ces.coral.StrutsMappings;
import ces.coral.designer.form.TransferForm;
import ces.coral.file.CesGlobals;

import java.io.File;
import java.nio.file.Files;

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

	static final File WEBROOT = new File(CesGlobals.getAppRoot());

	static final File DIR = new File(WEBROOT, "designer-test");

	@Before
	public void emptyDir() {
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
		assertNull(StrutsMappings.run(mapping, form, new MockHttpServletRequest("POST", path + ".do"), response));
		return response;
	}

	@Test
	public void savesAndLoadsADraft() throws Exception {
		run("/designer/saveDesign", "<p>中文 \"x\"</p>", "<draftpath>/designer-test/a.draft</draftpath>", "");
		File draft = new File(DIR, "a.draft");
		assertTrue(new String(Files.readAllBytes(draft.toPath()), "UTF-8").contains("<design>"));

		ActionMapping mapping = StrutsMappings.mapping("/designer/loadDesign");
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/designer/loadDesign.do");
		request.addParameter("filepath", draft.getPath());
		MockHttpServletResponse response = new MockHttpServletResponse();
		StrutsMappings.run(mapping, null, request, response);
		String js = new String(response.getContentAsByteArray(), "gb2312");
		assertTrue(js, js.contains("config.reset();\nconfig.draftpath = \"/designer-test/a.draft\";\n"));
		assertTrue(js, js.contains("eWebEditor.document.body.innerHTML=\"<p>中文 \\\"x\\\"</p>\";"));
	}

	@Test
	public void draftOutsideTheWebRootIsNotWritten() throws Exception {
		run("/designer/saveDesign", "<p/>", "<draftpath>/../designer-outside.draft</draftpath>", "");
		assertFalse(new File(WEBROOT.getParentFile(), "designer-outside.draft").exists());
	}

	@Test
	public void makesTheJspAndItsFormXml() throws Exception {
		run("/designer/makeJsp", "<form name=f1><input type=text name=a title=A dataSource=ds1 field=A></form>",
				"<filepath>/designer-test/page.jsp</filepath><filetext><![CDATA[<html><!--JAVACODE--><body>"
						+ "<!--BODYCODE--></body><!--JAVASCRIPTCODE--></html>]]></filetext><jstext>var js1;</jstext>"
						+ "<wfactivityid/>", "<datasource name=\"ds1\"><dstype>xml</dstype><poolname>demo</poolname>"
						+ "<tablename>T_USER</tablename><field class=\"java.lang.String\">A</field></datasource>");
		String jsp = new String(Files.readAllBytes(new File(DIR, "page.jsp").toPath()), "gb2312");
		assertTrue(jsp, jsp.contains("<coral:form name=\"f1\" bo=\"ces.coral.formdefine.bo.DefaultBo\"><coral:field"));
		assertTrue(jsp, jsp.contains("<script language=javascript>\r\nvar js1;"));
		String xml = new String(Files.readAllBytes(new File(DIR, "page.xml").toPath()), "UTF-8");
		assertTrue(xml, xml.contains("<datasource name=\"ds1\">"));
		assertTrue(xml, xml.contains("<form name=\"f1\" flowBefore=\"1\">"));
	}

	@Test
	public void getFieldsHandsOnPoolAndTable() throws Exception {
		ActionMapping mapping = StrutsMappings.mapping("/designer/getFields");
		TransferForm form = (TransferForm) StrutsMappings.form(mapping);
		form.setParent("demo");
		form.setSon("T_USER");
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/designer/getFields.do");
		ActionForward forward = StrutsMappings.run(mapping, form, request, new MockHttpServletResponse());
		assertEquals("/designer/fields.jsp", forward.getPath());
		assertEquals("demo", request.getAttribute("poolName"));
		assertEquals("T_USER", request.getAttribute("tableName"));
	}
}

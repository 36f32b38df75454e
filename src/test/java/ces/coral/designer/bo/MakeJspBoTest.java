/*
 * Checks three parts of the make-JSP layer: which plugin the platform configuration supplies, how
 * saveFileInterface writes a JSP with Struts tags, and how BaseMakeJspBP.parse reads a form's link
 * elements.
 */
package ces.coral.designer.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ces.coral.designer.pojo.DesignerDataPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.LinkPo;
import ces.coral.file.CesGlobals;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MakeJspBoTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void makeJspPluginComesFromPlatformXml() throws Exception {
		assertEquals(BaseMakeJspBP.class, new MakeJspBo().createMakeJspBP().getClass());
		String cesHome = CesGlobals.getCesHome();
		// With cesHome pointing at a folder whose platform.xml lists no plugins, createMakeJspBP
		// gives null; the property is restored in finally so later tests use the real home.
		Files.write(new File(folder.getRoot(), "platform.xml").toPath(), "<platform><plugins/></platform>".getBytes());
		System.setProperty("cesHome", folder.getRoot().getPath());
		try {
			assertNull(new MakeJspBo().createMakeJspBP());
		} finally {
			System.setProperty("cesHome", cesHome);
		}
	}

	@Test
	public void saveFileInterfaceUsesTheStrutsRules() throws Exception {
		DesignerDataPo po = new DesignerDataPo();
		po.setHtmlCodeXml("<form name=f1 action=/x.do><input type=text name=a></form>");
		// filetext is XML-escaped here; the BODYCODE marker is where the converted form goes.
		po.setPagePropertyXml("<filepath>/designer-test/struts.jsp</filepath><filetext>&lt;!--BODYCODE--&gt;</filetext>"
				+ "<jstext/><wfactivityid/>");
		// A form with an action is written with Struts html tags, and the returned path is the
		// file under the app root.
		String path = new MakeJspBo().saveFileInterface(po);
		assertEquals(new File(CesGlobals.getAppRoot(), "designer-test/struts.jsp").getPath(), new File(path).getPath());
		String jsp = new String(Files.readAllBytes(new File(path).toPath()), "gb2312");
		assertTrue(jsp, jsp.matches("(?s)\\s*<html:form name=\"f1\" action=\"/x.do\"><html:text\\s+property=\"a\"\\s*/></html:form>.*"));
	}

	@Test
	public void parseKeepsALinksNameTitleChildAndCondition() throws Exception {
		DesignerDataPo po = new DesignerDataPo();
		// l2 has only a name, so parse must accept a link without title, child data source or
		// condition.
		po.setFullXmlContent("<forms><form name='f'><link name='l1' title='T' child-datasource='c1' cond-express='A=1'/>"
				+ "<link name='l2'/></form></forms>");
		new BaseMakeJspBP().parse(po);
		Iterator links = ((FormDocumentPo) po.getFormDocumentPos().get(0)).getLinkPoIerator(null);
		LinkPo link = (LinkPo) links.next();
		assertEquals("l1 T c1 A=1", link.getLinkName() + " " + link.getLinkTitle() + " " + link.getChildDataSourceName()
				+ " " + link.getCondExpress());
		assertEquals("l2", ((LinkPo) links.next()).getLinkName());
	}
}

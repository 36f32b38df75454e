/*
 * Checks how ConfigSingleton parses form definitions: config writes the given XML text to a
 * temporary file and loads it by path, and each test inspects the forms returned. A field finds
 * its data source only when the datasource element comes before its form, and links keep their
 * attributes and document order.
 */
package ces.coral.formdefine.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.LinkPo;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import org.junit.Test;

public class ConfigSingletonTest {

	/**
	 * The temp file is removed when the JVM exits; the writer is closed before loading so the
	 * whole text is on disk.
	 */
	private static ConfigSingleton config(String forms) throws Exception {
		File xml = File.createTempFile("forms", ".xml");
		xml.deleteOnExit();
		FileWriter out = new FileWriter(xml);
		out.write(forms);
		out.close();
		return ConfigSingleton.getConfig(xml.getPath());
	}

	@Test
	public void dataSourceDeclaredBelowFormResolvesToNull() throws Exception {
		ConfigSingleton config = config("<forms><form name='above'><field name='a' datasource-name='ds' datasource-field='A'/></form>"
				+ "<datasource name='ds'><tablename>T</tablename><field class='java.lang.String'>A</field></datasource>"
				+ "<form name='below'><field name='a' datasource-name='ds' datasource-field='A'/></form></forms>");
		// The form above the datasource element gets null, while the form below resolves ds and
		// reads its tablename T.
		assertNull(config.getFormDocumentPo("above").getField("a").getDatasource());
		FormDocumentPo below = config.getFormDocumentPo("below");
		assertEquals("T", below.getField("a").getDatasource().getParameter("tablename"));
	}

	@Test
	public void linkKeepsItsNameTitleChildAndCondition() throws Exception {
		Iterator links = config("<forms><form name='f'><link name='l1' title='T' child-datasource='c1' cond-express='A=1'/>"
				+ "<link name='l2'/></form></forms>").getFormDocumentPo("f").getLinkPoIerator(null);
		// Links come back in document order; l2 has only a name.
		LinkPo link = (LinkPo) links.next();
		assertEquals("l1 T c1 A=1", link.getLinkName() + " " + link.getLinkTitle() + " " + link.getChildDataSourceName()
				+ " " + link.getCondExpress());
		assertEquals("l2", ((LinkPo) links.next()).getLinkName());
	}
}

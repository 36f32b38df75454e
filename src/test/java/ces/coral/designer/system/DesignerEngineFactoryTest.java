/*
 * Writes a page-po config whose xml entry is built by calling createPagePo on the factory class
 * itself, loads it into DesignerEngineFactory and checks that the xml page po it creates is an
 * XmlPagePo.
 */
package ces.coral.designer.system;

import static org.junit.Assert.assertEquals;

import ces.coral.designer.pojo.XmlPagePo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DesignerEngineFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pagePoFromTheFactoryMethod() throws Exception {
		File conf = folder.newFile("pagepo.xml");
		Files.write(conf.toPath(), ("<page-po-config><page-po-models><page-po-model page-po-name=\"xml\" factory-create=\"true\""
				+ " factory-name=\"ces.coral.designer.system.DesignerEngineFactory\" create-method-name=\"createPagePo\"/>"
				+ "</page-po-models></page-po-config>").getBytes("UTF-8"));
		// Loads this file into the instance that getInstance returns below.
		DesignerEngineFactory.createInstance(conf.getPath());
		assertEquals(XmlPagePo.class, DesignerEngineFactory.getInstance().createPagePo("xml").getClass());
	}
}

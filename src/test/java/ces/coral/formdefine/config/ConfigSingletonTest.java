package ces.coral.formdefine.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ces.coral.formdefine.pojo.FormDocumentPo;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class ConfigSingletonTest {

	@Test
	public void dataSourceDeclaredBelowFormResolvesToNull() throws Exception {
		File xml = File.createTempFile("forms", ".xml");
		// The temporary file is removed when the JVM exits.
		xml.deleteOnExit();
		FileWriter out = new FileWriter(xml);
		// The datasource sits after form "above" and before form "below"; only the field of
		// "below" gets it, so a datasource must be declared before the forms that name it.
		out.write("<forms><form name='above'><field name='a' datasource-name='ds' datasource-field='A'/></form>"
				+ "<datasource name='ds'><tablename>T</tablename><field class='java.lang.String'>A</field></datasource>"
				+ "<form name='below'><field name='a' datasource-name='ds' datasource-field='A'/></form></forms>");
		out.close();
		ConfigSingleton config = ConfigSingleton.getConfig(xml.getPath());
		assertNull(config.getFormDocumentPo("above").getField("a").getDatasource());
		FormDocumentPo below = config.getFormDocumentPo("below");
		assertEquals("T", below.getField("a").getDatasource().getParameter("tablename"));
	}
}

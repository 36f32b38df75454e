package ces.coral.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CesGlobalsTest {

	@Test
	public void readsNestedKeysOfTheChosenFile() {
		CesGlobals globals = new CesGlobals();
		assertEquals("mysql", globals.getCesXmlProperty("database.demo.databaseType"));
		assertNull(globals.getCesXmlProperty("database.nothing.driver"));
		globals.setConfigFile("/system.properties.xml");
		assertNull(globals.getCesXmlProperty("database.demo.databaseType"));
		globals.setConfigFile("/ces_config.xml");
		assertEquals("mysql", globals.getCesXmlProperty("database.demo.databaseType"));
		assertEquals("INFO, stdout, file", globals.getCesProperty("log4j.rootLogger"));
	}
}

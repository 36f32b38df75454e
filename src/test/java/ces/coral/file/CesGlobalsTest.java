/*
 * Exercises configuration lookup: dotted keys resolve nested XML elements of whichever config file
 * is currently selected, and a write that fails on an unparsable file must leave that file as it
 * was.
 */
package ces.coral.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import ces.coral.xml.XMLProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CesGlobalsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsNestedKeysOfTheChosenFile() {
		CesGlobals globals = new CesGlobals();
		assertEquals("mysql", globals.getCesXmlProperty("database.demo.databaseType"));
		assertNull(globals.getCesXmlProperty("database.nothing.driver"));
		// Selecting another resource changes the lookup source; that file has no database.demo
		// element, so the same key now gives null until /ces_config.xml is selected again.
		globals.setConfigFile("/system.properties.xml");
		assertNull(globals.getCesXmlProperty("database.demo.databaseType"));
		globals.setConfigFile("/ces_config.xml");
		assertEquals("mysql", globals.getCesXmlProperty("database.demo.databaseType"));
		assertEquals("INFO, stdout, file", globals.getCesProperty("log4j.rootLogger"));
	}

	@Test
	public void settingAKeyKeepsAFileThatCannotBeRead() throws Exception {
		File file = tmp.newFile("config.xml");
		// The root element is never closed, so the file cannot be parsed as XML.
		Files.write(file.toPath(), "<ces><a>1</a>".getBytes("UTF-8"));
		XMLProperties properties = new XMLProperties(file.getPath());
		assertThrows(IOException.class, () -> properties.setProperty("b", "2"));
		// The original bytes must survive the failed setProperty untouched, so nothing was
		// truncated or rewritten.
		assertEquals("<ces><a>1</a>", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}

/*
 * Checks that logging sets logHome to the logs folder beside the cesHome directory and creates
 * that folder.
 */
package ces.coral.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class LoggerTest {

	@Test
	public void logHomeIsTheLogsFolderBesideConfig() {
		// The checks run after one log call, which must have set logHome and created the folder by
		// then.
		new Logger(LoggerTest.class).info("logger test");
		File logs = new File(new File(System.getProperty("cesHome")).getParentFile(), "logs");
		assertEquals(logs.getPath(), System.getProperty("logHome"));
		assertTrue(logs.isDirectory());
	}
}

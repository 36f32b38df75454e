/*
 * Reads one configuration value through PropertyUtil and one error message through XMLMessages,
 * and checks that getErrorCode returns only the part before the colon.
 */
package ces.coral.context;

import static org.junit.Assert.assertEquals;

import ces.coral.lang.XMLMessages;

import org.junit.Test;

public class PropertyUtilTest {

	@Test
	public void configValuesAndErrorMessagesComeFromCesConfig() {
		assertEquals("0", new PropertyUtil().getProperty("code.download"));
		new XMLMessages();
		assertEquals("E001:文件不存在", XMLMessages.get("fileNotFound"));
		assertEquals("E001", XMLMessages.getErrorCode("fileNotFound"));
	}
}

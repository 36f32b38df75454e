/*
 * Checks CodeUtil's colon-separated hex conversion in both directions and its reading of the
 * encoding from a servlet config.
 */
package ces.coral.context;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class CodeUtilTest {

	@Test
	public void hexRoundTrip() {
		// Each byte becomes two upper-case hex digits joined by colons, so -1 prints as FF and
		// parsing FF gives -1 back.
		assertEquals("01:FF", CodeUtil.byte2hex(new byte[] {1, -1}));
		assertArrayEquals(new byte[] {1, -1, 127}, CodeUtil.hex2byte("01:FF:7F"));
	}

	@Test
	public void encodingIsTheContextParam() {
		MockServletContext context = new MockServletContext();
		// The encoding is an init parameter of the servlet context, not of the config itself.
		context.addInitParameter("encoding", "GBK");
		assertEquals("GBK", CodeUtil.getEncoding(new MockServletConfig(context)));
	}
}

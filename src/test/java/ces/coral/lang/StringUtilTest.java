/*
 * Pins down string splitting and replacement that treat delimiters as literal text and keep empty
 * tokens, plus a map that orders keys by an explicit position.
 */
package ces.coral.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ces.coral.formdefine.util.LinkedHashMap;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void splitKeepsEmptyTokensAndTakesLiteralDelimiters() {
		assertArrayEquals(new String[] {"yyyy-MM-dd", "", "#0.00"},
				StringUtil.split("yyyy-MM-dd,,#0.00", ","));
		assertArrayEquals(new String[] {"ins", "upd", ""}, StringUtil.split("ins$#$upd$#$", "$#$"));
		// The two-character delimiter is matched whole, so the lone pipe in b|c stays inside the
		// second token.
		assertArrayEquals(new String[] {"a", "b|c"}, LString.split("a||b|c", "||"));
		// The pattern .* is matched as plain text rather than as a regular expression.
		assertEquals("a+b", StringUtil.replaceAll("a.*b", ".*", "+"));
	}

	@Test
	public void positionedKeysIterateInPositionOrder() {
		LinkedHashMap map = new LinkedHashMap();
		// Keys are inserted out of order; keySet follows the positions 0, 1, 2.
		map.put(2, "detail", "d");
		map.put(0, "master", "m");
		map.put(1, "middle", "x");
		assertEquals("[master, middle, detail]", map.keySet().toString());
	}
}

/*
 * Runs HeadTag with a skin cookie and a type list, checking the stylesheet and script links
 * written and the skin attributes left on the page.
 */
package ces.coral.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class HeadTagTest {

	@Test
	public void skinCookieAndTypesPickTheFiles() throws Exception {
		MockHttpServletRequest request = TagRunner.request();
		// The cookie value carries the skin after the skinName: prefix; blue then appears in the
		// stylesheet path and both attributes.
		request.setCookies(new Cookie("skin", "skinName:blue"));
		TagRunner page = new TagRunner(request);
		HeadTag head = page.init(new HeadTag(), null);
		// Each comma-separated type adds its own script, tab.js and grid.js here.
		head.setType("tab,grid");
		page.run(head, null);
		String out = page.output();
		assertTrue(out, out.contains("<link rel=\"stylesheet\" href=\"/ctx/styles/msn/blue/css/styles.css\">"));
		assertTrue(out, out.contains("/ctx/common/_Coral_Library/js/tab.js"));
		assertTrue(out, out.contains("/ctx/common/_Coral_Library/js/grid.js"));
		// The skin path is built from the /ctx context path of the default TagRunner request.
		assertEquals("/ctx/styles/msn/blue/", page.getAttribute("coralSkinPath"));
		assertEquals("blue", page.getAttribute("coralSkin"));
	}
}

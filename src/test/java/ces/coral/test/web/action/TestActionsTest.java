/*
 * Runs two test Struts actions through StrutsMappings with Spring mock request and response
 * objects and checks the raw bodies they write. The method parameter picks the action's dispatch
 * method. The action writes its reply itself, so execution must return a null forward.
 */
package ces.coral.test.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ces.coral.StrutsMappings;

import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class TestActionsTest {

	private MockHttpServletResponse run(String path, String method, String superCode) throws Exception {
		ActionMapping mapping = StrutsMappings.mapping(path);
		MockHttpServletRequest request = new MockHttpServletRequest("GET", path + ".do");
		request.addParameter("method", method);
		// superCode is optional, and the failing form request sends none.
		if (superCode != null)
			request.addParameter("superCode", superCode);
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertNull(StrutsMappings.run(mapping, StrutsMappings.form(mapping), request, response));
		return response;
	}

	@Test
	public void comboboxListIsGb2312() throws Exception {
		byte[] body = run("/test/testCombobox", "testCombobox", "01").getContentAsByteArray();
		// The body bytes are decoded as GB2312. Entries are name$=code pairs joined by semicolons.
		assertEquals("上海$=01;广东$=02;北京$=03;南京$=04", new String(body, "GB2312"));
	}

	@Test
	public void failFormRepliesFalse() throws Exception {
		assertEquals("{opResult:false,busiObj:{name:'false',sex:1}}",
				run("/test/submitForm", "testFailForm", null).getContentAsString());
	}
}

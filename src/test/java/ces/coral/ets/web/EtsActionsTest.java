/*
 * Runs the three ETS Struts actions through StrutsMappings with GET parameters and reads the GBK
 * response body. Each action writes its answer directly and returns no forward. The tests cover
 * the flat code list, the tree XML whose nodes link back to getSubCodes one level deeper until
 * initLevel, and the fixed list of the test engine.
 */
package ces.coral.ets.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ces.coral.StrutsMappings;

import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class EtsActionsTest {

	/**
	 * Splits the query on & and =, so values cannot contain either character. The context path
	 * /ctx is set so the links in the answers carry it.
	 */
	private byte[] run(String path, String query) throws Exception {
		ActionMapping mapping = StrutsMappings.mapping(path);
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ctx" + path + ".do");
		request.setContextPath("/ctx");
		for (String pair : query.split("&"))
			request.addParameter(pair.split("=")[0], pair.split("=")[1]);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A null forward means the action wrote the response itself.
		assertNull(StrutsMappings.run(mapping, null, request, response));
		return response.getContentAsByteArray();
	}

	@Test
	public void childCodesAsText() throws Exception {
		// Entries are name$=code, joined by semicolons.
		assertEquals("11100201$=3;11100202$=4",
				new String(run("/coral/ets/etsEngine", "etsKindName=k&parentCode=2&levelNum=2"), "GBK"));
	}

	@Test
	public void treeChildrenWhileBelowInitLevel() throws Exception {
		String xml = new String(run("/coral/ets/getSubCodes", "etsKindName=k&parentCode=2&level=1&initLevel=3"), "GBK");
		// Each child's src repeats the call with parentCode set to the child's code and level
		// raised by one. The & characters are escaped as &amp; inside the XML.
		assertTrue(xml, xml.contains("<tree value='3' text='11100201' src='/ctx/coral/ets/getSubCodes.do?method=execute"
				+ "&amp;etsKindName=k&amp;parentCode=3&amp;level=2&amp;initLevel=3 '/>"));
		assertTrue(xml, xml.contains("<tree value='4' "));
		xml = new String(run("/coral/ets/getSubCodes", "etsKindName=k&parentCode=2&level=3&initLevel=3"), "GBK");
		// At level 3, equal to initLevel, no children are listed and the tree is empty.
		assertTrue(xml, xml.endsWith("<tree>\n</tree>\n"));
	}

	@Test
	public void testEngineAnswersFixedGbkList() throws Exception {
		assertEquals("上海$=01;北京$=02",
				new String(run("/coral/ets/testEtsEngine", "etsKindName=k&parentCode=2&levelNum=2"), "GBK"));
	}
}

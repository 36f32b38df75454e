/*
 * Runs the form tag library against the demo database without a container: pageContext builds
 * Spring mock requests and responses from a query string, and form, field and list call the tag
 * lifecycle methods by hand in the order a JSP would. Every tag writes to the same page writer,
 * and output flushes it and returns all text rendered so far, so a form followed by a list yields
 * both. Each test starts from an empty DEMO_PERSON table and checks the rendered HTML as well as
 * the rows the tags wrote. Actions and statuses travel as parameters named after the form, such as
 * person_action and system-person_status.
 */
package ces.coral.formdefine.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ces.coral.dbo.DBHandle;
import ces.coral.formdefine.bo.RecordingCustomerBP;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Renders demo/person.jsp as Jasper runs its tags, on the test copy of the web app.
 */
public class PersonPageTest {

	/**
	 * Bo class used by most forms here.
	 */
	static final String DEFAULT_BO = "ces.coral.formdefine.bo.DefaultBo";

	@Before
	public void emptyTable() {
		// Runs before each test, so row checks start with no persons.
		new DBHandle("demo").execute("delete from DEMO_PERSON");
	}

	static MockPageContext pageContext(String query) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/demo/person.jsp");
		// Each pair splits at its first =, so a value may contain = but a pair without one throws;
		// empty pairs, as from an empty query, are skipped, and values are added without URL
		// decoding.
		for (String pair : query.split("&"))
			if (pair.length() > 0)
				request.addParameter(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		return pageContext(request);
	}

	static MockPageContext pageContext(MockHttpServletRequest request) {
		request.setServletPath("/demo/person.jsp");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// UTF-8 response encoding; post copies it onto the request so form data decodes the same
		// way.
		response.setCharacterEncoding("UTF-8");
		return new MockPageContext(new MockServletContext(), request, response);
	}

	/**
	 * Runs one field tag through start and end under parent, which writes its input into the page
	 * output, and returns the name.
	 */
	static String field(PageContext pc, Tag parent, String name) throws Exception {
		FieldTag field = new FieldTag();
		field.setPageContext(pc);
		field.setParent(parent);
		field.setName(name);
		field.doStartTag();
		field.doEndTag();
		return name;
	}

	/** the person form of demo/person.jsp, with its fields */
	static String form(PageContext pc, String name, String bo, String bp, String[] fields) throws Exception {
		FormTag form = new FormTag();
		form.setPageContext(pc);
		form.setName(name);
		form.setBo(bo);
		form.setBp(bp);
		form.setAction("person.jsp");
		// Fields are rendered only when the form tag evaluates its body; on SKIP_BODY only the end
		// tag runs.
		if (form.doStartTag() != Tag.SKIP_BODY)
			for (int i = 0; i < fields.length; i++)
				field(pc, form, fields[i]);
		form.doEndTag();
		return output(pc);
	}

	/** the list of demo/person.jsp */
	static String list(PageContext pc) throws Exception {
		RepeatTag list = new RepeatTag();
		list.setPageContext(pc);
		list.setName("personList");
		list.setDataSource("personListDs");
		// Follows BodyTag order: the body content is given the page writer as its enclosing
		// writer, doInitBody runs once, and the row body of a rowName field plus <br> repeats
		// while doAfterBody returns EVAL_BODY_AGAIN.
		if (list.doStartTag() != Tag.SKIP_BODY) {
			list.setBodyContent(new MockBodyContent("", pc.getOut()));
			list.doInitBody();
			do {
				field(pc, list, "rowName");
				pc.getOut().print("<br>");
			} while (list.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
		}
		list.doEndTag();
		return output(pc);
	}

	static String output(PageContext pc) throws Exception {
		// Flushes buffered tag output into the mock response before it is read.
		pc.getOut().flush();
		return ((MockHttpServletResponse) pc.getResponse()).getContentAsString();
	}

	/**
	 * One request renders the person form and then the list, as demo/person.jsp does.
	 */
	static String page(String query) throws Exception {
		MockPageContext pc = pageContext(query);
		form(pc, "person", DEFAULT_BO, null, new String[] {"id", "name"});
		return list(pc);
	}

	/**
	 * Joins every row as ID=NAME; in ID order, for example 1001=ann;1002=bob; and gives an empty
	 * string when the table has no rows.
	 */
	static String rows() {
		Vector rows = new DBHandle("demo").select("select ID, NAME from DEMO_PERSON order by ID");
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < rows.size(); i++)
			buf.append(((String[]) rows.get(i))[0]).append('=').append(((String[]) rows.get(i))[1]).append(';');
		return buf.toString();
	}

	/**
	 * Lowest ID in the table; throws when it is empty, so callers use it only after a save.
	 */
	static String firstId() {
		return ((String[]) new DBHandle("demo").select("select ID from DEMO_PERSON order by ID").get(0))[0];
	}

	/** reset, save, query, save, delete on one person, through the form of the given bo */
	static void personFlow(String bo, String bp) throws Exception {
		String[] fields = {"id", "name"};
		// After a reset the name input shows anon.
		String html = form(pageContext("person_status=reset"), "person", bo, bp, fields);
		assertTrue(html, html.contains("<input name=\"name\" value=\"anon\""));
		// A save from reset status with an empty id inserts a new row; the form then carries the
		// new id in its hidden input and renders the afterinsert callback.
		html = form(pageContext("person_action=save&system-person_status=reset&person_status=edit&id=&name=bob"),
				"person", bo, bp, fields);
		// The id is read back from the table because the insert assigned it.
		String id = firstId();
		assertEquals(id + "=bob;", rows());
		assertTrue(html, html.contains("<input name=\"id\" value=\"" + id + "\" type=\"hidden\""));
		assertTrue(html, html.contains("bcm_success(\"afterinsert\")"));
		html = form(pageContext("person_action=query&id=" + id + "&person_status=edit"), "person", bo, bp, fields);
		assertTrue(html, html.contains("<input name=\"name\" value=\"bob\""));
		// Saving from edit status with that id updates the row in place and reports afterupdate.
		html = form(pageContext("person_action=save&system-person_status=edit&person_status=edit&id=" + id + "&name=ann"),
				"person", bo, bp, fields);
		assertEquals(id + "=ann;", rows());
		assertTrue(html, html.contains("bcm_success(\"afterupdate\")"));
		// Delete needs only the id, and the page must not show the error text.
		html = form(pageContext("person_action=delete&id=" + id), "person", bo, bp, fields);
		assertEquals("", rows());
		assertFalse(html, html.contains("\u51fa\u9519"));
	}

	@Test
	public void resetSaveQuerySaveDelete() throws Exception {
		personFlow(DEFAULT_BO, null);
	}

	/** person.jsp run on a POST of form data, which Jetty decodes on the first read in the request's encoding */
	static String post(final String body) throws Exception {
		// The body is parsed only on the first parameter lookup, decoded with the request's
		// encoding at that moment or ISO-8859-1 when none is set; later lookups reuse the parsed
		// values, so an encoding set afterwards changes nothing.
		MockPageContext pc = pageContext(new MockHttpServletRequest("POST", "/demo/person.jsp") {
			// True once the body has been parsed.
			boolean read;

			public String getParameter(String name) {
				for (String pair : read ? new String[0] : body.split("&"))
					try {
						addParameter(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1),
								getCharacterEncoding() == null ? "ISO-8859-1" : getCharacterEncoding()));
					} catch (UnsupportedEncodingException e) {
						throw new IllegalStateException(e);
					}
				read = true;
				return super.getParameter(name);
			}

			public Enumeration<String> getParameterNames() {
				// Forces parsing first, so listing names includes the body's parameters.
				getParameter("");
				return super.getParameterNames();
			}
		});
		// Copies the response's UTF-8 onto the request before any tag reads a parameter, which
		// keeps the Chinese name intact.
		pc.getRequest().setCharacterEncoding(pc.getResponse().getCharacterEncoding());
		form(pc, "person", DEFAULT_BO, null, new String[] {"id", "name"});
		return list(pc);
	}

	@Test
	public void chineseNameSavedAndShown() throws Exception {
		// The first post carries a percent-encoded UTF-8 name; the second post's list then shows
		// both names, in ID order, right after the form's table.
		post("person_action=save&system-person_status=reset&person_status=edit&id=&name=" + URLEncoder.encode("\u5f20\u4e09", "UTF-8"));
		String html = post("person_action=save&system-person_status=reset&person_status=edit&id=&name=Ann");
		assertTrue(html, html.contains("</table>\u5f20\u4e09<br>Ann<br>"));
		String id = firstId();
		assertTrue(rows(), rows().startsWith(id + "=\u5f20\u4e09;"));
		// A later GET query shows the stored name back in the form input.
		html = page("person_action=query&id=" + id + "&person_status=edit");
		assertTrue(html, html.contains("<input name=\"name\" value=\"\u5f20\u4e09\""));
	}

	@Test
	public void listShowsEveryName() throws Exception {
		new DBHandle("demo").execute("insert into DEMO_PERSON (ID, NAME) values (1001, 'ann'), (1002, 'bob')");
		String html = page("");
		// Each row prints its name and <br>, and one more rowName input with an empty value
		// follows the last row.
		assertTrue(html, html.contains("</table>ann<br>bob<br><input name=\"rowName\" value=\"\""));
	}

	@Test
	public void saveAfterReportQueriesAndAfterCloseFails() throws Exception {
		new DBHandle("demo").execute("insert into DEMO_PERSON (ID, NAME) values (1001, 'ann')");
		// A save whose prior status is report renders the afterquery callback and the stored name
		// ann.
		String html = form(pageContext("person_action=save&system-person_status=report&id=1001"), "person",
				DEFAULT_BO, null, new String[] {"id", "name"});
		assertTrue(html, html.contains("bcm_success(\"afterquery\")"));
		assertTrue(html, html.contains("ann"));
		// From close status the save fails: the error text appears, no success callback is
		// rendered and the row keeps ann.
		html = form(pageContext("person_action=save&system-person_status=close&id=1001&name=x"), "person",
				DEFAULT_BO, null, new String[] {"id", "name"});
		assertTrue(html, html.contains("\u51fa\u9519"));
		assertFalse(html, html.contains("bcm_success"));
		assertEquals("1001=ann;", rows());
	}

	@Test
	public void buttonHiddenLinkUrl() throws Exception {
		// WFActivityId feeds the hidden condition and p the link URL below.
		MockPageContext pc = pageContext("person_status=reset&WFActivityId=a1&p=2");
		FormTag form = new FormTag();
		form.setPageContext(pc);
		form.setName("person");
		form.setBo(DEFAULT_BO);
		form.doStartTag();
		ButtonTag button = new ButtonTag();
		button.setPageContext(pc);
		button.setParent(form);
		button.setBid("b1");
		// Of the two start tags, with insertHidden set and then cleared, the output must hold
		// exactly one b1 button; the first returns SKIP_BODY.
		button.setInsertHidden("true");
		assertEquals(Tag.SKIP_BODY, button.doStartTag());
		button.setInsertHidden(null);
		button.doStartTag();
		form.doEndTag();
		// Splitting on the button's opening text gives one more piece than there are occurrences.
		assertEquals(1, output(pc).split("<coralUI:Button id=\"b1\"").length - 1);

		HiddenTag hidden = new HiddenTag();
		hidden.setPageContext(pc);
		// With the request's WFActivityId a1, the param list a0,a1 includes the body and a2 skips
		// it.
		hidden.setCondition("ces.coral.formdefine.vpm.WorkflowHiddenCondition");
		hidden.setParam("a0,a1");
		assertEquals(Tag.EVAL_BODY_INCLUDE, hidden.doStartTag());
		hidden.setParam("a2");
		assertEquals(Tag.SKIP_BODY, hidden.doStartTag());

		pc.getRequest().setAttribute("r", new Long(1));
		pc.getSession().setAttribute("s", "a b");
		LinkUrlTag link = new LinkUrlTag();
		link.setPageContext(pc);
		// R:, P: and S: take values from a request attribute, a request parameter and a session
		// attribute; d=4 is kept as written and the session value a b is encoded as a+b.
		link.setSrc("/x.do?a=R:r&b=P:p&c=S:s&d=4");
		link.doStartTag();
		// The link is appended after the earlier button output, so only the end is checked.
		assertTrue(output(pc), output(pc).endsWith("/x.do?a=1&b=2&c=a+b&d=4"));
	}

	@Test
	public void busiBoWithPlugin() throws Exception {
		String html = form(pageContext("person_status=reset"), "person", "ces.coral.formdefine.bo.BusiBo", null,
				new String[] {"id", "name"});
		assertFalse(html, html.contains("\u51fa\u9519"));
		// CALLS is a static list shared by all tests, so it is cleared before the run whose calls
		// are checked.
		RecordingCustomerBP.CALLS.clear();
		// The full flow runs through BusiBo with the recording bp, which must record
		// updateBusiValid and deletePostProcess.
		personFlow("ces.coral.formdefine.bo.BusiBo", RecordingCustomerBP.class.getName());
		assertTrue(RecordingCustomerBP.CALLS.toString(), RecordingCustomerBP.CALLS.contains("updateBusiValid"));
		assertTrue(RecordingCustomerBP.CALLS.toString(), RecordingCustomerBP.CALLS.contains("deletePostProcess"));
	}

	@Test
	public void gridSave() throws Exception {
		new DBHandle("demo").execute("insert into DEMO_PERSON (ID, NAME) values (1001, 'a'), (1002, 'b')");
		// Grid edits arrive as flat comma lists: inserts in groups of row key, column, value and
		// type (n1 ann, n2 bob), updates keyed by ID (1001 to amy) and deletes as IDs (1002); from
		// a and b this leaves amy, ann and bob.
		MockPageContext pc = pageContext("personGrid_action=update&rowsInsertContent=n1,NAME,ann,String,n2,NAME,bob,String"
				+ "&rowsUpdateContent=1001,NAME,amy,String&rowsDeleteContent=1002");
		form(pc, "personGrid", "ces.coral.formdefine.bo.GridBo", null, new String[0]);
		Vector names = new DBHandle("demo").select("select NAME from DEMO_PERSON order by NAME");
		assertEquals(3, names.size());
		assertEquals("amy", ((String[]) names.get(0))[0]);
		assertEquals("ann", ((String[]) names.get(1))[0]);
		assertEquals("bob", ((String[]) names.get(2))[0]);
		// The save also leaves three rows in the rowsDataSource request attribute.
		assertEquals(3, ((Vector) pc.getRequest().getAttribute("rowsDataSource")).size());
	}

	@Test
	public void gridQueryLoadsTheRows() throws Exception {
		new DBHandle("demo").execute("insert into DEMO_PERSON (ID, NAME) values (1001, 'a'), (1002, 'b')");
		// Both DefaultBo and BusiBo must put the rows into rowsDataSource as String arrays of ID
		// then NAME, in ID order.
		String[] bos = { DEFAULT_BO, "ces.coral.formdefine.bo.BusiBo" };
		for (int i = 0; i < bos.length; i++) {
			MockPageContext pc = pageContext("personGrid_action=query");
			form(pc, "personGrid", bos[i], null, new String[0]);
			Vector rows = (Vector) pc.getRequest().getAttribute("rowsDataSource");
			assertEquals(bos[i], 2, rows.size());
			assertEquals("1002", ((String[]) rows.get(1))[0]);
			assertEquals("b", ((String[]) rows.get(1))[1]);
		}
	}
}

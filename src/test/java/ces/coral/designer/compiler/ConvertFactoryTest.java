/*
 * Exercises ConvertFactory, which turns designer HTML into JSP text and keeps side results as
 * named objects: each form's XML under "__FORM__" plus its name, and the page's java code under
 * ".JAVA". factory writes a converters file into a temporary folder so single rules can be tried
 * in isolation, and holds tests DefaultCondition's attribute expressions against the first node of
 * a parsed snippet.
 */
package ces.coral.designer.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ces.coral.designer.compiler.converters.FormConfigData;

import java.io.File;
import java.nio.file.Files;

import org.htmlparser.Parser;
import org.htmlparser.nodes.TagNode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Converts designer HTML with the shipped convert.xml, and checks the rules with configs of its own.
 */
public class ConvertFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String xml(ConvertFactory factory, String key) {
		// Reads the form XML kept under the key; the cast fails if the key holds anything other
		// than FormConfigData.
		return ((FormConfigData) factory.getObject(key)).getXML();
	}

	@Test
	public void convertsTheSampleWithTheShippedConfig() throws Exception {
		ConvertFactory factory = new ConvertFactory(null);
		String jsp = factory.convert("<form name=f1><input type=text name=a title=A dataSource=ds1 field=A></form>");
		assertTrue(jsp, jsp.matches("(?s)\\s*<coral:form name=\"f1\" bo=\"ces.coral.formdefine.bo.DefaultBo\">"
				+ "<coral:field\\s+name=\"a\"\\s*/></coral:form>"));
		assertEquals("<form name=\"f1\" flowBefore=\"1\"><field name=\"a\" datasource-name=\"ds1\" "
				+ "datasource-field=\"A\"><type>text</type><title>A</title></field></form>", xml(factory, "__FORM__f1"));
	}

	private ConvertFactory factory(String converters) throws Exception {
		File config = folder.newFile();
		// Each converter pairs a condition class with a compiler class; source says which tags
		// match and target how to rewrite them.
		Files.write(config.toPath(), ("<converters>" + converters + "</converters>").getBytes("UTF-8"));
		return new ConvertFactory(config.getPath());
	}

	private static String converter(String compiler, String source, String target) {
		return "<converter condition=\"ces.coral.designer.compiler.DefaultCondition\" compiler=\"ces.coral.designer.compiler."
				+ compiler + "\"><source>" + source + "</source><target>" + target + "</target></converter>";
	}

	private static boolean holds(String expression, String html) throws Exception {
		DefaultCondition condition = new DefaultCondition();
		// "*" matches any tag name, so only the expression on attribute a decides.
		condition.setParameter("TAGNAME", "*");
		condition.setParameter("ATTRIBUTE.a", expression);
		return condition.validate(Parser.createParser(html, "gb2312").elements().nextNode());
	}

	@Test
	public void conditionOperators() throws Exception {
		// "==" needs the whole value while a single "=" accepts 12px for px; NULL stands for an
		// absent attribute; || and && join tests, and xy fails "=x&&!=xy" on its second part.
		assertTrue(holds("==x", "<p a=x>"));
		assertFalse(holds("==x", "<p a=xy>"));
		assertTrue(holds("=px", "<p a=12px>"));
		assertFalse(holds("!=x", "<p a=x>"));
		assertTrue(holds("!=NULL", "<p a=y>"));
		assertFalse(holds("!=NULL", "<p>"));
		assertTrue(holds("==NULL", "<p>"));
		assertTrue(holds("==x||==y", "<p a=y>"));
		assertFalse(holds("=x&&!=xy", "<p a=xy>"));
		DefaultCondition condition = new DefaultCondition();
		condition.setParameter("TAGNAME", "div");
		// A TAGNAME other than the node's fails even with no attribute test.
		assertFalse(condition.validate(Parser.createParser("<p>", "gb2312").elements().nextNode()));
	}

	@Test
	public void attributeRules() throws Exception {
		ConvertFactory factory = factory(converter("DefaultCompiler", "<TAGNAME>p</TAGNAME>",
				"<TAGNAME>q</TAGNAME><FULLTAG>true</FULLTAG><APPEND.title>T-$valueof(id)</APPEND.title>"
						+ "<ATTRIBUTE.kind>$delete</ATTRIBUTE.kind><ATTRIBUTE.old>$rename:new$valueof(id)</ATTRIBUTE.old>"
						+ "<ATTRIBUTE.v>$setvalue:($valueof(id))</ATTRIBUTE.v>"));
		// Traced: p becomes q; kind is deleted; old is renamed to new plus id's value, new7; v
		// becomes (7); title gets T-7; the bare noempty stays valueless; FULLTAG makes q an empty
		// XML tag.
		String html = factory.convert("<p kind=k id=7 old=o v=1 noempty>").trim();
		TagNode q = (TagNode) Parser.createParser(html, "gb2312").elements().nextNode();
		// htmlparser reports tag names in upper case.
		assertEquals("Q", q.getTagName());
		assertEquals(null, q.getAttribute("kind"));
		assertEquals("7", q.getAttribute("id"));
		assertEquals("o", q.getAttribute("new7"));
		assertEquals(null, q.getAttribute("old"));
		assertEquals("(7)", q.getAttribute("v"));
		assertEquals("T-7", q.getAttribute("title"));
		assertTrue(q.getAttributeEx("noempty").isStandAlone());
		assertTrue(html, q.isEmptyXmlTag());
	}

	@Test
	public void addJsRuleSetsTheValueAfterItsPrefix() throws Exception {
		ConvertFactory factory = factory(converter("converters.FormConverter", "<TAGNAME>form</TAGNAME>", "")
				+ converter("converters.InputConverter", "<TAGNAME>input</TAGNAME>", "<ATTRIBUTE.v>$addjsnew</ATTRIBUTE.v>"));
		// The input sits inside a form so both converters apply; the text after the $addjs prefix,
		// new, becomes v's value.
		String html = factory.convert("<form name=f1><input id=7 v=1></form>");
		assertTrue(html, html.contains("v=\"new\""));
	}

	@Test
	public void listRowsIterateOnlyInTheirOwnTable() throws Exception {
		// Only the inner table with listKind list gets its rows wrapped in an iterator; the outer
		// layout table and the plain table keep theirs.
		String jsp = new ConvertFactory(null).convert("<table><tr><td><table listKind=list dataSource=ds1>"
				+ "<tr><td>row</td></tr></table></td></tr><tr><td>layout</td></tr></table><table><tr><td>plain</td></tr></table>");
		assertTrue(jsp, jsp.contains("<coral:iterator name=\"ds1\" ><tr><td>row</td></tr>\r\n</coral:iterator></table>"));
		assertEquals(jsp, 1, jsp.split("coral:iterator name").length - 1);
	}

	@Test
	public void tabPagesComeFromTabstrWithConvertedContent() throws Exception {
		ConvertFactory factory = new ConvertFactory(null);
		// TABSTR lists tabs by id; t1 matches the div, so the div's content is replaced by the
		// tab's converted tabcontent, while t9, with no div, produces nothing.
		factory.setObject("TABSTR", "<tab><tabid>t1</tabid><tabpageid>p1</tabpageid><tabtitle>P1</tabtitle>"
				+ "<tabcontent>&lt;form name=f2&gt;&lt;input name=b&gt;&lt;/form&gt;</tabcontent><title>P1</title></tab>"
				+ "<tab><tabid>t9</tabid><tabpageid>p9</tabpageid><tabtitle>P9</tabtitle><tabcontent>x</tabcontent></tab>");
		String jsp = factory.convert("<div kind=tab id=t1><p>old</p></div>");
		assertTrue(jsp, jsp.matches("(?s)\\s*<coral:tab\\s+id=\"t1\">\\s*<coral:tabPage title=\"P1\">\\s*"
				+ "<coral:form name=\"f2\" bo=\"ces.coral.formdefine.bo.DefaultBo\"><coral:field name=\"b\" /></coral:form>"
				+ "\\s*</coral:tabPage>\\s*</coral:tab>"));
	}

	@Test
	public void listWithItsPageControl() throws Exception {
		ConvertFactory factory = new ConvertFactory(null);
		// The fanye image becomes the page control of list l1, its idFirst and idLast naming the
		// variables the list's range is read from.
		String jsp = factory.convert("<img src=fanye.jpg owner=l1 idFirst=first idLast=last>"
				+ "<img src=list.jpg name=l1 dataSource=ds1 heads=\"A,B\">");
		assertTrue(jsp, jsp.contains("<coral:pageControl numOfRcds=\"<%=rs_l1.size()%>\""));
		assertTrue(jsp, jsp.contains("<coral:dataList source=\"<%=rs_l1%>\" type=\"java.lang.String[]\" "
				+ "from=\"<%=first.intValue()%>\" to=\"<%=last.intValue()%>\">"));
		assertTrue(jsp, jsp.contains("<coral:column><%=rowData[1]%></coral:column>"));
		assertTrue(jsp, jsp.trim().endsWith("</coral:dataList>\r\n</td></form></tr>\r\n</table>"));
		// The java part declares rs_l1 from the request attribute named after the data source.
		assertTrue((String) factory.getObject(".JAVA"), ((String) factory.getObject(".JAVA"))
				.contains("java.util.List rs_l1 = (java.util.List) request.getAttribute(\"ds1\");"));
	}

	@Test
	public void gridGoesToTheFormXmlAndJava() throws Exception {
		ConvertFactory factory = new ConvertFactory(null);
		String jsp = factory.convert("<form name=f1><img src=grid.jpg name=g1 dataSource=ds1 noempty></form>");
		// The grid keeps noempty as an empty attribute and drops src; its form XML gets a grid
		// element with a noempty child.
		assertTrue(jsp, jsp.contains("<coral:grid ") && jsp.contains(" noempty=\"\"") && !jsp.contains("src="));
		String form = xml(factory, "__FORM__f1");
		assertTrue(form, form.contains("<grid grid-name=\"g1\" datasource-name=\"ds1\">") && form.contains("<noempty></noempty>"));
		assertTrue(((String) factory.getObject(".JAVA")).contains("rs_g1"));
	}
}

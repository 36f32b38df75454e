/*
 * Tests the form field tags by running each one through TagRunner against maps in page scope and
 * checking the attributes of the element it writes. calendar, combobox and combox are checked on
 * their own, and the last test runs checkbox, radio, combox and combobox together under two
 * request methods.
 */
package ces.coral.tag.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import ces.coral.tag.TagRunner;
import java.util.Collections;

public class CoralFieldTagsTest {

	private final TagRunner page = new TagRunner();

	/**
	 * Each call stores a map with a fixed date under demo and runs a calendar over demo.birthday.
	 * GregorianCalendar months start at 0, so month 2 is March, which is why the expected values
	 * read 2020-03-05.
	 */
	private String calendar(String datetype, boolean readonly) throws Exception {
		Map demo = new HashMap();
		demo.put("birthday", new GregorianCalendar(2020, 2, 5, 14, 30).getTime());
		page.setAttribute("demo", demo);
		CoralCalendarTag calendar = page.init(new CoralCalendarTag(), null);
		calendar.setName("demo");
		calendar.setProperty("birthday");
		calendar.setDatetype(datetype);
		calendar.setReadonly(readonly);
		page.run(calendar, null);
		return page.output();
	}

	@Test
	public void calendarFormatsByDatetype() throws Exception {
		// DATETIME writes the date plus hours and minutes, 14:30. YEARMONTH keeps only the year
		// and month.
		String out = calendar("DATETIME", false);
		assertTrue(out, out.contains(" value=\"2020-03-05 14:30\""));
		out = calendar("YEARMONTH", false);
		assertTrue(out, out.contains(" value=\"2020-03\""));
	}

	@Test
	public void readonlyIsWritten() throws Exception {
		String out = calendar("DATE", true);
		// readOnly is written just before value.
		assertTrue(out, out.contains(" readOnly=\"true\" value=\"2020-03-05\""));
	}

	@Test
	public void comboboxWritesTheInlineSource() throws Exception {
		CoralComboboxTag combo = page.init(new CoralComboboxTag(), null);
		combo.setProperty("city");
		combo.setValue("2");
		// The leading and trailing semicolons of the inline source are stripped when it is
		// written.
		combo.setSource(";a$=1;b$=2;");
		page.run(combo, null);
		String out = page.output();
		assertTrue(out, out.startsWith("<coralUI:Combobox ") && out.contains(" source=\"a$=1;b$=2\""));
	}

	@Test
	public void comboboxesReadTheirSourceFromBeans() throws Exception {
		// With elementName set, the source names a property of the demo bean, and that property's
		// value is written as the source.
		Map demo = new HashMap();
		demo.put("cities", "a$=1;b$=2");
		page.setAttribute("demo", demo);
		CoralComboboxTag combo = page.init(new CoralComboboxTag(), null);
		combo.setProperty("city");
		combo.setElementName("demo");
		combo.setSource("cities");
		page.run(combo, null);
		// combox builds its source from a collection as title$=value for each item. Here label
		// 2020 and code 7 give 2020$=7, with the Integer values turned into text.
		Map option = new HashMap();
		option.put("code", new Integer(7));
		option.put("label", new Integer(2020));
		page.setAttribute("options", Collections.singletonList(option));
		CoralComboxTag combox = page.init(new CoralComboxTag(), null);
		combox.setProperty("city");
		combox.setCollectionDataName("options");
		combox.setValueProperty("code");
		combox.setTitleProperty("label");
		page.run(combox, null);
		String out = page.output();
		assertTrue(out, out.contains(" source=\"a$=1;b$=2\""));
		assertTrue(out, out.contains(" source=\"2020$=7\""));
	}

	@Test
	public void condReadOnlyFollowsTheRequestMethod() throws Exception {
		Map demo = new HashMap();
		demo.put("city", "1");
		// view appears in condReadOnly and edit does not.
		String[] methods = { "view", "edit" };
		for (int i = 0; i < methods.length; i++) {
			// A fresh runner for each method, so the request parameter and the output of one pass
			// do not carry into the next.
			TagRunner runner = new TagRunner();
			runner.setAttribute("demo", demo);
			((MockHttpServletRequest) runner.getRequest()).setParameter("method", methods[i]);
			CheckboxTag box = runner.init(new CheckboxTag(), null);
			box.setName("demo");
			box.setProperty("city");
			box.setValue("1");
			box.setCondReadOnly("view,print");
			runner.run(box, null);
			RadioTag radio = runner.init(new RadioTag(), null);
			radio.setName("demo");
			radio.setProperty("city");
			radio.setValue("1");
			radio.setCondReadOnly("view,print");
			runner.run(radio, null);
			CoralComboxTag combox = runner.init(new CoralComboxTag(), null);
			combox.setProperty("city");
			combox.setSource("a$=1");
			combox.setCondReadOnly("view,print");
			runner.run(combox, null);
			CoralComboboxTag combo = runner.init(new CoralComboboxTag(), null);
			combo.setProperty("city");
			combo.setSource(";a$=1;");
			combo.setCondReadOnly("view,print");
			runner.run(combo, null);
			String out = runner.output();
			// A limit of -1 keeps trailing empty pieces, so a match at the very end still counts.
			// All four tags write readOnly under view and none of them under edit.
			assertEquals(out, i == 0 ? 4 : 0, out.split("readOnly=\"true\"", -1).length - 1);
		}
	}
}

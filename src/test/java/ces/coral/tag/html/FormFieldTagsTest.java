/*
 * Renders form-field tags on a shared TagRunner page whose attributes hold a bean map named demo
 * and a list named options of three code/label maps. Text and password inputs go through the field
 * helper. Checkbox and radio groups take their items from a named collection and mark the items
 * whose code matches the bean property. The last test checks that Integer codes and labels print
 * as plain numbers.
 */
package ces.coral.tag.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import ces.coral.tag.TagRunner;
import java.util.Collections;

public class FormFieldTagsTest {

	/**
	 * Output piles up on this runner, so a test that runs two tags reads both results in one
	 * string.
	 */
	private final TagRunner page = new TagRunner();

	@Before
	public void beans() {
		// The name holds raw markup so escaping can be checked. Hobbies is a String array for the
		// multi-valued checkbox, and gender 2 is the radio's value.
		Map demo = new HashMap();
		demo.put("name", "Li <Lei>");
		demo.put("password", "secret");
		demo.put("hobbies", new String[] {"1", "3"});
		demo.put("gender", "2");
		page.setAttribute("demo", demo);
		List options = new ArrayList();
		// Builds codes 1 to 3 with labels L1 to L3. Because hobbies is {1, 3}, only the first and
		// third checkboxes should be checked.
		for (int i = 1; i <= 3; i++) {
			Map option = new HashMap();
			option.put("code", String.valueOf(i));
			option.put("label", "L" + i);
			options.add(option);
		}
		page.setAttribute("options", options);
	}

	/**
	 * Binds any single-input tag to demo.property with maxlength 20, which is written as the max
	 * attribute.
	 */
	private String field(BaseFieldTag tag, String property) throws Exception {
		page.init(tag, null);
		tag.setName("demo");
		tag.setProperty(property);
		tag.setMaxlength("20");
		page.run(tag, null);
		return page.output();
	}

	@Test
	public void textWritesTheBeanValue() throws Exception {
		// The < and > in the bean value come out as &lt; and &gt;.
		assertEquals("<input type=\"text\" name=\"name\" value=\"Li &lt;Lei&gt;\" max=\"20\">",
				field(new TextTag(), "name"));
	}

	@Test
	public void passwordWithoutRedisplayIsEmpty() throws Exception {
		PasswordTag password = new PasswordTag();
		// Without redisplay the stored password is not written, so value stays empty.
		password.setRedisplay(false);
		assertEquals("<input type=\"password\" name=\"password\" value=\"\" max=\"20\">",
				field(password, "password"));
	}

	@Test
	public void checkboxGroupChecksTheBeanValues() throws Exception {
		CheckboxTag box = page.init(new CheckboxTag(), null);
		box.setName("demo");
		box.setProperty("hobbies");
		box.setCollectionDataName("options");
		box.setValueProperty("code");
		box.setTitleProperty("label");
		// checkProp gives the input name, indexed per item: hobby[0], hobby[1], hobby[2].
		box.setCheckProp("hobby");
		box.setColNum(3);
		page.run(box, null);
		String out = page.output();
		assertTrue(out, out.contains("name=\"hobby[0]\" value=\"1\" checked=\"checked\">L1"));
		assertTrue(out, out.contains("name=\"hobby[1]\" value=\"2\">L2"));
		assertTrue(out, out.contains("name=\"hobby[2]\" value=\"3\" checked=\"checked\">L3"));
	}

	@Test
	public void radioGroupEndsAtTheTable() throws Exception {
		RadioTag radio = page.init(new RadioTag(), null);
		radio.setName("demo");
		radio.setProperty("gender");
		radio.setValue("2");
		radio.setChecked("true");
		radio.setCollectionDataName("options");
		radio.setCodeProp("code");
		radio.setLabelProp("label");
		// The onclick is written as onClick, with a JavaScript: prefix and a trailing semicolon
		// added.
		radio.setOnclick("pick()");
		page.run(radio, null);
		String out = page.output();
		assertTrue(out, out.contains("<input type=\"radio\" name=\"gender\" checked=\"checked\" value=\"2\" onClick=\"JavaScript:pick();\">L2"));
		// The group closes its last row and its table.
		assertTrue(out, out.endsWith("</tr></table>"));
	}

	@Test
	public void groupsTakeNumericCodesAndLabels() throws Exception {
		Map year = new HashMap();
		// Code 7 matches neither hobbies {1, 3} nor gender 2, so no item is expected to be
		// checked.
		year.put("code", new Integer(7));
		year.put("label", new Integer(2020));
		page.setAttribute("years", Collections.singletonList(year));
		CheckboxTag box = page.init(new CheckboxTag(), null);
		box.setName("demo");
		box.setProperty("hobbies");
		box.setCollectionDataName("years");
		box.setValueProperty("code");
		box.setTitleProperty("label");
		box.setCheckProp("hobby");
		box.setColNum(3);
		page.run(box, null);
		RadioTag radio = page.init(new RadioTag(), null);
		radio.setName("demo");
		radio.setProperty("gender");
		radio.setValue("2");
		radio.setCollectionDataName("years");
		radio.setCodeProp("code");
		radio.setLabelProp("label");
		page.run(radio, null);
		String out = page.output();
		assertTrue(out, out.contains("name=\"hobby[0]\" value=\"7\">2020"));
		assertTrue(out, out.contains("name=\"gender\" value=\"7\">2020"));
	}
}

/*
 * Drives the image tab and select tags through TagRunner and checks their HTML: which tab is
 * selected, how titles with an apostrophe are escaped, one option per source row, and rows with a
 * null cell.
 */
package ces.coral.tag;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import ces.coral.tag.imgtab.TabTag;
import ces.coral.tag.imgtab.TabsTag;
import ces.coral.tag.select.SelectTag;
import java.util.List;
import ces.coral.tag.select.MultiSelectTag;

public class ServerWidgetTagsTest {

	/**
	 * JUnit makes a new test instance per method, so each test writes into its own page.
	 */
	private final TagRunner page = new TagRunner();

	@Test
	public void imgTabsMarksTheSelectedTab() throws Exception {
		final TabsTag tabs = page.init(new TabsTag(), null);
		tabs.setTabsId("tabs1");
		tabs.setSelectedTabId("t2");
		// The body builds child tabs with the tabs tag as parent, which is how each TabTag finds
		// its container.
		page.run(tabs, new TagRunner.Body() {
			public void run() throws Exception {
				for (int i = 1; i <= 2; i++) {
					TabTag tab = page.init(new TabTag(), tabs);
					tab.setTabId("t" + i);
					tab.setTabTitle("Tab " + i);
					page.run(tab, null);
				}
			}
		});
		String out = page.output();
		// The unselected tab t1 gets tabDg.gif; the selected t2 gets tabSg.gif, and its onClick
		// lists every tab id joined by commas.
		assertTrue(out, out.contains("id=\"TABTITLE_tabs1_t1\" positionType=\"1\" kind=\"c\" background=\"images/frame/tab/tabDg.gif\""));
		assertTrue(out, out.contains("background=\"images/frame/tab/tabSg.gif\" onClick=\"JavaScript:selectTab(this,"
				+ "\\'TABTITLE_tabs1_t1,TABTITLE_tabs1_t2\\');\" >Tab 2</td>"));
	}

	@Test
	public void selectWritesAnOptionPerRow() throws Exception {
		SelectTag select = page.init(new SelectTag(), null);
		select.setName("fruit");
		select.setSource(Arrays.asList(new String[] {"1", "Apple"}, new String[] {"2", "Pear"}));
		page.run(select, null);
		String out = page.output();
		// Only name and source are set, and the expected output marks the first row's option as
		// selected.
		assertTrue(out, out.contains("<select name=\"fruit\" size=\"1\">\n<option value=\"1\" selected>Apple</option>\n"
				+ "<option value=\"2\">Pear</option>\n</select>"));
	}

	@Test
	public void imgTabsWithoutSelectedIdSelectTheFirst() throws Exception {
		final TabsTag tabs = page.init(new TabsTag(), null);
		tabs.setTabsId("tabs1");
		page.run(tabs, new TagRunner.Body() {
			public void run() throws Exception {
				TabTag tab = page.init(new TabTag(), tabs);
				tab.setTabId("t1");
				// The apostrophe must come out as \' in the output, as the assertion below
				// expects.
				tab.setTabTitle("Li's tab");
				page.run(tab, null);
			}
		});
		String out = page.output();
		assertTrue(out, out.contains("background=\"images/frame/tab/tabSg.gif\" onClick=\"JavaScript:selectTab(this,"
				+ "\\'TABTITLE_tabs1_t1\\');\" >Li\\'s tab</td>"));
	}

	@Test
	public void selectsTakeRowsWithAnEmptyCell() throws Exception {
		// The second row's label is null, and both tags must still render that row.
		List rows = Arrays.asList(new Object[][] {{"1", "Apple"}, {"2", null}});
		SelectTag select = page.init(new SelectTag(), null);
		select.setName("fruit");
		select.setSource(rows);
		page.run(select, null);
		MultiSelectTag multi = page.init(new MultiSelectTag(), null);
		multi.setId("fruits");
		multi.setSource(rows);
		page.run(multi, null);
		String out = page.output();
		assertTrue(out, out.contains("<option value=\"2\">"));
		// The multi-select id is written with &#39; in place of quotes inside the onclick
		// attribute.
		assertTrue(out, out.contains("onclick=\"selectOptions(&#39;fruits&#39;,2)\""));
	}
}

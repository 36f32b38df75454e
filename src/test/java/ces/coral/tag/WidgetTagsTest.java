/*
 * Drives the widget tags through TagRunner, which gives each tag its page and parent, runs it
 * around an optional Body, and collects what it writes. Each test puts maps or lists into page
 * scope and configures a tag. Child tags are nested by creating them with the enclosing tag as
 * parent and running them inside its Body. The tests then check fragments of the script or HTML
 * returned by page.output(). orgTree and layer build a three-level MutilTreeTag over maps made by
 * node, and several tests reuse it.
 */
package ces.coral.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.junit.Test;

import ces.coral.tag.folder.FolderBarTag;
import ces.coral.tag.folder.FolderTag;
import ces.coral.tag.grid.GridTag;
import ces.coral.tag.html.EtsTree;
import ces.coral.tag.imgtab.TabTag;
import ces.coral.tag.imgtab.TabsTag;
import ces.coral.tag.table.ColumnTag;
import ces.coral.tag.table.DataListTag;
import ces.coral.tag.table.FootersTag;
import ces.coral.tag.tree.MutilTreeTag;
import ces.coral.tag.tree.TreeLayerTag;
import ces.coral.tag.outlook.OutlookBarTag;
import ces.coral.tag.outlook.OutlookTag;
import ces.coral.tag.tab.TabPageTag;

public class WidgetTagsTest {

	/**
	 * JUnit makes a new test instance for each test method, so every test starts with its own
	 * runner.
	 */
	private final TagRunner page = new TagRunner();

	/**
	 * The tags read map keys as property names, so one map serves as a grid row or a tree node. A
	 * key such as "x" or "none" holding null gives a node with no children.
	 */
	private static Map node(String id, String name, String childName, List children) {
		Map node = new HashMap();
		node.put("id", id);
		node.put("name", name);
		node.put(childName, children);
		return node;
	}

	@Test
	public void gridReadsBeanRowsByFieldName() throws Exception {
		List rows = new ArrayList();
		rows.add(node("1", "Apple", "x", null));
		rows.add(node("2", "Pear", "x", null));
		page.setAttribute("items", rows);
		// A null parent makes the grid a top-level tag.
		GridTag grid = page.init(new GridTag(), null);
		grid.setName("grid1");
		grid.setSourceName("items");
		// The comma list chooses and orders the fields. Each row becomes one inner array, row 1
		// giving ['1', 'Apple'], and the field names are written as their own array.
		grid.setFieldName("id,name");
		page.run(grid, null);
		String out = page.output();
		assertTrue(out, out.contains("grid1.setBodyDatas([['1', 'Apple'],['2', 'Pear']]);"));
		assertTrue(out, out.contains("grid1.setFieldName(['id', 'name']);"));
	}

	@Test
	public void nestedLayerIsWrittenOnce() throws Exception {
		// A single path from company through Sales to Ann, so the emp layer has exactly one item
		// to write.
		Map emp = node("e1", "Ann", "none", null);
		Map dept = node("d1", "Sales", "emps", Collections.singletonList(emp));
		String out = orgTree(node("c", "Company", "depts", Collections.singletonList(dept)));
		// split gives one more piece than there are matches, so length minus one counts
		// occurrences. A result of 1 means Ann's item was not written twice by the nested layers.
		assertEquals(out, 1, out.split("new CoralTreeItem\\('Ann'").length - 1);
		assertTrue(out, out.contains("var e1 = new CoralTreeItem('Ann','e1',"));
		// No line may begin with the text null.
		assertFalse(out, out.contains("\nnull"));
	}

	/** The company tree with its dept and emp layers, as the page writes it. */
	private String orgTree(Map company) throws Exception {
		// The tree reads its root from the page attribute named by setSourceName.
		page.setAttribute("company", company);
		// final so the anonymous Body can hand it to the dept layer as parent.
		final MutilTreeTag tree = page.init(new MutilTreeTag(), null);
		tree.setName("orgTree");
		tree.setSourceName("company");
		// Mirrors the JSP nesting: the dept layer runs inside the tree's body and the emp layer
		// inside the dept layer's body, each created with the enclosing tag as parent.
		page.run(tree, new TagRunner.Body() {
			public void run() throws Exception {
				final TreeLayerTag depts = layer(tree, "dept", "depts");
				page.run(depts, new TagRunner.Body() {
					public void run() throws Exception {
						page.run(layer(depts, "emp", "emps"), null);
					}
				});
			}
		});
		return page.output();
	}

	/**
	 * id supplies both the value and the item's variable name, and name supplies the shown text.
	 * For node e1 this gives var e1 = new CoralTreeItem('Ann','e1', …).
	 */
	private TreeLayerTag layer(javax.servlet.jsp.tagext.Tag parent, String name, String children) {
		TreeLayerTag layer = page.init(new TreeLayerTag(), parent);
		layer.setLayerName(name);
		layer.setChildMethodName(children);
		layer.setValueProperty("id");
		layer.setNameProperty("id");
		layer.setTextProperty("name");
		return layer;
	}

	@Test
	public void folderKeyShowsTheResourceText() throws Exception {
		// The folder's key is looked up in the ApplicationResources bundle, placed in the request
		// under the Struts Globals.MESSAGES_KEY.
		page.getRequest().setAttribute(Globals.MESSAGES_KEY,
				MessageResources.getMessageResources("ApplicationResources"));
		final FolderBarTag bar = page.init(new FolderBarTag(), null);
		bar.setName("bar");
		page.run(bar, new TagRunner.Body() {
			public void run() throws Exception {
				FolderTag folder = page.init(new FolderTag(), bar);
				folder.setName("f1");
				folder.setKey("tags.folder.title");
				folder.setUrl("a.jsp");
				page.run(folder, null);
			}
		});
		String out = page.output();
		// The second argument is the resource text, not the key, and the URL follows as the third
		// argument.
		assertTrue(out, out.contains("var f1 = new CoralFolder('f1', 'Folder title from the resources', 'a.jsp', true);"));
	}

	@Test
	public void footersTreeLayersTabsAndEtsTreeAreClosed() throws Exception {
		// The list runs its body once for each String array and exposes the current array as the
		// page attribute rowData.
		final DataListTag list = page.init(new DataListTag(), null);
		list.setSource(Arrays.asList(new String[] {"1", "Apple"}, new String[] {"2", "Pear"}));
		// The footers tag is created before the list runs, but it gets the list as its parent.
		final FootersTag footers = page.init(new FootersTag(), list);
		page.run(list, new TagRunner.Body() {
			public void run() throws Exception {
				// The <@r> … </@r> markers wrap one row template, which the list writes as a <tr>
				// for each source row.
				page.print("<@r><td>" + ((String[]) page.getAttribute("rowData"))[1] + "</td></@r>");
				page.run(footers, new TagRunner.Body() {
					public void run() throws Exception {
						page.run(page.init(new ColumnTag(), footers), new TagRunner.Body() {
							public void run() throws Exception {
								page.print("Total");
							}
						});
					}
				});
			}
		});
		String out = page.output();
		// After the two data rows, the footer column is written as a final row with the clickTR
		// handler, followed by the closing table tag.
		assertTrue(out, out.contains("<tr><td>Apple</td></tr><tr><td>Pear</td></tr>"
				+ "<tr><td onclick=\"if(this.parentNode)clickTR(this.parentNode);\">Total</td></tr></table>"));

		// Two departments with one employee each, so the emp layer runs under more than one
		// parent.
		Map company = node("c", "Company", "depts", Arrays.asList(
				node("d1", "Sales", "emps", Collections.singletonList(node("e1", "Ann", "none", null))),
				node("d2", "Stock", "emps", Collections.singletonList(node("e2", "Bob", "none", null)))));
		out = orgTree(company);
		// Under each department the layer adds an item whose nine arguments are all null. The
		// second such item is named emp1 so the names differ, and e2 is then added under emp1.
		assertTrue(out, out.contains("var emp = new CoralTreeItem(null,null,null,null,null,null,null,null,null);\r\nd1.add(emp);"));
		assertTrue(out, out.contains("var emp1 = new CoralTreeItem(null,null,null,null,null,null,null,null,null);\r\nd2.add(emp1);"));
		assertTrue(out, out.contains("emp1.add(e2);"));

		final TabsTag tabs = page.init(new TabsTag(), null);
		tabs.setTabsId("tabs1");
		// t2 is the selected tab.
		tabs.setSelectedTabId("t2");
		page.run(tabs, new TagRunner.Body() {
			public void run() throws Exception {
				for (int i = 1; i <= 2; i++) {
					TabTag tab = page.init(new TabTag(), tabs);
					tab.setTabId("t" + i);
					page.run(tab, null);
				}
			}
		});
		out = page.output();
		// Only the selected tab's row gets an empty display value; the other row is hidden.
		assertTrue(out, out.contains("<tr id=\"contentTABTITLE_tabs1_t1\" style=\"display:none\" >"));
		assertTrue(out, out.contains("<tr id=\"contentTABTITLE_tabs1_t2\" style=\"display:\" >"));

		EtsTree etsTree = page.init(new EtsTree(), null);
		etsTree.setEtsKindName("k");
		etsTree.setInitLevel("3");
		etsTree.setSelectKind("check");
		page.run(etsTree, null);
		out = page.output();
		// The EtsTree output must end by writing the tree, then closing the script and the div.
		assertTrue(out, out.endsWith("document.write(tree);\n</SCRIPT></div>"));
	}

	@Test
	public void checkboxTreeNodesKeepTheirOwnTitles() throws Exception {
		// The second department has the numeric id 2.
		page.setAttribute("company", node("c", "Company", "depts",
				Arrays.asList(node("d1", "Sales", "none", null), node("2", "Stock", "none", null))));
		final MutilTreeTag tree = page.init(new MutilTreeTag(), null);
		tree.setName("orgTree");
		tree.setTitle("Organisation");
		tree.setSourceName("company");
		// The checkbox type writes CoralCheckBoxTreeItem items, which repeat the text as a tenth
		// argument, as in the 'Sales' assertion below.
		tree.setSelectType("checkbox");
		page.run(tree, new TagRunner.Body() {
			public void run() throws Exception {
				TreeLayerTag depts = page.init(new TreeLayerTag(), tree);
				depts.setLayerName("dept");
				depts.setChildMethodName("depts");
				depts.setValueProperty("id");
				depts.setTextProperty("name");
				page.run(depts, null);
			}
		});
		String out = page.output();
		assertTrue(out, out.contains("var d1 = new CoralCheckBoxTreeItem('Sales','d1',null,null,null,null,null,null,null,'Sales');"));
		// a numeric id names its node's variable with a '_' before it
		assertTrue(out, out.contains("var _2 = new CoralCheckBoxTreeItem('Stock','2',") && out.contains(".add(_2);"));
	}

	@Test
	public void contentIsWrittenAsAString() throws Exception {
		// The folder bar, the outlook bar and the tab each get one child with the inline content
		// Hello and no title.
		final FolderBarTag folders = page.init(new FolderBarTag(), null);
		folders.setName("folders");
		page.run(folders, new TagRunner.Body() {
			public void run() throws Exception {
				FolderTag folder = page.init(new FolderTag(), folders);
				folder.setName("f1");
				folder.setContent("Hello");
				page.run(folder, null);
			}
		});
		final OutlookBarTag outlooks = page.init(new OutlookBarTag(), null);
		outlooks.setName("outlooks");
		page.run(outlooks, new TagRunner.Body() {
			public void run() throws Exception {
				OutlookTag outlook = page.init(new OutlookTag(), outlooks);
				outlook.setName("o1");
				outlook.setContent("Hello");
				page.run(outlook, null);
			}
		});
		// The full name is needed because the simple name TabTag already refers to the imgtab
		// class.
		final ces.coral.tag.tab.TabTag tab = page.init(new ces.coral.tag.tab.TabTag(), null);
		tab.setName("tab1");
		page.run(tab, new TagRunner.Body() {
			public void run() throws Exception {
				TabPageTag tabPage = page.init(new TabPageTag(), tab);
				tabPage.setName("p1");
				tabPage.setContent("Hello");
				page.run(tabPage, null);
			}
		});
		String out = page.output();
		// A missing title is written as the JavaScript null, and the content follows as a quoted
		// third argument.
		assertTrue(out, out.contains("new CoralFolder('f1', null, 'Hello');"));
		assertTrue(out, out.contains("new CoralOutlook('o1', null, 'Hello');"));
		assertTrue(out, out.contains("new CoralTabPage('p1', null, 'Hello');"));
	}
}

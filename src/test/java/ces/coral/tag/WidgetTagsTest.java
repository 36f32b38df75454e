package ces.coral.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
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
import ces.coral.tag.tree.MutilTreeTag;
import ces.coral.tag.tree.TreeLayerTag;

public class WidgetTagsTest {

	private final TagRunner page = new TagRunner();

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
		GridTag grid = page.init(new GridTag(), null);
		grid.setName("grid1");
		grid.setSourceName("items");
		grid.setFieldName("id,name");
		page.run(grid, null);
		String out = page.output();
		assertTrue(out, out.contains("grid1.setBodyDatas([['1', 'Apple'],['2', 'Pear']]);"));
		assertTrue(out, out.contains("grid1.setFieldName(['id', 'name']);"));
	}

	@Test
	public void nestedLayerIsWrittenOnce() throws Exception {
		Map emp = node("e1", "Ann", "none", null);
		Map dept = node("d1", "Sales", "emps", Collections.singletonList(emp));
		page.setAttribute("company", node("c", "Company", "depts", Collections.singletonList(dept)));
		final MutilTreeTag tree = page.init(new MutilTreeTag(), null);
		tree.setName("orgTree");
		tree.setSourceName("company");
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
		String out = page.output();
		assertEquals(out, 1, out.split("new CoralTreeItem\\('Ann'").length - 1);
		assertTrue(out, out.contains("var e1 = new CoralTreeItem('Ann','e1',"));
		assertFalse(out, out.contains("\nnull"));
	}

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
		assertTrue(out, out.contains("var f1 = new CoralFolder('f1', 'Folder title from the resources', 'a.jsp', true);"));
	}
}

/*
 * Runs the EtsTree tag through TagRunner in lazy check-box mode and checks the script it writes,
 * once with a load URL and an initLevel and once with neither.
 */
package ces.coral.tag.html;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ces.coral.tag.TagRunner;

public class EtsTreeTest {

	@Test
	public void lazyTreeLoadsFromTheGivenUrl() throws Exception {
		TagRunner page = new TagRunner();
		EtsTree tree = page.init(new EtsTree(), null);
		tree.setEtsKindName("k");
		tree.setInitLevel("3");
		tree.setSelectKind("check");
		tree.setInputName("codes");
		tree.setActionTree("true");
		tree.setLoadURL("/ctx/sub.do?m=1");
		page.run(tree, null);
		String out = page.output();
		// The load URL keeps its own query string and gains etsKindName, parentCode, level and
		// initLevel, with initLevel=3 taken from setInitLevel.
		assertTrue(out, out.contains("var item2 = new CoralLoadCheckBoxTreeItem('','false','111002','2',"
				+ "'/ctx/sub.do?m=1&etsKindName=k&parentCode=2&level=1&initLevel=3');"));
		// Ampersands inside the generated script must stay raw rather than become HTML entities.
		assertFalse(out, out.contains("&amp;"));
	}

	@Test
	public void lazyTreeWithoutInitLevelIsWritten() throws Exception {
		TagRunner page = new TagRunner();
		EtsTree tree = page.init(new EtsTree(), null);
		tree.setEtsKindName("k");
		tree.setSelectKind("check");
		tree.setInputName("codes");
		tree.setActionTree("true");
		page.run(tree, null);
		String out = page.output();
		assertTrue(out, out.contains("tree.add(item2);"));
	}
}

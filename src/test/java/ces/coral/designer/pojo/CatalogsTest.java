/*
 * Reads the control-plugin and business-action catalogs from the cesHome configuration and checks
 * their titles, mapping parameters and options. The second test points the cesHome system property
 * at an empty temporary folder, where ControlPluginManager lists no packs. After the property is
 * restored in finally, the packs are listed again, so the manager's result follows the current
 * cesHome.
 */
package ces.coral.designer.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ces.coral.file.CesGlobals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CatalogsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void controlPacksAndBusiActions() throws Exception {
		ControlPackModel pack = ControlPluginManager.getInstance().getControlPack("base");
		assertEquals("基本控件", pack.getPackTitle());
		ControlPluginModel text = pack.getPluginModel("text");
		assertEquals("insertText", text.getEditorFunction());
		// The condition side matches an input tag, and the compiler side of the same mapping names
		// coral:field.
		assertEquals("input", text.getMappingModel().getConditionModel().getParam("TAGNAME").getParamValue());
		assertEquals("coral:field", text.getMappingModel().getCompilerModel().getParam("TAGNAME").getParamValue());
		assertEquals("整数", text.getAttributeModel("datatype").getOption("int").getLabel());

		BusiActionGroup group = BusiActionManager.getInstance().getBusiActionGroup("common");
		assertEquals("通用操作", group.getGroupTitle());
		assertEquals("新增", group.getBusiAction("insert").getActionTitle());
	}

	@Test
	public void noPluginFileGivesAnEmptyCatalog() {
		String cesHome = CesGlobals.getCesHome();
		// getCesHome was saved first so that the finally block can restore the property for the
		// other tests.
		System.setProperty("cesHome", folder.getRoot().getPath());
		try {
			assertFalse(ControlPluginManager.getInstance().getControlPackIterator().hasNext());
		} finally {
			System.setProperty("cesHome", cesHome);
		}
		assertTrue(ControlPluginManager.getInstance().getControlPackIterator().hasNext());
	}
}

/*
 * Checks the logic app configuration: the shared LogicAppManager resolves the shipped demo app
 * through module, object and action, and a manager built from a temporary config whose module has
 * no folder yields no objects.
 */
package ces.coral.logic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LogicAppManagerTest {

	@Test
	public void shippedObjectIsReachableWithItsAction() {
		assertEquals("Save", LogicAppManager.getInstance().getLogicApp("demo").getLogicModule("order")
				.getLogicObj("order").getBusiAction("save").getActionTitle());
		assertEquals("保存", BusiActionManager.getInstance().getBusiAction("save").getChinaTitle());
	}

	@Test
	public void aModuleWithoutItsFolderHasNoObjects() throws Exception {
		File conf = new File(Files.createTempDirectory("logic").toFile(), "app_config.xml");
		Files.write(conf.toPath(), ("<logic><logic-apps><logic-app app-name=\"a\"><logic-modules>"
				+ "<logic-module moudle-name=\"new\"/></logic-modules></logic-app></logic-apps></logic>").getBytes("UTF-8"));
		// A separate manager, so the shared instance keeps the shipped config; the file must be
		// set before init.
		LogicAppManager manager = new LogicAppManager();
		manager.setConfFileName(conf.getPath());
		manager.init();
		assertFalse(manager.getLogicApp("a").getLogicModule("new").getLogicObjIterator().hasNext());
	}
}

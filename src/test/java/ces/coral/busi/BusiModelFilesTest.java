/*
 * Checks XML persistence of the configuration models on copies of the files under the CES home.
 * Each model type is loaded and saved twice, and the two saves must match. Further tests check
 * that a package whose directory does not exist lists no classes, and that plugin lookup follows
 * the cesHome system property.
 */
package ces.coral.busi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ces.coral.busi.manager.AppManager;
import ces.coral.busi.manager.BusiEntityManager;
import ces.coral.busi.manager.BusiSystemManager;
import ces.coral.busi.manager.CommandManager;
import ces.coral.busi.manager.IdModelManager;
import ces.coral.busi.manager.PackageManager;
import ces.coral.busi.model.AppModel;
import ces.coral.busi.model.ClassModel;
import ces.coral.busi.plugin.PluginManager;
import ces.coral.file.CesGlobals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BusiModelFilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** loads a copy of the CES home file, saves it, then does the same again from the saved file */
	private String roundTrip(Class type, String file, String setFile, String load) throws Exception {
		File copy = tmp.newFile();
		// REPLACE_EXISTING is needed because newFile has already created the empty target.
		Files.copy(Paths.get(CesGlobals.getCesHome(), file), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		String first = null;
		for (int i = 0; i < 2; i++) {
			Object model = type.newInstance();
			type.getMethod(setFile, String.class).invoke(model, copy.getPath());
			type.getMethod(load).invoke(model);
			type.getMethod("save").invoke(model);
			String saved = new String(Files.readAllBytes(copy.toPath()), "UTF-8");
			if (first != null) {
				assertEquals(first, saved);
			}
			first = saved;
		}
		return first;
	}

	private String roundTrip(Class type, String file) throws Exception {
		// The managers share the setConfFileName and init method names.
		return roundTrip(type, file, "setConfFileName", "init");
	}

	@Test
	public void modelFilesLoadSaveAndReloadTheSame() throws Exception {
		assertTrue(roundTrip(AppManager.class, "app-conf.xml").contains("conf-file-name=\"demo-app.xml\""));
		// AppModel and ClassModel are loaded through initFile, and AppModel takes its path through
		// setFullConfFileName.
		String app = roundTrip(AppModel.class, "busi/demo-app.xml", "setFullConfFileName", "initFile");
		assertTrue(app, app.contains("package-name=\"ces.coral.busi.demo\"") && app.contains("compare-op=\"GT\"")
				&& app.contains("compare-prop=\"$amount\"") && app.contains("current-step-id=\"10\"")
				&& app.contains("var-name=\"text\"") && app.contains("new-step=\"true\""));
		assertTrue(roundTrip(BusiSystemManager.class, "busi-system-conf.xml").contains("source-dir-name=\"busi/\""));
		assertTrue(roundTrip(CommandManager.class, "command-conf.xml").contains("command-name=\"mainif\""));
		assertTrue(roundTrip(PackageManager.class, "package-conf.xml").contains("dir-name=\"busi/classes/java.lang/\""));
		String string = roundTrip(ClassModel.class, "busi/classes/java.lang/String.cml", "setConfFileName", "initFile");
		assertTrue(string, string.contains("method-id=\"concat\"") && string.contains("method-id=\"valueOf\""));
		assertTrue(roundTrip(BusiEntityManager.class, "entity-conf.xml").contains("field-name=\"AMOUNT\""));
		assertTrue(roundTrip(IdModelManager.class, "id-conf.xml").contains("param-name=\"seqName\""));
	}

	@Test
	public void packageWithoutDirectoryHoldsNoClasses() throws Exception {
		File conf = tmp.newFile();
		// dir-name points at a directory that does not exist under the CES home.
		Files.write(conf.toPath(), "<conf><package-model package-name='x.y' dir-name='busi/nowhere/'/></conf>".getBytes("UTF-8"));
		PackageManager packageManager = new PackageManager();
		packageManager.setConfFileName(conf.getPath());
		packageManager.init();
		assertFalse(packageManager.getPackageModel("x.y").getClassModelIterator().hasNext());
	}

	@Test
	public void pluginsComeFromPlatformXml() throws Exception {
		assertEquals("ces.coral.designer.bo.BaseMakeJspBP",
				PluginManager.getInstance().getPluginModel("makeJsp").getPluginClassName());
		String cesHome = System.getProperty("cesHome");
		// Pointing cesHome at the empty temp folder must make the makeJsp lookup return null.
		System.setProperty("cesHome", tmp.getRoot().getPath());
		try {
			assertNull(PluginManager.getInstance().getPluginModel("makeJsp"));
		} finally {
			// The original cesHome is restored even when the assertion fails, so later tests see
			// the real home.
			System.setProperty("cesHome", cesHome);
		}
	}
}

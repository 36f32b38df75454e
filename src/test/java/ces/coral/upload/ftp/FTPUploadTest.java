/*
 * Tests the ces.coral.upload.ftp FTPUpload client and its applets against the embedded server from
 * UploadTestSupport, started once for the class. client returns an FTPUpload set up for a path and
 * password. Tests then add files, call run on the test thread, and compare stored bytes and
 * progress events. The applet tests host the applets with AppletHost and check stored names,
 * aliases, reported properties, icons and the chooser's file filter.
 */
package ces.coral.upload.ftp;

import static ces.coral.upload.UploadTestSupport.arrived;
import static ces.coral.upload.UploadTestSupport.button;
import static ces.coral.upload.UploadTestSupport.choose;
import static ces.coral.upload.UploadTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import browser.AppletHost;
import ces.coral.upload.UploadTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FTPUploadTest {
	private static UploadTestSupport ftp;

	private static File local;

	@BeforeClass
	public static void startServer() throws Exception {
		ftp = new UploadTestSupport();
		local = Files.createTempDirectory("ftp-local").toFile();
	}

	@AfterClass
	public static void stopServer() {
		ftp.stop();
	}

	private FTPUpload client(boolean passive, String serverPath, String password) {
		FTPUpload up = new FTPUpload();
		up.setHost("127.0.0.1");
		up.setPort(String.valueOf(ftp.port));
		up.setUserName("coral");
		up.setPassword(password);
		up.setPassive(passive);
		up.setServerPath(serverPath);
		// init comes last, after every connection setting is in place.
		up.init();
		return up;
	}

	@Test
	public void sendsFilesIntoAFolderItMakesInBothModes() throws Exception {
		// Runs twice: active mode into active/in/sub, then passive mode into in/sub. The client
		// must make each nested folder.
		for (int passive = 0; passive < 2; passive++) {
			String dir = passive == 1 ? "in/sub" : "active/in/sub";
			FTPUpload up = client(passive == 1, dir, "coral");
			File a = write(new File(local, dir), "a.txt", 1000);
			File b = write(new File(local, dir), "b.doc", 200000);
			// One file is set by path and the other is added under a name, and both go up in one
			// run.
			up.setFilePath(a.getPath());
			up.addFile("b.doc", b);
			final List events = new ArrayList();
			up.addProgressListener(new ProgressListener() {
				public void progressPerformed(ProgressEvent e) {
					events.add(new int[] { e.getActionCommand(), e.getProgress() });
				}
			});
			up.run();
			assertTrue(up.isSuccess());
			assertTrue(arrived(new File(ftp.home, dir + "/a.txt"), a));
			assertTrue(arrived(new File(ftp.home, dir + "/b.doc"), b));
			int last = 0;
			// Every event but the last is PROGRESS_START with progress that never falls. The last
			// start event must reach 1000 + 200000 = 201000, the size of both files, and the final
			// event is PROGRESS_STOP.
			for (int i = 0; i < events.size() - 1; i++) {
				int[] event = (int[]) events.get(i);
				assertEquals(ProgressEvent.PROGRESS_START, event[0]);
				assertTrue(event[1] >= last);
				last = event[1];
			}
			assertEquals(201000, last);
			assertEquals(ProgressEvent.PROGRESS_STOP, ((int[]) events.get(events.size() - 1))[0]);
		}
	}

	@Test
	public void wrongPasswordStoresNothing() throws Exception {
		// With the wrong password the run reports failure and the denied folder is never made.
		FTPUpload up = client(true, "denied", "wrong");
		up.setFilePath(write(new File(local, "denied"), "a.txt", 10).getPath());
		up.run();
		assertFalse(up.isSuccess());
		assertFalse(new File(ftp.home, "denied").exists());
	}

	@Test
	public void noSwingFallsBackToServerPath() throws Exception {
		// Only serverPath is given, with no serverFilePath, and the file must land in made/here.
		String[] params = { "host=127.0.0.1", "port=" + ftp.port, "userName=coral", "passWord=coral",
				"serverPath=made/here", "passiveMode=true" };
		FTPUploadNoSwing applet = (FTPUploadNoSwing) AppletHost.start(FTPUploadNoSwing.class, params,
				local.toURI().toURL());
		try {
			File a = write(new File(local, "made"), "a.txt", 400);
			applet.setFileName(a.getPath());
			applet.upload();
			assertTrue(applet.isSuccess());
			assertTrue(arrived(new File(ftp.home, "made/here/a.txt"), a));
		} finally {
			SwingUtilities.getWindowAncestor(applet).dispose();
		}
	}

	@Test
	public void appletStoresUnderAliasesAndReportsThem() throws Exception {
		File page = new File(local, "page");
		new File(page, "images").mkdirs();
		// The icon named by fileTypeIcons is copied under the document base, where the applet
		// resolves the relative path.
		Files.copy(getClass().getResourceAsStream("/images/up.gif"), new File(page, "images/doc.gif").toPath());
		List params = new ArrayList(java.util.Arrays.asList(ftp.params("v2")));
		params.add("aliasHandler=ces.coral.upload.ftp.DefaultAliasHandler");
		params.add("fileTypeIcons=images/doc.gif");
		// The chooser should accept gif and jpg in any letter case, plus folders, and reject other
		// files.
		params.add("filterExts=gif;jpg");
		FTPUploadApplet applet = (FTPUploadApplet) AppletHost.start(FTPUploadApplet.class,
				(String[]) params.toArray(new String[0]), page.toURI().toURL());
		try {
			File a = write(new File(local, "v2"), "a.txt", 700);
			JFileChooser chooser = choose(button(applet, "浏览..."), new File[] { a });
			button(applet, "上传").doClick();
			// Polls up to 10 s for the upload flag before listing the server folder.
			for (int i = 0; i < 100 && !applet.getUploadFlag(); i++) {
				Thread.sleep(100);
			}
			String[] stored = new File(ftp.home, "v2").list();
			assertEquals(1, stored.length);
			// The alias handler stores the file as digits, a dash and the original name.
			assertTrue(stored[0].matches("\\d+-a\\.txt"));
			assertTrue(arrived(new File(ftp.home, "v2/" + stored[0]), a));
			// Aliases are reported as stored=original.
			assertEquals(stored[0] + "=a.txt", applet.getUploadFilesWithAlias());
			// File properties are name*size followed by a semicolon: a.txt*700; for the 700-byte
			// file.
			assertEquals("a.txt*700;", applet.getFileProperties());
			assertEquals(1, applet.getFileAmount());
			// The icon is keyed by its file name without the extension, so doc.gif is stored under
			// doc.
			assertEquals(16, ((Icon) applet.fileTypeIconMap.get("doc")).getIconWidth());
			// After the upload, the upload button's foreground is fully opaque (alpha 255).
			assertEquals(255, button(applet, "上传").getForeground().getAlpha());
			FileFilter filter = chooser.getFileFilter();
			assertTrue(filter.accept(new File("b.GIF")));
			assertTrue(filter.accept(local));
			assertFalse(filter.accept(new File("a.txt")));
		} finally {
			SwingUtilities.getWindowAncestor(applet).dispose();
		}
	}
}

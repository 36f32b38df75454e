/*
 * Uploads through the applet, the desktop frame and the non-Swing FTP clients to the embedded
 * server from UploadTestSupport, started once for the class. Each test makes its own folder under
 * the server home and writes local files with known bytes. It then drives the client by clicking
 * its labelled buttons and waits until the stored copy matches. The last test shows that FTPUpload
 * reports failure and creates nothing when the server folder is missing.
 */
package ces.coral.upload;

import static ces.coral.upload.UploadTestSupport.arrived;
import static ces.coral.upload.UploadTestSupport.button;
import static ces.coral.upload.UploadTestSupport.choose;
import static ces.coral.upload.UploadTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import browser.AppletHost;
import ces.coral.file.CesGlobals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FTPUploadJobsTest {
	private static UploadTestSupport ftp;

	private static File local;

	private static URL base;

	@BeforeClass
	public static void startServer() throws Exception {
		ftp = new UploadTestSupport();
		local = Files.createTempDirectory("ftp-local").toFile();
		// The web app folder serves as the applets' document base.
		base = new File("src/main/webapp").toURI().toURL();
	}

	@AfterClass
	public static void stopServer() {
		ftp.stop();
	}

	@Test
	public void appletStoresPickedFilesAndFolderContents() throws Exception {
		// The target folder exists beforehand, and the applet stores under serverFilePath=applet.
		new File(ftp.home, "applet").mkdirs();
		File a = write(new File(local, "applet"), "a.txt", 1200);
		File b = write(new File(local, "applet/dir"), "b.doc", 90000);
		FTPUploadApplet applet = (FTPUploadApplet) AppletHost.start(FTPUploadApplet.class, ftp.params("applet"), base);
		try {
			// Picks one file and one folder. The folder's b.doc is stored flat next to a.txt, not
			// under dir.
			choose(button(applet, "浏览..."), new File[] { a, b.getParentFile() });
			button(applet, "上传").doClick();
			assertTrue(arrived(new File(ftp.home, "applet/a.txt"), a));
			assertTrue(arrived(new File(ftp.home, "applet/b.doc"), b));
			// The uploaded names are reported, each followed by a semicolon.
			assertEquals("a.txt;b.doc;", applet.getUploadFiles());
			assertFalse(applet.getUploadFlag());
			button(applet, "停止").doClick();
			// The stop button sets the upload flag, which is false after a finished upload.
			assertTrue(applet.getUploadFlag());
		} finally {
			// AppletHost puts the applet in a window, and disposing that window releases it.
			SwingUtilities.getWindowAncestor(applet).dispose();
		}
	}

	@Test
	public void desktopFrameUploadsToTheConfiguredServer() throws Exception {
		CesGlobals globals = new CesGlobals();
		// The frame takes its port and server folder from CesGlobals properties rather than applet
		// params.
		globals.setCesXmlProperty("upload.ftp.port", String.valueOf(ftp.port));
		globals.setCesXmlProperty("upload.ftp.serverFilePath", "frame");
		new File(ftp.home, "frame").mkdirs();
		File a = write(new File(local, "frame"), "a.txt", 500);
		Upload frame = new Upload();
		try {
			choose(button(frame, "浏览..."), new File[] { a });
			button(frame, "上传").doClick();
			assertTrue(arrived(new File(ftp.home, "frame/a.txt"), a));
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void noSwingStoresUnderTheAliasInServerPath() throws Exception {
		new File(ftp.home, "plain").mkdirs();
		File a = write(new File(local, "plain"), "a.txt", 300);
		String[] params = { "host=127.0.0.1", "port=" + ftp.port, "userName=coral", "passWord=coral",
				"serverPath=plain", "passiveMode=false" };
		FTPUploadNoSwing applet = (FTPUploadNoSwing) AppletHost.start(FTPUploadNoSwing.class, params, base);
		try {
			// The local a.txt is sent under the alias x.txt, which names the stored file.
			applet.setFileNameWithAlias("x.txt", a.getPath());
			applet.upload();
			assertTrue(applet.isSuccess());
			assertTrue(arrived(new File(ftp.home, "plain/x.txt"), a));
		} finally {
			SwingUtilities.getWindowAncestor(applet).dispose();
		}
	}

	@Test
	public void olderClientMakesNoFolders() throws Exception {
		FTPUpload up = new FTPUpload();
		up.setHost("127.0.0.1");
		up.setPort(String.valueOf(ftp.port));
		up.setUserName("coral");
		up.setPassword("coral");
		up.setPassive(true);
		// none/sub does not exist on the server. The run fails and creates neither the folder nor
		// a file at the home root.
		up.setServerPath("none/sub");
		up.init();
		up.setFilePath(write(new File(local, "none"), "a.txt", 10).getPath());
		up.run();
		assertFalse(up.isSuccess());
		assertFalse(new File(ftp.home, "none").exists());
		assertFalse(new File(ftp.home, "a.txt").exists());
	}
}

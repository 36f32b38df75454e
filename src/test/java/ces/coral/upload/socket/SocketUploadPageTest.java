/*
 * Starts the upload servlets once for the class and opens a socket upload applet in AppletHost for
 * each test, with host, port and extra parameters. Each test drives the applet as a page would: it
 * chooses files through the browse button, then calls getFileTextValue. Results are checked in
 * three places: the files arriving under SocketUploadTest.home, the javascript calls the applet
 * prints to standard output (captured in printed), and what Recorder receives. System.out is
 * replaced before the first test and restored after the last, and each applet's window is disposed
 * after its test.
 */
package ces.coral.upload.socket;

import static ces.coral.upload.UploadTestSupport.arrived;
import static ces.coral.upload.UploadTestSupport.button;
import static ces.coral.upload.UploadTestSupport.choose;
import static ces.coral.upload.UploadTestSupport.eventually;
import static ces.coral.upload.UploadTestSupport.find;
import static ces.coral.upload.UploadTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import browser.AppletHost;
import ces.coral.file.CesGlobals;
import ces.coral.upload.api.FileUploadApi;
import ces.coral.upload.api.FileUploadFlagApi;
import ces.coral.upload.socket.client.UploadApplet;

import java.applet.Applet;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The socket applets in the example host, with the calls a page makes; the page calls they make
 * back are printed by the JSObject stand-in.
 */
public class SocketUploadPageTest {
	/**
	 * Returned by startServlets and destroyed after all tests.
	 */
	private static HttpServlet[] servlets;

	/**
	 * Temporary folder holding the files the tests choose.
	 */
	private static File local;

	/**
	 * Code base for the applets: the webapp source folder.
	 */
	private static URL base;

	/**
	 * The original System.out, kept to restore it and to echo captured lines.
	 */
	private static PrintStream console = System.out;

	/**
	 * Holds everything printed through the replacement stream; printed(call) searches it.
	 */
	private static ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private Applet applet;

	/** Records what the server hands to the FileUploadApi. */
	public static class Recorder implements FileUploadApi {
		static volatile String userId;

		static volatile Map paraMap;

		static List stored = Collections.synchronizedList(new ArrayList());

		public void uploadFileProcedure(String path, String userId, Map paraMap, long fileSize,
				long uploadSize, long lastModifyTime) {
			// One entry per file as path=fileSize/uploadSize, for example …big.txt=102401/102401
			// when the whole file came through.
			stored.add(path + "=" + fileSize + "/" + uploadSize);
			Recorder.paraMap = paraMap;
			Recorder.userId = userId;
		}
	}

	/**
	 * Given to the applet by class name. It refuses every file whose name starts with refused.
	 */
	public static class Refuser implements FileUploadFlagApi {
		public boolean isCanUploadFile(File file) {
			return !file.getName().startsWith("refused");
		}
	}

	@BeforeClass
	public static void startServers() throws Exception {
		servlets = SocketUploadTest.startServlets();
		local = Files.createTempDirectory("socket-page").toFile();
		base = new File("src/main/webapp").toURI().toURL();
		// Autoflush is on, and println(String) writes both into the buffer and to the console.
		// Other print methods only reach the buffer.
		System.setOut(new PrintStream(printed, true) {
			public void println(String s) {
				super.println(s);
				console.println(s);
			}
		});
	}

	@AfterClass
	public static void stopServers() {
		System.setOut(console);
		for (int i = 0; i < servlets.length; i++) {
			servlets[i].destroy();
		}
	}

	@After
	public void closeApplet() {
		// Disposes the window the host created for the applet.
		SwingUtilities.getWindowAncestor(applet).dispose();
	}

	/**
	 * Puts host and port ahead of the extra name=value pairs.
	 */
	private Applet start(Class type, String port, String[] more) throws Exception {
		String[] pairs = new String[more.length + 2];
		pairs[0] = "host=127.0.0.1";
		pairs[1] = "port=" + port;
		System.arraycopy(more, 0, pairs, 2, more.length);
		applet = AppletHost.start(type, pairs, base);
		return applet;
	}

	private static boolean printed(final String call) throws Exception {
		// Keeps checking through eventually until the call appears in the captured output.
		return eventually(() -> printed.toString().contains(call));
	}

	private static String[] named(String regex) {
		// Returns an empty array when list returns null.
		String[] names = SocketUploadTest.home.list((dir, n) -> n.matches(regex));
		return names == null ? new String[0] : names;
	}

	/** The file the block server stored under the default ResetFileNameApi name. */
	private static File renamed(String name) throws Exception {
		// At least fifteen digits, a hyphen, then the original name.
		String regex = "\\d{12}\\d{3,}-" + name;
		eventually(() -> named(regex).length == 1);
		// Waits for exactly one match, and falls back to the plain name when the count is not one.
		return new File(SocketUploadTest.home, named(regex).length == 1 ? named(regex)[0] : name);
	}

	@Test
	public void infoSocketAppletUploadsTellsThePageAndTheApi() throws Exception {
		new CesGlobals().setCesXmlProperty("upload.socket.apiclassname", Recorder.class.getName());
		File a = write(new File(local, "info"), "a.txt", 2500);
		File b = write(new File(local, "info"), "b.bin", 6000);
		// The info applet on the first port stores files under the branch ok and passes userId and
		// paraMap.
		final ces.coral.upload.infoSocket.client.UploadApplet info = (ces.coral.upload.infoSocket.client.UploadApplet) start(
				ces.coral.upload.infoSocket.client.UploadApplet.class, SocketUploadTest.port(0),
				new String[] { "fielBranchPath=ok", "userId=604", "paraMap={k=v}" });
		// Adds u=1 to the parameters, so the API gets both k=v and u=1.
		info.addParaToFileProp(",u=1");
		choose(button(info, "浏览..."), new File[] { a, b });
		info.getFileTextValue();
		assertTrue(arrived(new File(SocketUploadTest.home, "ok/a.txt"), a));
		assertTrue(arrived(new File(SocketUploadTest.home, "ok/b.bin"), b));
		// For each file the page is told its name, saved name and size.
		assertTrue(printed("javascript:socketUpLoadFileSuccess('fileName=a.txt;saveFileName=a.txt;fileSize=2500');"));
		assertTrue(printed("javascript:socketUpLoadFileSuccess('fileName=b.bin;saveFileName=b.bin;fileSize=6000');"));
		// The progress bar reaches 100 once both files are sent.
		assertTrue(eventually(() -> ((JProgressBar) find(info, JProgressBar.class)).getValue() == 100));
		assertTrue(eventually(() -> Recorder.userId != null));
		assertEquals("604", Recorder.userId);
		Map expected = new HashMap();
		expected.put("k", "v");
		expected.put("u", "1");
		assertEquals(expected, Recorder.paraMap);
	}

	@Test
	public void multiThreadStoresRenamedFilesWhole() throws Exception {
		new CesGlobals().setCesXmlProperty("upload.socket.apiclassname", Recorder.class.getName());
		// Holds any exception thrown on another thread; the handler is reset in finally.
		final Throwable[] uncaught = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught[0] = e);
		try {
			// One byte over 100 KiB, plus a one-byte file.
			File big = write(new File(local, "multi"), "big.txt", 102401);
			File one = write(new File(local, "multi"), "one.txt", 1);
			UploadApplet socket = (UploadApplet) start(UploadApplet.class, SocketUploadTest.port(1),
					new String[] { "tab=tab2", "style=0" });
			choose(button(socket, "浏览..."), new File[] { big, one });
			socket.getFileTextValue();
			assertTrue(arrived(renamed("big.txt"), big));
			assertTrue(arrived(renamed("one.txt"), one));
			String stored = renamed("big.txt").getAbsolutePath();
			// The recorded size and uploaded size are both the full 102401 bytes.
			assertTrue(eventually(() -> Recorder.stored.contains(stored + "=102401/102401")));
			// This message has a space before the semicolon and no saveFileName.
			assertTrue(printed("javascript:socketUpLoadFileSuccess('fileName=big.txt ;fileSize=102401');"));
			// Gives late threads time to fail before the check.
			Thread.sleep(300);
			assertNull(uncaught[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	@Test
	public void multiThreadStoresTwoFilesOfOneNameApart() throws Exception {
		// The same name in two folders. The renamed copies must not overwrite each other, so two
		// matching names are expected.
		File a = write(new File(local, "same1"), "same.txt", 300);
		File b = write(new File(local, "same2"), "same.txt", 700);
		UploadApplet socket = (UploadApplet) start(UploadApplet.class, SocketUploadTest.port(1), new String[0]);
		choose(button(socket, "浏览..."), new File[] { a, b });
		socket.getFileTextValue();
		assertTrue(eventually(() -> named("\\d{12}\\d{3,}-same\\.txt").length == 2));
	}

	@Test
	public void multiThreadSendsNoRemovedOrRefusedFile() throws Exception {
		File gone = write(new File(local, "skip"), "gone.txt", 500);
		File refused = write(new File(local, "skip"), "refused.txt", 500);
		File keep = write(new File(local, "skip"), "keep.txt", 500);
		UploadApplet socket = (UploadApplet) start(UploadApplet.class, SocketUploadTest.port(1),
				new String[] { "fileUploadFlagApiImpl=" + Refuser.class.getName() });
		choose(button(socket, "浏览..."), new File[] { gone, refused, keep });
		JTable table = (JTable) find(socket, JTable.class);
		// painting a focused button cell clicks nothing; a click on the cell removes its file
		table.getCellRenderer(2, 2).getTableCellRendererComponent(table, table.getValueAt(2, 2), true, true, 2, 2);
		Rectangle cell = table.getCellRect(0, 2, true);
		// A click in row 0, column 2 removes gone.txt from the list.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 1, false));
		socket.getFileTextValue();
		assertTrue(arrived(renamed("keep.txt"), keep));
		// Neither the removed file nor the one Refuser rejects reaches the server.
		assertTrue(eventually(() -> named(".*gone.*").length == 0));
		assertTrue(eventually(() -> named(".*refused.*").length == 0));
	}

	@Test
	public void singleThreadStoresInTheBranchAndCompletesTheRow() throws Exception {
		File a = write(new File(local, "single"), "s.txt", 3000);
		File b = write(new File(local, "single"), "t.bin", 300000);
		UploadApplet socket = (UploadApplet) start(UploadApplet.class, SocketUploadTest.port(0),
				new String[] { "multiFileUploadEnabled=false", "fielBranchPath=single" });
		choose(button(socket, "浏览..."), new File[] { a, b });
		socket.getFileTextValue();
		assertTrue(arrived(new File(SocketUploadTest.home, "single/s.txt"), a));
		assertTrue(arrived(new File(SocketUploadTest.home, "single/t.bin"), b));
		final JTable table = (JTable) find(socket, JTable.class);
		// Each row's progress bar must end with the text checked here.
		assertTrue(eventually(() -> "完成".equals(((JProgressBar) table.getValueAt(0, 1)).getString())));
		assertTrue(eventually(() -> "完成".equals(((JProgressBar) table.getValueAt(1, 1)).getString())));
		assertTrue(printed("javascript:socketUpLoadFileSuccess('fileName=t.bin;saveFileName=t.bin;fileSize=300000');"));
		// No error call may have been printed.
		assertFalse(printed.toString().contains("socketUpLoadFileError"));
	}
}

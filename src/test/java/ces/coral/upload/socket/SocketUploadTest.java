/*
 * Starts both upload servers through their servlets on fresh free ports once per class. It then
 * checks them three ways: by raw socket connects and each servlet's GET page, by a hand-written
 * upload on the first server's port, and by uploads driven through the two client frames. Index i
 * of PORT_KEYS, of the servlets array and of port(i) names the same server, so the three must keep
 * one order. Uploads land under home, and local holds the source files the frames pick.
 */
package ces.coral.upload.socket;

import static ces.coral.upload.UploadTestSupport.arrived;
import static ces.coral.upload.UploadTestSupport.button;
import static ces.coral.upload.UploadTestSupport.choose;
import static ces.coral.upload.UploadTestSupport.eventually;
import static ces.coral.upload.UploadTestSupport.freePort;
import static ces.coral.upload.UploadTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ces.coral.file.CesGlobals;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import javax.servlet.http.HttpServlet;
import javax.swing.AbstractButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class SocketUploadTest {
	/**
	 * The order matches the servlets built in startServlets: 0 is the infoSocket server and 1 the
	 * socket server.
	 */
	static final String[] PORT_KEYS = { "upload.infoSocket.port", "upload.socket.port" };

	private static HttpServlet[] servlets;

	private static File local;

	/** The servers' default folder, <CES home>/../upload. */
	static File home = new File(CesGlobals.getCesHome(), "../upload");

	/**
	 * Writes free ports into the test CES home and starts both servers through their servlets, as
	 * web.xml does.
	 */
	static HttpServlet[] startServlets() throws Exception {
		CesGlobals ces = new CesGlobals();
		for (int i = 0; i < PORT_KEYS.length; i++) {
			ces.setCesXmlProperty(PORT_KEYS[i], String.valueOf(freePort()));
		}
		HttpServlet[] started = { new ces.coral.upload.infoSocket.server.UploadServlet(),
				new ces.coral.upload.socket.server.UploadServlet() };
		for (int i = 0; i < started.length; i++) {
			started[i].init(new MockServletConfig());
		}
		// Clears earlier uploads. The walk is reversed so that children are deleted before their
		// folder, since File.delete leaves a non-empty folder in place.
		if (home.exists()) {
			Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		return started;
	}

	static String port(int i) {
		return new CesGlobals().getCesXmlProperty(PORT_KEYS[i]);
	}

	@BeforeClass
	public static void startServers() throws Exception {
		servlets = startServlets();
		local = Files.createTempDirectory("socket-local").toFile();
	}

	@AfterClass
	public static void stopServers() {
		for (int i = 0; i < servlets.length; i++) {
			servlets[i].destroy();
		}
	}

	@Test
	public void servletsBindTheirPortsAndReport() throws Exception {
		for (int i = 0; i < servlets.length; i++) {
			// Connecting and closing at once proves the server bound the port written into the CES
			// settings.
			new Socket("127.0.0.1", Integer.parseInt(port(i))).close();
			MockHttpServletResponse response = new MockHttpServletResponse();
			servlets[i].service(new MockHttpServletRequest("GET", "/"), response);
			assertTrue(response.getContentAsString().contains("文件上传服务已启动!"));
		}
	}

	@Test
	public void serverClosesTheConnectionAfterAnUpload() throws Exception {
		Socket s = new Socket("127.0.0.1", Integer.parseInt(port(0)));
		try {
			s.setSoTimeout(5000);
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			// writeChars sends each character as two big-endian bytes, and the three body bytes
			// follow the header.
			out.writeChars("ok*0*1*closed.txt*3*0*false***");
			out.write(new byte[] { 1, 2, 3 });
			out.flush();
			DataInputStream in = new DataInputStream(s.getInputStream());
			// Reads ints and adds them up until they reach the three bytes sent.
			for (int got = 0; got < 3;) {
				got += in.readInt();
			}
			assertEquals(1, in.readInt());
			while (in.readChar() != '*') {
			}
			// -1 means end of stream, so the server closed the socket on its own. The 5000 ms
			// timeout turns a server that stays open into a failure instead of a hang.
			assertEquals(-1, in.read());
		} finally {
			s.close();
		}
	}

	@Test
	public void socketFrameUploadsToTheConfiguredServer() throws Exception {
		ces.coral.upload.socket.client.UploadFrame frame = new ces.coral.upload.socket.client.UploadFrame();
		frame.init();
		try {
			File a = write(local, "frame.txt", 3000);
			choose(button(frame, "浏览..."), new File[] { a });
			button(frame, "上传").doClick();
			// The socket frame stores the chosen file under ok/ with its own name; arrived
			// compares the 3000 bytes it finds there.
			assertTrue(arrived(new File(home, "ok/frame.txt"), a));
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void reuploadUnderTheSameNameLeavesOnlyTheNewBytes() throws Exception {
		ces.coral.upload.infoSocket.client.UploadFrame frame = new ces.coral.upload.infoSocket.client.UploadFrame();
		frame.init();
		try {
			File longer = write(new File(local, "long"), "a.txt", 5000);
			File shorter = write(new File(local, "short"), "a.txt", 100);
			final AbstractButton browse = button(frame, "浏览...");
			choose(browse, new File[] { longer });
			button(frame, "上传").doClick();
			// The infoSocket frame stores the upload as ok/dddd.txt, whatever the local name.
			assertTrue(arrived(new File(home, "ok/dddd.txt"), longer));
			// The second choose waits until browse is enabled again after the first upload.
			assertTrue(eventually(() -> browse.isEnabled()));
			choose(browse, new File[] { shorter });
			button(frame, "上传").doClick();
			// The target name is the same, so a leftover tail of the 5000-byte file would make the
			// stored file differ from the 100-byte one.
			assertTrue(arrived(new File(home, "ok/dddd.txt"), shorter));
		} finally {
			frame.dispose();
		}
	}
}

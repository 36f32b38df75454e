/*
 * Tests create one instance per class, use home and port to build server paths and applet params,
 * and call stop after the last test. The constructor binds both the control listener and the
 * passive data connections to 127.0.0.1. The static helpers write files of predictable bytes, poll
 * with 100 ms sleeps up to 100 times, and find and press Swing buttons and file dialogs by walking
 * component trees.
 */
package ces.coral.upload;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * An embedded FTP server on a free loopback port (user coral/coral, a temporary home), and the
 * clicks a person makes on the upload panels.
 */
public class UploadTestSupport {
	public final File home;

	public final int port;

	private final FtpServer server;

	public UploadTestSupport() throws Exception {
		home = Files.createTempDirectory("ftp-home").toFile();
		port = freePort();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		// Passive data connections are advertised on loopback too, so passive-mode clients connect
		// back to 127.0.0.1.
		data.setPassiveAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("coral");
		user.setPassword("coral");
		user.setHomeDirectory(home.getPath());
		// WritePermission lets the user store files and make folders under home.
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
	}

	public void stop() {
		server.stop();
	}

	public static int freePort() throws Exception {
		// Port 0 lets the system pick a free port. The socket is closed again so the FTP server
		// can bind that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** Connection params of the applets, for this server. */
	public String[] params(String serverFilePath) {
		// Passive mode is on, using the loopback passive address set in the constructor.
		return new String[] { "host=127.0.0.1", "port=" + port, "userName=coral", "passWord=coral",
				"serverFilePath=" + serverFilePath, "passiveMode=true" };
	}

	public static File write(File dir, String name, int size) throws Exception {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			// Byte i is i * 31 plus the name length, cut to 8 bits, so files differ by name and a
			// shifted or cut copy fails the compare. For a.txt (length 5), the first bytes are 5,
			// 36 and 67.
			bytes[i] = (byte) (i * 31 + name.length());
		}
		// Parent folders are made as needed, and an existing file is overwritten.
		dir.mkdirs();
		File f = new File(dir, name);
		Files.write(f.toPath(), bytes);
		return f;
	}

	/** Waits up to 10 s until the stored file holds the bytes of the given one. */
	public static boolean arrived(File stored, File sent) throws Exception {
		byte[] expected = Files.readAllBytes(sent.toPath());
		// 100 tries 100 ms apart give the 10 s bound. A half-written file just fails that pass and
		// is read again.
		for (int i = 0; i < 100; i++) {
			// isFile comes first, so a file that has not arrived yet is not read.
			if (stored.isFile() && Arrays.equals(expected, Files.readAllBytes(stored.toPath()))) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** Polls for up to 10 s until the condition holds. */
	public static boolean eventually(BooleanSupplier condition) throws Exception {
		// The condition is tested once more after the loop, so a last-moment success still counts
		// after the timeout.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Depth-first search for the first button whose text equals text exactly. Returns null when
	 * none matches.
	 */
	public static AbstractButton button(Container c, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
				return (AbstractButton) children[i];
			}
			// Buttons are Containers too, so a button with other text is still searched inside.
			if (children[i] instanceof Container) {
				AbstractButton b = button((Container) children[i], text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** The first component of the type in the tree under c. */
	public static Component find(Container c, Class type) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			// Each child is tested before its subtree is searched, so the first match in pre-order
			// wins.
			Component found = type.isInstance(children[i]) ? children[i]
					: children[i] instanceof Container ? find((Container) children[i], type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Clicks Browse, picks the files in the open dialog as a person would, and approves them.
	 * Returns the chooser, or null when no dialog opened.
	 */
	public static JFileChooser choose(final AbstractButton browse, final File[] files) throws Exception {
		// doClick runs on its own thread, because opening a modal dialog blocks the caller until
		// the dialog closes.
		Thread click = new Thread() {
			public void run() {
				browse.doClick();
			}
		};
		click.start();
		// Every 100 ms, up to 100 times, looks for a showing JDialog that holds a JFileChooser.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++) {
				final JFileChooser chooser = windows[w] instanceof JDialog && windows[w].isShowing() ? (JFileChooser) find((JDialog) windows[w], JFileChooser.class) : null;
				if (chooser != null) {
					// Selection and approval run on the event thread as Swing requires. Approving
					// closes the dialog and lets the click thread return.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							chooser.setSelectedFiles(files);
							chooser.approveSelection();
						}
					});
					// Waits up to 10 s for the click to finish, so the panel holds the picked
					// files before the caller continues.
					click.join(10000);
					return chooser;
				}
			}
		}
		return null;
	}
}

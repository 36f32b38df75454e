/*
 * Stand-in: the example host that does a browser's part for the project's applets (JDK 17 has no
 * browser plug-in). It gives the applet its <param> values, a document and code base, images and
 * a status line, sets the params that match a public setter of the applet's own class (as a page
 * script would), shows the applet in a JFrame, then calls init() and start().
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

public class AppletHost implements AppletStub, AppletContext {
	private Applet applet;

	private Map params = new HashMap();

	private URL base;

	/**
	 * args: the applet class, then name=value pairs; the document base is src/main/webapp/.
	 */
	public static void main(String[] args) throws Exception {
		String[] pairs = new String[args.length - 1];
		System.arraycopy(args, 1, pairs, 0, pairs.length);
		Applet applet = start(Class.forName(args[0]), pairs, new File("src/main/webapp").toURI().toURL());
		((JFrame) javax.swing.SwingUtilities.getWindowAncestor(applet))
				.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * Creates the applet, sets its params, shows it in a frame and calls init() and start().
	 */
	public static Applet start(Class appletClass, String[] pairs, URL documentBase) throws Exception {
		AppletHost host = new AppletHost();
		host.base = documentBase;
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			host.params.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
		}
		host.applet = (Applet) appletClass.newInstance();
		host.applet.setStub(host);
		Method[] methods = appletClass.getDeclaredMethods();
		for (Iterator it = host.params.entrySet().iterator(); it.hasNext();) {
			Map.Entry param = (Map.Entry) it.next();
			String name = (String) param.getKey();
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			for (int i = 0; i < methods.length; i++) {
				Class[] types = methods[i].getParameterTypes();
				if (methods[i].getName().equals(setter) && Modifier.isPublic(methods[i].getModifiers())
						&& types.length == 1) {
					if (types[0] == String.class) {
						methods[i].invoke(host.applet, new Object[] { param.getValue() });
					} else if (types[0] == int.class) {
						methods[i].invoke(host.applet, new Object[] { Integer.valueOf((String) param.getValue()) });
					}
				}
			}
		}
		JFrame frame = new JFrame(appletClass.getName());
		frame.getContentPane().add(host.applet);
		frame.setSize(640, 400);
		frame.setVisible(true);
		host.applet.init();
		host.applet.start();
		frame.validate();
		return host.applet;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	public String getParameter(String name) {
		return (String) params.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/**
	 * Always null, even for this host's own applet; AppletContext.getApplet returns the named
	 * applet of the document.
	 */
	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	public void showDocument(URL url) {
		System.out.println("showDocument: " + url);
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument: " + url + " " + target);
	}

	public void showStatus(String status) {
		System.out.println(status);
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator getStreamKeys() {
		return Collections.emptyIterator();
	}
}

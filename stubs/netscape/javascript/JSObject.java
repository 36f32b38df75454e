/*
 * Stand-in for netscape.javascript.JSObject: JDK 17's jdk.jsobject has no getWindow(Applet), and
 * no page runs here. The window's eval(String), the only page call the code makes, prints the
 * script. Run with --limit-modules java.se so that this copy loads instead of the platform's.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {
	public abstract Object eval(String script);

	public static JSObject getWindow(Applet applet) {
		return new JSObject() {
			public Object eval(String script) {
				System.out.println(script);
				return null;
			}
		};
	}
}

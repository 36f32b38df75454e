/*
 * Properties that load from a classpath resource, a URL or a file, rethrowing any IOException as
 * UncheckedIOException with a fixed message.
 */
package ces.coral.lang;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Properties;

public class CESProperties extends Properties {

	public CESProperties() {
		super();
	}

	public CESProperties(Properties defaults) {
		super(defaults);
	}

	/**
	 * The name resolves relative to the runtime class's package unless it starts with a slash. A
	 * missing resource gives a null stream, which Properties.load rejects with
	 * NullPointerException, not the wrapped exception.
	 */
	public void load(String name) {
		try {
			// A read failure is reported to the caller as an unchecked exception.
			super.load(this.getClass().getResourceAsStream(name));
		} catch (IOException iex) {
			throw new UncheckedIOException("不能读取属性文件！请确保属性文件在相应的路径中！", iex);
		}

	}

	public void load(URL url) {
		try {
			super.load(url.openStream());
		} catch (IOException iex) {
			throw new UncheckedIOException("不能读取属性文件！请确保属性文件在相应的路径中！", iex);
		}
	}

	public void load(File file) {
		try {
			super.load(new FileInputStream(file));
		} catch (IOException iex) {
			throw new UncheckedIOException("不能读取属性文件！请确保属性文件在相应的路径中！", iex);
		}
	}
}

/*
 * Resolves platform files from the cesHome system property. Static helpers give the home and the
 * application root. An instance reads and writes ces_config.xml, or a file chosen with
 * setConfigFile, through a lazily created XMLProperties, and it rereads system.properties on every
 * call.
 */
package ces.coral.file;

import ces.coral.xml.XMLProperties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 平台全局配置: CES home(系统属性cesHome)及其下的ces_config.xml、system.properties
 */
public class CesGlobals {
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	private String configFile = "ces_config.xml";

	private XMLProperties properties;

	/**
	 * CES home, 即系统属性cesHome(不带结尾的分隔符)
	 */
	public static String getCesHome() {
		return System.getProperty("cesHome");
	}

	/**
	 * 应用根目录, 即CES home中/WEB-INF之前的部分
	 */
	public static String getAppRoot() {
		String home = getCesHome();
		// Only forward slashes match, and the last occurrence counts, so x/WEB-INF/ces gives x;
		// with no match the home is returned whole, and an unset cesHome throws a
		// NullPointerException.
		int index = home.lastIndexOf("/WEB-INF");
		return index < 0 ? home : home.substring(0, index);
	}

	public String getConfigFile() {
		return configFile;
	}

	/**
	 * @param configFile 相对CES home的配置文件名, 可带开头的"/"
	 */
	public void setConfigFile(String configFile) {
		this.configFile = configFile;
		// Dropping the cached properties makes the next read or write load the new file.
		properties = null;
	}

	public String getCesXmlProperty(String name) {
		return getProperties().getProperty(name);
	}

	public void setCesXmlProperty(String name, String value) {
		try {
			getProperties().setProperty(name, value);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 读取CES home下system.properties中的属性
	 */
	public String getCesProperty(String key) {
		Properties props = new Properties();
		try {
			InputStream in = new FileInputStream(getCesHome() + FILE_SEPARATOR
					+ "system.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable file gives null, as does a key absent from the file.
			return null;
		}
		return props.getProperty(key);
	}

	private XMLProperties getProperties() {
		if (properties == null) {
			// One leading slash is stripped so the name joins the home with exactly one platform
			// separator.
			String name = configFile.startsWith("/") ? configFile.substring(1) : configFile;
			properties = new XMLProperties(getCesHome() + FILE_SEPARATOR + name);
		}
		return properties;
	}
}

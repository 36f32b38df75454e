/*
 * Wraps a java.util.Properties table as key-to-text messages: callers fill it through setContent
 * or setProperties and read entries back with getText.
 */
package ces.coral.lang;

import java.util.Properties;

public class PropertiesMessages {
    private Properties prop;

    public PropertiesMessages() {
        prop = new Properties();
    }

    public PropertiesMessages(Properties prop) {
        this.prop = prop;
    }

    /**
     * Returns null when the key is absent.
     */
    public String getText(String key) {
        return prop.getProperty(key);
    }

    public Properties getProperties() {
        return prop;
    }

    public void setProperties(Properties prop) {
        this.prop = prop;
    }

    public void setContent(String key, String text) {
        prop.setProperty(key, text);
    }
}

/*
 * Loads exception messages from an XML file into one static Properties table, which all instances
 * share, and serves lookups by key through static getters. Each constructor calls load, which
 * walks the messages/exception-message entries. Getters return null until a load has filled the
 * table, and later loads add to or overwrite the same entries.
 */
package ces.coral.lang;

import ces.coral.file.CesGlobals;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 从XML配置文件中载入异常信息，以便于读入properties文件
 */
public class XMLMessages
{
    /**
     * Static, so every instance's load writes into the same table.
     */
    protected static Properties props = new Properties();

    public XMLMessages() {
        CesGlobals cesGlobals = new CesGlobals();
        String path = CesGlobals.getCesHome() + CesGlobals.FILE_SEPARATOR
                + cesGlobals.getConfigFile();
        load(path);
    }

    /**
     * @param path  String
     */
    public XMLMessages(String path) {
        load(path);
    }

    /**
     * 读取异常XML配置文件
     * @param path path
     */
    protected void load(String path) {
        try {
            File file = new File(path);
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(file);
            Element root = doc.getRootElement();
            Element message = root.getChild("messages");
            // If the root has no messages child, message is null and the resulting exception ends
            // the load in the catch below.
            List list = message.getChildren("exception-message");
            for (int i = 0; i < list.size(); i++) {
                String key = null;
                String errorText = null;
                String errorCode = null;
                Element exception = (Element) list.get(i);
                List children = exception.getChildren();
                for (int j = 0; j < children.size(); j++) {
                    Element element = (Element) children.get(j);
                    if (element.getName().equals("key")) {
                        key = element.getText();
                    } else if (element.getName().equals("error-code")) {
                        errorCode = element.getText();
                        // The key element must come before error-code and error-text, or these are
                        // stored under "null.error-code" and "null.error-text".
                        props.put(key + ".error-code", errorCode);
                    } else if (element.getName().equals("error-text")) {
                        errorText = element.getText();
                        props.put(key + ".error-text", errorText);
                    } else {
                        // An unknown child aborts the whole load, and entries already stored stay
                        // in the table.
                        throw new Exception(
                                "请检查<exception-message>节点下的配置是否为<key>,<error-code>,<error-text>");
                    }
                }
                // For example, key fileNotFound with code E01 and text missing stores
                // "E01:missing". A missing part shows as "null" in the combined value.
                props.put(key, (errorCode + ":" + errorText));
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller is never told that loading failed.
            System.err.println("XMLMessages类的load方法出现错误！");
            e.printStackTrace();
        }
    }

    /**
     * 按照关键字得到错误全信息编码
     * @param key 关键字 
     * @return 错误编码和错误信息
     */
    public static String get(String key) {
        return (String) props.get(key);
    }

    /**
     * 按照关键字得到错误编码
     * @param key 关键字
     * @return  错误编码
     */
    public static String getErrorCode(String key) {
        return (String) props.get(key + ".error-code");
    }

    /**
     * 按照关键字得到错误信息
     * @param key  关键字
     * @return  错误信息
     */
    public static String getErrorText(String key) {
        return (String) props.get(key + ".error-text");
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
        XMLMessages tmpExp = new XMLMessages();
        System.out.println("aa=" + tmpExp.get("fileNotFound"));
        System.out.println("bb=" + tmpExp.getErrorCode("fileNotFound"));
        System.out.println("cc=" + tmpExp.getErrorText("fileNotFound"));
    }

}

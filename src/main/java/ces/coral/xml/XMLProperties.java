/*
 * Reads and writes element text below the root of one XML file by dotted paths such as "a.b.c",
 * where each part names a child of the previous element. The JDOM document is loaded once in the
 * constructor and kept in memory. Getters walk it, and setProperty creates missing elements and
 * then rewrites the whole file. A file that exists but fails to parse is replaced in memory by an
 * empty root, and the unparsed flag keeps setProperty from overwriting it.
 */
package ces.coral.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 以"a.b.c"形式的路径读写XML文件中根结点下的元素内容
 */
public class XMLProperties {
	private File file;

	private Document doc;

	private boolean unparsed;

	/**
	 * 读入XML文件; 文件不存在或无法解析时, 所有属性都为空
	 * @param fileName 文件全路径
	 */
	public XMLProperties(String fileName) {
		file = new File(fileName);
		try {
			doc = new SAXBuilder().build(file);
		} catch (Exception e) {
			System.err.println("在XMLProperties.java文件中出现XML解析错误！" + fileName);
			doc = new Document(new Element("ces"));
			// A missing file leaves unparsed false, so the first setProperty creates the file with
			// a ces root.
			unparsed = file.exists();
		}
	}

	/**
	 * 取得路径所指元素的内容(去掉首尾空白), 元素不存在时返回null
	 */
	public String getProperty(String name) {
		Element element = findElement(name);
		return element == null ? null : element.getTextTrim();
	}

	/**
	 * 取得路径所指元素的全部子元素名称, 元素不存在时返回空数组
	 */
	public String[] getChildrenProperties(String name) {
		Element element = findElement(name);
		if (element == null) {
			return new String[0];
		}
		List children = element.getChildren();
		String[] names = new String[children.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Element) children.get(i)).getName();
		}
		return names;
	}

	/**
	 * 设置路径所指元素的内容(缺少的元素自动创建), 并写回文件
	 */
	public void setProperty(String name, String value) throws IOException {
		if (unparsed) {
			throw new IOException("XML文件无法解析, 不写回: " + file);
		}
		String[] path = parsePropertyName(name);
		Element element = doc.getRootElement();
		for (int i = 0; i < path.length; i++) {
			Element child = element.getChild(path[i]);
			if (child == null) {
				child = new Element(path[i]);
				element.addContent(child);
			}
			element = child;
		}
		element.setText(value);
		OutputStream out = new FileOutputStream(file);
		try {
			new XMLOutputter(Format.getRawFormat()).output(doc, out);
		} finally {
			out.close();
		}
	}

	private Element findElement(String name) {
		String[] path = parsePropertyName(name);
		Element element = doc.getRootElement();
		for (int i = 0; i < path.length && element != null; i++) {
			// getChild takes the first child with that name, so with duplicate siblings only the
			// first is followed. A missing step turns element null and ends the loop.
			element = element.getChild(path[i]);
		}
		return element;
	}

	private String[] parsePropertyName(String name) {
		return ces.coral.lang.StringUtil.split(name, ".");
	}
}

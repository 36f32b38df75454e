/*
 * Parses coral.tld beside the cesHome directory and checks that every declared tag class loads and
 * is a JspTag, every tei-class is a TagExtraInfo, and every declared attribute has a bean setter
 * on its tag class.
 */
package ces.coral.tag;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TldTest {

	/**
	 * Returns the trimmed text of the first descendant with that name, or null when there is none;
	 * getElementsByTagName searches all depths, not only direct children.
	 */
	private static String child(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	@Test
	public void everyTagLoadsAndEveryAttributeHasASetter() throws Exception {
		// The TLD is looked up in the parent of the cesHome directory.
		File tld = new File(new File(System.getProperty("cesHome")).getParentFile(), "coral.tld");
		NodeList tags = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tld)
				.getElementsByTagName("tag");
		// A lower bound on the tag count, so a TLD that parses to only a few tags still fails.
		assertTrue(tags.getLength() > 50);
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			// Class.forName throws for a tag class missing from the classpath, which fails the
			// test.
			Class type = Class.forName(child(tag, "tag-class"));
			assertTrue(type.getName(), JspTag.class.isAssignableFrom(type));
			if (child(tag, "tei-class") != null)
				assertTrue(TagExtraInfo.class.isAssignableFrom(Class.forName(child(tag, "tei-class"))));
			// Jasper finds a setter through the bean introspector
			Map setters = new HashMap();
			PropertyDescriptor[] properties = Introspector.getBeanInfo(type).getPropertyDescriptors();
			for (int j = 0; j < properties.length; j++)
				setters.put(properties[j].getName(), properties[j].getWriteMethod());
			NodeList attributes = tag.getElementsByTagName("attribute");
			for (int j = 0; j < attributes.getLength(); j++) {
				String name = child((Element) attributes.item(j), "name");
				assertNotNull(type.getName() + "." + name, setters.get(name));
			}
		}
	}
}

/*
 * Holds one named attribute with a title, a data type and a value, and converts it to and from an
 * attribute element whose four XML attributes carry those strings. Reading copies each XML
 * attribute straight into a field and writing omits null fields, so a load followed by a write
 * reproduces the same set of attributes.
 */
package ces.coral.logic.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class LogicAttribute {
	protected Log log = LogFactory.getLog(LogicAttribute.class);
	public static final String LOGIC_ATTRIBUTE = "attribute";
	public static final String LOGIC_ATTRIBUTES = "attributes";
	public static final String ATTR_NAME = "attr-name";
	public static final String ATTR_TITLE = "attr-title";
	public static final String DATA_TYPE = "data-type";
	public static final String ATTR_VALUE = "attr-value";

	private String attrName;
	private String attrTitle;
	// 类型,如String、date
	private String dataType;
	private String attrValue;

	public LogicAttribute() {
	}

	/**
	 * Every field is overwritten, with null when the XML attribute is missing, so reloading an
	 * instance never keeps old values.
	 */
	public void initElement(Element confElement) {
		this.attrName = confElement.getAttributeValue(ATTR_NAME);
		this.attrTitle = confElement.getAttributeValue(ATTR_TITLE);
		this.dataType = confElement.getAttributeValue(DATA_TYPE);
		this.attrValue = confElement.getAttributeValue(ATTR_VALUE);
	}

	/**
	 * The element built by createElement becomes the last child of parentElement.
	 */
	public void addElement(Element parentElement) {
		Element attrElement = this.createElement(parentElement);
		
		parentElement.getChildren().add(attrElement);
	}

	/**
	 * The four attributes are written when they have a value; parentElement is not used here, the
	 * caller attaches the result.
	 */
	public Element createElement(Element parentElement) {
		Element attrElement = new Element(LOGIC_ATTRIBUTE);
		if (this.attrName != null) attrElement.setAttribute(ATTR_NAME, this.attrName);
		if (this.attrTitle != null) attrElement.setAttribute(ATTR_TITLE, this.attrTitle);
		if (this.dataType != null) attrElement.setAttribute(DATA_TYPE, this.dataType);
		
		if (this.attrValue != null) attrElement.setAttribute(ATTR_VALUE, this.attrValue);

		return attrElement;
	}

	public String getAttrName() {
		return this.attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrValue() {
		return this.attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public String getAttrTitle() {
		return this.attrTitle;
	}
	public void setAttrTitle(String dataTyle) {
		this.attrTitle = dataTyle;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}

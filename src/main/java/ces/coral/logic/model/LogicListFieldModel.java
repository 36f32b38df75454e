/*
 * Configures one column of a list: which field it shows, its alignment, its width and whether it
 * can be sorted, read from and written to a list-field element. initElement parses the four
 * attributes and createElement writes them back.
 */
package ces.coral.logic.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class LogicListFieldModel {
	protected Log log = LogFactory.getLog(LogicListFieldModel.class);
	public static final String LOGIC_LIST_FIELD_MODEL = "list-field";
	public static final String LOGIC_LIST_FIELD_MODELS = "list-fields";

	public static final String FIELD_NAME = "field-name";
	public static final String ALIGN = "align";
	public static final String WIDTH = "width";
	public static final String ORDERABLE = "orderable";

	public static final String TRUE_VALUE = "true";

	private String fieldName;
	private String align;
	private int width;
	private boolean orderable;

	public void initElement(Element confElement) {
		this.fieldName = confElement.getAttributeValue(FIELD_NAME);
		this.align = confElement.getAttributeValue(ALIGN);
		String widthStr = confElement.getAttributeValue(WIDTH);
		// A missing or blank width keeps the current value, 0 on a new object; other non-numeric
		// text, or digits padded with spaces such as " 80", makes Integer.parseInt throw
		// NumberFormatException because the untrimmed string is parsed.
		if (widthStr != null && widthStr.trim().length() != 0) {
			this.width = Integer.parseInt(widthStr);
		}

		// equalsIgnoreCase accepts any casing of true and returns false for null, so a missing
		// attribute means not orderable.
		this.orderable = TRUE_VALUE.equalsIgnoreCase(
				confElement.getAttributeValue(ORDERABLE));
	}

	public void addElement(Element parentElement) {
		Element listQueryElement = this.createElement(parentElement);

		parentElement.getChildren().add(listQueryElement);
	}

	public Element createElement(Element parentElement) {
		Element listQueryElement = new Element(LOGIC_LIST_FIELD_MODEL);
		if (this.fieldName != null) listQueryElement.setAttribute(FIELD_NAME, this.fieldName);
		listQueryElement.setAttribute(ALIGN, String.valueOf(this.align));
		// Width and orderable are always written, as 0 and false when unset.
		listQueryElement.setAttribute(WIDTH, String.valueOf(this.width));
		listQueryElement.setAttribute(ORDERABLE, String.valueOf(this.orderable));

		return listQueryElement;
	}

	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public boolean isOrderable() {
		return orderable;
	}
	public void setOrderable(boolean orderable) {
		this.orderable = orderable;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
}

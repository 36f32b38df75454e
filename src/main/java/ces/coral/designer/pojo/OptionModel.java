/*
 * Maps an "option" element, which holds "label" and "value" child elements, to and from a label
 * and value pair. initElement reads the two child texts, and createElement rebuilds the same
 * structure as a new element. addElement then attaches that element to a parent through the
 * parent's child list.
 */
package ces.coral.designer.pojo;

import java.util.List;

import org.jdom.Element;
import org.jdom.Text;

/**
 * Option描述对应配置文件中Option标签描述
 */
public class OptionModel {
	public static final String OPTION_MODEL = "option";
	public static final String LABEL = "label";
	public static final String VALUE = "value";

	private String label;
	private String value;

	/**
	 * 从Element中得到参数设置信息
	 */
	public void initElement(Element confElement) {
		// Label and value are read from child elements, not attributes; a missing child leaves the
		// current field value unchanged.
		Element labelElement = confElement.getChild(LABEL);
		if (labelElement != null) {
			this.label = labelElement.getText();
		}
		Element valueElement = confElement.getChild(VALUE);
		if (valueElement != null) {
			this.value = valueElement.getText();
		}
	}

	/**
	 * 往参数中添加一个节点
	 */
	public void addElement(Element parentElement) {
		Element optionElement = createElement(parentElement);
		List optionList = parentElement.getChildren();
		optionList.add(optionElement);
	}

	/**
	 * 生成一个参数节点，但该节点未添加到父节点中
	 */
	public Element createElement(Element parentElement) {
		// Returns a detached option element holding "label" and "value" children, each with one
		// text node; addElement is the method that attaches it.
		Element optionElement = new Element(OPTION_MODEL);

		Element labelElement = new Element(LABEL);
		Text labelText = new Text(this.label);
		labelElement.getChildren().add(labelText);
		optionElement.getChildren().add(labelElement);

		Element valueElement = new Element(VALUE);
		Text valueText = new Text(this.value);
		valueElement.getChildren().add(valueText);
		optionElement.getChildren().add(valueElement);
		return optionElement;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * Holds one tree layer's settings read from a JDOM element. The public constants are the attribute
 * and child element names. initElement copies the matching values into string fields, which
 * getters and setters then expose. Values are stored exactly as written, with no parsing or
 * checks, so field lists and format strings stay plain text.
 */
package ces.coral.designer.tree;

import org.jdom.Element;

public class TreeLayerInfo {

	public static final String LAYER_NAME = "layer-name";
	
	public static final String LAYER_TITLE = "layer-title";
	
	public static final String NODE_VALUE_KIND = "node-value-kind";
	
	public static final String NODE_VALUE = "node-value";
	
	public static final String PARENT_NODE_VALUES = "parent-node-values";
	
	public static final String NODE_VALUE_CONTENT = "node-value-content";
	
	public static final String NODE_VALUE_FIELD = "node-value-field";
	
	public static final String DATA_TABLE_NAME = "data-table-name";

	/**
	 * The attribute is spelled data-value-fields, not value-field-names, so config files must use
	 * that spelling.
	 */
	public static final String VALUE_FIELD_NAMES = "data-value-fields";

	public static final String VALUE_FIELD_FORMAT = "value-field-format";
	
	public static final String TEXT_FIELD_NAMES = "text-field-names";
	
	public static final String TEXT_FIELD_FORMAT = "text-field-format";
	
	public static final String COND_CONTENT = "cond-content";

	private String layerName;
	
	private String layerTitle;
	
	private String parentNodeValues;

	private String nodeValueKind;
	
	private String nodeValueContent;

	private String nodeValueField;

	/**
	 * Filled only through setDataTableName, because initElement does not read the data-table-name
	 * attribute.
	 */
	private String dataTableName;

	private String valueFieldNames;
	
	private String valueFieldFormat;
	
	private String textFieldNames;
	
	private String textFieldFormat;
	
	private String condContent;
	
	/**
	 * Overwrites ten fields from attributes. JDOM returns null for a missing attribute, so running
	 * this again on another element clears any value that element lacks. For example, an element
	 * with only layer-name set leaves layerTitle and the other eight attribute fields null.
	 */
	public void initElement(Element confElement){
		this.layerName=confElement.getAttributeValue(LAYER_NAME);
		this.layerTitle=confElement.getAttributeValue(LAYER_TITLE);
		this.parentNodeValues=confElement.getAttributeValue(PARENT_NODE_VALUES);
		this.nodeValueKind=confElement.getAttributeValue(NODE_VALUE_KIND);
		this.nodeValueContent=confElement.getAttributeValue(NODE_VALUE_CONTENT);
		this.nodeValueField=confElement.getAttributeValue(NODE_VALUE_FIELD);
		this.valueFieldNames=confElement.getAttributeValue(VALUE_FIELD_NAMES);
		this.valueFieldFormat=confElement.getAttributeValue(VALUE_FIELD_FORMAT);
		this.textFieldNames=confElement.getAttributeValue(TEXT_FIELD_NAMES);
		this.textFieldFormat=confElement.getAttributeValue(TEXT_FIELD_FORMAT);
		
		// Reads only the first cond-content child with no namespace and keeps its text untrimmed.
		// When that child is absent, condContent keeps its previous value, unlike the attribute
		// fields.
		Element condElement=confElement.getChild(this.COND_CONTENT);
		if(condElement!=null){
			this.condContent=condElement.getText();
		}
	}
	
	public String getCondContent() {
		return condContent;
	}

	public void setCondContent(String condContent) {
		this.condContent = condContent;
	}

	public String getDataTableName() {
		return dataTableName;
	}

	public void setDataTableName(String dataTableName) {
		this.dataTableName = dataTableName;
	}

	public String getLayerName() {
		return layerName;
	}

	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	public String getLayerTitle() {
		return layerTitle;
	}

	public void setLayerTitle(String layerTitle) {
		this.layerTitle = layerTitle;
	}

	public String getNodeValueContent() {
		return nodeValueContent;
	}

	public void setNodeValueContent(String nodeValueContent) {
		this.nodeValueContent = nodeValueContent;
	}

	public String getNodeValueField() {
		return nodeValueField;
	}

	public void setNodeValueField(String nodeValueField) {
		this.nodeValueField = nodeValueField;
	}

	public String getNodeValueKind() {
		return nodeValueKind;
	}

	public void setNodeValueKind(String nodeValueKind) {
		this.nodeValueKind = nodeValueKind;
	}

	public String getTextFieldFormat() {
		return textFieldFormat;
	}

	public void setTextFieldFormat(String textFieldFormat) {
		this.textFieldFormat = textFieldFormat;
	}

	public String getTextFieldNames() {
		return textFieldNames;
	}

	public void setTextFieldNames(String textFieldNames) {
		this.textFieldNames = textFieldNames;
	}

	public String getValueFieldFormat() {
		return valueFieldFormat;
	}

	public void setValueFieldFormat(String valueFieldFormat) {
		this.valueFieldFormat = valueFieldFormat;
	}

	public String getValueFieldNames() {
		return valueFieldNames;
	}

	public void setValueFieldNames(String valueFieldNames) {
		this.valueFieldNames = valueFieldNames;
	}

	public String getParentNodeValues() {
		return parentNodeValues;
	}

	public void setParentNodeValues(String parentNodeValues) {
		this.parentNodeValues = parentNodeValues;
	}
}

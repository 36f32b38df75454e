/*
 * Maps one field definition onto an info-field element's attributes and back: name, title, data
 * type, length, scale, default value, three boolean flags and a kind name. initElement parses the
 * attributes into fields, createElement writes them out again, and the getters and setters let
 * other code edit the definition between the two.
 */
package ces.coral.logic.model;

import org.jdom.Element;

public class InfoFieldModel implements BaseConstants {
	public static final String INFO_FIELD_MODELS = "info-fields";
	public static final String INFO_FIELD_MODEL = "info-field";
	public static final String FIELD_NAME = "field-name";
	public static final String FIELD_TITLE = "field-title";
	public static final String DATA_TYPE = "data-type";
	public static final String FIELD_LENGTH = "field-length";
	public static final String FIELD_SCALE = "field-scale";
	public static final String DEFAULT_VALUE = "defualt-value";
	public static final String PK_FIELD = "pk-field";
	public static final String UK_FIELD = "uk-field";
	public static final String NULL_FIELD="null-field";
	public static final String ETS_KIND_NAME = "ets-kind-name";

	private String fieldName;
	private String fieldTitle;
	private String dataType;
	private int fieldLength;
	private int fieldScale;
	private String defaultValue;

	private boolean pkField;
	private boolean ukField;
	private boolean nullField;

	private String etsKindName;

	/**
	 * Absent attributes leave the strings null and the numbers at their previous values, which is
	 * 0 on a fresh object.
	 */
	public void initElement(Element confElement) {
		this.fieldName = confElement.getAttributeValue(FIELD_NAME);
		this.fieldTitle = confElement.getAttributeValue(FIELD_TITLE);
		this.dataType = confElement.getAttributeValue(DATA_TYPE);

		// Integer.parseInt throws NumberFormatException for blank or non-numeric text such as "10
		// ", and the exception propagates, so the attributes after it are not read.
		String fieldLengthStr = confElement.getAttributeValue(FIELD_LENGTH);
		if (fieldLengthStr != null) {
			this.fieldLength = Integer.parseInt(fieldLengthStr);
		}
		String fieldScaleStr = confElement.getAttributeValue(FIELD_SCALE);
		if (fieldScaleStr != null) {
			this.fieldScale = Integer.parseInt(fieldScaleStr);
		}

		this.defaultValue = confElement.getAttributeValue(DEFAULT_VALUE);

		// Only the exact lowercase text true sets a flag; "TRUE", "yes" or a missing attribute all
		// give false, unlike the case-insensitive check in LogicListFieldModel.
		this.pkField = "true".equals(confElement.getAttributeValue(
				PK_FIELD));
		this.ukField = "true".equals(confElement.getAttributeValue(
				UK_FIELD));
		this.nullField= "true".equals(confElement.getAttributeValue(
				NULL_FIELD));
		this.etsKindName = confElement.getAttributeValue(ETS_KIND_NAME);
	}

	public void addElement(Element parentElement) {
		Element fieldElement = this.createElement(parentElement);

		parentElement.getChildren().add(fieldElement);
	}
	public Element createElement(Element parentElement) {
		Element fieldElement = new Element(INFO_FIELD_MODEL);
		if (this.fieldName != null) fieldElement.setAttribute(FIELD_NAME, this.fieldName);
		if (this.fieldTitle != null) fieldElement.setAttribute(FIELD_TITLE, this.fieldTitle);
		if (this.dataType != null) fieldElement.setAttribute(DATA_TYPE, this.dataType);
		// Length is always written, as 0 when never set, while scale is written only when
		// positive, so a scale of 0 or below reads back as 0 on the next load.
		fieldElement.setAttribute(FIELD_LENGTH, String.valueOf(this.fieldLength));
		if (this.fieldScale > 0) {
			fieldElement.setAttribute(FIELD_SCALE, String.valueOf(this.fieldScale));
		}
		if (this.defaultValue != null) {
			fieldElement.setAttribute(DEFAULT_VALUE, this.defaultValue);
		}

		// Flags are written only when set, and then always as true; a false flag is left out,
		// which initElement reads back as false.
		if (this.pkField) {
			fieldElement.setAttribute(PK_FIELD, String.valueOf(this.pkField));
		}
		if (this.ukField) {
			fieldElement.setAttribute(UK_FIELD, String.valueOf(this.ukField));
		}
		if (this.nullField) {
			fieldElement.setAttribute(NULL_FIELD, String.valueOf(this.nullField));
		}

		if (this.etsKindName != null) fieldElement.setAttribute(ETS_KIND_NAME, this.etsKindName);

		return fieldElement;
	}

	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getFieldName() {
		return this.fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldTitle() {
		return fieldTitle;
	}
	public void setFieldTitle(String fieldTitle) {
		this.fieldTitle = fieldTitle;
	}
	public boolean isPkField() {
		return pkField;
	}
	public void setPkField(boolean pkField) {
		this.pkField = pkField;
	}
	public boolean isUkField() {
		return ukField;
	}
	public void setUkField(boolean ukField) {
		this.ukField = ukField;
	}
	public int getFieldLength() {
		return fieldLength;
	}
	public void setFieldLength(int fieldLength) {
		this.fieldLength = fieldLength;
	}
	public int getFieldScale() {
		return fieldScale;
	}
	public void setFieldScale(int fieldScale) {
		this.fieldScale = fieldScale;
	}
}

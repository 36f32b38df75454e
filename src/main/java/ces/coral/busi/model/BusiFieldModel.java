/*
 * Describes one business field: id, name, title, JDBC type name, data format, default value and
 * four flags for primary, foreign and unique keys and nullability. It is converted to and from a
 * busi-field JDOM element. initElement reads the string attributes as given and treats a flag as
 * set only when its attribute is exactly "true". createElement writes string attributes only when
 * they are non-null but always writes all four flags. jdbcType and the default-value object are
 * not part of the element and change only through their setters.
 */
package ces.coral.busi.model;

import org.jdom.Element;

public class BusiFieldModel {

	// 业务字段
	public static final String BUSI_FIELD_MODEL = "busi-field";
	public static final String BUSI_FIELD_MODELS = "busi-fields";
	public static final String FIELD_ID = "field-id";
	public static final String FIELD_NAME = "field-name";
	public static final String FIELD_TITLE = "field-title";
	public static final String JDBC_TYPE_NAME = "jdbc-type-name";
	public static final String DATA_FORMAT = "data-format";
	public static final String DEFAULT_VALUE = "default-value";
	public static final String PK_FIELD = "pk";
	public static final String FK_FIELD = "fk";
	public static final String UK_FIELD = "uk";
	public static final String NULL_FIELD = "null-field";
	/**
	 * The comparison is case-sensitive, so "TRUE", "yes" or an absent attribute all give false.
	 */
	public static final String TRUE_VALUE = "true";

	// 字段id
	private String fieldId;

	// 字段名称
	private String fieldName;

	// 字段标题
	private String fieldTitle;

	// 字段类型
	private int jdbcType;

	// 字段类型名称
	private String jdbcTypeName;

	// 数据格式化时使用的格式
	private String dataFormat;

	// 字段的默认值
	private String defaultValue;

	// 默认值对象
	private Object defalutObj;

	// 主键标识
	private boolean pkField;

	// 外键标识
	private boolean fkField;

	// 唯一键标识
	private boolean ukField;

	// 可以为空的标识
	private boolean nullField;

	public BusiFieldModel() {

	}

	// 初始化节点
	public void initElement(Element confElement) {
		// Every string attribute that is absent leaves its field null.
		fieldId = confElement.getAttributeValue(FIELD_ID);
		fieldName = confElement.getAttributeValue(FIELD_NAME);
		fieldTitle = confElement.getAttributeValue(FIELD_TITLE);
		jdbcTypeName = confElement.getAttributeValue(JDBC_TYPE_NAME);

		// 数据格式化时使用的格式
		dataFormat = confElement.getAttributeValue(DATA_FORMAT);
		// 字段的默认值
		defaultValue = confElement.getAttributeValue(DEFAULT_VALUE);

		// Example: pk="true" gives true, while pk="True" or no pk attribute gives false.
		pkField = TRUE_VALUE.equals(confElement.getAttributeValue(PK_FIELD));
		fkField = TRUE_VALUE.equals(confElement.getAttributeValue(FK_FIELD));
		ukField = TRUE_VALUE.equals(confElement.getAttributeValue(UK_FIELD));
		nullField = TRUE_VALUE.equals(confElement.getAttributeValue(NULL_FIELD));
	}

	// 创建节点内容并将结果添加到父节点
	public void addElement(Element parentElement) {
		// createElement does not use its parent argument; the result is attached here.
		Element fieldElement = createElement(parentElement);
		parentElement.getChildren().add(fieldElement);
	}

	// 创建节点
	public Element createElement(Element parentElement) {
		Element fieldElement = new Element(BUSI_FIELD_MODEL);
		if (fieldId != null) fieldElement.setAttribute(FIELD_ID, fieldId);
		if (fieldName != null) fieldElement.setAttribute(FIELD_NAME, fieldName);
		if (fieldTitle != null) fieldElement.setAttribute(FIELD_TITLE, fieldTitle);
		if (jdbcTypeName != null) fieldElement.setAttribute(JDBC_TYPE_NAME, jdbcTypeName);
		if (dataFormat != null) fieldElement.setAttribute(DATA_FORMAT, dataFormat);
		if (defaultValue != null) fieldElement.setAttribute(DEFAULT_VALUE, defaultValue);
		// Flags are written as "true" or "false" even when they were absent on input, so a re-read
		// gives the same values and the output always has explicit flag attributes.
		fieldElement.setAttribute(PK_FIELD, String.valueOf(pkField));
		fieldElement.setAttribute(FK_FIELD, String.valueOf(fkField));
		fieldElement.setAttribute(UK_FIELD, String.valueOf(ukField));
		fieldElement.setAttribute(NULL_FIELD, String.valueOf(nullField));

		return fieldElement;
	}

	public String getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	/**
	 * Not set by initElement or written by createElement; it holds whatever the setter last
	 * stored.
	 */
	public Object getDefalutObj() {
		return defalutObj;
	}

	public void setDefalutObj(Object defalutObj) {
		this.defalutObj = defalutObj;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defalutValue) {
		this.defaultValue = defalutValue;
	}

	public String getFieldName() {
		return fieldName;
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

	public boolean isFkField() {
		return fkField;
	}

	public void setFkField(boolean fkField) {
		this.fkField = fkField;
	}

	/**
	 * Stays 0 until setJdbcType is called; initElement reads only the type name and does not
	 * derive this code from it.
	 */
	public int getJdbcType() {
		return jdbcType;
	}

	public void setJdbcType(int jdbcType) {
		this.jdbcType = jdbcType;
	}

	public String getJdbcTypeName() {
		return jdbcTypeName;
	}

	public void setJdbcTypeName(String jdbcTypeName) {
		this.jdbcTypeName = jdbcTypeName;
	}

	public boolean isNullField() {
		return nullField;
	}

	public void setNullField(boolean nullField) {
		this.nullField = nullField;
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

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
}

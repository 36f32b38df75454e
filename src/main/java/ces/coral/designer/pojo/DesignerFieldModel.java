/*
 * Describes one field of a designer form, filled from a JDOM element and written back out as XML
 * text. initElement takes the field name from the element's text body and every other property
 * from attributes whose names are the constants below. toXml writes the same attributes in a fixed
 * order with the name as the text body, so its output can be parsed and passed back to
 * initElement. Boolean flags start as false and change only when their attribute is present. Each
 * string property is replaced on every call, so a missing attribute sets it to null.
 */
package ces.coral.designer.pojo;

import ces.coral.lang.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 字段描述对应配置文件中Field标签描述
 */
public class DesignerFieldModel {
	protected Log log = LogFactory.getLog(DesignerFieldModel.class);
	
	/**
	 * Element name used by toXml; the remaining constants are attribute names shared by
	 * initElement and toXml.
	 */
	public static final String DESIGNER_FILED_MODEL = "field";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_TITLE = "title";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_CLASS = "class";
	public static final String IS_PK = "ispk";
	public static final String NULL_FIELD = "isnull";
	public static final String IS_EDIT = "isedit";
	public static final String SEQ_CLASS = "seqclass";
	public static final String PARAM = "param";
	public static final String OP_STATUS = "opstatus";
	public static final String CLEARFLAG_STATUS = "clearFlag";
	public static final String OP_STATUS_DELETE = "delete";
	public static final String OP_STATUS_NEW = "new";
	public static final String OP_STATUS_MODIFY = "modify";
	public static final String ETS_KIND_NAME = "etskindname";
	public static final String DEFAULT_VALUE = "defaultvalue";
	public static final String MAX_LENGTH = "maxlength";
	
	private String fieldName; //字段名
	private String fieldTitle; //字段标题
	private String fieldClass; //字段分类
	private String fieldType; //字段类型
	private boolean isPk; //是否是主键
	private boolean nullField;//是否为空字段
	private boolean isEdit;//是否可编辑
	private String seqClass;//序列类型
	private String param; //参数
	private String opStatus;//数据操作状态
	private String etsKindName;//单据种类名称
	private String defaultValue;//默认值
	private String maxLength;//最大长度
	private boolean clearFlag;//是否需要清除值

	/**
	 *     初始化设置参数信息
	 **/
	public void initElement(Element confElement) {
		// The name comes from the element's text content, not from a "name" attribute; FIELD_NAME
		// is not read here.
		this.fieldName = confElement.getText();
		this.fieldTitle = confElement.getAttributeValue(FIELD_TITLE);
		this.fieldClass = confElement.getAttributeValue(FIELD_CLASS);
		this.fieldType = confElement.getAttributeValue(FIELD_TYPE);
		// Boolean.valueOf yields true only for "true" in any letter case, so "1" or "yes" gives
		// false; a missing attribute leaves the current value untouched.
		String isPkStr = confElement.getAttributeValue(IS_PK);
		if(isPkStr != null){
			this.isPk = Boolean.valueOf(isPkStr);
		}
		String isNullStr = confElement.getAttributeValue(NULL_FIELD);
		if(isNullStr != null){
			this.nullField = Boolean.valueOf(isNullStr);
		}
		String isEditStr = confElement.getAttributeValue(IS_EDIT);
		if(isEditStr != null){
			this.isEdit = Boolean.valueOf(isEditStr);
		}
		// Unlike the flags, plain string attributes are assigned directly, so a missing seqclass
		// or param attribute sets the field to null.
		this.seqClass = confElement.getAttributeValue(SEQ_CLASS);
		this.param = confElement.getAttributeValue(PARAM);
		// Same rule as ispk: a missing clearFlag attribute keeps the current value.
		String clearFlagStr = confElement.getAttributeValue(CLEARFLAG_STATUS);
		if(clearFlagStr != null){
			this.clearFlag = Boolean.valueOf(clearFlagStr);
		}
		this.opStatus = confElement.getAttributeValue(OP_STATUS);
		this.etsKindName = confElement.getAttributeValue(ETS_KIND_NAME);
		this.defaultValue = confElement.getAttributeValue(DEFAULT_VALUE);
		this.maxLength = confElement.getAttributeValue(MAX_LENGTH);
	}

	/**
	 *     使用现有的信息生成xml;
	 */
	public String toXml(){
		// Each value goes through StringUtil.toXml before it is placed inside double quotes, which
		// keeps the output in step with the attribute names that initElement reads.
		StringBuffer xmlBuff = new StringBuffer();
		xmlBuff.append("<").append(DESIGNER_FILED_MODEL);
		// 添加对应的各个属性信息
		xmlBuff.append(" ").append(FIELD_TITLE).append("=\"").append(StringUtil.toXml(fieldTitle)).append("\""); //字段标题
		xmlBuff.append(" ").append(FIELD_CLASS).append("=\"").append(StringUtil.toXml(fieldClass)).append("\"");//字段分类
		xmlBuff.append(" ").append(FIELD_TYPE).append("=\"").append(StringUtil.toXml(fieldType)).append("\"");
		// Flags are always written as "true" or "false", which Boolean.valueOf in initElement
		// reads back to the same value.
		xmlBuff.append(" ").append(IS_PK).append("=\"").append(StringUtil.toXml(String.valueOf(isPk))).append("\"");
		xmlBuff.append(" ").append(NULL_FIELD).append("=\"").append(StringUtil.toXml(String.valueOf(nullField))).append("\"");
		xmlBuff.append(" ").append(IS_EDIT).append("=\"").append(StringUtil.toXml(String.valueOf(isEdit))).append("\"");
		xmlBuff.append(" ").append(SEQ_CLASS).append("=\"").append(StringUtil.toXml(seqClass)).append("\"");
		xmlBuff.append(" ").append(PARAM).append("=\"").append(StringUtil.toXml(param)).append("\"");
		xmlBuff.append(" ").append(OP_STATUS).append("=\"").append(StringUtil.toXml(opStatus)).append("\"");
		xmlBuff.append(" ").append(CLEARFLAG_STATUS).append("=\"").append(StringUtil.toXml(String.valueOf(clearFlag))).append("\"");
		// Any double quote still present in the converted ets kind name is turned into '|', so the
		// value cannot end the quoted attribute early.
		String etsValue = StringUtil.toXml(etsKindName);
		// The null check keeps replaceAll from being called on null; a null value is then appended
		// by StringBuffer as the text "null".
		if(etsValue != null){
			etsValue = etsValue.replaceAll("\"", "|");
		}
		xmlBuff.append(" ").append(ETS_KIND_NAME).append("=\"").append(etsValue).append("\"");
		xmlBuff.append(" ").append(DEFAULT_VALUE).append("=\"").append(StringUtil.toXml(defaultValue)).append("\"");
		xmlBuff.append(" ").append(MAX_LENGTH).append("=\"").append(StringUtil.toXml(maxLength)).append("\"");
	  // 结束属性信息
		xmlBuff.append(">");
		// The field name becomes the element body, which is where initElement reads it from.
		xmlBuff.append(StringUtil.toXml(fieldName));
		xmlBuff.append("</").append(DESIGNER_FILED_MODEL).append(">");
		return xmlBuff.toString();
	}

	public String getFieldClass() {
		return fieldClass;
	}

	public void setFieldClass(String fieldClass) {
		this.fieldClass = fieldClass;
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

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getSeqClass() {
		return seqClass;
	}

	public void setSeqClass(String seqClass) {
		this.seqClass = seqClass;
	}

	public String getOpStatus() {
		return opStatus;
	}

	public void setOpStatus(String opStatus) {
		this.opStatus = opStatus;
	}

	public boolean isPk() {
		return isPk;
	}

	public void setPk(boolean isPk) {
		this.isPk = isPk;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean isNullField() {
		return nullField;
	}

	public void setNullField(boolean nullField) {
		this.nullField = nullField;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getEtsKindName() {
		return etsKindName;
	}

	public void setEtsKindName(String etsKindName) {
		this.etsKindName = etsKindName;
	}

	public String getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isClearFlag() {
		return clearFlag;
	}

	public void setClearFlag(boolean clearFlag) {
		this.clearFlag = clearFlag;
	}
}

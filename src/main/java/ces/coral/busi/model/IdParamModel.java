/*
 * Describes one key parameter: name, title, data type, input kind, data source content and default
 * value, all kept as plain strings. initElement reads them from a JDOM id-param element and
 * createElement writes back only those that are not null, so a round trip keeps absent attributes
 * absent.
 */
package ces.coral.busi.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 用于描述数据实体主键参数的数据结构
 * 
 *
 */
public class IdParamModel {
	protected Log log = LogFactory.getLog(IdParamModel.class);
	
	//以下定义的是编译成XML文件时需要使用的XML文件标签和属性的定义
	public static final String ID_PARAM_MODEL="id-param";
	public static final String ID_PARAM_MODELS="id-params";
	public static final String PARAM_NAME="param-name";//参数名称
	public static final String PARAM_TITLE="param-title";//参数描述
	public static final String DATA_TYPE="data-type";//参数的数据类型
	public static final String INPUT_KIND="input-kind";//用于描述该参数是直接输入型，还是从某个数据集合中进行读入型
	public static final String DATA_SOURCE_CONTENT="data-source-content";//数据源的内容，对于直接输入型，该数据无需进行定义
	public static final String DEFAULT_VALUE="default-value";//默认值，默认值的数据类型不严格按照数据类型进行规范
	
	private String paramName;//参数名称
	private String paramTitle;//参数描述
	private String dataType;//参数的数据类型
	private String inputKind;//用于描述该参数是直接输入型，还是从某个数据集合中进行读入型
	private String dataSourceContent;//数据源的内容，对于直接输入型，该数据无需进行定义
	private String defaultValue;//默认值，默认值的数据类型不严格按照数据类型进行规范
	
	/**
     * 初始化配置文件
     * @param confElement
     */
	public void initElement(Element confElement){
		// Each field becomes null when its attribute is missing; no attribute is required and no
		// value, such as dataType or inputKind, is checked against a fixed set.
		this.paramName=confElement.getAttributeValue(PARAM_NAME);
		this.paramTitle=confElement.getAttributeValue(PARAM_TITLE);
		this.dataType=confElement.getAttributeValue(DATA_TYPE);
		this.inputKind=confElement.getAttributeValue(INPUT_KIND);
		this.dataSourceContent=confElement.getAttributeValue(DATA_SOURCE_CONTENT);
		this.defaultValue=confElement.getAttributeValue(DEFAULT_VALUE);
	}
	
	/**
	 * 添加主键参数模型为XML元素
	 * @param parentElement
	 */
	public void addElement(Element parentElement){
		// Builds the element and appends it as the last child of parentElement; IdModel calls this
		// with its id-params wrapper.
		Element paramElement=this.createElement(parentElement);
		parentElement.getChildren().add(paramElement);
	}
	
	/**
	 * 创建Jdom元素
	 * @param parentElement
	 * @return Element
	 */
	public Element createElement(Element parentElement){
		// Returns a detached id-param element with no children; attaching it is left to the
		// caller, as addElement does.
		Element paramElement=new Element(ID_PARAM_MODEL);
		if (this.paramName != null) paramElement.setAttribute(PARAM_NAME, this.paramName);
		if (this.paramTitle != null) paramElement.setAttribute(PARAM_TITLE, this.paramTitle);
		if (this.dataType != null) paramElement.setAttribute(DATA_TYPE, this.dataType);
		if (this.inputKind != null) paramElement.setAttribute(INPUT_KIND, this.inputKind);
		if (this.dataSourceContent != null) paramElement.setAttribute(DATA_SOURCE_CONTENT, this.dataSourceContent);
		if (this.defaultValue != null) paramElement.setAttribute(DEFAULT_VALUE, this.defaultValue);
		return paramElement;
	}
	
	public String getDataSourceContent() {
		return dataSourceContent;
	}

	public void setDataSourceContent(String dataSourceContent) {
		this.dataSourceContent = dataSourceContent;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getInputKind() {
		return inputKind;
	}

	public void setInputKind(String inputKind) {
		this.inputKind = inputKind;
	}

	/**
	 * paramName is the key IdModel stores this parameter under, so changing it after adding does
	 * not re-key that map entry.
	 */
	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamTitle() {
		return paramTitle;
	}

	public void setParamTitle(String paramTitle) {
		this.paramTitle = paramTitle;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

}

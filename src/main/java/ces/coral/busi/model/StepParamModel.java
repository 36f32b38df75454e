/*
 * Stores one step parameter: a form parameter name within a group, together with its value, value
 * title, data type and position. It converts this to and from a step-param XML element using JDOM:
 * initElement reads the attributes, and createElement and addElement write them back. getKey joins
 * the group and parameter name into a lookup key, and compareTo orders parameters by position.
 * varName and varProp are set only through their setters and do not appear in the XML.
 */
package ces.coral.busi.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class StepParamModel implements Comparable{	
	protected Log log=LogFactory.getLog(StepParamModel.class);
	public static final String STEP_PARAM_MODEL="step-param";
	public static final String STEP_PARAM_MODELS="step-params";
	
	
	public static final String FORM_PARAM_NAME = "form-param-name";
    public static final String POSITION = "position";    
	public static final String GROUP_NAME = "group-name";
	
	public static final String PARAM_VALUE = "param-value";
	public static final String PARAM_VALUE_TITLE = "param-value-title";
	public static final String DATA_TYPE = "data-type";
	
	private String formParamName;
	private String groupName;
	private String paramValue;
	private int position;
	private String paramValueTitle;
	private String dataType;
    private String varName;
    private String varProp;
	
	/**
	 * Joins both parts with @ by string concatenation, e.g. ("g", "p") gives "g@p". Unlike
	 * QueryListField.createKey, neither part is ever dropped, and a null part appears as the text
	 * null.
	 */
	public static String createKey(String groupName,String paramName){
		String key=groupName+"@"+paramName;
		return key;
	}
	
	/**
	 * Missing attributes leave the string fields null. Position must be present and numeric, or
	 * Integer.parseInt throws NumberFormatException after the other fields are already assigned.
	 */
	public void initElement(Element confElement){
		formParamName=confElement.getAttributeValue(FORM_PARAM_NAME);
		groupName=confElement.getAttributeValue(GROUP_NAME);
		dataType=confElement.getAttributeValue(DATA_TYPE);
		
		paramValue=confElement.getAttributeValue(PARAM_VALUE);
		paramValueTitle=confElement.getAttributeValue(PARAM_VALUE_TITLE);
		position=Integer.parseInt(confElement.getAttributeValue(POSITION));
		
	}
	
	public void addElement(Element parentElement){
		Element paramElement=createElement(parentElement);
		parentElement.getChildren().add(paramElement);
	}
	
	/**
	 * Returns a new element that is not yet attached. Null string fields are skipped and position
	 * is always written, so a parameter never given a position gets position="0".
	 */
	public Element createElement(Element parentElement){
		Element paramElement=new Element(STEP_PARAM_MODEL);
		if (formParamName != null) paramElement.setAttribute(FORM_PARAM_NAME,formParamName);
		if (groupName != null) paramElement.setAttribute(GROUP_NAME,groupName);
		if (dataType != null) paramElement.setAttribute(DATA_TYPE,dataType);
		
		if (paramValue != null) paramElement.setAttribute(PARAM_VALUE,paramValue);
		if (paramValueTitle != null) paramElement.setAttribute(PARAM_VALUE_TITLE,paramValueTitle);
		paramElement.setAttribute(POSITION,String.valueOf(position));
		return paramElement;
	}
	
	/**
	 * Ascending by position: 4 against 1 gives 3, so this one sorts after. A null or
	 * non-StepParamModel argument returns -1.
	 */
	public int compareTo(Object other) {
		if(other==null) return -1;
		if(other instanceof StepParamModel){
			StepParamModel otherParam = (StepParamModel)other;
			return this.position - otherParam.position;
        }
		return -1;
	}
	
	/**
	 * Group name comes first in the key, then the form parameter name.
	 */
	public String getKey(){
		String key=createKey(groupName,formParamName);
		return key;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getFormParamName() {
		return formParamName;
	}
	public void setFormParamName(String formParamName) {
		this.formParamName = formParamName;
	}
	public String getParamValue() {
		return paramValue;
	}
	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

    /**
     * @return Returns the varName.
     */
    public String getVarName()
    {
        return varName;
    }

    /**
     * @param varName The varName to set.
     */
    public void setVarName(String varName)
    {
        this.varName = varName;
    }
    
    /**
     * @return Returns the varProp.
     */
    public String getVarProp()
    {
        return varProp;
    }
    
    /**
     * @param varProp The varProp to set.
     */
    public void setVarProp(String varProp)
    {
        this.varProp = varProp;
    }

	/**
	 * @return Returns the groupName.
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param groupName The groupName to set.
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return Returns the paramValueTitle.
	 */
	public String getParamValueTitle() {
		return paramValueTitle;
	}

	/**
	 * @param paramValueTitle The paramValueTitle to set.
	 */
	public void setParamValueTitle(String paramValueTitle) {
		this.paramValueTitle = paramValueTitle;
	}

	/**
	 * @return Returns the dataType.
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * @param dataType The dataType to set.
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
    
}

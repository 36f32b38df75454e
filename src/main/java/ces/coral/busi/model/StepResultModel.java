/*
 * Holds the kind, package name, class name and entity name of a step result and converts them to
 * and from a step-result XML element using JDOM. initElement copies the four attributes, leaving
 * null for any that are missing. createElement writes back only the non-null ones, so reading and
 * then writing keeps the same set of attributes.
 */
package ces.coral.busi.model;

import org.jdom.Element;

public class StepResultModel {
	public static final String STEP_RESULT_MODEL="step-result";
	
	public static final String RESULT_KIND="result-kind";
	public static final String PACKAGE_NAME="package-name";
	public static final String CLASS_NAME="class-name";
	public static final String ENTITY_NAME="entity-name";
	
	private String resultKind;
	private String packageName;
	private String className;
	private String entityName;
		
	
	public void initElement(Element confElement){
		resultKind=confElement.getAttributeValue(RESULT_KIND);
		packageName=confElement.getAttributeValue(PACKAGE_NAME);
		className=confElement.getAttributeValue(CLASS_NAME);
		entityName=confElement.getAttributeValue(ENTITY_NAME);
	}
	
	/**
	 * Appends the element built by createElement as the last child of the given element.
	 */
	public void addElement(Element confElement){
		Element resultElement=createElement(confElement);
		confElement.getChildren().add(resultElement);
	}
	
	/**
	 * Returns a new element that is not yet attached; addElement does the attaching.
	 */
	public Element createElement(Element confElement){
		Element resultElement=new Element(STEP_RESULT_MODEL);
		if (resultKind != null) resultElement.setAttribute(RESULT_KIND,resultKind);
		if(packageName!=null) resultElement.setAttribute(PACKAGE_NAME,packageName);
		if(className!=null) resultElement.setAttribute(CLASS_NAME,className);
		if(entityName!=null) resultElement.setAttribute(ENTITY_NAME,entityName);
		return resultElement;
	}
	
	public String getResultKind() {
		return resultKind;
	}
	public void setResultKind(String resultKind) {
		this.resultKind = resultKind;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getEntityName() {
		return entityName;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}

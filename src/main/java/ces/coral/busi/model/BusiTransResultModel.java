/*
 * Describes what a business transaction returns: a result kind, a type as package plus class name,
 * and an entity name. These are read from and written to a trans-result element, which
 * BusiTransModel embeds inside its own element.
 */
package ces.coral.busi.model;

import org.jdom.Element;

public class BusiTransResultModel
{
    
    public static final String BUSI_TRANS_RESULT_MODEL = "trans-result" ;
    public static final String RESULT_KIND = "result-kind" ;
    public static final String PACKAGE_NAME = "package-name" ;
    
    public static final String CLASS_NAME = "class-name" ;
    
    public static final String ENTITY_NAME = "entity-name" ;
    
    /**
     * Known result kinds; initElement does not check the attribute against them, so any text is
     * kept as read.
     */
    public static final String RESULT_KIND_VOID = "void" ;
    public static final String RESULT_KIND_MAP = "map" ;
    public static final String RESULT_KIND_LIST = "list" ;
    public static final String RESULT_KIND_ARRAY = "array" ;
    public static final String RESULT_KIND_SINGLE = "single" ;
    
	
	
	private String resultKind ;
	
	private String packageName ;
	
	private String className ;
	
	private String entityName ;
	
	public BusiTransResultModel() 
	{
	
	}
	
	/**
	 * Each missing attribute leaves its field null, and createElement then leaves that attribute
	 * out.
	 */
	public void initElement(Element confElement)
	{
	   this.resultKind = confElement.getAttributeValue(RESULT_KIND) ;
	   this.packageName = confElement.getAttributeValue(PACKAGE_NAME) ;
	   this.className = confElement.getAttributeValue(CLASS_NAME) ;
	   this.entityName = confElement.getAttributeValue(ENTITY_NAME) ;
	}
	
	/**
	 * Builds the element and appends it to the given element's children, while createElement
	 * returns it detached.
	 */
	public void addElement(Element confElement)
	{
	    Element resultElement = this.createElement(confElement) ;
	    confElement.getChildren().add(resultElement) ;
	}
	
	
	/**
	 * Unset names are left out. The argument is unused.
	 */
	public Element createElement(Element confElement)
	{
	    Element resultElement = new Element(BUSI_TRANS_RESULT_MODEL) ;
	    if (this.resultKind != null) resultElement.setAttribute(RESULT_KIND, this.resultKind) ;
	    if (this.packageName != null) resultElement.setAttribute(PACKAGE_NAME, this.packageName) ;
	    if (this.className != null) resultElement.setAttribute(CLASS_NAME, this.className) ;
	    if (this.entityName != null) resultElement.setAttribute(ENTITY_NAME, this.entityName) ;
	    
	    return resultElement ; 
	}

    public String getResultKind()
    {
        return resultKind ;
    }

    public void setResultKind(String resultKind) 
    {
        this.resultKind = resultKind ;
    }

    public String getClassName() 
    {
        return className ;
    }

    public void setClassName(String className)
    {
        this.className = className ;
    }

    public String getEntityName() 
    {
        return entityName ;
    }

    public void setEntityName(String entityName)
    {
        this.entityName = entityName ;
    }

    public String getPackageName() 
    {
        return packageName ;
    }

    public void setPackageName(String packageName) 
    {
        this.packageName = packageName ;
    }
    
	
	
	
}

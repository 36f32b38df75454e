/*
 * Holds one transaction parameter: its name, its type as package plus class name, title, data
 * format, default value and position. initElement reads these from a param element and
 * createElement writes them back, so both must use the same attribute names. compareTo orders
 * params by position, which lets BusiTransModel list them in call order. getRealParamClass turns
 * the stored type into a loaded Class for building a method signature.
 */
package ces.coral.busi.model;

import ces.coral.busi.BusiRuntimeException;
import ces.coral.lang.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class BusiTransParamModel  implements Comparable
{
    protected Log log = LogFactory.getLog(BusiTransParamModel.class) ;
    public static final String BUSI_TRANS_PARAM_MODEL = "param" ;
    public static final String BUSI_TRANS_PARAM_MODELS = "params" ;
    public static final String PARAM_NAME = "param-name" ;
  
    public static final String PACKAGE_NAME = "package-name" ;
   
    public static final String CLASS_NAME = "class-name" ;
    
    public static final String PARAM_TITLE = "param-title" ;
   
    public static final String DATA_FORMAT = "data-format" ;
    
    public static final String DEFAULT_VALUE = "default-value" ;
   
    public static final String POSITION = "position" ;
    
	
	
	private String paramName ;
	
	private String packageName ;
	
    private String className ;
    
    private String paramTitle ;
    
    private String dataFormat ;
    
    private String defaultValue ;
    
    /**
     * Sort key for compareTo; required when reading and always written.
     */
    private int position ;
    
    /**
     * Set by BusiTransModel.addParam; params added any other way leave it unset.
     */
    private BusiTransModel busiTrans ;
    
    
	public BusiTransParamModel() 
	{
	    
	}
	
	
	/**
	 * Missing attributes become null, except position: Integer.parseInt throws
	 * NumberFormatException when it is missing or not a number.
	 */
	public void initElement(Element confElement)
	{
	    this.paramName = confElement.getAttributeValue(PARAM_NAME) ;
	    this.packageName = confElement.getAttributeValue(PACKAGE_NAME) ;
	    this.className = confElement.getAttributeValue(CLASS_NAME) ;
	    this.paramTitle = confElement.getAttributeValue(PARAM_TITLE) ;
	    this.dataFormat = confElement.getAttributeValue(DATA_FORMAT) ;
	    this.defaultValue = confElement.getAttributeValue(DEFAULT_VALUE) ;
	    String positionStr = confElement.getAttributeValue(POSITION) ;
	    
	    this.position = Integer.parseInt(positionStr) ;
	}
	
	public void addElement(Element parentElement)
	{
	    Element paramElement = this.createElement(parentElement) ;
	    parentElement.getChildren().add(paramElement) ;
	}
	
	
	/**
	 * Builds a detached param element; the argument is not used. Null fields are left out, but
	 * position is always written so initElement can read it back.
	 */
	public Element createElement(Element parentElement)
	{
	    Element paramElement = new Element(BUSI_TRANS_PARAM_MODEL) ;
	    if (this.paramName != null) paramElement.setAttribute(PARAM_NAME, this.paramName) ;
	    if (this.packageName != null) paramElement.setAttribute(PACKAGE_NAME, this.packageName) ;
	    if (this.className != null) paramElement.setAttribute(CLASS_NAME, this.className) ;
	    if (this.paramTitle != null) paramElement.setAttribute(PARAM_TITLE, this.paramTitle) ;
	    if (this.dataFormat != null) paramElement.setAttribute(DATA_FORMAT, this.dataFormat) ;
	    if (this.defaultValue != null) paramElement.setAttribute(DEFAULT_VALUE, this.defaultValue) ;
	    paramElement.setAttribute(POSITION, String.valueOf(this.position)) ;
	    
	    return paramElement ;
	}


    /**
     * Orders by ascending position as the difference of the two, e.g. 2 against 5 gives -3. A null
     * or non-param argument gives -1, placing this param first.
     */
    public int compareTo(Object other)
    {
        if (other == null)
        {
            return -1 ;
        }
        else if (other instanceof BusiTransParamModel )
        {
            BusiTransParamModel otherTransParam = (BusiTransParamModel)other ;
            
            return this.position - otherTransParam.getPosition() ;
        }
        else
        {
            return -1 ;
        }
    }
    
    /**
     * Loads the class named package + "." + class, e.g. package java.util and class Date give
     * java.util.Date. A class that is not found is logged and rethrown as BusiRuntimeException.
     */
    public Class getRealParamClass()
    {
        try 
        {
            return Class.forName(this.packageName + "." + this.className) ;
        }
        catch (ClassNotFoundException classE)
        {
            this.log.error(classE.getMessage(), classE) ;
            throw new BusiRuntimeException(classE.getMessage(), classE) ;
        }
    }


    public String getClassName() 
    {
        return className ;
    }
    
    /**
     * Name used for this param in generated code, derived from paramName by
     * StringUtil.dbnameToFieldName; BusiTransModel.getVarName returns it for variables no step
     * declares.
     */
    public String  getMethodParamName()
    {
        return StringUtil.dbnameToFieldName(this.paramName) ;
    }


    public void setClassName(String className) 
    {
        this.className = className ;
    }


    public String getPackageName() 
    {
        return packageName ;
    }


    public void setPackageName(String packageName) 
    {
        this.packageName = packageName ;
    }


    public String getParamName() 
    {
        return paramName ;
    }


    public void setParamName(String paramName) 
    {
        this.paramName = paramName ;
    }


    public String getParamTitle() 
    {
        return paramTitle ;
    }


    public void setParamTitle(String paramTitle)
    {
        this.paramTitle = paramTitle ;
    }


    public String getDataFormat() 
    {
        return dataFormat ;
    }


    public void setDataFormat(String dataFormat) 
    {
        this.dataFormat = dataFormat ;
    }


    public String getDefaultValue() 
    {
        return defaultValue ;
    }


    public void setDefaultValue(String defaultValue) 
    {
        this.defaultValue = defaultValue ;
    }


    public int getPosition() 
    {
        return position ;
    }


    public void setPosition(int position) 
    {
        this.position = position ;
    }


    public BusiTransModel getBusiTrans() 
    {
        return busiTrans ;
    }


    public void setBusiTrans(BusiTransModel busiTrans) 
    {
        this.busiTrans = busiTrans ;
    }

   
	
	
}

package ces.coral.busi.model;

import org.jdom.Element;

/**
 * Bean for one trans-param element: each field maps to the attribute of the same-named constant,
 * read by initElement and written back by createElement.
 */
public class TransParamModel
{
    /**
     * The name of this element in the XML.
     */
    public static final String TRANS_PARAM_MODEL = "trans-param";

    /**
     * The name of this element in the XML. 包含多个元素集合.
     */
    public static final String TRANS_PARAM_MODELS = "trans-params";

    public static final String PARAM_NAME = "param-name";

    public static final String PACKAGE_NAME = "package-name";

    public static final String CLASS_NAME = "class-name";

    public static final String PARAM_TITLE = "param-title";

    public static final String DATA_FORMAT = "data-format";

    public static final String DEFAULT_VALUE = "default-value";

    /**
     * Default constructor.
     */
    public TransParamModel()
    {
        super();
    }

    private String paramName;
    
    private String packageName;

    private String className;

    private String paramTitle;

    private String dataFormat;
    
    private String defaultValue;

    /**
     * Sets the properties using the Element.
     * 
     * @param confElement
     *            the Element with the config data.
     */
    public void initElement(Element confElement)
    {
        // Missing attributes leave the field null, since getAttributeValue returns null for an
        // absent attribute.
        paramName = confElement.getAttributeValue(PARAM_NAME);
        packageName = confElement.getAttributeValue(PACKAGE_NAME);
        className = confElement.getAttributeValue(CLASS_NAME);
        paramTitle = confElement.getAttributeValue(PARAM_TITLE);
        dataFormat = confElement.getAttributeValue(DATA_FORMAT);
        defaultValue = confElement.getAttributeValue(DEFAULT_VALUE);
    }

    /**
     * Adds this object to an existing XML element. Useful when multiple
     * resources are configured in a single file.
     * 
     * @param parentElement
     *            the parent element to add this resource to.
     */
    public void addElement(Element parentElement)
    {
        // createElement does not attach the child itself, so this is the only step that links it
        // to the parent.
        Element paramElement = createElement(parentElement);
        parentElement.getChildren().add(paramElement);
    }

    /**
     * As in PluginModel.createElement, a field left unset is not written. The parent argument is
     * not used.
     */
    public Element createElement(Element parentElement)
    {
        // Add current resource.
        Element paramElement = new Element(TRANS_PARAM_MODEL);
        if (paramName != null) paramElement.setAttribute(PARAM_NAME, paramName);
        if (packageName != null) paramElement.setAttribute(PACKAGE_NAME, packageName);
        if (className != null) paramElement.setAttribute(CLASS_NAME, className);
        if (paramTitle != null) paramElement.setAttribute(PARAM_TITLE, paramTitle);
        if (dataFormat != null) paramElement.setAttribute(DATA_FORMAT, dataFormat);
        if (defaultValue != null) paramElement.setAttribute(DEFAULT_VALUE, defaultValue);

        return paramElement;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getParamName()
    {
        return paramName;
    }

    public void setParamName(String paramName)
    {
        this.paramName = paramName;
    }

    public String getParamTitle()
    {
        return paramTitle;
    }

    public void setParamTitle(String paramTitle)
    {
        this.paramTitle = paramTitle;
    }

    public String getDataFormat()
    {
        return dataFormat;
    }

    public void setDataFormat(String dataFormat)
    {
        this.dataFormat = dataFormat;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }
}

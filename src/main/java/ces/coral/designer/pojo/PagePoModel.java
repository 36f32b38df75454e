/*
 * Describes one page persistence provider read from XML: its name, title, class name and
 * configuration file, and whether a factory creates it, with that factory's name and create
 * method. init parses a configuration file and hands its root element to initElement, which copies
 * the attributes into fields. initElement can also be called directly with an element taken from a
 * larger document. init logs any parse failure and rethrows it as an EngineException.
 */
package ces.coral.designer.pojo;

import ces.coral.designer.system.EngineException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class PagePoModel
{
    protected static Log log = LogFactory.getLog(PagePoModel.class);
    
    /**
     * Element names for a list of models and for one model; the attribute names follow.
     */
    public static final String PAGE_PO_MODELS = "page-po-models";
    
    public static final String PAGE_PO_MODEL = "page-po-model";
    
    public static final String PAGE_PO_NAME = "page-po-name";
    public static final String PAGE_PO_TITLE = "page-po-title";
    public static final String PAGE_PO_CLASS_NAME = "page-po-class-name";
    public static final String CONF_FILE_NAME = "conf-file-name";
    public static final String FACTORY_CREATE  = "factory-create";
    public static final String FACTORY_NAME = "factory-name";
    public static final String CREATE_METHOD_NAME = "create-method-name";
    
    private String pagePoName;
    private String pagePoTitle;
    private String pagePoClassName;
    private String confFileName;
    private boolean factoryCreate;
    private String factoryName;
    private String createMethodName;
    
    /**
     * The path is stored first, but initElement then overwrites confFileName with the root's
     * conf-file-name attribute. After init the field therefore holds that attribute, or null when
     * the attribute is absent.
     */
    public void init(String confFileName) throws EngineException
    {
        this.confFileName = confFileName;
        SAXBuilder builder = new SAXBuilder();
        // external entities are not resolved while reading the configuration
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        Document doc = null;
        
        try
        {
            // Any failure to read or parse, such as a missing file or malformed XML, is caught by
            // the broad catch below, logged with its stack trace and rethrown with the same
            // message and cause.
            doc = builder.build(confFileName);
        }
        catch(Exception e)
        {
            log.error(e.getMessage(), e);
            throw new EngineException(e.getMessage(), e);
        }
        
        Element confElement = doc.getRootElement();
        

        // Reached only after a successful parse, so doc is not null here.
        initElement(confElement);
    }
    
    /**
     * A missing attribute sets its string field to null.
     */
    public void initElement(Element confElement) throws EngineException
    {
        pagePoName = confElement.getAttributeValue(PAGE_PO_NAME);
        pagePoTitle = confElement.getAttributeValue(PAGE_PO_TITLE);
        pagePoClassName = confElement.getAttributeValue(PAGE_PO_CLASS_NAME);   
        confFileName = confElement.getAttributeValue(CONF_FILE_NAME);   
        factoryName = confElement.getAttributeValue(FACTORY_NAME);
        createMethodName = confElement.getAttributeValue(CREATE_METHOD_NAME);                  
        String factoryCreateStr = confElement.getAttributeValue(FACTORY_CREATE);
        // Boolean.valueOf gives true only for "true" in any case, so "yes" gives false. Without
        // the attribute the flag keeps its value, which is false on a new instance.
        if(factoryCreateStr != null)
            factoryCreate = Boolean.valueOf(factoryCreateStr).booleanValue();
    }
    
    
    public String getCreateMethodName()
    {
        return createMethodName;
    }

    public void setCreateMethodName(String createMethodName)
    {
        this.createMethodName = createMethodName;
    }

    public boolean isFactoryCreate()
    {
        return factoryCreate;
    }

    public void setFactoryCreate(boolean factoryCreate)
    {
        this.factoryCreate = factoryCreate;
    }

    public String getFactoryName()
    {
        return factoryName;
    }

    public void setFactoryName(String factoryName)
    {
        this.factoryName = factoryName;
    }

    public String getPagePoClassName()
    {
        return pagePoClassName;
    }

    public void setPagePoClassName(String pagePoClassName)
    {
        this.pagePoClassName = pagePoClassName;
    }

    public String getConfFileName()
    {
        return confFileName;
    }

    public void setConfFileName(String confFileName)
    {
        this.confFileName = confFileName;
    }

    public String getPagePoName()
    {
        return pagePoName;
    }

    public void setPagePoName(String pagePoName)
    {
        this.pagePoName = pagePoName;
    }

    public String getPagePoTitle()
    {
        return pagePoTitle;
    }

    public void setPagePoTitle(String pagePoTitle)
    {
        this.pagePoTitle = pagePoTitle;
    }

}

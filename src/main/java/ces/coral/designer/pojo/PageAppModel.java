/*
 * Holds the settings of one application as read from a configuration element: names of pools and
 * data sources for the model and the application, directory names for drafts, XML and JSP files, a
 * title, a class name and a default flag. initElement copies each value from the attribute named
 * by the matching string constant into a field, and the getters and setters then expose it.
 * initElement does not fill the parameter map, so it stays empty until it is filled through the
 * reference getAppParams returns or replaced by setAppParams.
 */
package ces.coral.designer.pojo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;

public class PageAppModel
{

    /**
     * Name of the configuration element this model is read from; initElement itself does not check
     * the name of the element it is given.
     */
    public static final String PAGE_APP_MODEL = "page-app";
    
    /**
     * Attribute names read by initElement; each one feeds the field of the matching name.
     */
    public static final String APP_NAME = "app-name";
    public static final String DEFAULT_APP = "default-app";
    public static final String APP_TITLE = "app-title";
    public static final String APP_CLASS_NAME = "app-class-name";
    public static final String MODEL_POOL_NAME = "model-pool-name";
    public static final String MODEL_DATA_SOURCE_NAME = "model-source-name";
    public static final String APP_POOL_NAME = "app-pool-name";
    public static final String APP_DATA_SOURCE_NAME = "app-data-source-name";
    public static final String APP_DIR_NAME = "app-dir-name";
    public static final String DRAFT_DIR_NAME = "draft-dir-name";
    public static final String XML_DIR_NAME = "xml-dir-name";
    public static final String JSP_DIR_NAME = "jsp-dir-name";
    
    private String appName;
    private boolean defaultApp;
    private String appTitle;
    private String appClassName;
    private String modelPoolName;
    private String modelDataSourceName;
    private String appPoolName;   
    private String appDataSourceName;
    private String appDirName;
    private String draftDirName;
    private String xmlDirName;
    private String jspDirName;
    /**
     * LinkedHashMap keeps parameters in insertion order; the raw Map type accepts any key and
     * value type.
     */
    private Map appParams = new LinkedHashMap();
    
    /**
     * Each value is copied from the attribute named by its constant. A missing attribute gives
     * null for the string fields, so calling this again on an element with fewer attributes clears
     * those fields.
     */
    public void initElement(Element confElement)
    {
        appName = confElement.getAttributeValue(APP_NAME);
        appTitle = confElement.getAttributeValue(APP_TITLE);
        String defaultAppStr = confElement.getAttributeValue(DEFAULT_APP);
        // The flag changes only when the attribute is present, so a missing attribute keeps the
        // current value, which is false on a new instance. The compare ignores case: "true" or
        // "True" give true, while "yes" or "1" give false.
        if(defaultAppStr != null)
            defaultApp = "TRUE".equalsIgnoreCase(defaultAppStr);
        appClassName = confElement.getAttributeValue(APP_CLASS_NAME);
        modelPoolName = confElement.getAttributeValue(MODEL_POOL_NAME);
        modelDataSourceName = confElement.getAttributeValue(MODEL_DATA_SOURCE_NAME);
        appPoolName = confElement.getAttributeValue(APP_POOL_NAME);
        appDataSourceName = confElement.getAttributeValue(APP_DATA_SOURCE_NAME);
        appDirName = confElement.getAttributeValue(APP_DIR_NAME);
        draftDirName = confElement.getAttributeValue(DRAFT_DIR_NAME);
        xmlDirName = confElement.getAttributeValue(XML_DIR_NAME);
        jspDirName = confElement.getAttributeValue(JSP_DIR_NAME);
    }

    
    
    public PageAppModel()
    {
        super();
    }

    
    public String getAppClassName()
    {
        return appClassName;
    }

    public void setAppClassName(String appClassName)
    {
        this.appClassName = appClassName;
    }

    public String getAppDataSourceName()
    {
        return appDataSourceName;
    }

    public void setAppDataSourceName(String appDataSourceName)
    {
        this.appDataSourceName = appDataSourceName;
    }

    public String getAppDirName()
    {
        return appDirName;
    }

    public void setAppDirName(String appDirName)
    {
        this.appDirName = appDirName;
    }

    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    /**
     * Returns the live map, so changes made through it change this model's parameters.
     */
    public Map getAppParams()
    {
        return appParams;
    }

    public void setAppParams(Map appParams)
    {
        this.appParams = appParams;
    }

    public String getAppPoolName()
    {
        return appPoolName;
    }

    public void setAppPoolName(String appPoolName)
    {
        this.appPoolName = appPoolName;
    }

    public String getAppTitle()
    {
        return appTitle;
    }

    public void setAppTitle(String appTitle)
    {
        this.appTitle = appTitle;
    }

    public String getDraftDirName()
    {
        return draftDirName;
    }

    public void setDraftDirName(String draftDirName)
    {
        this.draftDirName = draftDirName;
    }

    public String getJspDirName()
    {
        return jspDirName;
    }

    public void setJspDirName(String jspDirName)
    {
        this.jspDirName = jspDirName;
    }

    public String getModelDataSourceName()
    {
        return modelDataSourceName;
    }

    public void setModelDataSourceName(String modelDataSourceName)
    {
        this.modelDataSourceName = modelDataSourceName;
    }

    public String getModelPoolName()
    {
        return modelPoolName;
    }

    public void setModelPoolName(String modelPoolName)
    {
        this.modelPoolName = modelPoolName;
    }

    public String getXmlDirName()
    {
        return xmlDirName;
    }

    public void setXmlDirName(String xmlDirName)
    {
        this.xmlDirName = xmlDirName;
    }

    public boolean isDefaultApp()
    {
        return defaultApp;
    }

    public void setDefaultApp(boolean defaultApp)
    {
        this.defaultApp = defaultApp;
    }

    
}

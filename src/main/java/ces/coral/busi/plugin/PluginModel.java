package ces.coral.busi.plugin;

import org.jdom.Element;

/**
 * Bean for one plugin element; attributes map to the constants below.
 */
public class PluginModel
{
    /**
     * The name of this element in the XML. 包含多个元素集合.
     */
    public static final String PLUGIN_MODELS = "plugins";

    /**
     * The name of this element in the XML.
     */
    public static final String PLUGIN_MODEL = "plugin";

    public static final String PLUGIN_NAME = "plugin-name";

    public static final String PLUGIN_TITLE = "plugin-title";

    public static final String PLUGIN_KIND = "plugin-kind";

    public static final String PLUGIN_CLASS_NAME = "plugin-class-name";

    private String pluginName = null;

    private String pluginTitle = null;

    private String pluginKind = null;

    private String pluginClassName = null;

    /**
     * Sets the properties using the Element.
     * 
     * @param confElement
     *            the Element with the config data.
     */
    public void initElement(Element confElement)
    {
        pluginName = confElement.getAttributeValue(PLUGIN_NAME);
        pluginTitle = confElement.getAttributeValue(PLUGIN_TITLE);
        pluginKind = confElement.getAttributeValue(PLUGIN_KIND);
        pluginClassName = confElement.getAttributeValue(PLUGIN_CLASS_NAME);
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
        // createElement returns a detached element; this adds it to the parent's children.
        Element bpElement = createElement(parentElement);
        parentElement.getChildren().add(bpElement);
    }

    public Element createElement(Element parentElement)
    {
        // Add current resource.
        Element bpElement = new Element(PLUGIN_MODEL);
        // The name is always written; the other attributes are written only when set, so reloading
        // an element gives null for fields that were null before.
        bpElement.setAttribute(PLUGIN_NAME, pluginName);

        if (pluginTitle != null)
        {
            bpElement.setAttribute(PLUGIN_TITLE, pluginTitle);
        }

        if (pluginKind != null)
        {
            bpElement.setAttribute(PLUGIN_KIND, pluginKind);
        }

        if (pluginClassName != null)
        {
            bpElement.setAttribute(PLUGIN_CLASS_NAME, pluginClassName);
        }

        return bpElement;
    }

    /**
     * @return the pluginClassName
     */
    public String getPluginClassName()
    {
        return pluginClassName;
    }

    /**
     * @param pluginClassName
     *            the pluginClassName to set
     */
    public void setPluginClassName(String pluginClassName)
    {
        this.pluginClassName = pluginClassName;
    }

    /**
     * @return the pluginName
     */
    public String getPluginName()
    {
        return pluginName;
    }

    /**
     * @param pluginName
     *            the pluginName to set
     */
    public void setPluginName(String pluginName)
    {
        this.pluginName = pluginName;
    }

    /**
     * @return the pluginTitle
     */
    public String getPluginTitle()
    {
        return pluginTitle;
    }

    /**
     * @param pluginTitle
     *            the pluginTitle to set
     */
    public void setPluginTitle(String pluginTitle)
    {
        this.pluginTitle = pluginTitle;
    }

    /**
     * @return the pluginKind
     */
    public String getPluginKind()
    {
        return pluginKind;
    }

    /**
     * @param pluginKind
     *            the pluginKind to set
     */
    public void setPluginKind(String pluginKind)
    {
        this.pluginKind = pluginKind;
    }

}

/*
 * Loads plugin definitions from an XML configuration file under the CES home directory into a
 * name-to-PluginModel map, and lets callers look them up, add, replace, remove and iterate them.
 * getInstance builds a manager and calls init, which resolves the file path, parses the file with
 * JDOM's SAXBuilder and passes the root element to initElement. initElement turns each child of
 * the plugins element into a PluginModel keyed by its plugin name. The add, update and delete
 * methods only change the map in memory; nothing here writes back to the file.
 */
package ces.coral.busi.plugin;

import ces.coral.file.CesGlobals;
import ces.coral.formdefine.util.LinkedHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 用于管理plugin
 */
public class PluginManager
{

    /**
     * The name and location of the default resources file.
     */
    public final static String DEFAULT_CONF_FILE_NAME = "/platform.xml";

    /**
     * Set by getInstance to the manager it most recently built.
     */
    private static PluginManager instance;

    // 定义文件名属性
    private String confFileName;

    /**
     * Map name/PluginModel pair.
     */
    private Map pluginModels = new LinkedHashMap();

    /**
     * Private, so instances come only from getInstance, which always runs init before returning
     * one.
     */
    private PluginManager()
    {

    }

    /**
     * 创建新实例同时加载内容
     * 
     * @return 已加载的PluginManager
     */
    public static PluginManager getInstance()
    {
        // Each call builds a new manager and rereads the file, so plugins added to one instance
        // are not seen by an instance from a later call.
        PluginManager manager = new PluginManager();
        manager.init();
        instance = manager;
        return manager;
    }

    /**
     * init the PluginManager.
     */
    public void init()
    {
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        FileInputStream fis = null;
        try
        {
            // confFileName is private and assigned only here, so the path is always the CES home
            // plus /platform.xml; for a home of /opt/ces that gives /opt/ces/platform.xml.
            if (confFileName == null)
            {
                confFileName = CesGlobals.getCesHome()
                        + DEFAULT_CONF_FILE_NAME;
            }
            File indexStoreFile = new File(confFileName);
            // 如果conf文件不存在就直接返回
            if (!indexStoreFile.exists())
            {
                // A missing file is not an error: init returns and the map stays empty.
                return;
            }
            fis = new FileInputStream(confFileName);
            doc = builder.build(fis);

            Element confElement = doc.getRootElement();

            this.initElement(confElement);
        }
        catch (Exception e)
        {
            // Parse and read failures, and anything initElement throws, come out as an unchecked
            // RuntimeException with the original as its cause.
            throw new RuntimeException(e.getMessage(), e);
        }
        finally
        {
            // Close stream.
            if (fis != null)
            {
                // A failure to close also becomes a RuntimeException, and because it is thrown
                // from finally it replaces any exception already leaving the try block.
                try
                {
                    fis.close();
                }
                catch (IOException ioE)
                {
                    throw new RuntimeException(ioE.getMessage(), ioE);
                }
            }
        }

    }

    /**
     * Sets the properties using the Element.
     * 
     * @param confElement
     *            the Element with the config data.
     */
    public void initElement(Element confElement)
    {
        // Only the direct child named plugins is read; without it no plugins are loaded.
        Element pluginModelsElement = confElement
                .getChild(PluginModel.PLUGIN_MODELS);

        if (pluginModelsElement != null)
        {
            List pluginList = pluginModelsElement.getChildren();

            // Every child of plugins is read as a plugin, whatever its tag name.
            for (int i = 0; i < pluginList.size(); i++)
            {
                Element pluginModelElement = (Element) pluginList.get(i);
                PluginModel pluginModel = new PluginModel();
                pluginModel.initElement(pluginModelElement);

                // Keyed by plugin-name, so under the Map contract a later entry with the same name
                // replaces an earlier one.
                this.pluginModels.put(pluginModel.getPluginName(), pluginModel);
            }

        }
    }

    /**
     * 添加一个插件
     * 
     * @param pluginModel
     */
    public void addPluginModel(PluginModel pluginModel)
    {
        // Same put as updatePluginModel: adding an existing name replaces that plugin, and
        // updating an unknown name adds it.
        this.pluginModels.put(pluginModel.getPluginName(), pluginModel);
    }

    /**
     * 更新一个插件
     * 
     * @param pluginModel
     */
    public void updatePluginModel(PluginModel pluginModel)
    {
        this.pluginModels.put(pluginModel.getPluginName(), pluginModel);
    }

    /**
     * 取一个插件
     * 
     * @param pluginName
     * @return 对应的插件, 不存在时为null
     */
    public PluginModel getPluginModel(String pluginName)
    {
        PluginModel pluginModel = (PluginModel) this.pluginModels
                .get(pluginName);
        return pluginModel;
    }

    /**
     * 取所有的插件
     * 
     * @return Iterator
     */
    public Iterator getPluginModelIterator()
    {
        return this.pluginModels.values().iterator();
    }

    /**
     * 删除一个插件
     * 
     * @param pluginName
     */
    public void deletePluginModel(String pluginName)
    {
        // Removing a name that is not present leaves the map unchanged.
        this.pluginModels.remove(pluginName);
    }

    /**
     * Builds a manager and reads the configuration from the command line, throwing if the file
     * cannot be parsed.
     */
    public static void main(String[] args) throws Exception
    {
        PluginManager.getInstance();
    }
}

/*
 * Describes a data source whose tables come from an XML file. initSelfElement reads the source's
 * own name, title, pool and file name from a data-source element. init(String) parses the file and
 * passes its root to initElement, which builds one XmlTableModel for each child of the tables
 * element and stores it under its table name. Lookups by name, the table iterator and the getters
 * then read that map.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class XmlDataSourceModel implements DataSourceModel
{
    protected Log log = LogFactory.getLog(XmlDataSourceModel.class);
    
    public static final String DATA_SOURCES = "data-sources";
    
    public static final String DATA_SOURCE = "data-source";
    
    public static final String DATA_SOURCE_NAME = "data-source-name";
    public static final String DATA_SOURCE_TITLE = "data-source-title";
    
    public static final String POOL_NAME = "pool-name";
    public static final String CONF_FILE_NAME = "conf-file-name";
    

    
    private String dataSourceName;
    private String dataSourceTitle;
    private String poolName;
    private String confFileName;
    
    
    /**
     * LinkedHashMap keeps tables in file order; a repeated table name replaces the earlier model
     * but keeps the position of the first.
     */
    private Map tables = new LinkedHashMap();

    
    /**
     * Does nothing; tables are loaded only through init(String) or initElement.
     */
    public void init() throws ConfigException
    {
        
    }
    
    public void init(String confFileName) throws ConfigException
    {
        this.confFileName = confFileName;
        SAXBuilder builder = new SAXBuilder();
        // external entities are not resolved while reading the configuration
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        
        Document doc = null;
        
        try
        {
            // Read or parse errors are logged and rethrown as a ConfigException with the same
            // message and cause.
            doc = builder.build(confFileName);
        }
        catch(Exception genE)
        {
            log.error(genE.getMessage(), genE);
            throw new ConfigException(genE.getMessage(), genE);
        }
        
        Element confElement = doc.getRootElement();
        
        initElement(confElement);
    }

    /**
     * The root must have a tables child, because getChild returns null otherwise and the
     * getChildren call below then fails. Every child of tables is taken as a table, whatever its
     * element name. Calling this again adds to the existing map rather than clearing it.
     */
    public void initElement(Element confElement) throws ConfigException
    {
        
        Element tablesElement = confElement.getChild("tables");
        List tableList = tablesElement.getChildren();
        for(int i = 0; i < tableList.size(); i++)
        {
            
            Element tableElement = (Element)tableList.get(i);
            XmlTableModel tableModel = new XmlTableModel();
            tableModel.initElement(tableElement);
            tables.put(tableModel.getTableName(), tableModel);
        }
    }

    
    /**
     * Reads attributes only and loads no tables; a missing attribute sets its field to null,
     * confFileName included.
     */
    public void initSelfElement(Element confElement)  throws ConfigException
    {
        dataSourceName = confElement.getAttributeValue(DATA_SOURCE_NAME);
        dataSourceTitle = confElement.getAttributeValue(DATA_SOURCE_TITLE);
        poolName = confElement.getAttributeValue(POOL_NAME);
        confFileName = confElement.getAttributeValue(CONF_FILE_NAME);
        
    }
    
    /**
     * Returns null for a name not in the map; getXmlTable below does the same lookup but returns
     * the concrete type.
     */
    public TableModel getTable(String tableName)
    {
        XmlTableModel tableModel = (XmlTableModel)tables.get(tableName);
        return tableModel;
    }
    
    public XmlTableModel getXmlTable(String tableName)
    {
        XmlTableModel tableModel = (XmlTableModel)tables.get(tableName);
        return tableModel;
    }
    
    /**
     * Iterates in insertion order over the values of the live map.
     */
    public Iterator getTableIterator()
    {
        return tables.values().iterator();
    }

    public String getConfFileName()
    {
        return confFileName;
    }

    public void setConfFileName(String confFileName)
    {
        this.confFileName = confFileName;
    }

    public String getDataSourceName()
    {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName)
    {
        this.dataSourceName = dataSourceName;
    }

    public String getDataSourceTitle()
    {
        return dataSourceTitle;
    }

    public void setDataSourceTitle(String dataSourceTitle)
    {
        this.dataSourceTitle = dataSourceTitle;
    }

    public Map getTables()
    {
        return tables;
    }

    public void setTables(Map tables)
    {
        this.tables = tables;
    }

    public String getPoolName()
    {
        return poolName;
    }

    public void setPoolName(String poolName)
    {
        this.poolName = poolName;
    }
    
    /**
     * Parses a file named sss.xml and keeps nothing from it; an exception from init ends the run.
     */
    public static void main(String[] arg) throws Exception
    {
        XmlDataSourceModel ds = new XmlDataSourceModel();
        ds.init("sss.xml");
        
    }

    
}

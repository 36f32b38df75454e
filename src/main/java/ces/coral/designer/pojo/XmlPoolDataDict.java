/*
 * Loads a data dictionary from an XML configuration file and answers lookups over it.
 * createInstance parses the file, and initElement builds one XmlDataSourceModel per child of
 * data-sources, each reading its own file, storing them by name in an insertion-ordered map. The
 * query methods walk that map from data source to table to field and return names, model objects
 * or their descriptions in Vectors. A single shared instance lives in a static field:
 * createInstance replaces it, and getInstance lazily creates an empty one if none exists.
 */
package ces.coral.designer.pojo;

import ces.coral.dbo.DBOperation;
import ces.coral.dbo.ERDBOperationFactory;
import ces.coral.exception.CESException;
import ces.coral.formdefine.pojo.DataSourcePo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class XmlPoolDataDict implements IDataDict{
    /**
     * Static and replaceable through setLog, so every instance and createInstance log through
     * whatever logger was set last.
     */
    protected static Log log= LogFactory.getLog(XmlPoolDataDict.class);
	/**
	 * Path of the main config file; initElement takes its directory part to locate each data
	 * source's own file, so it must be set before initElement runs.
	 */
	private String confFileName;
    private String runtimeDsType;
    private String modelDsType;
    public static Log getLog() {
		return log;
	}
	public static void setLog(Log log) {
		XmlPoolDataDict.log = log;
	}
	public Map getDataSources() {
		return dataSources;
	}
	public void setDataSources(Map dataSources) {
		this.dataSources = dataSources;
	}
	public static void setInstance(XmlPoolDataDict instance) {
		XmlPoolDataDict.instance = instance;
	}
	/**
	 * Data source models keyed by data source name; LinkedHashMap keeps document order, which
	 * getPoollist and the desc lists follow.
	 */
	private Map dataSources = new LinkedHashMap();
    private static XmlPoolDataDict instance = null;
    /**
     * If createInstance has not run, this returns an empty dictionary with no data sources, so
     * every lookup yields an empty Vector or null until createInstance replaces it.
     */
    public static XmlPoolDataDict getInstance() {
        if (instance == null) {
            instance = new XmlPoolDataDict();
        }
        return instance;
    }

    /**
     * Replaces the shared instance once the file is read; after a failed parse, getInstance
     * returns the previous one.
     */
    static public XmlPoolDataDict createInstance(String confFileName) throws ConfigException {
        XmlPoolDataDict dataDict = new XmlPoolDataDict();
        dataDict.confFileName = confFileName;
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities in the configuration file
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = null;
        try {
            doc = builder.build(confFileName);
        } catch (Exception genE) {
        	log.error(genE.getMessage(),genE);
            throw new ConfigException(genE.getMessage(), genE);
        }
        // A parse failure has already thrown above, so doc is non-null here.
        Element confElement = doc.getRootElement();
        dataDict.initElement(confElement);
        // The shared instance is assigned only after initElement finishes, so an exception while
        // reading a data source also leaves the previous instance in place.
        instance = dataDict;
        return instance;
    }
    /**
     * Expects the root to have a data-sources child; every child element of it, regardless of tag,
     * becomes one data source.
     */
    public void initElement(Element confElement) throws ConfigException  {
        Element dataSourcesElement = confElement.getChild("data-sources");
        List dataSourceList = dataSourcesElement.getChildren();
        for (int i=0; i<dataSourceList.size(); i++){
            Element dataSourceElement = (Element)dataSourceList.get(i);
            XmlDataSourceModel dataSourceModel = new XmlDataSourceModel();
            dataSourceModel.initSelfElement(dataSourceElement);
            // data source config files are resolved relative to the main config file
            int lastStep = this.confFileName.lastIndexOf("/");
            String dirName =  this.confFileName.substring(0, lastStep+1);
            String dsConfFileName = dirName+dataSourceModel.getConfFileName();
            dataSourceModel.init(dsConfFileName);
            // A repeated data source name replaces the earlier model, which keeps its original
            // position in the map.
            this.dataSources.put(dataSourceModel.getDataSourceName(), dataSourceModel);
        }

    }
    /**
     * Instances are built only through getInstance and createInstance.
     */
    private XmlPoolDataDict() {
    }

    public String getConfFileName() {
        return confFileName;
    }
    public void setConfFileName(String confFileName) {
        this.confFileName = confFileName;
    }
    /**
     * get a list of all data source
     * @return the list of strings
     */
    public Vector getPoollist() {
        Vector pools = new Vector();
		Iterator dataSourceIterator = this.dataSources.values().iterator();
		while (dataSourceIterator.hasNext()){
			XmlDataSourceModel xmlDataSourceModel = (XmlDataSourceModel)dataSourceIterator.next();
			pools.add(xmlDataSourceModel.getDataSourceName());
		}
        return pools;
    }

    /**
     * Adds the stored model objects themselves rather than copies, so changes to them affect the
     * dictionary.
     */
    public Vector getPoolDescList(){
        Vector pools = new Vector();
        Iterator dataSourceIterator = this.dataSources.values().iterator();
        while (dataSourceIterator.hasNext()){
            XmlDataSourceModel xmlDataSourceModel = (XmlDataSourceModel)dataSourceIterator.next();
            pools.add(xmlDataSourceModel);
        }
        return pools;
    }

    /**
     * Produces the same content as getPoolDescList.
     */
    public Vector getXMLPoolDescList(){
        Vector pools = new Vector();
        Iterator dataSourceIterator = this.dataSources.values().iterator();
        while (dataSourceIterator.hasNext()){
            XmlDataSourceModel xmlDataSourceModel = (XmlDataSourceModel)dataSourceIterator.next();
            pools.add(xmlDataSourceModel);
        }
        return pools;
    }

    /**
     * An unknown pool name yields an empty Vector rather than null; names follow the data source
     * model's table iteration order.
     */
    public Vector getTableList(String poolName) {
        Vector tableList = new Vector();
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolName);
        if (dataSourceModel != null){
            Iterator tableIterator = dataSourceModel.getTableIterator();
            while (tableIterator.hasNext()) {
                XmlTableModel tableModel = (XmlTableModel) tableIterator.next();
                tableList.add(tableModel.getTableName());
            }
        }
        return tableList;
    }
    public Vector getTableDescList(String poolName) {
        Vector tableList = new Vector();
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolName);
        if (dataSourceModel != null){
            Iterator tableIterator = dataSourceModel.getTableIterator();
            while (tableIterator.hasNext()) {
                XmlTableModel tableModel = (XmlTableModel) tableIterator.next();
                tableList.add(tableModel);
            }
        }
        return tableList;
    }

    /**
     * Returns an empty Vector when either the pool or the table is unknown.
     */
    public Vector getFieldList(String poolName, String tableName) {
        Vector fieldList = new Vector();
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolName);
        if (dataSourceModel != null) {
            XmlTableModel tableModel = (XmlTableModel)dataSourceModel.getTable(tableName);
            if (tableModel != null) {
                Iterator fieldIterator = tableModel.getFieldIterator();
                while(fieldIterator.hasNext()) {
                    XmlFieldModel fieldModel = (XmlFieldModel)fieldIterator.next();
                    fieldList.add(fieldModel.getFieldName());
                }
            }
        }
        return fieldList;
    }
    /**
     * Each element is the result of getFieldDescs for one field, in field order.
     */
    public Vector getFieldDescList(String poolname,String tablename) {
        Vector fieldList = new Vector();
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolname);
        if (dataSourceModel != null) {
            XmlTableModel tableModel = (XmlTableModel)dataSourceModel.getTable(tablename);
            if (tableModel != null) {
                Iterator fieldIterator = tableModel.getFieldIterator();
                while(fieldIterator.hasNext()) {
                    XmlFieldModel fieldModel = (XmlFieldModel)fieldIterator.next();
                    fieldList.add(fieldModel.getFieldDescs());
                }
            }
        }
        return fieldList;
    }
    /**
     * The lookup uses poolname; dataSource, poolname and tablename are only passed on to each
     * field's getFieldDescs.
     */
    public Vector getFieldDescListAndOtherInfo(String dataSource,String poolname,String tablename) {
        Vector fieldList = new Vector();
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolname);
        if (dataSourceModel != null) {
            XmlTableModel tableModel = (XmlTableModel)dataSourceModel.getTable(tablename);
            if (tableModel != null) {
                Iterator fieldIterator = tableModel.getFieldIterator();
                while(fieldIterator.hasNext()) {
                    XmlFieldModel fieldModel = (XmlFieldModel)fieldIterator.next();
                    fieldList.add(fieldModel.getFieldDescs(dataSource,poolname,tablename));
                }
            }
        }
        return fieldList;
    }
    /**
     * Same walk as getFieldDescListAndOtherInfo, collecting getFieldDescsList for each field.
     */
    public Vector getFieldDescsByList(String dataSource,String poolname,String tablename) {
        Vector fieldList = new Vector();
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolname);
        if (dataSourceModel != null) {
            XmlTableModel tableModel = (XmlTableModel)dataSourceModel.getTable(tablename);
            if (tableModel != null) {
                Iterator fieldIterator = tableModel.getFieldIterator();
                while(fieldIterator.hasNext()) {
                    XmlFieldModel fieldModel = (XmlFieldModel)fieldIterator.next();
                    fieldList.add(fieldModel.getFieldDescsList(dataSource,poolname,tablename));
                }
            }
        }
        return fieldList;
    }

    /**
     * Collects each field's grid description instead of its form description.
     */
    public Vector getGridFieldDescList(String poolname, String tablename) {
        Vector fieldList = new Vector();
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolname);
        if (dataSourceModel != null) {
            XmlTableModel tableModel = (XmlTableModel)dataSourceModel.getTable(tablename);
            if (tableModel != null) {
                Iterator fieldIterator = tableModel.getFieldIterator();
                while(fieldIterator.hasNext()) {
                    XmlFieldModel fieldModel = (XmlFieldModel)fieldIterator.next();
                    fieldList.add(fieldModel.getGridFieldDescs());
                }
            }
        }
        return fieldList;
    }
    public Vector getGridFieldDescListAndOtherInfo(String dataSource,String poolname, String tablename) {
        Vector fieldList = new Vector();
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolname);
        if (dataSourceModel != null) {
            XmlTableModel tableModel = (XmlTableModel)dataSourceModel.getTable(tablename);
            if (tableModel != null) {
                Iterator fieldIterator = tableModel.getFieldIterator();
                while(fieldIterator.hasNext()) {
                    XmlFieldModel fieldModel = (XmlFieldModel)fieldIterator.next();
                    fieldList.add(fieldModel.getGridFieldDescs(dataSource,poolname,tablename));
                }
            }
        }
        return fieldList;
    }
    /**
     * Returns the field model objects themselves, in the table's field order.
     */
    public Vector getFieldModelList(String poolname, String tablename) {
        Vector fieldList = new Vector();
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolname);
        if (dataSourceModel != null) {
            XmlTableModel tableModel = (XmlTableModel)dataSourceModel.getTable(tablename);
            if (tableModel != null) {
                Iterator fieldIterator = tableModel.getFieldIterator();
                while(fieldIterator.hasNext()) {
                    XmlFieldModel fieldModel = (XmlFieldModel)fieldIterator.next();
                    fieldList.add(fieldModel);
                }
            }
        }
        return fieldList;
    }

	/**
	 * Returns null when the pool, table or field is not found, or when the field has no class.
	 */
	public String getFieldClass(String poolName, String tableName, String fieldName) {
        String fieldClass = null;
        XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolName);
        if (dataSourceModel != null) {
            XmlTableModel tableModel = (XmlTableModel)dataSourceModel.getTable(tableName);
            if (tableModel != null) {
                XmlFieldModel fieldModel = (XmlFieldModel)tableModel.getFieldModel(fieldName);
                if (fieldModel != null) {
                    fieldClass = fieldModel.getFieldClass();
                }
            }
        }
        return fieldClass;
	}
	/**
	 * Walks the same pool, table and field lookup as getFieldClass and returns the field's
	 * primary-key flag.
	 */
	public boolean getFieldIsPk(String poolName, String tableName, String fieldName) {
		XmlFieldModel fieldModel=null;
		XmlDataSourceModel dataSourceModel = (XmlDataSourceModel)this.dataSources.get(poolName);
        if (dataSourceModel != null) {
            XmlTableModel tableModel = (XmlTableModel)dataSourceModel.getTable(tableName);
            if (tableModel != null) {
              fieldModel = (XmlFieldModel)tableModel.getFieldModel(fieldName);
            }
        }
		return fieldModel.isPkField();
	}
	/**
	 * The XML source cannot run SQL, so this logs an error and returns an empty Vector.
	 */
	public Vector getFieldListBySql(String poolName, String sql) {
		Vector fieldList = new Vector();
		log.error("Xml does not support \"getFieldListBySql\" method");
		return fieldList;
	}
	/**
	 * Obtains the connection from the DBOperation the factory creates for "demo"; on SQLException
	 * the trace is printed and null is returned.
	 */
	public Connection getConnection(DataSourcePo ds) throws CESException {
		Connection con=null;
		ERDBOperationFactory bd = new ERDBOperationFactory();
		DBOperation dbo=bd.createDBOperation("demo");
		try {
			 con =dbo.getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return con;
	}
	/**
	 * Loads the test dictionary, then walks every pool, table and field name; createInstance must
	 * run first or getInstance returns an empty dictionary.
	 */
	public static void main(String[] args) throws Exception{
    	XmlPoolDataDict.createInstance("test/testdata/datadict.xml");
    	IDataDict dataDict=XmlPoolDataDict.getInstance();
		List pools=dataDict.getPoollist();
		for(int i=0;i<pools.size();i++)
		{
			String poolName=(String)pools.get(i);
			List tables=dataDict.getTableList(poolName);
			for(int j=0;j<tables.size();j++)
			{
				String tableName=(String)tables.get(j);
				List fields=dataDict.getFieldList(poolName, tableName);
				for(int k=0;k<fields.size();k++)
				{
					String s=(String)fields.get(k);
				}
			}
		}
    }
	/**
	 * Plain accessors for the runtime and model data source types; neither createInstance nor
	 * initElement sets them.
	 */
	public String getModelDsType() {
		return modelDsType;
	}
	public void setModelDsType(String modelDsType) {
		this.modelDsType = modelDsType;
	}
	public String getRuntimeDsType() {
		return runtimeDsType;
	}
	public void setRuntimeDsType(String runtimeDsType) {
		this.runtimeDsType = runtimeDsType;
	}

}

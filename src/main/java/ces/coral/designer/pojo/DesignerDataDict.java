/*
 * Loads a data dictionary XML into an insertion-ordered map of DesignerDataSource objects keyed by
 * source name, and writes it back as text. createInstance parses a file or URI and installs the
 * result as the shared instance that getInstance returns. createDataDict parses a string into a
 * separate dictionary. Both turn off external entity and external DTD loading on the parser before
 * building, and init hands each root child to DesignerDataSource.initElement.
 */
package ces.coral.designer.pojo;

import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/*
	<dataSources>   				数据字典定义 根节点
	<datasource name="" title="" class="">  数据源，每个子节点对应一个数据源
	<field .../>  字段
	<poolname/> <tablename/> <dstype/> <modeldstype/>
	<insertsql/> <selectsql/> <updatesql/> <deletesql/> <listsql/> <groupfieldname/>
	</datasource>
	</dataSources>
 */
public class DesignerDataDict {
	protected static Log log = LogFactory.getLog(DesignerDataDict.class);
	public static final String SOURCES = "dataSources"; 
	private String confFileName;
	private static DesignerDataDict instance;
	private Map dataSources = new LinkedHashMap();
	
	/**
	 * Before any successful createInstance this creates and keeps an empty dictionary, whose
	 * confFileName is null.
	 */
	public static DesignerDataDict getInstance() {
		if(instance == null){
			instance = new DesignerDataDict();
		}
		return instance;
	}
	
    /**
     * @param confFileName
     * @return
     * @throws ConfigException
     */
    public static DesignerDataDict createInstance(String confFileName)  throws ConfigException {
    	// Replaces the shared instance only after parsing succeeds, so a parse failure keeps
    	// the previous one.
    	DesignerDataDict dataDict = new DesignerDataDict();
        dataDict.confFileName = confFileName;   
        SAXBuilder builder = new SAXBuilder();
        disableExternalEntities(builder);
		Document doc = null;
		try{
			// JDOM treats this string as a system ID, so it may be a URI or a file name.
			doc = builder.build(confFileName);
		}catch(Exception e){
			log.error(e.getMessage(),e);
			// Every parse or I/O error is logged and rethrown as ConfigException with the cause
			// attached.
			throw new ConfigException(e.getMessage(),e);
		}
		Element confElement = doc.getRootElement();
		dataDict.init(confElement);
		instance = dataDict;
    	return instance;
    }
    /**
     * create a temp dataDict
     * @param confContent
     * @return
     * @throws ConfigException
     */
    public static DesignerDataDict createDataDict(String confContent)  throws ConfigException {
    	// The text is parsed as characters, whatever encoding its declaration names.
    	StringReader bis = new StringReader(confContent);
        SAXBuilder builder = new SAXBuilder();
        disableExternalEntities(builder);
		Document doc = null;
		try{
			doc = builder.build(bis);
			// Building the dictionary inside the try means a failure in init, such as a missing
			// required child element, also reaches the caller as ConfigException.
			DesignerDataDict dataDict = new DesignerDataDict();
			Element confElement = doc.getRootElement();
			dataDict.init(confElement);
			return dataDict;
		}catch(Exception e){
			log.error(e.getMessage(),e);
			e.printStackTrace();			
			throw new ConfigException(e.getMessage(),e);
		}finally{
			// Runs whether parsing succeeds or fails.
			bis.close();
			bis = null;
		}
    }
    
    // 不解析外部实体和外部 DTD
    private static void disableExternalEntities(SAXBuilder builder) {
    	// Must run before build, since the settings apply only to parses started after they are
    	// set.
    	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
    
    /**
     * @param confElement
     * @throws ConfigException
     */
    public void init(Element confElement) throws ConfigException {
		// Every child element of the root becomes a data source, whatever its tag name, and the
		// map is not cleared first, so a second init call merges into the existing entries.
		List dataSourceList = confElement.getChildren();
		for (int i=0;i<dataSourceList.size();i++) {
			Element dataSourceElement = (Element)dataSourceList.get(i);
			DesignerDataSource dataSource = new DesignerDataSource();
			dataSource.initElement(dataSourceElement);
			// A repeated name replaces the earlier data source but keeps the position where that
			// name was first put.
			dataSources.put(dataSource.getSourceName(), dataSource);
		}
    }
    
    /**
     * @param dataSource
     */
    public void addDataSource(DesignerDataSource dataSource) {
    	dataSources.put(dataSource.getSourceName(), dataSource);
    }
    /**
     * @param dataSource
     */
    public void moveDataSource(DesignerDataSource dataSource) {
    	// Removes whatever entry holds this name, even if it is a different object.
    	dataSources.remove(dataSource.getSourceName());
    }    
    /**
     * @param sourceName
     * @return
     */
    public DesignerDataSource getDataSource(String sourceName) {
    	DesignerDataSource dataSource = (DesignerDataSource)dataSources.get(sourceName);
		return dataSource;
    }
    public String toXml() {
    	StringBuffer xmlBuff = new StringBuffer();
    	// Output is only the concatenated datasource elements in map order, with no dataSources
    	// root wrapped around them.
    	Iterator dataSourceIterator = dataSources.values().iterator();
    	while (dataSourceIterator.hasNext()) {
    		DesignerDataSource dataSource = (DesignerDataSource)dataSourceIterator.next();
    		xmlBuff.append(dataSource.toXml());
    	}
    	return xmlBuff.toString();
    }
    public Iterator getDataSourceIterator() {
    	return dataSources.values().iterator();
    }
	/**
	 * @return Returns the confFileName.
	 */
	public String getConfFileName() {
		return confFileName;
	}
	/**
	 * @param confFileName The confFileName to set.
	 */
	public void setConfFileName(String confFileName) {
		this.confFileName = confFileName;
	}
}

/*
 * Loads data-dictionary definitions from an XML file into a shared factory and builds IDataDict
 * objects from them by reflection. createInstance parses the file with JDOM and passes the root to
 * initElement, which turns each child of the data-dicts element into a DataDictModel keyed by its
 * dict name. Only after that does it publish the factory through getInstance. Callers then list
 * the models, or ask createDataDict for a dictionary by name or by model, and each call builds a
 * new object. Parse and reflection failures are logged and rethrown as EngineException.
 */
package ces.coral.designer.system;

import ces.coral.designer.pojo.DataDictModel;
import ces.coral.designer.pojo.IDataDict;
import ces.coral.designer.pojo.XmlPoolDataDict;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DataDictFactory {

	protected static Log log = LogFactory.getLog(DataDictFactory.class);

	private String confFileName;
	
	public static DataDictFactory getInstance(){
		return instance;
	}
	
	/**
	 * Every call replaces the shared instance, so earlier references keep the old models; the
	 * instance is assigned once the file is read, so a parse failure keeps the previous one.
	 */
	public static DataDictFactory createInstance(String confFileName) throws EngineException{
		DataDictFactory factory = new DataDictFactory();
		factory.confFileName = confFileName;
		SAXBuilder builder = new SAXBuilder(); 
		Document doc = null; 
		try{
			doc = builder.build(confFileName);
		}catch(Exception genE){
			log.error(genE.getMessage(), genE);
			throw new EngineException(genE.getMessage(), genE);
		}	
		Element confElement = doc.getRootElement();
        factory.initElement(confElement);
        instance = factory;
        return instance; 
	}
	
	/**
	 * Maps dict name to model in file order; a repeated name replaces the earlier model but keeps
	 * the earlier model's position.
	 */
	private  Map dataDicts=new LinkedHashMap();
	private static DataDictFactory instance;
	
	/**
	 * Requires a data-dicts child under the given element, and every child of it, whatever its
	 * tag, becomes a model. A second call on the same factory adds to and overwrites the existing
	 * map rather than clearing it.
	 */
	public void initElement(Element confElement) throws EngineException{
		Element dataDictsElement=confElement.getChild("data-dicts");
		List dataDictList=dataDictsElement.getChildren();
		for(int i=0;i<dataDictList.size();i++){
			Element dataDictElement=(Element)dataDictList.get(i);
			DataDictModel dataDictModel=new DataDictModel();
			dataDictModel.initElement(dataDictElement);
		    dataDicts.put(dataDictModel.getDictName(),dataDictModel);
		}
	}

	/**
	 * Builds a fresh list on each call in file order, so changing the list leaves the map alone,
	 * though the models in it are the same objects.
	 */
	public List getDataDictModelList(){
		List dataDictModels = new ArrayList();
		Iterator dataDictsIterator = dataDicts.values().iterator();
		while (dataDictsIterator.hasNext()) {
			DataDictModel dataDictModel = (DataDictModel) dataDictsIterator.next();
			dataDictModels.add(dataDictModel);
		}
		return dataDictModels;
	}
	 
	/**
	 * An unknown name gives a null model here, and the overload then fails inside its try block,
	 * so the caller sees an EngineException.
	 */
	public IDataDict createDataDict(String dictName)throws EngineException{
		DataDictModel dataDictModel=(DataDictModel)dataDicts.get(dictName);
		IDataDict dataDict=createDataDict(dataDictModel);
		return dataDict;
	}
	
	public IDataDict createDataDict(DataDictModel dataDictModel)throws EngineException{
		IDataDict dataDict=null;
		try{
			// either call the configured static factory method or instantiate the class directly
			if(dataDictModel.isFactoryCreate()){
				Class dictFactoryClass=Class.forName(dataDictModel.getFactoryName());
				String createMethodName=dataDictModel.getCreateMethodName();
				// Finds only a no-argument method declared on that class itself, not an inherited
				// one; invoking it with a null target works only for a static method.
				Method createMehtod=dictFactoryClass.getDeclaredMethod(createMethodName);
				dataDict=(IDataDict)createMehtod.invoke(null);
			}else{
			Class dictClass=Class.forName(dataDictModel.getDictPoolClassName());
			dataDict=(IDataDict)dictClass.newInstance();
			}
			// Both type values come from the model and are set on every result, whichever creation
			// path built it.
			dataDict.setModelDsType(dataDictModel.getDictName());
			dataDict.setRuntimeDsType(dataDictModel.getRuntimeDsType());
			return dataDict;
		}catch(Exception e){
			log.error(e.getMessage(), e);
			throw new EngineException(e.getMessage(), e);
		}
	}

	public String getConfFileName() {
		return confFileName;
	}

	public void setConfFileName(String confFileName) {
		this.confFileName = confFileName;
	}
	
	/**
	 * Manual run over the test data: loads the pool dictionary and then this factory, and walks
	 * every model, pool and table name without printing anything.
	 */
	public static void main(String[] args) throws Exception{
		XmlPoolDataDict.createInstance("test/testdata/datadict.xml");
		createInstance("test/testdata/datadicts.xml");
		DataDictFactory dataDict = getInstance();
		List dataDicts = dataDict.getDataDictModelList();
		for(int i=0;i<dataDicts.size();i++){
			DataDictModel dataDictModel = (DataDictModel)dataDicts.get(i);
			IDataDict dict1 = dataDict.createDataDict(dataDictModel);
			List pools = dict1.getPoollist();
			for(int j=0;j<pools.size();j++){
				String poolName = (String)pools.get(j);
				List tables = dict1.getTableList(poolName);
				for(int k=0;k<tables.size();k++){
					String s = (String)tables.get(k);
				}
			}
		}
	}
	
	

}

/*
 * Creates and caches the ETS engine and builds kind providers from configuration. getInstance
 * lazily makes one factory and reads ets-engine-config.xml from the CesGlobals home directory.
 * That read may replace the configured engine class name and fills a map of EtsKindProviderModel
 * entries keyed by provider name. createEtsEngine then tries three engine classes in turn and
 * keeps the first that instantiates in a static field. createEtsKindProvider looks up a model by
 * name and instantiates the class it names.
 */
package ces.coral.ets;

import ces.coral.file.CesGlobals;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 系统ETS引擎对象创建工厂类
 * 使用单例模式:instance在首次调用getInstance时创建并初始化 <br>
 */

public class EtsEngineFactory
{
	protected static Log log = LogFactory.getLog(EtsEngineFactory.class);

	public static final String ETS_CONF = "ets-conf";

	public static final String ETS_ENGINE_CLASS_NAME = "ets-engine-class-name";

	private String confFileName;

	/**
	 * createEtsEngine tries the SDK class first, then etsEngineClassName, then this class.
	 */
	private static String etsEngineNullClassName = "ces.coral.ets.NullEtsEngine";

	/**
	 * Replaced by the ets-engine-class-name attribute when a config file is read.
	 */
	private static String etsEngineClassName = "ces.gdda.userdefined.bo.DbEtsEngine";

	private static String etsEngineSdkClassName = "ces.coral.ets.systemsdk.SdkEtsEngine";

	/**
	 * Once it is non-null, every createEtsEngine call returns this object without loading
	 * anything.
	 */
	private static EtsEngine etsEngine = null;

	/**
	 * Per-factory map from provider name to EtsKindProviderModel; a later entry with the same name
	 * replaces an earlier one.
	 */
	private Map etsKindProviders = new HashMap();
	
	/**
	 * 创建一个系统ETS引擎对象 <br>
	 * 创建一个系统ETS引擎接口，根据类名加载系统ETS引擎的实现类，不成功使用一个不做任何操作的NullEtsEngine來返回
	 * 
	 * @return EtsEngine
	 */
	public static EtsEngine createEtsEngine()
	{
		//添加ets-engine-config.xml里的数据到内存里
		EtsEngineFactory.getInstance();
		//加载公用sdk包里的引擎
		if(etsEngine==null){
			// Each attempt logs and swallows the three reflective exceptions. Other errors, such
			// as a ClassCastException when the class does not implement EtsEngine, propagate to
			// the caller.
			try
			{
				etsEngine = (EtsEngine)Class.forName(etsEngineSdkClassName).newInstance();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
				log.error(e.getMessage(),e);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				log.error(e.getMessage(),e);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				log.error(e.getMessage(),e);
			}
		}
		// The class name from the config file is tried only when the SDK class could not be
		// instantiated.
		if(etsEngine==null){//执行默认配置的xml里的引擎类
			try
			{
				etsEngine = (EtsEngine)Class.forName(etsEngineClassName).newInstance();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
				log.error(e.getMessage(),e);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				log.error(e.getMessage(),e);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				log.error(e.getMessage(),e);
			}
		}
		if (etsEngine == null)
		{
			try
			{
				etsEngine = (EtsEngine) Class.forName(etsEngineNullClassName).newInstance();
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
				log.error(e.getMessage(),e);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				log.error(e.getMessage(),e);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				log.error(e.getMessage(),e);
			}
		}
		// Null only if all three classes fail to instantiate.
		return etsEngine;
	}

	/**
	 * 创建一个系统ETS代码建立模型对象的对象 <br>
	 * 根据ETS分类名，创建一个系统ETS代码建立模型对象对应的ETS代码建立模型对象
	 * 
	 * @param etsKindName
	 *            String 系统ETS分类名
	 * @return EtsKindProvider
	 */
	public static EtsKindProvider createEtsKindProvider(String etsKindName)
	{
		EtsKindProvider etsKindProvider = null;
		// getInstance ensures the config has been read before the provider map is consulted.
		EtsKindProviderModel etsKindProviderModel = getInstance().getEtsKindProvider(etsKindName);
	
		if (etsKindProviderModel != null)
		{	
			try
			{
				// A new provider object is made on every call, and no model is set on it here.
				etsKindProvider = (EtsKindProvider) Class.forName(etsKindProviderModel.getFullClassName()).newInstance();
			}
			catch (InstantiationException instantE)
			{
				log.error(instantE.getMessage(),instantE);
			}
			catch (IllegalAccessException accessE)
			{
				log.error(accessE.getMessage(),accessE);
			}
			catch (ClassNotFoundException classNE)
			{
				log.error(classNE.getMessage(),classNE);
			}
		}
         // Null when no model has that name or its class cannot be instantiated.
         return etsKindProvider;
	}

	private EtsEngineFactory()
	{
	}

	/**
	 * instance is assigned before init runs, so if init throws, later calls return the same
	 * factory without running init again.
	 */
	public static EtsEngineFactory getInstance()
	{
		if (instance == null)
		{
			instance = new EtsEngineFactory();
			instance.init();
		}
		return instance;
	}

	private static EtsEngineFactory instance;

	/**
	 * 装入配置文件和读取默认的数据库连接 <br>
	 * 读取系统ETS配置文件的数据，如果没有配置文件，不做任何操作。只能单实例调用一次，不能反复初始化
	 */
	public void init()
	{
		// Defaults to ets-engine-config.xml under the CES home directory when no name has been
		// set.
		if (confFileName == null)
		{
			confFileName = CesGlobals.getCesHome() + "/ets-engine-config.xml";
		}
		File confFile = new File(confFileName);
		// Without a config file, the engine class name and the provider map keep their defaults.
		if (!confFile.exists())
		{
			return;
		}
		
		SAXBuilder builder = new SAXBuilder();
		// 不解析外部实体
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// Both entity features are turned off before parsing, so external entities referenced by
		// the config file are not loaded.
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = null;
		try
		{
			doc = builder.build(confFileName);
		}
		catch (Exception genE)
		{
			log.error(genE.getMessage(),genE);
			// A malformed or unreadable file is rethrown as a RuntimeException, which reaches
			// whoever called getInstance.
			throw new RuntimeException(genE.getMessage(), genE);
		}
		
		Element confElement = doc.getRootElement();
		// Only the ets-conf child of the root element is read.
		Element etsConfElement = confElement.getChild(ETS_CONF);
		initElement(etsConfElement);
	}

	public void initElement(Element confElement) 
	{
		// Overwrites the static name that createEtsEngine tries second.
		etsEngineClassName = confElement.getAttributeValue(ETS_ENGINE_CLASS_NAME);
		
		Element etsProvidersElement = confElement.getChild("ets-kind-providers");
		if( etsProvidersElement != null ) {
			List etsProviderList = etsProvidersElement.getChildren();
			for( int i=0; i<etsProviderList.size(); i++ ) {

				Element etsProviderElement =(Element) etsProviderList.get(i);
                EtsKindProviderModel etsKindProviderModel = new EtsKindProviderModel(); 
                etsKindProviderModel.initElement(etsProviderElement);
                // Each child of ets-kind-providers becomes a model that parses its own element and
                // is stored under its provider name.
                etsKindProviders.put(etsKindProviderModel.getProviderName(), etsKindProviderModel);
				
			}
		}
		
	}

	 /**
	  * Adding and updating both put by provider name, so either call inserts a new model or
	  * replaces an existing one.
	  */
	 public void addEtsKindProvider( EtsKindProviderModel etsKindProvider) {
	        etsKindProviders.put(etsKindProvider.getProviderName(), etsKindProvider);
	    }
	 public void updateEtsKindProvider( EtsKindProviderModel etsKindProvider) {
	        etsKindProviders.put(etsKindProvider.getProviderName(), etsKindProvider);
	    }
	    
	    public Iterator getEtsKindProviderIterator() {
	        return etsKindProviders.values().iterator();
	    }

	public EtsKindProviderModel getEtsKindProvider( String providerName) {
		EtsKindProviderModel etsKindProvider = (EtsKindProviderModel) etsKindProviders.get(providerName);
		return etsKindProvider;
	}
}

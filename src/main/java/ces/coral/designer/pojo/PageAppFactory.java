/*
 * Reads "page-app" entries from pageapp_config.xml into PageAppModel objects keyed by application
 * name. It then creates PageApp implementations by reflection from those models. init parses the
 * file and initElement fills the map, so lookups return null until init has run.
 * createPageApp(String) builds and initialises a new factory on every call, falls back to the
 * default model for an unknown name, and creates the instance. When the class is a BasePageApp,
 * its pool, data source and directory settings are copied in from the model.
 */
package ces.coral.designer.pojo;

import ces.coral.file.CesGlobals;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 取得动态表单的控制接口
 */
public class PageAppFactory {
	protected static Log log = LogFactory.getLog(PageAppFactory.class);

	private String confFileName;
	/**
	 * Each call creates and initialises a new factory, re-parsing the configuration and replacing
	 * the static instance.
	 */
	public static PageAppFactory getInstance() {
		instance = new PageAppFactory();
		instance.init();
		return instance;
	}

	/**
	 * Application name to PageAppModel, in the order the entries appear in the configuration.
	 */
	private Map pageAppModels = new LinkedHashMap();
	
	private static PageAppFactory instance;

	/**
	 * 初始化设置信息
	 */
	public void init() {
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try {
			// The default path under CesGlobals.getCesHome() is used only when no file name was
			// set; setConfFileName must come before init for another file to be read.
			if(confFileName == null) {
				confFileName = new StringBuilder(
						String.valueOf(CesGlobals.getCesHome())).append(
						"/pageapp_config.xml").toString();
			}
			doc = builder.build(confFileName);
		} catch (Exception genE) {
			log.error(genE.getMessage(), genE);
			throw new RuntimeException(genE.getMessage(), genE);
		}
		Element confElement = doc.getRootElement();

		initElement(confElement);
	}

	/**
	 * 初始化信息
	 */
	public void initElement(Element confElement) {
		List appList = confElement.getChildren("page-app");
		for (int i = 0; i < appList.size(); i++) {
			Element pageAppElement = (Element) appList.get(i);
			PageAppModel pageAppModel = new PageAppModel();
			pageAppModel.initElement(pageAppElement);
			// A repeated application name replaces the earlier model but keeps its original
			// position in the map.
			pageAppModels.put(pageAppModel.getAppName(), pageAppModel);
		}
	}

	/**
	 * 取得动态表单的控制模型实例
	 * @return PageApp
	 */
	public static PageApp createPageApp(String appName) {
		PageAppFactory factory = new PageAppFactory();
		factory.init();
		instance = factory;
		PageAppModel pageAppModel = factory.getPageAppModel(appName);
		// For an unknown name the default model is used; if there is none, the overload below
		// returns null.
		if (pageAppModel == null) {
			pageAppModel = factory.getDefaultPageAppModel();
		}
		PageApp pageApp = createPageApp(pageAppModel);
		return pageApp;
	}
	
	public static PageApp createPageApp(PageAppModel pageAppModel){
		PageApp pageApp = null;
		if (pageAppModel == null) {return pageApp;};
		String pageAppClassName = pageAppModel.getAppClassName();
        try {
			// Class.forName plus newInstance needs a class with an accessible no-argument
			// constructor; each reflection failure is logged and rethrown as RuntimeException.
			pageApp = (PageApp) Class.forName(pageAppClassName).newInstance();
			if(pageApp instanceof BasePageApp){
				BasePageApp basePageApp = (BasePageApp)pageApp;
				basePageApp.setModelPoolName(pageAppModel.getModelPoolName());
                basePageApp.setModelDataSourceName(pageAppModel.getModelDataSourceName());
				basePageApp.setAppPoolName(pageAppModel.getAppPoolName());
                basePageApp.setAppDataSourceName(pageAppModel.getAppDataSourceName());
				basePageApp.setAppDirName(pageAppModel.getAppDirName());
				basePageApp.setDraftDirName(pageAppModel.getDraftDirName());
				basePageApp.setJspDirName(pageAppModel.getJspDirName());
				basePageApp.setXmlDirName(pageAppModel.getXmlDirName());
			}
            return pageApp;
        } catch (InstantiationException e) {
        	log.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
        } catch (IllegalAccessException e) {
        	log.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
        } catch (ClassNotFoundException e) {
        	log.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
        }
	}

	/**
	 * 取得默认的动态表单控制模型
	 */
	public PageAppModel getDefaultPageAppModel() {
		PageAppModel defaultAppModel = null;
		Iterator pageAppIterator = pageAppModels.values().iterator();
		while (pageAppIterator.hasNext()) {
			PageAppModel pageAppModel = (PageAppModel) pageAppIterator.next();
			// The loop has no break, so if several models are marked default, the last one in
			// configuration order is returned.
			if (pageAppModel.isDefaultApp()) {
				defaultAppModel = pageAppModel;
			}
		}
		return defaultAppModel;
	}

	/**
	 * 取得动态表单的控制模型
	 */
	public PageAppModel getPageAppModel(String appName) {
		PageAppModel pageAppModel = (PageAppModel) pageAppModels.get(appName);
		return pageAppModel;
	}

	public String getConfFileName() {
		return confFileName;
	}

	public void setConfFileName(String confFileName) {
		this.confFileName = confFileName;
	}

	/**
	 * Loads the default configuration once; a missing or unreadable file ends the run with a
	 * RuntimeException.
	 */
	public static void main(String[] args) throws Exception{
		getInstance();
	}
}

package ces.coral.busi.manager;

import ces.coral.busi.model.AppModel;
import ces.coral.busi.model.AppModule;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.file.CesGlobals;
import ces.coral.lang.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Singleton that loads app models from the app configuration file and writes them back; the map
 * keeps file order and is keyed by app name.
 */
public class AppManager {
	protected static Log log = LogFactory.getLog(AppManager.class);

	public final static String DEFALUT_CONF_FILE_NAME = "app-conf.xml";
	private String confFileName;

	private Map appModels = new LinkedHashMap();

	private static AppManager instance;

	/**
	 * The first call loads the file; a failed load throws and leaves no instance behind, so a
	 * later call loads again.
	 */
	public static AppManager getInstance() {
		if (instance == null) {
			AppManager manager = new AppManager();
			manager.init();
			instance = manager;
		}
		return instance;
	}

	public void init() {
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try {
			// A name set through setConfFileName before init wins over the default path.
			if (this.confFileName == null) {
				this.confFileName = getConfFileName();
			}
			doc = builder.build(this.confFileName);
		} catch (Exception genE) {
			log.error(genE.getMessage(), genE);
			// Any parse or I/O failure is rethrown unchecked, so callers of getInstance see a
			// RuntimeException.
			throw new RuntimeException(genE.getMessage(), genE);
		}
		Element confElement = doc.getRootElement();
		initElement(confElement);
	}

	/**
	 * 从根元素中获取信息
	 * 
	 * @param confElement
	 */
	public void initElement(Element confElement) {
		List appList = confElement.getChildren("app-model");
		for (int i = 0; i < appList.size(); i++) {
			Element appElement = (Element) appList.get(i);
			AppModel appModel = new AppModel();
			appModel.initEntry(appElement);
			appModel.setFullConfFileName(getSourceDirName() + appModel.getConfFileName());
			try {
				// An app is registered only after its own file loads, and one failing file aborts
				// the whole load.
				appModel.initFile();
				// A repeated app name replaces the earlier model but keeps its first position in
				// the map.
				this.appModels.put(appModel.getAppName(), appModel);
			} catch (IOException ioE) {
				log.error(ioE.getMessage(), ioE);
				throw new RuntimeException(ioE.getMessage(), ioE);
			}
		}
	}

	/**
	 * The source directory comes from BusiSystemManager, so that manager is loaded first; a
	 * relative directory is taken under CES home. The app's file name is appended with no
	 * separator added.
	 */
	protected String getSourceDirName() {
		String sourceDirName = BusiSystemManager.getInstance()
				.getBusiSystemConf().getSourceDirName();
		if (!new File(sourceDirName).isAbsolute()) {
			sourceDirName = CesGlobals.getCesHome() + "/" + sourceDirName;
		}
		return sourceDirName;
	}

	/**
	 * Rewrites the whole file from the models in memory. Open and write failures are logged and
	 * thrown on, as is a failure in close.
	 */
	public void save() throws IOException {
		Document confDoc = new Document();
		Element rootElement = new Element("conf");
		confDoc.setRootElement(rootElement);

		Iterator appIterator = this.appModels.values().iterator();
		while (appIterator.hasNext()) {
			AppModel appModel = (AppModel) appIterator.next();
			appModel.addEntryElement(rootElement);
		}
		XMLOutputter xmlOut = new XMLOutputter();
		xmlOut.setFormat(Format.getPrettyFormat());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getConfFileName());
			xmlOut.output(confDoc, fos);
		} catch (FileNotFoundException fnE) {
			log.error(fnE.getMessage(), fnE);
			throw fnE;
		} catch (IOException ioE) {
			log.error(ioE.getMessage(), ioE);
			throw ioE;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * 通过Appname，ModelName，busiObjName,transName取得busiTrans
	 * 
	 * @param appName
	 * @param moduleName
	 * @param busiObjName
	 * @param transName
	 * @return
	 */
	public static BusiTransModel getBusiTrans(String appName,
			String moduleName, String busiObjName, String transName) {
		// Each lookup result is used without a null check, so every name must exist.
		AppModel appModel = getInstance().getAppModel(appName);
		AppModule appModule = appModel.getAppModule(moduleName);
		BusiObjModel busiObjModel = appModule.getBusiObjModel(busiObjName);
		BusiTransModel busiTrans = busiObjModel.getBusiTrans(transName);
		return busiTrans;
	}

	/**
	 * The action's class name must start with a registered app name. The first match in map order
	 * wins, so an app name that is a prefix of another can shadow it.
	 */
	public static BusiTransModel getBusiTransModelByAction(Object busiAction,
			String formOp) {
		String fullClassName = busiAction.getClass().getName();
		String appName = null;
		Iterator appIterator = getInstance().getAppModelIterator();
		while (appIterator.hasNext()) {
			AppModel appModel = (AppModel) appIterator.next();
			if (fullClassName.startsWith(appModel.getAppName())) {
				appName = appModel.getAppName();
				break;
			}
		}
		// The +1 skips the one separator after the app name.
		String moduleAction = fullClassName.substring(appName.length() + 1);
		String actionParts[] = StringUtil.slice(moduleAction, ".");
		// Module is "basic" unless the remainder splits into more than two parts; then the first
		// part is the module. For example, parts [m, x, OrderAction] give module "m" and business
		// object "Order".
		String moduleName = "basic";
		if (actionParts.length > 2) {
			moduleName = actionParts[0];
		}
		String busiObjName = actionParts[actionParts.length - 1];
		// The last part must contain "Action"; the name is the text before its first occurrence.
		busiObjName = busiObjName.substring(0, busiObjName.indexOf("Action"));
		BusiTransModel busiTrans = getBusiTrans(appName, moduleName,
				busiObjName, formOp);
		return busiTrans;
	}

	/**
	 * 增加一个appModel
	 * 
	 * @param appModel
	 */
	public void addAppModel(AppModel appModel) {
		// Put by app name, so it replaces any model already under that name; the app's own file
		// is named as initElement names it.
		appModel.setFullConfFileName(getSourceDirName() + appModel.getConfFileName());
		this.appModels.put(appModel.getAppName(), appModel);
	}

	/**
	 * 更新一个appModel
	 * 
	 * @param appModel
	 */
	public void updateAppModel(AppModel appModel) {
		// The posted fields are copied onto the stored model, which keeps its modules.
		AppModel dbAppModel = getAppModel(appModel.getAppName());
		if (dbAppModel == null) {
			addAppModel(appModel);
			return;
		}
		dbAppModel.setAppTitle(appModel.getAppTitle());
	}

	public Iterator getAppModelIterator() {
		return this.appModels.values().iterator();
	}

	/**
	 * 获取对应名称的AppModel
	 * 
	 * @param appName
	 * @return
	 */
	public AppModel getAppModel(String appName) {
		AppModel appModel = (AppModel) this.appModels.get(appName);
		return appModel;
	}

	public void deleteAppModel(String appName) {
		this.appModels.remove(appName);
	}

	/**
	 * Falls back to CES home plus the default name, and caches the result in the field.
	 */
	public String getConfFileName() {
		if (this.confFileName == null) {
			this.confFileName = CesGlobals.getCesHome() + "/"
					+ DEFALUT_CONF_FILE_NAME;
		}
		return confFileName;
	}

	public void setConfFileName(String confFileName) {
		this.confFileName = confFileName;
	}

	/**
	 * Loads the file and writes it straight back.
	 */
	public static void main(String[] args) throws Exception {
		AppManager.getInstance().save();
	}

}

/*
 * Holds one business module's name, title, config file name and its business-object definitions,
 * and converts them to and from a JDOM element. initElement reads the attributes, builds one
 * BusiObjModel for each child of busi-obj-models and points it back at this module; createElement
 * walks the same map to write the element again. The optional AppModel link is used only by save,
 * which delegates persistence to it, and by deleteFromApp, which removes this module from it by
 * name.
 */
package ces.coral.busi.model;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class AppModule {

	// 日志记录器
	protected Log log = LogFactory.getLog(AppModule.class);

	// 业务模块
	public static final String APP_MODULES = "app-modules";
	/**
	 * Element and attribute names shared by initElement and createElement, so what is read and
	 * what is written use the same XML names.
	 */
	public static final String APP_MODULE = "app-module";
	public static final String MODULE_NAME = "module-name";
	public static final String MODULE_TITLE = "module-title";
	public static final String CONF_FILE_NAME = "conf-file-name";

	// 模块名称
	private String moduleName;

	// 模块的标题
	private String moduleTitle;

	// 配置文件名称
	private String confFileName;

	// 完整的配置文件名称
	private String fullConfFileName;

	// 对象描述
	private AppModel appModel;

	// 包含的业务对象定义
	private Map busiObjs;

	public AppModule() {
		// Insertion order is kept, so createElement writes objects in the order they were read or
		// added.
		busiObjs = new LinkedHashMap();
	}

	// 初始化节点
	public void initElement(Element confElement) {
		// Absent attributes come back as null, and createElement then skips them, so a missing
		// attribute stays missing after a round trip.
		moduleName = confElement.getAttributeValue(MODULE_NAME);
		moduleTitle = confElement.getAttributeValue(MODULE_TITLE);
		confFileName = confElement.getAttributeValue(CONF_FILE_NAME);

		// 初始化业务对象
		Element busiObjsElement = confElement.getChild("busi-obj-models");
		// The map is not cleared first, so a second initElement call merges into any objects
		// already held.
		if (busiObjsElement == null) {
			return;
		}
		// All child elements are taken whatever their element name.
		List busiObjList = busiObjsElement.getChildren();
		for (int i = 0; i < busiObjList.size(); i++) {
			Element busiObjElement = (Element) busiObjList.get(i);
			BusiObjModel busiObjModel = new BusiObjModel();
			busiObjModel.initElement(busiObjElement);
			busiObjModel.setAppModule(this);
			// A repeated object name replaces the earlier model but keeps its first position;
			// children named A, B, A give the order A, B holding the second A.
			busiObjs.put(busiObjModel.getBusiObjName(), busiObjModel);
		}
	}

	// 创建节点内容并将结果添加到父节点
	public void addElement(Element parentElement) {
		Element moduleElement = createElement(parentElement);
		// createElement only builds the element (its parent argument is not used there); attaching
		// it to the parent happens here.
		parentElement.getChildren().add(moduleElement);
	}

	// 创建节点
	public Element createElement(Element parentElement) {
		Element moduleElement = new Element(APP_MODULE);
		if (moduleName != null) moduleElement.setAttribute(MODULE_NAME, moduleName);
		if (moduleTitle != null) moduleElement.setAttribute(MODULE_TITLE, moduleTitle);
		if (confFileName != null) moduleElement.setAttribute(CONF_FILE_NAME, confFileName);

		// 创建业务对象的内容
		if (busiObjs.size() <= 0) {
			return moduleElement;
		}
		Element busiObjsElement = new Element("busi-obj-models");
		moduleElement.getChildren().add(busiObjsElement);
		for (Iterator busiObjIterator = busiObjs.values().iterator(); busiObjIterator.hasNext();) {
			BusiObjModel busiObjModel = (BusiObjModel) busiObjIterator.next();
			busiObjModel.addElement(busiObjsElement);
		}

		return moduleElement;
	}

	// 保存模块信息
	public void save() throws IOException {
		// Without an AppModel nothing is written; an IOException from the save is logged and then
		// rethrown to the caller.
		try {
			if (appModel != null) {
				// 保存关联的对象描述
				appModel.saveSelfContent();
			}
		} catch (IOException ioE) {
			log.error(ioE.getMessage(), ioE);
			throw ioE;
		}
	}

	// 从对象描述中删除模块
	public void deleteFromApp() {
		// 是否包含模块
		if (appModel == null) {
			return;
		}
		// Deletion is asked for only when the AppModel reports a module with this name.
		if (appModel.contains(moduleName) == false) {
			return;
		}
		appModel.deleteAppModule(moduleName);
	}

	// 增加业务对象定义
	public void addBusiObj(BusiObjModel busiObj) {
		// The object is first detached through deleteFromModule, then re-parented and stored by
		// name, replacing any object of the same name.
		busiObj.deleteFromModule();
		busiObj.setAppModule(this);
		busiObjs.put(busiObj.getBusiObjName(), busiObj);
	}

	// 替换业务对象定义
	public void updateBusiObj(BusiObjModel busiObj) {
		// Same steps as addBusiObj: put replaces an existing entry with the same name, or adds it
		// if absent.
		busiObj.deleteFromModule();
		busiObj.setAppModule(this);
		busiObjs.put(busiObj.getBusiObjName(), busiObj);
	}

	// 获取业务对象定义迭代器
	public Iterator getBusiObjIterator() {
		// The iterator runs over the live map values in insertion order; removing through it
		// removes the object from this module.
		return busiObjs.values().iterator();
	}

	// 检查业务对象是否存在
	public boolean contains(String busiObjName) {
		return busiObjs.containsKey(busiObjName);
	}

	// 获取业务对象
	public BusiObjModel getBusiObjModel(String busiObjName) {
		// Returns null when no object has this name.
		BusiObjModel busiObjModel = (BusiObjModel) busiObjs.get(busiObjName);
		return busiObjModel;
	}

	// 删除业务对象
	public void deleteBusiObj(String busiObjName) {
		busiObjs.remove(busiObjName);
	}

	public String getModuleTitle() {
		return moduleTitle;
	}

	public void setModuleTitle(String moduleTitle) {
		this.moduleTitle = moduleTitle;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moudleName) {
		this.moduleName = moudleName;
	}

	public String getConfFileName() {
		return confFileName;
	}

	public void setConfFileName(String confFileName) {
		this.confFileName = confFileName;
	}

	public String getFullConfFileName() {
		return fullConfFileName;
	}

	/**
	 * Not read or written by initElement or createElement; it is only set through this setter.
	 */
	public void setFullConfFileName(String fullConfFileName) {
		this.fullConfFileName = fullConfFileName;
	}

	public AppModel getAppModel() {
		return appModel;
	}

	public void setAppModel(AppModel appModel) {
		this.appModel = appModel;
	}
}

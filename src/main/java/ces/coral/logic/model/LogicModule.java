/*
 * Represents a logic module with a name, a title and a map of logic objects, converting to and
 * from a logic-module element; it is the child type that LogicApp loads and writes. Only the name
 * and title pass through XML in either direction; the logic objects are managed in memory through
 * the add, update, get and delete methods, keyed by object name.
 */
package ces.coral.logic.model;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class LogicModule {
	protected Log log = LogFactory.getLog(LogicModule.class);
	public static final String LOGIC_MODULES = "logic-modules";
	public static final String LOGIC_MODULE = "logic-module";
	public static final String MODULE_NAME = "moudle-name";
	public static final String MODULE_TITLE = "moudle-title";

	private String moduleName;
	private String moduleTitle;
	
	private String appName;

	/**
	 * 逻辑模块对应的逻辑应用
	 */
	private LogicApp logicApp;

	/**
	 * Keyed by object name in insertion order; putting a name that is already present replaces
	 * that object but keeps its place.
	 */
	private Map logicObjs = new LinkedHashMap();

	public void save() throws IOException {
	}

	public void initElement(Element confElement) {
		this.moduleName = confElement.getAttributeValue(MODULE_NAME);
		this.moduleTitle = confElement.getAttributeValue(MODULE_TITLE);
	}

	public void addElement(Element parentElement) {
		Element moduleElement = this.createElement(parentElement);

		parentElement.getChildren().add(moduleElement);
	}
	/**
	 * The argument is not used; the element is returned detached, and addElement is what attaches
	 * it to the parent.
	 */
	public Element createElement(Element parentElement) {
		Element moduleElement = new Element(LOGIC_MODULE);
		if (this.moduleName != null) moduleElement.setAttribute(MODULE_NAME, this.moduleName);
		if (this.moduleTitle != null) moduleElement.setAttribute(MODULE_TITLE, this.moduleTitle);

		return moduleElement;
	}

	public void addLogicObj(LogicObjModel logicObj) {
		logicObjs.put(logicObj.getObjName(), logicObj);
	}
	public void updateLogicObj(LogicObjModel logicObj) {
		logicObjs.put(logicObj.getObjName(), logicObj);
	}
	public Iterator getLogicObjIterator() {
		return logicObjs.values().iterator();
	}

	public LogicObjModel getLogicObj(String objName){
		LogicObjModel logicObj=(LogicObjModel)logicObjs.get(objName);
		return logicObj;
	}
	public void deleteLogicObj(String objName) {
		logicObjs.remove(objName);
	}
	
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleTitle() {
		return moduleTitle;
	}

	public void setModuleTitle(String moduleTitle) {
		this.moduleTitle = moduleTitle;
	}
}

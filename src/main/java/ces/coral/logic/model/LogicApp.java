/*
 * Represents an application with a name, a title and its logic modules, loaded from and written to
 * a logic-app element whose logic-modules child lists the modules. initElement builds a
 * LogicModule per child element and files it by module name; createElement writes the attributes
 * and asks each module to append its own element.
 */
package ces.coral.logic.model;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class LogicApp {
	public static final String LOGIC_APPS = "logic-apps";
	public static final String LOGIC_APP = "logic-app";
	public static final String APP_NAME = "app-name";
	public static final String APP_TITLE = "app-title";

	private String appName;
	private String appTitle;

	/**
	 * Keyed by module name in insertion order; modules with the same name collapse to the last one
	 * loaded, kept at the first one's position.
	 */
	private Map logicModules = new LinkedHashMap();

	public void initElement(Element confElement) {
		this.appName = confElement.getAttributeValue(APP_NAME);
		this.appTitle = confElement.getAttributeValue(APP_TITLE);

		Element logicModulesElement = confElement.getChild(
				LogicModule.LOGIC_MODULES);
		if (logicModulesElement != null) {
			List logicModuleList = logicModulesElement.getChildren();
			for (int i = 0; i < logicModuleList.size(); i++) {
				Element logicModuleElement = (Element) logicModuleList.get(i);

				LogicModule logicModule = new LogicModule();
				logicModule.initElement(logicModuleElement);

				this.addLogicModule(logicModule);
			}
		}
	}

	public void save() throws IOException {
	}

	public void addElement(Element parentElement) {
		Element appElement = this.createElement(parentElement);

		parentElement.getChildren().add(appElement);
	}
	public Element createElement(Element parentElement) {
		Element appElement = new Element(LOGIC_APP);
		if (this.appName != null) appElement.setAttribute(APP_NAME, this.appName);
		if (this.appTitle != null) appElement.setAttribute(APP_TITLE, this.appTitle);

		// The container is written only when there is at least one module, so an application
		// without modules serializes as a bare logic-app element; initElement accepts that shape
		// because it skips a missing container.
		if (logicModules.size() > 0) {
			Element modulesElement = new Element(LogicModule.LOGIC_MODULES);
			appElement.getChildren().add(modulesElement);

			Iterator logicModuleIterator =this.getLogicModuleIterator();
			while (logicModuleIterator.hasNext()) {
				LogicModule logicModule = (LogicModule) logicModuleIterator.next();
				logicModule.addElement(modulesElement);
			}
		}

		return appElement;
	}

	public void addLogicModule(LogicModule logicModule) {
		logicModules.put(logicModule.getModuleName(), logicModule);
	}
	public void updateLogicModule(LogicModule logicModule) {
		logicModules.put(logicModule.getModuleName(), logicModule);
	}
	/**
	 * Returns an iterator over the live map's values, so changing the map while iterating throws
	 * ConcurrentModificationException.
	 */
	public Iterator getLogicModuleIterator() {
		return logicModules.values().iterator();
	}
	public LogicModule getLogicModule(String moduleName){
		LogicModule logicModule=(LogicModule)logicModules.get(moduleName);
		return logicModule;
	}
	public void deleteLogicModule(String moduleName) {
		logicModules.remove(moduleName);
	}
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppTitle() {
		return appTitle;
	}
	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}
	
	
}

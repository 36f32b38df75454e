/*
 * Models a control pack: descriptive attributes plus an ordered map of ControlPluginModel entries
 * keyed by plugin name. initElement reads the attributes from a configuration element and builds
 * one plugin model per child of its plugin-models child. createElement writes the same attributes
 * and a plugin-models child that each plugin fills through its own addElement, so a written
 * element can be read back by initElement. ControlPluginManager builds these packs from its
 * configuration file and keys them by pack name.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ControlPackModel {

	public static final String CONTROL_PACK_MODEL = "control-pack";

	public static final String CONTROL_PACK_MODELS = "control-packs";

	public static final String PACK_NAME = "pack-name";

	public static final String PACK_TITLE = "pack-title";

	public static final String PACK_ICON = "pack-icon";

	public static final String COMPANY_NAME = "company-name";

	public static final String AUTHOR_NAME = "author-name";

	public static final String PACK_TOOL_DISP = "pack-tool-disp";

	/**
	 * Compared case-insensitively in initElement, so "TRUE" or "True" also set the flag; any other
	 * value or a missing attribute leaves it false.
	 */
	public static final String TRUE_VALUE = "true";

	private String packName;

	private String packTitle;

	private String packIcon;

	private String companyName;

	private String authorName;

	private boolean packToolDisp;

	/**
	 * Keyed by getPluginName in insertion order; this order is the order plugins are written by
	 * createElement.
	 */
	private Map pluginModels;

	public ControlPackModel() {
		// Defaults to false so that a pack built in code, without initElement, writes "false".
		packToolDisp = false;
		pluginModels = new LinkedHashMap();
	}

	public void initElement(Element confElement) {
		this.packName = confElement.getAttributeValue(PACK_NAME);
		this.packTitle = confElement.getAttributeValue(PACK_TITLE);
		this.packIcon = confElement.getAttributeValue(PACK_ICON);
		this.authorName = confElement.getAttributeValue(AUTHOR_NAME);
		this.companyName = confElement.getAttributeValue(COMPANY_NAME);
		// equalsIgnoreCase(null) returns false, so an absent attribute gives false; "True" gives
		// true, "yes" gives false.
		this.packToolDisp = TRUE_VALUE.equalsIgnoreCase(confElement
				.getAttributeValue(PACK_TOOL_DISP));
		// 初始化插件元素
		Element pluginsElement = confElement
				.getChild(ControlPluginModel.CONTROL_PLUGIN_MODELS);
		// A missing plugin-models child leaves the plugin map empty rather than failing.
		if (pluginsElement != null) {
			List pluginList = pluginsElement.getChildren();
			for (int i = 0; i < pluginList.size(); i++) {
				Element pluginElement = (Element) pluginList.get(i);
				ControlPluginModel pluginModel = new ControlPluginModel();
				pluginModel.initElement(pluginElement);
				this.addPluginModel(pluginModel);
			}
		}
	}

	public void addElement(Element parentElement) {
		Element packElement = createElement(parentElement);
		parentElement.getChildren().add(packElement);
	}

	/**
	 * parentElement is not read; the returned element stays detached until addElement adds it.
	 */
	public Element createElement(Element parentElement) {
		Element packElement = new Element(CONTROL_PACK_MODEL);
		packElement.setAttribute(PACK_NAME, this.packName);
		packElement.setAttribute(PACK_TITLE, this.packTitle);
		packElement.setAttribute(PACK_ICON, this.packIcon);
		packElement.setAttribute(COMPANY_NAME, this.companyName);
		// Writes the author attribute, which initElement reads back.
		packElement.setAttribute(AUTHOR_NAME, authorName);
		// String.valueOf writes "true" or "false", which the equalsIgnoreCase check in initElement
		// reads back unchanged.
		packElement
				.setAttribute(PACK_TOOL_DISP, String.valueOf(packToolDisp));
		// The plugin-models container is written even when there are no plugins, so the element
		// always has that child.
		Element pluginsElement = new Element(
				ControlPluginModel.CONTROL_PLUGIN_MODELS);
		packElement.getChildren().add(pluginsElement);
		Iterator pluginModelIterator = pluginModels.values().iterator();
		while (pluginModelIterator.hasNext()) {
			ControlPluginModel pluginModel = (ControlPluginModel) pluginModelIterator
					.next();
			pluginModel.addElement(pluginsElement);
		}
		return packElement;
	}

	/**
	 * A plugin whose name is already present replaces the earlier one in place.
	 */
	public void addPluginModel(ControlPluginModel plugin) {
		this.pluginModels.put(plugin.getPluginName(), plugin);
	}

	/**
	 * Same put as addPluginModel: adds a new name or replaces an existing entry.
	 */
	public void updatePluginModel(ControlPluginModel plugin) {
		this.pluginModels.put(plugin.getPluginName(), plugin);
	}

	/**
	 * Returns null when no plugin has that name.
	 */
	public ControlPluginModel getPluginModel(String pluginName) {
		ControlPluginModel pluginModel = (ControlPluginModel) this.pluginModels
				.get(pluginName);
		return pluginModel;
	}

	public Iterator getPluginModelIterator() {
		return this.pluginModels.values().iterator();
	}

	public void deletePluginModel(String pluginName) {
		this.pluginModels.remove(pluginName);
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPackIcon() {
		return packIcon;
	}

	public void setPackIcon(String packIcon) {
		this.packIcon = packIcon;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getPackTitle() {
		return packTitle;
	}

	public void setPackTitle(String packTitle) {
		this.packTitle = packTitle;
	}

	public boolean isPackToolDisp() {
		return packToolDisp;
	}

	public void setPackToolDisp(boolean packToolDisp) {
		this.packToolDisp = packToolDisp;
	}

}

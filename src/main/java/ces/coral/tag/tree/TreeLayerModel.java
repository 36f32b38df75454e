/*
 * Holds the settings for one level of a tree: fixed display values, the names of the source-object
 * properties that supply each node's name, value, text, title, check and disable state, the icons,
 * an action, and the method used to fetch children. Each model can hold nested child layers, kept
 * in the order they were added, so the models form a tree of layer descriptions. getFullLayerName
 * returns a different name on each call by appending a counter held in layerId. release clears
 * part of the fields and the child layers.
 */
package ces.coral.tag.tree;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TreeLayerModel {
	/**
	 * Counter used by getFullLayerName as a name suffix and incremented on every call, so
	 * getLayerId reports how many names have been issued since it was last set.
	 */
	private int layerId = 0;
	
	private String layerName;
	private String layerValue;
	private String layerText;
	private String layerTitle;

	private String sourceName;
	private String sourceProperty;

	private String icon;
	private String openIcon;
	private String disableIcon;
	private String action;

	private boolean layerNodeVisiable;
	private String childMethodName;
	private String nameProperty;
	private String valueProperty;
	private String textProperty = null; // 显示的名称部分，可以是名称，也可以是编码
	private String titleProperty;
	private String checkProperty;
	private String disableProperty;

	private boolean haveChild;

	/**
	 * Child layers keyed by each child's layerName. Iteration follows first-insertion order.
	 * Adding a second child with the same name replaces the first child's model but keeps its
	 * original position.
	 */
	private Map treeLayers = new LinkedHashMap();

	/**
	 * The key is read at call time, so the child's layerName must already be set when it is added.
	 */
	public void addTreeLayer(TreeLayerModel treeLayer) {
		treeLayers.put(treeLayer.getLayerName(), treeLayer);
	}

	public boolean hasTreeLayers() {
		if (treeLayers.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Values come back in insertion order. Changing the map while iterating makes the iterator
	 * throw ConcurrentModificationException.
	 */
	public Iterator getTreeLayerIterator() {
		return treeLayers.values().iterator();
	}

	/**
	 * Only the fields listed here are reset. layerValue, layerText, sourceName, sourceProperty,
	 * nameProperty, textProperty, checkProperty, disableProperty and layerId keep their values.
	 */
	public void release() {
		layerName = null;
		layerTitle = null;
		icon = null;
		openIcon = null;
		disableIcon = null;
		action = null;

		layerNodeVisiable = false;

		childMethodName = null;
		valueProperty = null;
		titleProperty = null;

		haveChild = false;

		treeLayers.clear();
	}

	public String getChildMethodName() {
		return childMethodName;
	}

	public void setChildMethodName(String childMethodName) {
		this.childMethodName = childMethodName;
	}

	public String getDisableIcon() {
		return disableIcon;
	}

	public void setDisableIcon(String disableIcon) {
		this.disableIcon = disableIcon;
	}

	/**
	 * Each call has a side effect. For example, with layerName "dept" and layerId 0, the calls
	 * return "dept", "dept1", "dept2". String.valueOf turns a null layerName into "null1" from the
	 * second call on.
	 */
	public String getFullLayerName() {
		String fullName = null;
		if (layerId == 0) {
			fullName = layerName;
		} else {
			fullName = new StringBuilder(String.valueOf(layerName)).append(layerId).toString();
		}

		layerId++;

		return fullName;
	}

	public String getLayerName() {
		return layerName;
	}

	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	public boolean isLayerNodeVisiable() {
		return layerNodeVisiable;
	}

	public void setLayerNodeVisiable(boolean layerNodeVisiable) {
		this.layerNodeVisiable = layerNodeVisiable;
	}

	public String getLayerTitle() {
		return layerTitle;
	}

	public void setLayerTitle(String layerTitle) {
		this.layerTitle = layerTitle;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String nodeUrl) {
		this.action = nodeUrl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String normalIcon) {
		this.icon = normalIcon;
	}

	public String getOpenIcon() {
		return openIcon;
	}

	public void setOpenIcon(String overIcon) {
		this.openIcon = overIcon;
	}

	public String getTitleProperty() {
		return titleProperty;
	}

	public void setTitleProperty(String titleProperty) {
		this.titleProperty = titleProperty;
	}

	public String getValueProperty() {
		return valueProperty;
	}

	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	public boolean isHaveChild() {
		return haveChild;
	}

	public void setHaveChild(boolean haveChild) {
		this.haveChild = haveChild;
	}

	public String getNameProperty() {
		return nameProperty;
	}

	public void setNameProperty(String nameProperty) {
		this.nameProperty = nameProperty;
	}

	public String getTextProperty() {
		return textProperty;
	}

	public void setTextProperty(String textProperty) {
		this.textProperty = textProperty;
	}

	public String getLayerText() {
		return layerText;
	}

	public void setLayerText(String layerText) {
		this.layerText = layerText;
	}

	public String getLayerValue() {
		return layerValue;
	}

	public void setLayerValue(String layerValue) {
		this.layerValue = layerValue;
	}

	public String getCheckProperty() {
		return checkProperty;
	}

	public void setCheckProperty(String checkProperty) {
		this.checkProperty = checkProperty;
	}

	public String getDisableProperty() {
		return disableProperty;
	}

	public void setDisableProperty(String disableProperty) {
		this.disableProperty = disableProperty;
	}

	public int getLayerId() {
		return layerId;
	}

	public void setLayerId(int layerId) {
		this.layerId = layerId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceProperty() {
		return sourceProperty;
	}

	public void setSourceProperty(String sourceProperty) {
		this.sourceProperty = sourceProperty;
	}
	
	
}

/*
 * Models a panel as a control bean inside a tree of panels. createExtPanel builds a named child
 * linked back to this panel and registers it among this panel's child controls, and popExtPanel
 * returns the parent to step back up. Each panel also keeps two maps keyed by control name, one
 * for data-source controls and one for column models.
 */
package ces.coral.designer.compiler;

import ces.coral.formdefine.ext.ExtControlBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExtPanelData extends ExtControlBean {

	private String panelName;

	private String panelTitle;

	private String monitorWindow; //当需要在弹出的对话窗口显示时，可设置此选项

	private String xtype;

	/**
	 * Both maps are keyed by getControlName(), so adding a bean whose name is already present
	 * replaces the earlier one. Iteration follows the order in which names were first inserted.
	 */
	private Map dsControls = new LinkedHashMap();
	private Map colModels = new LinkedHashMap();

	private ExtPanelData parentPanel;

	/**
	 * Only reads parentPanel; the child keeps its parent link and stays registered in the parent.
	 */
	public ExtPanelData popExtPanel() {
		return parentPanel;
	}

	public ExtPanelData createExtPanel(String panelName) {
		ExtPanelData extPanel = new ExtPanelData();
		extPanel.setPanelName(panelName);
		extPanel.setParentPanel(this);

		addExtControlBean(extPanel);
		return extPanel;
	}

	public void addDsControl(ExtControlBean dsControl) {
		dsControls.put(dsControl.getControlName(),dsControl);
	}

	/**
	 * Performs the same put as addDsControl, so a bean with a new name is added rather than
	 * rejected.
	 */
	public void updateDsControl(ExtControlBean dsControl) {
		dsControls.put(dsControl.getControlName(),dsControl);
	}

	public Iterator getDsControlIterator() {
		return dsControls.values().iterator();
	}

	public ExtControlBean getDsControl(String controlName) {
		ExtControlBean dsControlBean = (ExtControlBean)dsControls.get(controlName);
		return dsControlBean;
	}

	public void deleteDsControl(String controlName) {
	    dsControls.remove(controlName);
	}

	public void addColModel(ExtControlBean colModel) {
		colModels.put(colModel.getControlName(),colModel);
	}

	public void updateColModel(ExtControlBean colModel) {
		colModels.put(colModel.getControlName(),colModel);
	}

	public Iterator getColModelIterator() {
		return colModels.values().iterator();
	}

	public ExtControlBean getColModel(String controlName) {
		ExtControlBean colModel = (ExtControlBean)colModels.get(controlName);
		return colModel;
	}

	public void deleteColModel(String controlName) {
	    colModels.remove(controlName);
	}

	public String getPanelName() {
		return panelName;
	}

	public void setPanelName(String formName) {
		this.panelName = formName;
	}

	public String getPanelTitle() {
		return panelTitle;
	}

	public void setPanelTitle(String formTitle) {
		this.panelTitle = formTitle;
	}

	public String getMonitorWindow() {
		return monitorWindow;
	}

	public void setMonitorWindow(String monitorWindow) {
		this.monitorWindow = monitorWindow;
	}

	public ExtPanelData getParentPanel() {
		return parentPanel;
	}

	public void setParentPanel(ExtPanelData parentPanel) {
		this.parentPanel = parentPanel;
	}


	public String getXtype() {
		return xtype;
	}

	public void setXtype(String xtype) {
		this.xtype = xtype;
	}


}

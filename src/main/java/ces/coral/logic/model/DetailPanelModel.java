/*
 * Holds a detail panel's configuration as read from and written back to a JDOM element tree: a
 * panel icon plus ordered maps of detail areas and business actions, each built from its own child
 * element. initElement fills the model from a configuration element, the add, update and delete
 * methods edit it in memory, and createElement or addElement turn it back into an element, letting
 * each nested model append itself. Both maps are LinkedHashMaps, so output order follows insertion
 * order, which for loaded data is document order.
 */
package ces.coral.logic.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class DetailPanelModel extends BaseLogicModel {
	public static final String DETAIL_PANEL_MODEL = "detail-panel";
	public static final String DETAIL_PANEL_MODELS = "detail-panels";
	public static final String PANEL_ICON = "panel-icon";

	private String panelIcon;

	/**
	 * Keyed by area name; an area whose name is already present replaces the old one but keeps its
	 * position, since re-putting an existing LinkedHashMap key does not reorder it.
	 */
	private Map detailAreas = new LinkedHashMap();
	private Map busiActions = new LinkedHashMap();

	/**
	 * The base class reads its part first; a missing detail-areas or busi-actions child is
	 * skipped, and neither map is cleared beforehand, so a second call merges into what is already
	 * loaded.
	 */
	public void initElement(Element confElement) {
		super.initElement(confElement);
		this.panelIcon = confElement.getAttributeValue(PANEL_ICON);

		Element detailAreasElement = confElement.getChild("detail-areas");
		if (detailAreasElement != null) {
			List detailAreaList = detailAreasElement.getChildren();
			for (int i = 0; i < detailAreaList.size(); i++) {
				Element detailAreaElement = (Element) detailAreaList.get(i);

				DetailAreaModel detailArea = new DetailAreaModel();
				detailArea.initElement(detailAreaElement);

				detailAreas.put(detailArea.getName(),detailArea);
			}
		}

		Element busiActionsElement = confElement.getChild("busi-actions");
		if (busiActionsElement != null) {
			List busiActionList = busiActionsElement.getChildren();
			for (int i = 0; i < busiActionList.size(); i++) {
				Element busiActionElement = (Element) busiActionList.get(i);

				BusiActionModel busiAction = new BusiActionModel();
				busiAction.initElement(busiActionElement);

				busiActions.put(busiAction.getActionName(),busiAction);
			}
		}
	}

	public void addElement(Element parentElement) {
		Element panelElement = this.createElement(parentElement);

		parentElement.addContent(panelElement);
	}

	/**
	 * The argument is not used; unlike LogicApp, both containers are always written, so a panel
	 * with no areas or actions still gets empty detail-areas and busi-actions children.
	 */
	public Element createElement(Element parentElement) {
		Element panelElement = new Element(DETAIL_PANEL_MODEL);
		this.popElement(panelElement);
		if (this.panelIcon != null) {
			panelElement.setAttribute(PANEL_ICON, this.panelIcon);
		}

		Element detailAreasElement = new Element("detail-areas");
		panelElement.getChildren().add(detailAreasElement);
		Iterator detailAreaIterator = detailAreas.values().iterator();
		while (detailAreaIterator.hasNext()) {
			DetailAreaModel detailArea = (DetailAreaModel) detailAreaIterator.next();
			detailArea.addElement(detailAreasElement);
		}

		Element busiActionsElement = new Element("busi-actions");
		panelElement.getChildren().add(busiActionsElement);
		Iterator busiActionIterator = busiActions.values().iterator();
		while (busiActionIterator.hasNext()) {
			BusiActionModel busiAction = (BusiActionModel) busiActionIterator.next();
			busiAction.addElement(busiActionsElement);
		}

		return panelElement;
	}

	/**
	 * Same effect as updateDetailArea: the area is filed under its current name, inserting or
	 * replacing.
	 */
	public void addDetailArea(DetailAreaModel detailArea) {
		detailAreas.put(detailArea.getName(), detailArea);
	}
	public void updateDetailArea(DetailAreaModel detailArea) {
		detailAreas.put(detailArea.getName(), detailArea);
	}
	public Iterator getDetailAreaIterator() {
		return detailAreas.values().iterator();
	}
	public DetailAreaModel getDetailArea(String areaName){
		DetailAreaModel detailArea=(DetailAreaModel)detailAreas.get(areaName);
		return detailArea;
	}
	public void deleteDetailArea(String areaName) {
		detailAreas.remove(areaName);
	}

	public void addBusiAction(BusiActionModel busiAction) {
		busiActions.put(busiAction.getActionName(), busiAction);
	}
	public void updateBusiAction(BusiActionModel busiAction) {
		busiActions.put(busiAction.getActionName(), busiAction);
	}
	public Iterator getBusiActionIterator() {
		return busiActions.values().iterator();
	}
	public BusiActionModel getBusiAction(String actionName){
		BusiActionModel busiAction=(BusiActionModel)busiActions.get(actionName);
		return busiAction;
	}
	public void deleteBusiAction(String actionName) {
		busiActions.remove(actionName);
	}

	public String getPanelIcon() {
		return panelIcon;
	}

	public void setPanelIcon(String panelIcon) {
		this.panelIcon = panelIcon;
	}
}

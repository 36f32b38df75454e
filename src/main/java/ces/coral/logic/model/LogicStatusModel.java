/*
 * Maps a status definition to and from a JDOM element. initElement reads three attributes, then
 * builds one LogicStatusItem from each child of a status-items element; createElement writes the
 * same shape back out. Items are held in a LinkedHashMap keyed by item code, so they are written
 * in the order they were first added. An item whose code already exists replaces the earlier one
 * but keeps its place. The application, module and object names are plain properties that are
 * never read from or written to the XML.
 */
package ces.coral.logic.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 逻辑状态模型类
 */
public class LogicStatusModel {

    public static final String LOGIC_STATUS_MODEL = "logic-status";
    public static final String LOGIC_STATUS_MODELS = "logic-statuses";
    public static final String STATUS_NAME = "status-name";
    public static final String STATUS_TITLE = "status-title";
    public static final String STATUS_FIELD_NAME = "status-field-name";

    private String statusName;
    private String statusTitle;
    private String statusFieldName;

    private String appName;
    private String moduleName;
    private String objName;
    /**
     * Assigned in the constructor. It is a LinkedHashMap so that iteration, and with it
     * createElement's output, follows insertion order.
     */
    private Map statusItems = null;

    public LogicStatusModel() {
        statusItems = new LinkedHashMap();
    }

    /**
     * Adds to the items already held rather than replacing them, so calling it twice on one
     * instance merges both sets. With no status-items child the items stay as they were. Every
     * child element under status-items is read as an item, whatever its tag.
     */
    public void initElement(Element confElement) {
        this.statusName = confElement.getAttributeValue(STATUS_NAME);
        this.statusTitle = confElement.getAttributeValue(STATUS_TITLE);
        this.statusFieldName = confElement.getAttributeValue(STATUS_FIELD_NAME);
        Element itemsElement=confElement.getChild("status-items");
        if(itemsElement!=null){
            List itemList = itemsElement.getChildren();
            Element itemElement;
            LogicStatusItem statusItem;
            for (int i = 0; i < itemList.size(); i++) {
                itemElement = (Element) itemList.get(i);
                statusItem = new LogicStatusItem();
                statusItem.initElement(itemElement);
                addStatusItem(statusItem);
            }
        }
    }

    /**
     * Appends through the parent's live child list, so the new element becomes the parent's last
     * child.
     */
    public void addElement(Element parentElement) {
        Element statusElement = createElement(parentElement);
        parentElement.getChildren().add(statusElement);
    }

    public Element createElement(Element parentElement) {
        Element statusElement = new Element(LOGIC_STATUS_MODEL);
        // Null fields are left out instead of being written as empty attributes, so initElement
        // reads them back as null.
        if (statusName != null) statusElement.setAttribute(STATUS_NAME, statusName);
        if (statusTitle != null) statusElement.setAttribute(STATUS_TITLE, statusTitle);
        if (statusFieldName != null) statusElement.setAttribute(STATUS_FIELD_NAME, statusFieldName);
        // The status-items wrapper is written even when there are no items, so the output keeps
        // the shape initElement expects.
        Element itemsElement=new Element("status-items");
        statusElement.getChildren().add(itemsElement);
        Iterator itemIterator = statusItems.values().iterator();
        LogicStatusItem statusItem;
        while (itemIterator.hasNext()) {
            statusItem = (LogicStatusItem) itemIterator.next();
            statusItem.addElement(itemsElement);
        }
        return statusElement;
    }

    /**
     * Same put as updateStatusItem: an item whose code is already present replaces the old one.
     */
    public void addStatusItem(LogicStatusItem statusItem) {
        statusItems.put(statusItem.getItemCode(), statusItem);
    }

    public void updateStatusItem(LogicStatusItem statusItem) {
        statusItems.put(statusItem.getItemCode(), statusItem);
    }

    public Iterator getStatusItemIterator() {
        return statusItems.values().iterator();
    }

    public LogicStatusItem getStatusItem(String itemCode) {
        LogicStatusItem statusItem = (LogicStatusItem) statusItems.get(itemCode);
        return statusItem;
    }

    public void deleteStatusItem(String itemCode) {
        statusItems.remove(itemCode);
    }

    public String getStatusFieldName() {
        return statusFieldName;
    }

    public void setStatusFieldName(String statusFieldName) {
        this.statusFieldName = statusFieldName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }
}

/*
 * Holds one node in a tree of status items, each with a code, a title and its own ordered
 * children. initElement reads the code and title, then recurses into every child of this element's
 * status-items element, keying each new node by its item code. createElement writes the same tree
 * back depth first, and addElement appends the result to a parent. Recursion depth follows the
 * nesting of the XML.
 */
package ces.coral.logic.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class LogicStatusItem {
    public final static String LOGIC_STATUS_ITEMS = "status-items";
    public final static String LOGIC_STATUS_ITEM = "status-item";
    public final static String ITEM_CODE = "item-code";
    public final static String ITEM_TITLE = "item-title";


    private String itemCode;
    private String itemTitle;
    /**
     * Children are keyed by item code in insertion order. A child with a repeated code replaces
     * the earlier one at its position, and a null code occupies the single null key.
     */
    private Map statusItems = new LinkedHashMap();


    ///////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////
    public void initElement(Element confElement) {
        itemCode = confElement.getAttributeValue(ITEM_CODE);
        itemTitle = confElement.getAttributeValue(ITEM_TITLE);
        //items
        Element itemsElement = confElement.getChild(LOGIC_STATUS_ITEMS);
        if (itemsElement != null) {
            List itemList = itemsElement.getChildren();
            for (int i = 0; i < itemList.size(); i++) {
                Element itemElement = (Element) itemList.get(i);
                LogicStatusItem statusItem = new LogicStatusItem();
                statusItem.initElement(itemElement);
                // The child is initialised before being added because addStatusItem reads its item
                // code to form the key.
                addStatusItem(statusItem);
            }
        }

    }

    public void addElement(Element parentElement) {
        Element itemElement = createElement(parentElement);
        parentElement.getChildren().add(itemElement);
    }

    public Element createElement(Element parentElement) {
        Element itemElement = new Element(LOGIC_STATUS_ITEM);
        if (itemCode != null) {
            itemElement.setAttribute(ITEM_CODE, itemCode);
        }
        if (itemTitle != null) {
            itemElement.setAttribute(ITEM_TITLE, itemTitle);
        }
        //items
        Element itemsElement = new Element(LOGIC_STATUS_ITEMS);
        itemElement.getChildren().add(itemsElement);
        Iterator itemIterator = statusItems.values().iterator();
        while (itemIterator.hasNext()) {
            LogicStatusItem statusItem = (LogicStatusItem) itemIterator.next();
            // The recursion has no depth guard, so a node placed among its own descendants would
            // recurse until StackOverflowError.
            statusItem.addElement(itemsElement);
        }
        return itemElement;
    }

    public void addStatusItem(LogicStatusItem statusItem) {
        // add and update do the same put: an existing code is replaced in place, and a new code is
        // appended after the current children.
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

    ///////////////////////////////////////////////////
    // property function
    ///////////////////////////////////////////////////

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }


}

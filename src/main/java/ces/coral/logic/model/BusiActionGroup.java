/*
 * Holds one named group of business actions, read from and written as a busi-action-group element
 * with three string attributes. initElement fills the fields, createElement builds a detached
 * element from them, and addElement appends that element to a parent. The action-names value is
 * kept as one raw string; nothing here splits it.
 */
package ces.coral.logic.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class BusiActionGroup {
    protected Log log =
        LogFactory.getLog(BusiActionGroup.class);
    public static final String BUSI_ACTION_GROUPS="busi-action-groups";
    public static final String BUSI_ACTION_GROUP="busi-action-group";
    public static final String GROUP_NAME="group-name";
    public static final String GROUP_TITLE="group-title";
    public static final String ACTION_NAMES="action-names";

    private String groupName;
    private String groupTitle;
    private String actionNames;

    /**
     * An absent attribute sets its field to null.
     */
    public void initElement(Element confElement){
        groupName=confElement.getAttributeValue(GROUP_NAME);
        groupTitle=confElement.getAttributeValue(GROUP_TITLE);
        actionNames=confElement.getAttributeValue(ACTION_NAMES);
    }

    /**
     * Builds the element first, then appends it to the parent's child list.
     */
    public void addElement(Element parentElement){
        Element groupElement=createElement(parentElement);
        parentElement.getChildren().add(groupElement);
    }

    /**
     * parentElement is not read; the returned element is not attached. Null fields are left out,
     * so an attribute missing on read is also missing on write.
     */
    public Element createElement(Element parentElement){
        Element groupElement=new Element(BUSI_ACTION_GROUP);
        if (groupName != null) groupElement.setAttribute(GROUP_NAME,groupName);
        if (groupTitle != null) groupElement.setAttribute(GROUP_TITLE,groupTitle);
        if (actionNames != null) groupElement.setAttribute(ACTION_NAMES,actionNames);
        return groupElement;
    }

    public String getActionNames() {
        return actionNames;
    }
    public void setActionNames(String actionName) {
        this.actionNames = actionName;
    }
    public String getGroupName() {
        return groupName;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public String getGroupTitle() {
        return groupTitle;
    }
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }


}

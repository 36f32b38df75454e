/*
 * Parses a busi-action-group element into a named group of BusiActionModel entries keyed by
 * action-key. The name and title come from the element's attributes, and only direct busi-action
 * children are read. The map keeps first-insertion order, so getBusiActionIterator yields actions
 * in file order.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class BusiActionGroup {
    public final static String BUSI_ACTION_GROUP="busi-action-group";
    public final static String GROUP_NAME="group-name";
    public final static String GROUP_TITLE="group-title";
    
    private String groupName;
    private String groupTitle;
    /**
     * Package-visible, so classes in this package can reach the map directly. Keys are action-key
     * values, which are null when that attribute is missing.
     */
    Map busiActions=new LinkedHashMap();
    public void initElement(Element confElement){
        this.groupName=confElement.getAttributeValue(GROUP_NAME);
        this.groupTitle=confElement.getAttributeValue(GROUP_TITLE);
        List actionList=confElement.getChildren(BusiActionModel.BUSI_ACTION_MODEL);
        for (int i = 0; i < actionList.size(); i++) {
            Element actionElement=(Element)actionList.get(i);
            BusiActionModel busiAction=new BusiActionModel();
            busiAction.initElement(actionElement);
            // A later action with the same key replaces the earlier one at the earlier one's
            // position.
            this.busiActions.put(busiAction.getActionKey(),busiAction);
        }       
    }
    
    /**
     * Identical to updateBusiAction: both put the action under getActionKey(), replacing any entry
     * with that key.
     */
    public void addBusiAction(BusiActionModel busiAction){
        this.busiActions.put(busiAction.getActionKey(),busiAction);
    }
    
    public void updateBusiAction(BusiActionModel busiAction){
        this.busiActions.put(busiAction.getActionKey(),busiAction);
    }
    
    public Iterator getBusiActionIterator(){
        return this.busiActions.values().iterator();
    }
    
    /**
     * Returns null for an unknown key.
     */
    public BusiActionModel getBusiAction(String actionKey){
        BusiActionModel busiAction=(BusiActionModel)this.busiActions.get(actionKey);
        return busiAction;     
    }
    
    public void deleteBusiAction(String actionKey){
        this.busiActions.remove(actionKey);
    } 
    
    /**
     * {@return} groupName
     */
     
    public String getGroupName() {
        return groupName;
    }

    /**
     * Sets groupName
     * @param groupName the value of groupName
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * {@return} groupTitle
     */
     
    public String getGroupTitle() {
        return groupTitle;
    }

    /**
     * Sets groupTitle
     * @param groupTitle the value of groupTitle
     */
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    
}

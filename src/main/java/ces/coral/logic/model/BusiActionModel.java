/*
 * Describes one business action, read from and written as a busi-action element: its name, two
 * titles, three icons, two flags and the name of the action that follows it. initElement fills the
 * fields from attributes, createElement builds a detached element from them, and addElement
 * appends it to a parent. Parsing reads only the following action's name; the nextAction object is
 * set only through setNextAction. BusiActionManager stores instances under getActionName.
 */
package ces.coral.logic.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class BusiActionModel implements BaseConstants{
    protected Log log =
        LogFactory.getLog(BusiActionModel.class);
    public static final String BUSI_ACTION_MODELS="busi-actions";
    public static final String BUSI_ACTION_MODEL="busi-action";
    public static final String ACTION_NAME="action-name";
    public static final String CHINA_TITLE="china-title";
    public static final String ACTION_TITLE="action-title";
    /**
     * The normal icon is read and written under this constant's value, "normal-title".
     */
    public static final String NORMAL_ICON="normal-title";
    public static final String DISABLE_ICON="disable-icon";
    public static final String OVER_ICON="over-icon";
    public static final String BATCH_ACTION="batch-action";
    public static final String NEED_DISP="need-disp";
    public static final String NEXT_ACTION_NAME="next-action-name";
    private String actionName;
    private String chinaTitle;
    private String actionTitle;
    private String normalIcon;
    private String disableIcon;
    private String overIcon;
    /**
     * Both flags default to false when the attribute is absent.
     */
    private boolean batchAction;
    private boolean needDisp;
    private String nextActionName;
    /**
     * Neither initElement nor createElement touches this field, so it is null until setNextAction
     * is called.
     */
    private BusiActionModel nextAction;

    public void initElement(Element confElement){
        actionName=confElement.getAttributeValue(ACTION_NAME);
        chinaTitle=confElement.getAttributeValue(CHINA_TITLE);
        actionTitle=confElement.getAttributeValue(ACTION_TITLE);
        normalIcon=confElement.getAttributeValue(NORMAL_ICON);
        disableIcon=confElement.getAttributeValue(DISABLE_ICON);
        overIcon=confElement.getAttributeValue(OVER_ICON);
        // Only the exact string "true" sets a flag: "true" gives true, while "TRUE", "yes" or a
        // missing attribute gives false.
        batchAction=TRUE_VALUE.equals(confElement.getAttributeValue(BATCH_ACTION));
        needDisp=TRUE_VALUE.equals(confElement.getAttributeValue(NEED_DISP));
        nextActionName=confElement.getAttributeValue(NEXT_ACTION_NAME);
    }

    public void addElement(Element parentElement){
        Element actionElement=createElement(parentElement);
        parentElement.getChildren().add(actionElement);
    }

    /**
     * parentElement is not read. String attributes are written only when non-null, but both flags
     * are written every time, so a parsed element without batch-action comes back with
     * batch-action="false".
     */
    public Element createElement(Element parentElement){
        Element actionElement=new Element(BUSI_ACTION_MODEL);
        if(actionName!=null) actionElement.setAttribute(ACTION_NAME,actionName);
        if(chinaTitle!=null) actionElement.setAttribute(CHINA_TITLE,chinaTitle);
        if(actionTitle!=null) actionElement.setAttribute(ACTION_TITLE,actionTitle);
        if(normalIcon!=null) actionElement.setAttribute(NORMAL_ICON,normalIcon);
        if(disableIcon!=null) actionElement.setAttribute(DISABLE_ICON,disableIcon);
        if(overIcon!=null) actionElement.setAttribute(OVER_ICON,overIcon);
        actionElement.setAttribute(BATCH_ACTION,String.valueOf(batchAction));
        actionElement.setAttribute(NEED_DISP,String.valueOf(needDisp));
        if(nextActionName!=null) actionElement.setAttribute(NEXT_ACTION_NAME,nextActionName);
        return actionElement;
    }

    public String getActionName() {
        return actionName;
    }
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String methodTitle) {
        this.actionTitle = methodTitle;
    }

    public boolean isBatchAction() {
        return batchAction;
    }

    /**
     * The value is stored as the batch-action flag.
     */
    public void setBatchAction(boolean executeAllRows) {
        this.batchAction = executeAllRows;
    }

    public String getChinaTitle() {
        return chinaTitle;
    }

    public void setChinaTitle(String chinaTitle) {
        this.chinaTitle = chinaTitle;
    }

    public String getDisableIcon() {
        return disableIcon;
    }

    public void setDisableIcon(String disableIcon) {
        this.disableIcon = disableIcon;
    }

    public boolean isNeedDisp() {
        return needDisp;
    }

    public void setNeedDisp(boolean needDisp) {
        this.needDisp = needDisp;
    }

    public BusiActionModel getNextAction() {
        return nextAction;
    }

    public void setNextAction(BusiActionModel nextAction) {
        this.nextAction = nextAction;
    }

    public String getNextActionName() {
        return nextActionName;
    }

    public void setNextActionName(String nextActionName) {
        this.nextActionName = nextActionName;
    }

    public String getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(String normalIcon) {
        this.normalIcon = normalIcon;
    }

    public String getOverIcon() {
        return overIcon;
    }

    public void setOverIcon(String overIcon) {
        this.overIcon = overIcon;
    }
}

package ces.coral.designer.pojo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * One action read from attributes of a busi-action element. All values stay strings exactly as
 * written, with no parsing or defaults.
 */
public class BusiActionModel {
	protected Log log=LogFactory.getLog(BusiActionModel.class);
    public final static String BUSI_ACTION_MODEL="busi-action";
    
    public final static String ACTION_KEY="action-key";
    public final static String ACTION_TITLE="action-title";
    public final static String ACTION_TIP="action-tip";
    public final static String ACTION_VALUE="action-value"; 
    public final static String NEXT_ACTION="next-action";
    public final static String WIDTH="width";
    public final static String HEIGHT="height";  
    public final static String STATUS_TYPE="status-type";
    public final static String INSERT_HIDDEN="insert-hidden";
    public final static String UPDATE_HIDDEN="update-hidden";
    public final static String REPORT_HIDDEN="report-hidden";
    public final static String READONLY_HIDDEN="readonly-hidden";
    public final static String ACCESS_KEY="access-key";
    //事件处理类型
    public final static String ACTION_TYPE="action-type";
    private String actionKey;
    private String actionTitle;
    private String actionTip;
    private String actionValue; 
    private String nextAction;
    private String width;
    private String height;  
    private String statusType;
    private String accessKey;
    private String actionType;
    private String insertHidden;
    private String updateHidden;
    private String reportHidden;
    private String readonlyHidden;
    /**
     * Each field is set from its attribute and becomes null when the attribute is absent, so
     * calling this again clears values the new element lacks.
     */
    public void initElement(Element confElement) {
        // The action key is the map key in BusiActionGroup; a null or duplicate key changes how
        // the action is stored there.
        this.actionKey=confElement.getAttributeValue(ACTION_KEY);
        this.actionTitle=confElement.getAttributeValue(ACTION_TITLE);
        this.actionTip=confElement.getAttributeValue(ACTION_TIP);
        this.actionValue=confElement.getAttributeValue(ACTION_VALUE); 
        this.nextAction=confElement.getAttributeValue(NEXT_ACTION);
        // Width and height are kept as raw text, not numbers, so callers must parse and check them
        // themselves.
        this.width=confElement.getAttributeValue(WIDTH);
        this.height=confElement.getAttributeValue(HEIGHT);  
        this.statusType=confElement.getAttributeValue(STATUS_TYPE);
        // The four hidden flags are untyped strings; what counts as true is left to whoever reads
        // them.
        this.insertHidden=confElement.getAttributeValue(INSERT_HIDDEN);
        this.updateHidden=confElement.getAttributeValue(UPDATE_HIDDEN);
        this.reportHidden=confElement.getAttributeValue(REPORT_HIDDEN);
        this.readonlyHidden=confElement.getAttributeValue(READONLY_HIDDEN);
        this.accessKey=confElement.getAttributeValue(ACCESS_KEY);
        this.actionType=confElement.getAttributeValue(ACTION_TYPE);
    }
    
    /**
     * {@return} actionKey
     */
     
    public String getActionKey() {
        return actionKey;
    }

    /**
     * Sets actionKey
     * @param actionKey the value of actionKey
     */
    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    /**
     * {@return} actionTip
     */
     
    public String getActionTip() {
        return actionTip;
    }

    /**
     * Sets actionTip
     * @param actionTip the value of actionTip
     */
    public void setActionTip(String actionTip) {
        this.actionTip = actionTip;
    }

    /**
     * {@return} actionTitle
     */
     
    public String getActionTitle() {
        return actionTitle;
    }

    /**
     * Sets actionTitle
     * @param actionTitle the value of actionTitle
     */
    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    /**
     * {@return} actionValue
     */
     
    public String getActionValue() {
        return actionValue;
    }

    /**
     * Sets actionValue
     * @param actionValue the value of actionValue
     */
    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    /**
     * {@return} height
     */
     
    public String getHeight() {
        return height;
    }

    /**
     * Sets height
     * @param height the value of height
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * {@return} insertHidden
     */
     
    public String getInsertHidden() {
        return insertHidden;
    }

    /**
     * Sets insertHidden
     * @param insertHidden the value of insertHidden
     */
    public void setInsertHidden(String insertHidden) {
        this.insertHidden = insertHidden;
    }

    /**
     * {@return} readonlyHidden
     */
     
    public String getReadonlyHidden() {
        return readonlyHidden;
    }

    /**
     * Sets readonlyHidden
     * @param readonlyHidden the value of readonlyHidden
     */
    public void setReadonlyHidden(String readonlyHidden) {
        this.readonlyHidden = readonlyHidden;
    }

    /**
     * {@return} reportHidden
     */
     
    public String getReportHidden() {
        return reportHidden;
    }

    /**
     * Sets reportHidden
     * @param reportHidden the value of reportHidden
     */
    public void setReportHidden(String reportHidden) {
        this.reportHidden = reportHidden;
    }

    /**
     * {@return} statusType
     */
     
    public String getStatusType() {
        return statusType;
    }

    /**
     * Sets statusType
     * @param statusType the value of statusType
     */
    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    /**
     * {@return} updateHidden
     */
     
    public String getUpdateHidden() {
        return updateHidden;
    }

    /**
     * Sets updateHidden
     * @param updateHidden the value of updateHidden
     */
    public void setUpdateHidden(String updateHidden) {
        this.updateHidden = updateHidden;
    }

    /**
     * {@return} width
     */
     
    public String getWidth() {
        return width;
    }

    /**
     * Sets width
     * @param width the value of width
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * {@return} nextAction
     */
     
    public String getNextAction() {
        return nextAction;
    }

    /**
     * Sets nextAction
     * @param nextAction the value of nextAction
     */
    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }


    /**
     * {@return} accessKey
     */
     
    public String getAccessKey() {
        return accessKey;
    }

    /**
     * Sets accessKey
     * @param accessKey the value of accessKey
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /**
     * {@return} actionType
     */
     
    public String getActionType() {
        return actionType;
    }

    /**
     * Sets actionType
     * @param actionType the value of actionType
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    
}

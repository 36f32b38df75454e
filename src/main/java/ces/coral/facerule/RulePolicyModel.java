/*
 * Holds one rule policy as four strings, control id, control kind, policy kind and policy value,
 * that map one to one onto the attributes of a rule-policy element, which has no children.
 * initElement reads them, createElement writes back those that are not null, and RuleItem stores
 * each policy under its control id.
 */
package ces.coral.facerule;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 规则策略类
 */
public class RulePolicyModel {
    protected Log log = LogFactory.getLog(RulePolicyModel.class);
    public static final String RULE_POLICY_MODELS = "rule-policys";
    public static final String RULE_POLICY_MODEL = "rule-policy";

    public static final String CONTROL_ID = "control-id";
    public static final String CONTROL_KIND = "control-kind";
    public static final String POLICY_KIND = "policy-kind";
    public static final String POLICY_VALUE = "policy-value";

    // 控制项ID
    private String controlId;
    // 控制项类别
    private String controlKind;
    // 规则类别
    private String policyKind;
    // 规则内容
    private String policyValue;
    /**
     * Back-reference set only through setRuleItem; neither initElement nor createElement touches
     * it.
     */
    private RuleItem ruleItem;

    /**
     * 初始化配置元素
     */
    public void initElement(Element confElement) {
        // Absent attributes become null, and createElement then leaves them out of the
        // written element.
        this.controlId = confElement.getAttributeValue(CONTROL_ID);
        this.controlKind = confElement.getAttributeValue(CONTROL_KIND);
        this.policyKind = confElement.getAttributeValue(POLICY_KIND);
        this.policyValue = confElement.getAttributeValue(POLICY_VALUE);
    }

    /**
     * 将自己加到父亲元素下
     */
    public void addElement(Element parentElement) {
        // The element is appended through the parent's live child list; createElement always
        // builds a new element, so it has no earlier parent.
        Element policyElement = createElement(parentElement);
        parentElement.getChildren().add(policyElement);
    }

    /**
     * 生成自己的元素实例，本方法考虑了parentElement形参，但没有使用
     */
    public Element createElement(Element parentElement) {
        Element policyElement = new Element(RULE_POLICY_MODEL);
        if (this.controlId != null)
            policyElement.setAttribute(CONTROL_ID, this.controlId);
        if (this.controlKind != null)
            policyElement.setAttribute(CONTROL_KIND, this.controlKind);
        if (this.policyKind != null)
            policyElement.setAttribute(POLICY_KIND, this.policyKind);
        if (this.policyValue != null)
            policyElement.setAttribute(POLICY_VALUE, this.policyValue);
        return policyElement;
    }

    /**
     * Used by RuleItem as the map key for this policy; changing it after the policy is stored does
     * not move its entry.
     */
    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getControlKind() {
        return controlKind;
    }

    public void setControlKind(String controlKind) {
        this.controlKind = controlKind;
    }

    public String getPolicyKind() {
        return policyKind;
    }

    public void setPolicyKind(String policyKind) {
        this.policyKind = policyKind;
    }

    public String getPolicyValue() {
        return policyValue;
    }

    public void setPolicyValue(String policyValue) {
        this.policyValue = policyValue;
    }

    public RuleItem getRuleItem() {
        return ruleItem;
    }

    public void setRuleItem(RuleItem ruleItem) {
        this.ruleItem = ruleItem;
    }

}

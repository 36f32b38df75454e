/*
 * Holds one rule item of a field rule: a code, a title and rule policies keyed by control id.
 * initElement reads the attributes and every child of rule-policys into RulePolicyModel objects;
 * createElement writes the attributes that are not null and always a rule-policys wrapper holding
 * each policy in map order. The ruleMOdel reference is only set through its setter and never
 * reaches the XML.
 */
package ces.coral.facerule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 规则项
 */
public class RuleItem {
    protected Log log = LogFactory.getLog(RuleItem.class);
    public static final String RULE_ITEMS = "rule-items";
    public static final String RULE_ITEM = "rule-item";
    public static final String ITEM_CODE = "item-code";
    public static final String ITEM_TITLE = "item-title";

    private String itemCode;
    private String itemTitle;
    /**
     * Not filled by initElement and not written by createElement.
     */
    private RuleModel ruleMOdel;
    private Map rulePolicys = new LinkedHashMap();

    /**
     * 初始化配置元素
     */
    public void initElement(Element confElement) {
        this.itemCode = confElement.getAttributeValue(ITEM_CODE);
        this.itemTitle = confElement.getAttributeValue(ITEM_TITLE);

        // 构造规则列表
        Element policysElement = confElement.getChild(RulePolicyModel.RULE_POLICY_MODELS);
        if (null != policysElement) {
            // Every child element is read as a policy, whatever its name.
            List rulePolicyList = policysElement.getChildren();
            for (int i = 0; i < rulePolicyList.size(); i++) {
                Element rulePolicyElement = (Element) rulePolicyList.get(i);
                RulePolicyModel rulePolicy = new RulePolicyModel();
                rulePolicy.initElement(rulePolicyElement);
                // A later policy with the same control id replaces an earlier one; two policies
                // with no control-id both map to the null key, so only the second is kept.
                this.rulePolicys.put(rulePolicy.getControlId(), rulePolicy);
            }
        }
    }

    /**
     * 将自己加到父亲元素下
     */
    public void addElement(Element parentElement) {
        Element ruleItemElement = createElement(parentElement);
        parentElement.getChildren().add(ruleItemElement);
    }

    /**
     * 生成自己的元素实例，本方法考虑了parentElement形参，但没有使用
     */
    public Element createElement(Element parentElement) {
        Element ruleItemElement = new Element(RULE_ITEM);
        // A null code or title is left out.
        if (this.itemCode != null) ruleItemElement.setAttribute(ITEM_CODE, this.itemCode);
        if (this.itemTitle != null) ruleItemElement.setAttribute(ITEM_TITLE, this.itemTitle);

        // 构造规则策略列表
        Element policysElement = new Element(RulePolicyModel.RULE_POLICY_MODELS);
        // The wrapper is written even with no policies, giving an empty rule-policys element that
        // initElement reads back as an empty map.
        ruleItemElement.getChildren().add(policysElement);
        Iterator rulePolicyIterator = this.rulePolicys.values().iterator();
        while (rulePolicyIterator.hasNext()) {
            RulePolicyModel rulePolicy = (RulePolicyModel) rulePolicyIterator.next();
            rulePolicy.addElement(policysElement);
        }
        return ruleItemElement;
    }

    /** 添加规则策略 */
    public void addRulePolicy(RulePolicyModel rulePolicy) {
        // Same put as updateRulePolicy: an existing control id is replaced in place, a new one is
        // appended.
        this.rulePolicys.put(rulePolicy.getControlId(), rulePolicy);
    }

    /** 更新规则策略 */
    public void updateRulePolicy(RulePolicyModel rulePolicy) {
        this.rulePolicys.put(rulePolicy.getControlId(), rulePolicy);
    }

    /** 页面取迭代模型备forEach备用 */
    public Iterator getRulePolicyIterator() {
        // Live iterator over the stored policies; remove on it deletes from this item.
        return this.rulePolicys.values().iterator();
    }

    /** 根据规则控件ID取规则策略 */
    public RulePolicyModel getRulePolicy(String controlId) {
        // Returns null when no policy has that control id.
        RulePolicyModel rulePolicy = (RulePolicyModel) this.rulePolicys.get(controlId);
        return rulePolicy;
    }

    /** 根据规则控件ID删除规则 */
    public void deleteRulePolicy(String controlId) {
        this.rulePolicys.remove(controlId);
    }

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

    public RuleModel getRuleMOdel() {
        return ruleMOdel;
    }

    public void setRuleMOdel(RuleModel ruleMOdel) {
        this.ruleMOdel = ruleMOdel;
    }
}

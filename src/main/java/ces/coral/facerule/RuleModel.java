/*
 * Holds the rule for one form field: its name, title, tag and event kinds, plus rule items keyed
 * by item code. intElement reads the attributes and each rule-item child of rule-items into
 * RuleItem objects; createElement writes the non-null attributes and always a rule-items wrapper
 * with each item in map order. PageRuleModel stores these under the field name, and addElement
 * appends the built element to a parent's live child list.
 */
package ces.coral.facerule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class RuleModel {
    protected Log log = LogFactory.getLog(RuleModel.class);
    public static final String RULE_MODELS = "rule-models";
    public static final String RULE_MODEL = "rule-model";
    public static final String FIELD_NAME = "field-name";
    public static final String FIELD_TITLE = "field-title";
    public static final String FIELD_TAG = "field-tag";
    public static final String EVENT_KINDS = "event-kinds";

    // 字段名
    private String fieldName;
    // 字段标题
    private String fieldTitle;
    // 字段形态
    private String fieldTag;
    // 事件类群
    private String eventKinds;
    /**
     * Rule items keyed by item code, in insertion order, which is also the order createElement
     * writes them.
     */
    private Map ruleItems = new LinkedHashMap();

    /**
     * 初始化表单项规则配置
     */
    public void intElement(Element confElement) {
        this.fieldName = confElement.getAttributeValue(FIELD_NAME);
        this.fieldTitle = confElement.getAttributeValue(FIELD_TITLE);
        this.fieldTag = confElement.getAttributeValue(FIELD_TAG);
        this.eventKinds = confElement.getAttributeValue(EVENT_KINDS);
        // 规则列表
        Element ruleItemsElement = confElement.getChild(RuleItem.RULE_ITEMS);
        if (null != ruleItemsElement) {
            // Only children named rule-item are read; RuleItem and PageRuleModel, by contrast,
            // take every child of their wrappers.
            List ruleItemList = ruleItemsElement.getChildren(RuleItem.RULE_ITEM);
            for (int i = 0; i < ruleItemList.size(); i++) {
                Element ruleItemElement = (Element) ruleItemList.get(i);
                RuleItem ruleItem = new RuleItem();
                // The item's ruleMOdel back-reference is not set here.
                ruleItem.initElement(ruleItemElement);
                // A later item with the same code replaces an earlier one; items without item-code
                // share the null key, so of two such items only the last remains.
                this.ruleItems.put(ruleItem.getItemCode(), ruleItem);
            }
        }
    }

    /**
     * 将自己加到父亲元素下
     */
    public void addElement(Element parentElement) {
        Element ruleElement = createElement(parentElement);
        parentElement.getChildren().add(ruleElement);
    }

    /**
     * 生成自己的元素实例，本方法考虑了parentElement形参，但没有使用
     */
    public Element createElement(Element parentElement) {
        Element ruleElement = new Element(RULE_MODEL);
        // An attribute with a null value is left out, as initElement reads it back.
        if (this.fieldName != null) ruleElement.setAttribute(FIELD_NAME, this.fieldName);
        if (this.fieldTitle != null) ruleElement.setAttribute(FIELD_TITLE, this.fieldTitle);
        if (this.fieldTag != null) ruleElement.setAttribute(FIELD_TAG, this.fieldTag);
        if (this.eventKinds != null) ruleElement.setAttribute(EVENT_KINDS, this.eventKinds);
        // 构造每个规则
        Element ruleItemsElement = new Element(RuleItem.RULE_ITEMS);
        // The wrapper is always added, so a field with no items writes an empty rule-items
        // element, which reads back as no items.
        ruleElement.getChildren().add(ruleItemsElement);
        Iterator ruleItemIterator = this.ruleItems.values().iterator();
        while (ruleItemIterator.hasNext()) {
            RuleItem ruleItem = (RuleItem) ruleItemIterator.next();
            ruleItem.addElement(ruleItemsElement);
        }
        return ruleElement;
    }

    /** 添加规则项 */
    public void addRuleItem(RuleItem ruleItem) {
        // Same put as updateRuleItem: a held item code is replaced in place, a new one is
        // appended.
        this.ruleItems.put(ruleItem.getItemCode(), ruleItem);
    }

    /** 更新规则项 */
    public void updateRuleItem(RuleItem ruleItem) {
        this.ruleItems.put(ruleItem.getItemCode(), ruleItem);
    }

    /** 页面取迭代模型备forEach备用 */
    public Iterator getRuleItemIterator() {
        // Live iterator; remove on it deletes the item from this rule.
        return this.ruleItems.values().iterator();
    }

    /** 根据规则项编码取规则项 */
    public RuleItem getRuleItem(String itemCode) {
        // Returns null when no item has that code.
        RuleItem ruleItem = (RuleItem) this.ruleItems.get(itemCode);
        return ruleItem;
    }

    /** 根据规则条目ID删除 */
    public void deleteRuleItem(String itemCode) {
        this.ruleItems.remove(itemCode);
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldTag() {
        return fieldTag;
    }

    public void setFieldTag(String fieldTag) {
        this.fieldTag = fieldTag;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    public void setFieldTitle(String fieldTitle) {
        this.fieldTitle = fieldTitle;
    }

    public String getEventKinds() {
        return eventKinds;
    }

    public void setEventKinds(String eventKinds) {
        this.eventKinds = eventKinds;
    }

}

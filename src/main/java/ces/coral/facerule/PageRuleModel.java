/*
 * Holds the rules of one page: its name and title, expressions keyed by expression name and field
 * rules keyed by field name. initElement reads a page-rule element, building an ExpressModel from
 * every child of express-models and a RuleModel from every child of rule-models; createElement
 * writes the same shape back, each group only when it has entries. Both maps keep insertion order,
 * so elements are written in the order they were read or added.
 */
package ces.coral.facerule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 平台页面规则
 */

public class PageRuleModel {
    public static final String PAGE_RULE_MODEL = "page-rule";
    public static final String PAGE_RULE_MODELS = "page-rules";
    public static final String PAGE_NAME = "page-name";
    public static final String PAGE_TITLE = "page-title";
    // 本类库以页面名称作为各个页面数据规则的关键字
    private String pageName;
    private String pageTitle;
    // 与本页面相关的表达式
    private Map expressModels = new LinkedHashMap();
    /**
     * Field rules keyed by RuleModel field name; a second rule with the same field name replaces
     * the first.
     */
    private Map ruleModels = new LinkedHashMap();

    /**
     * 初始化配置元素
     */
    public void initElement(Element confElement) {
        this.pageName = confElement.getAttributeValue(PAGE_NAME);
        this.pageTitle = confElement.getAttributeValue(PAGE_TITLE);

        // 构造表达式列表
        Element expressModelsElement = confElement.getChild(ExpressModel.EXPRESS_MODELS);
        // A page without express-models simply has no expressions; the map is left as it was.
        if (null != expressModelsElement) {
            // getChildren with no name takes every child element, whatever its name, and reads
            // each one as an expression.
            List expressList = expressModelsElement.getChildren();
            for (int i = 0; i < expressList.size(); i++) {
                Element expressElement = (Element) expressList.get(i);
                ExpressModel express = new ExpressModel();
                express.initElement(expressElement);
                // A later expression with the same name replaces an earlier one, keeping the first
                // one's position in the map.
                this.expressModels.put(express.getExpressName(), express);
            }
        }

        // 构造规则实体列表
        Element ruleModelsElement = confElement.getChild(RuleModel.RULE_MODELS);
        if (null != ruleModelsElement) {
            List ruleList = ruleModelsElement.getChildren();
            for (int i = 0; i < ruleList.size(); i++) {
                Element ruleElement = (Element) ruleList.get(i);
                RuleModel ruleModel = new RuleModel();
                // RuleModel's reader is named intElement, not initElement.
                ruleModel.intElement(ruleElement);
                this.ruleModels.put(ruleModel.getFieldName(), ruleModel);
            }
        }
    }

    /**
     * 将自己加到父亲元素下
     */
    public void addElement(Element parentElement) {
        Element pageElement = createElement(parentElement);
        parentElement.getChildren().add(pageElement);
    }

    /**
     * 生成自己的元素实例，本方法考虑了parentElement形参，但没有使用
     */
    public Element createElement(Element parentElement) {
        Element pageElement = new Element(PAGE_RULE_MODEL);
        // A null name or title is left out.
        if (this.pageName != null) pageElement.setAttribute(PAGE_NAME, this.pageName);
        if (this.pageTitle != null) pageElement.setAttribute(PAGE_TITLE, this.pageTitle);
        // 表达式配置
        if (this.expressModels.size() > 0) {
            Element expressModelsElement = new Element(ExpressModel.EXPRESS_MODELS);
            pageElement.getChildren().add(expressModelsElement);
            Iterator expressIterator = this.expressModels.values().iterator();
            while (expressIterator.hasNext()) {
                ExpressModel expressModel = (ExpressModel) expressIterator.next();
                expressModel.addElement(expressModelsElement);
            }
        }
        // 页面规则
        if (this.ruleModels.size() > 0) {
            Element ruleModelsElement = new Element(RuleModel.RULE_MODELS);
            pageElement.getChildren().add(ruleModelsElement);
            Iterator ruleModelIterator = this.ruleModels.values().iterator();
            while (ruleModelIterator.hasNext()) {
                RuleModel ruleModel = (RuleModel) ruleModelIterator.next();
                ruleModel.addElement(ruleModelsElement);
            }
        }
        return pageElement;
    }

    /** 添加规则模型 */
    public void addRuleModel(RuleModel ruleModel) {
        // Add and the update method below do the same put: a rule whose field name is already held
        // replaces the old one.
        this.ruleModels.put(ruleModel.getFieldName(), ruleModel);
    }

    /** 更新规则模型 */
    public void upldateRuleModel(RuleModel ruleModel) {
        this.ruleModels.put(ruleModel.getFieldName(), ruleModel);
    }

    /** 页面取迭代模型备forEach备用 */
    public Iterator getRuleModelIterator() {
        // Live iterator over the stored rules; remove on it deletes from this page.
        return this.ruleModels.values().iterator();
    }

    /** 根据字段名称取规则模型 */
    public RuleModel getRuleModel(String fieldName) {
        // Returns null when no rule has that field name.
        RuleModel ruleModel = (RuleModel) this.ruleModels.get(fieldName);
        return ruleModel;
    }

    /** 根据参数名称删除规则 */
    public void deleteRuleModel(String fieldName) {
        this.ruleModels.remove(fieldName);
    }

    // 针对表达式进行的逻辑添加或更新操作
    public void addExrpessModel(ExpressModel expressModel) {
        // Keyed by express name, so adding under an existing name replaces that expression,
        // exactly like updateExrpessModel.
        this.expressModels.put(expressModel.getExpressName(), expressModel);
    }

    public void updateExrpessModel(ExpressModel expressModel) {
        this.expressModels.put(expressModel.getExpressName(), expressModel);
    }

    public Iterator getExpressModelIterator() {
        return this.expressModels.values().iterator();
    }

    public void deleteExpressModel(String expressName) {
        this.expressModels.remove(expressName);
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Returns the map itself, so changes made through it change this page's rules.
     */
    public Map getRuleModels() {
        return ruleModels;
    }

    /**
     * The given map is used as is and must not be null, since createElement calls size on it; its
     * iteration order becomes the write order.
     */
    public void setRuleModels(Map ruleModels) {
        this.ruleModels = ruleModels;
    }
}

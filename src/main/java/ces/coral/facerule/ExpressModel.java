/*
 * Holds one named expression whose name, title, variable and content are kept as plain strings.
 * initElement fills them from the attributes of an express-model element, createElement builds a
 * fresh element from them, and addElement appends that element to a given parent, so reading and
 * then writing gives back the same attributes.
 */
package ces.coral.facerule;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 表达式模型
 */
public class ExpressModel {
    protected Log log = LogFactory.getLog(ExpressModel.class);
    public static final String EXPRESS_MODEL = "express-model";
    public static final String EXPRESS_MODELS = "express-models";

    public static final String EXPRESS_NAME = "express-name";
    public static final String EXPRESS_TITLE = "express-title";
    public static final String EXPRESS_VAR = "express-var";
    public static final String EXPRESS_CONTENT = "express-content";

    private String expressName;
    private String expressTitle;
    private String expressVar;
    private String expressContent;

    /**
     * 初始化配置元素
     */
    public void initElement(Element confElement) {
        // getAttributeValue gives null for an absent attribute, so any of these four fields may be
        // null after reading.
        this.expressName = confElement.getAttributeValue(EXPRESS_NAME);
        this.expressTitle = confElement.getAttributeValue(EXPRESS_TITLE);
        this.expressVar = confElement.getAttributeValue(EXPRESS_VAR);
        this.expressContent = confElement.getAttributeValue(EXPRESS_CONTENT);
    }

    /**
     * 将自己加到父亲元素下
     */
    public void addElement(Element parentElement) {
        Element expressElement = createElement(parentElement);
        // JDOM's getChildren returns the parent's live child list, so adding to it attaches the
        // new element; createElement always makes a fresh element, so it has no earlier parent.
        parentElement.getChildren().add(expressElement);
    }

    /**
     * 生成自己的元素实例，本方法考虑了parentElement形参，但没有使用
     */
    public Element createElement(Element parentElement) {
        Element expressElement = new Element(EXPRESS_MODEL);
        // The name is written as is; PageRuleModel stores this expression under it as the map key.
        expressElement.setAttribute(EXPRESS_NAME, this.expressName);
        // 空值属性不写出
        if (this.expressTitle != null)
            expressElement.setAttribute(EXPRESS_TITLE, this.expressTitle);
        if (this.expressVar != null)
            expressElement.setAttribute(EXPRESS_VAR, this.expressVar);
        if (this.expressContent != null)
            expressElement.setAttribute(EXPRESS_CONTENT, this.expressContent);
        return expressElement;
    }

    public String getExpressContent() {
        return expressContent;
    }

    public void setExpressContent(String expressContent) {
        this.expressContent = expressContent;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressTitle() {
        return expressTitle;
    }

    public void setExpressTitle(String expressTitle) {
        this.expressTitle = expressTitle;
    }

    public String getExpressVar() {
        return expressVar;
    }

    public void setExpressVar(String expressVar) {
        this.expressVar = expressVar;
    }

}

/*
 * Holds the result kind, package and class name of a method's return value, and copies them
 * between its fields and a "method-result" element. MethodModel creates one when the element is
 * present and calls addElement when writing itself out.
 */
package ces.coral.busi.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 方法返回值的Model对象
 */
public class MethodResultModel {

    protected Log log = LogFactory.getLog(MethodResultModel.class);

    public static final String METHOD_RESULT_MODEL = "method-result";

    public static final String RESULT_KIND = "result-kind";

    public static final String PACKAGE_NAME = "package-name";

    public static final String CLASS_NAME = "class-name";

    /** 返回结果种类*/
    private String resultKind;

    /** 包名 */
    private String packageName;

    /** 类名 */
    private String className;

    
    
    /**
     * 根据配置元素初始化Model对象的属性值
     * @param confElement 配置元素
     */
    public void initElement(Element confElement) {
        // All three fields are overwritten, and an attribute missing from the element sets its
        // field to null even if it was set before.
        resultKind = confElement.getAttributeValue(RESULT_KIND);
        packageName = confElement.getAttributeValue(PACKAGE_NAME);
        className = confElement.getAttributeValue(CLASS_NAME);

    }
    
    /**
     * 将Model对象的属性添加到父配置元素中去
     * @param parentElement
     */
    public void addElement(Element parentElement) {
        // The new element is appended as the last child of the parent.
        Element resultElement = createElement(parentElement);
        parentElement.getChildren().add(resultElement);
    }
    
    /**
     * 根据MethodResultModel的属性创建元素
     * @param parentElement
     * @return Element对象
     */
    public Element createElement(Element parentElement) {
        // The parent argument is unused. Null fields are skipped, so a missing attribute stays
        // missing when the element is read back.
        Element resultElement = new Element(METHOD_RESULT_MODEL);
        if (resultKind != null) resultElement.setAttribute(RESULT_KIND,resultKind);
        if (packageName != null) resultElement.setAttribute(PACKAGE_NAME,packageName);
        if (className != null) resultElement.setAttribute(CLASS_NAME,className);
        
        return resultElement;
        
    }
        
    public String getClassName() {
        return className;
    }

    
    public void setClassName(String className) {
        this.className = className;
    }

    
    public String getPackageName() {
        return packageName;
    }

    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    
    public String getResultKind() {
        return resultKind;
    }

    
    public void setResultKind(String resultKind) {
        this.resultKind = resultKind;
    }

}

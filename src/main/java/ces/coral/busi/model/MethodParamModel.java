/*
 * Models one method parameter read from and written to a JDOM element. Through compareTo,
 * parameters sort by ascending position, which MethodModel relies on when writing them and when
 * resolving their classes. The methodModel back-reference is set by MethodModel.addMethodParam and
 * updateMethodParam, and deleteFromMethod uses it to remove this parameter from that method's map.
 */
package ces.coral.busi.model;

import org.jdom.Element;

/**
 * 方法参数结点的Model对象
 */
public class MethodParamModel implements Comparable {

    public static final String METHOD_PARAM_MODEL = "param";

    public static final String METHOD_PARAM_MODELS = "params";

    public static final String PARAM_NAME = "param-name";

    public static final String PACKAGE_NAME = "package-name";
    
    private static final String POSITION = "position";

    public static final String CLASS_NAME = "class-name";

    public static final String PARAM_TITLE = "param-title";

    public static final String DATA_FORMAT = "data-format";

    public static final String DEFAULT_VALUE = "default-value";

    public static final String DISP_KIND = "disp-kind";

    public static final String SEED_NAME = "seed-name";

    /** 参数名 */
    private String paramName;

    /** 参数类名包 */
    private String packageName;

    /** 参数类名 */
    private String className;
    
    /** 参数位置 */
    private int position;

    /** 参数说明 */
    private String paramTitle;

    /** 参数格式 */
    private String dataFormat;

    /** 显示的种类 */
    private String dispKind;

    /** 种子名字 */
    private String seedName;

    /** 默认值 */
    private String defaultValue;
    
    /** 方法对象 */
    private MethodModel methodModel;
    
    
    /**
     * 根据配置元素初始化Model对象的属性值
     * @param confElement 配置元素
     */
    public void initElement(Element confElement) {
        // Each missing attribute sets its field to null, overwriting any earlier value.
        paramName = confElement.getAttributeValue(PARAM_NAME);
        packageName = confElement.getAttributeValue(PACKAGE_NAME);
        className = confElement.getAttributeValue(CLASS_NAME);
        paramTitle = confElement.getAttributeValue(PARAM_TITLE);
        dataFormat = confElement.getAttributeValue(DATA_FORMAT);
        defaultValue = confElement.getAttributeValue(DEFAULT_VALUE);
        dispKind = confElement.getAttributeValue(DISP_KIND);
        seedName = confElement.getAttributeValue(SEED_NAME);
        // The value is trimmed before parsing, so " 3 " becomes 3. A missing attribute keeps the
        // current position (0 on a new object). Non-numeric text throws NumberFormatException.
        String positionValue = confElement.getAttributeValue(POSITION);
        if (positionValue != null) position = Integer.parseInt(positionValue.trim());
    }
    
    /**
     * 将Model对象的属性添加到父配置元素中去
     * @param parentElement
     */
    public void addElement(Element parentElement) {
        Element paramElement = createElement(parentElement);
        parentElement.getChildren().add(paramElement);
    }
    
    /**
     * 根据MethodParam的属性创建元素
     * @param parentElement
     * @return Element对象
     */
    public Element createElement(Element parentElement) {
        // Null fields are omitted, and the parent argument is not used. Attaching the element is
        // left to addElement.
        Element paramElement = new Element(METHOD_PARAM_MODEL);
        if (paramName != null) paramElement.setAttribute(PARAM_NAME,paramName);
        if (packageName != null) paramElement.setAttribute(PACKAGE_NAME,packageName);
        if (className != null) paramElement.setAttribute(CLASS_NAME,className);
        if (paramTitle != null) paramElement.setAttribute(PARAM_TITLE,paramTitle);
        if (dataFormat != null) paramElement.setAttribute(DATA_FORMAT,dataFormat);
        if (defaultValue != null) paramElement.setAttribute(DEFAULT_VALUE,defaultValue);
        if (dispKind != null) paramElement.setAttribute(DISP_KIND,dispKind);
        if (seedName != null) paramElement.setAttribute(SEED_NAME,seedName);
        
        return paramElement;
    }

    /**
     * A null argument or a non-parameter gives -1, placing this parameter first.
     */
    public int compareTo(Object other) {
        if (other==null) {
            return -1;
        }
        if (other instanceof MethodParamModel) {
            MethodParamModel otherParam = (MethodParamModel)other;
            
            // The sign of the difference decides order. For positions 1 and 3 the result is -2, so
            // position 1 sorts before position 3.
            return position - otherParam.getPosition();
        }
        return -1;

    }
    
    /**
     * 将本参数结点从方法中删除
     *
     */
    public void deleteFromMethod() {
        // Looks up the owner by the current paramName. If the name changed after the parameter was
        // stored, containParam misses and the owner's map is left as it was.
        if (methodModel!=null && methodModel.containParam(paramName)) {
            methodModel.deleteMethodParam(paramName);
        }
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

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamTitle() {
        return paramTitle;
    }

    public void setParamTitle(String paramTitle) {
        this.paramTitle = paramTitle;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDispKind() {
        return dispKind;
    }

    public void setDispKind(String dispKind) {
        this.dispKind = dispKind;
    }

    public String getSeedName() {
        return seedName;
    }

    public void setSeedName(String seedName) {
        this.seedName = seedName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public MethodModel getMethodModel() {
        return methodModel;
    }

    public void setMethodModel(MethodModel methodModel) {
        this.methodModel = methodModel;
    }
    
    
}

package ces.coral.busi.model;

import org.jdom.Element;

/**
 * 命令的参数定义
 */
public class CommandParamModel {
    /**
     * 参数节点名称
     */
    public static final String COMMAND_PARAM_MODELS = "command-params";
    /**
     * Element and attribute names for a command parameter. DISP_KIND is upper case, unlike the
     * others, and the files must use that exact spelling.
     */
    public static final String COMMAND_PARAM_MODEL = "command-param";
    public static final String PARAM_NAME = "param-name";
    public static final String PARAM_TITLE = "param-title";
    public static final String DATA_TYPE_NAME = "data-type-name";
    public static final String PACKAGE_NAME = "package-name";
    public static final String CLASS_NAME = "class-name";
    public static final String PARAM_VALUE = "param-value";
    public static final String DEFAULT_VALUE = "default-value";
    public static final String DISP_KIND = "DISP_KIND";
    public static final String SEED_NAME = "seed-name";
    
    /**
     * 参数名称
     */
    private String paramName;
    
    /**
     * 参数标题
     */
    private String paramTitle;

    /**
     * 对应的类所在包名
     */
    private String packageName;
    
    /**
     * 对应的类名
     */
    private String className;
    
    /**
     * 属性的数据类型
     */
    private int dataType;
    
    /**
     * 属性的数据类型名称
     */
    private String dataTypeName;
    
    /**
     * 属性默认值
     */
    private String defaultValue;
    
    /**
     * 参数值
     */
    private String paramValue;
    
    /**
     * 参数值的显示
     */
    private String paramValueTitle;
    
    /**
     * 显示类型
     */
    private String dispKind;
    
    /**
     * 编码定义seed
     */
    private String seedName;
    
    /**
     * 根据Element设置属性值
     * @param confElement
     */
    public void initElement (Element confElement) {
         // Only six fields come from the file. dataType, packageName, className, paramValue and
         // paramValueTitle are not read here, so they keep their defaults (0 or null) until set
         // through the setters.
         this.paramName = confElement.getAttributeValue(PARAM_NAME);
         this.paramTitle = confElement.getAttributeValue(PARAM_TITLE);
         this.dataTypeName = confElement.getAttributeValue(DATA_TYPE_NAME);
         this.defaultValue = confElement.getAttributeValue(DEFAULT_VALUE);
         this.dispKind = confElement.getAttributeValue(DISP_KIND);
         this.seedName = confElement.getAttributeValue(SEED_NAME);
    }
    
    /**
     * 添加自身到父节点
     * @param parentElement
     */
    public void addElement (Element parentElement) {
        Element paramElement = createElement (parentElement);
        parentElement.getChildren ().add (paramElement);
    }
    
    /**
     * 创建自身的Element
     * @param parentElement
     * @return
     */
    public Element createElement (Element parentElement) {
        Element paramElement = new Element (COMMAND_PARAM_MODEL);
        // The same six fields are written back. The PACKAGE_NAME, CLASS_NAME and PARAM_VALUE keys
        // are defined but not used here, so values held in those fields are not saved.
        if (this.paramName != null) paramElement.setAttribute (PARAM_NAME, this.paramName);
        if (this.paramTitle != null) paramElement.setAttribute (PARAM_TITLE, this.paramTitle);
        if (this.dataTypeName != null) paramElement.setAttribute (DATA_TYPE_NAME, this.dataTypeName);
        if (this.defaultValue != null) paramElement.setAttribute (DEFAULT_VALUE, this.defaultValue);
        if (this.dispKind != null) paramElement.setAttribute (DISP_KIND, this.dispKind);
        if (this.seedName != null) paramElement.setAttribute (SEED_NAME, this.seedName);
        return paramElement;
    }

    /**
     * @return the dataType
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * @param dataType the dataType to set
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param defalutValue the defaultValue to set
     */
    public void setDefaultValue(String defalutValue) {
        this.defaultValue = defalutValue;
    }

    /**
     * @return the dispKind
     */
    public String getDispKind() {
        return dispKind;
    }

    /**
     * @param dispKind the dispKind to set
     */
    public void setDispKind(String dispKind) {
        this.dispKind = dispKind;
    }

    /**
     * @return the paramName
     */
    public String getParamName() {
        return paramName;
    }

    /**
     * @param paramName the paramName to set
     */
    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    /**
     * @return the paramTitle
     */
    public String getParamTitle() {
        return paramTitle;
    }

    /**
     * @param paramTitle the paramTitle to set
     */
    public void setParamTitle(String paramTitle) {
        this.paramTitle = paramTitle;
    }

    /**
     * @return the paramValue
     */
    public String getParamValue() {
        return paramValue;
    }

    /**
     * @param paramValue the paramValue to set
     */
    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    /**
     * @return the seedName
     */
    public String getSeedName() {
        return seedName;
    }

    /**
     * @param seedName the seedName to set
     */
    public void setSeedName(String seedName) {
        this.seedName = seedName;
    }

    /**
     * @return the dataTypeName
     */
    public String getDataTypeName() {
        return dataTypeName;
    }

    /**
     * @param dataTypeName the dataTypeName to set
     */
    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    /**
     * @return the className
     */
    public String getClassName() {
        return className;
    }

    /**
     * @param className the className to set
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return the paramValueTitle
     */
    public String getParamValueTitle() {
        return paramValueTitle;
    }

    /**
     * @param paramValueTitle the paramValueTitle to set
     */
    public void setParamValueTitle(String paramValueTitle) {
        this.paramValueTitle = paramValueTitle;
    }

}

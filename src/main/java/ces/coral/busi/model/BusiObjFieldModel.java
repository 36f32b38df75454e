/*
 * Describes a published field of a business object: the app and module names it belongs to, a
 * package and class name, a class kind, a deployed flag and a Spring configuration key.
 * initElement reads these from a busi-obj-field element, and createElement writes them back.
 * String attributes are written only when non-null, while the deployed flag is always written. The
 * owning BusiObjModel is not part of the element and is set only through setBusiObj.
 */
package ces.coral.busi.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class BusiObjFieldModel {

	// 日志记录器
	protected Log log = LogFactory.getLog(BusiObjFieldModel.class);

	// 发布字段
	public static final String BUSI_OBJ_FIELD_MODELS = "busi-obj-fields";
	public static final String BUSI_OBJ_FIELD_MODEL = "busi-obj-field";
	public static final String PACKAGE_NAME = "package-name";
	public static final String CLASS_NAME = "class-name";
	public static final String CLASS_KIND = "class-kind";
	public static final String FIELD_NAME = "field-name";
	public static final String APP_NAME = "app-name";
	public static final String MODULE_NAME = "module-name";
	/**
	 * Class-kind values for a manager or a DAO class; classKind is stored exactly as read and is
	 * not checked against these values.
	 */
	public static final String CLASS_KIND_MANAGER = "M";
	public static final String CLASS_KIND_DAO = "D";

	public static final String DEPLOYED = "deployed";
	public static final String SPRING_KEY = "spring-key";
	public static final String TRUE_VALUE = "true";

	// 应用名称
	private String appName;

	// 模块名称
	private String moduleName;

	// 包名称
	protected String packageName;

	// 类名称
	protected String className;

	// 类的种类
	private String classKind;

	// 是否已经发布
	protected boolean deployed;

	// 字段名称
	private String fieldName;

	// spring配置文件中的key
	protected String springKey;

	// 属于对象
	private BusiObjModel busiObj;

	public BusiObjFieldModel() {
	}

	// 初始化节点
	public void initElement(Element confElement) {
		fieldName = confElement.getAttributeValue(FIELD_NAME);
		appName = confElement.getAttributeValue(APP_NAME);
		moduleName = confElement.getAttributeValue(MODULE_NAME);
		packageName = confElement.getAttributeValue(PACKAGE_NAME);
		className = confElement.getAttributeValue(CLASS_NAME);
		classKind = confElement.getAttributeValue(CLASS_KIND);
		// Set only when the attribute is exactly "true"; an absent or differently cased value
		// gives false.
		deployed = TRUE_VALUE.equals(confElement.getAttributeValue(DEPLOYED));
		springKey = confElement.getAttributeValue(SPRING_KEY);
	}

	// 创建节点内容并将结果添加到父节点
	public void addElement(Element parentElement) {
		// The parent argument is not used by createElement; this method appends the built element
		// to it.
		Element fieldElement = createElement(parentElement);
		parentElement.getChildren().add(fieldElement);
	}

	// 创建节点内容
	public Element createElement(Element parentElement) {
		Element fieldElement = new Element(BUSI_OBJ_FIELD_MODEL);
		if (fieldName != null) fieldElement.setAttribute(FIELD_NAME, fieldName);
		if (appName != null) fieldElement.setAttribute(APP_NAME, appName);
		if (moduleName != null) fieldElement.setAttribute(MODULE_NAME, moduleName);
		if (packageName != null) fieldElement.setAttribute(PACKAGE_NAME, packageName);
		if (className != null) fieldElement.setAttribute(CLASS_NAME, className);
		if (classKind != null) fieldElement.setAttribute(CLASS_KIND, classKind);
		// Written as "true" or "false" every time, so an element read without the attribute gets
		// an explicit "false" on output.
		fieldElement.setAttribute(DEPLOYED, String.valueOf(deployed));
		if (springKey != null) fieldElement.setAttribute(SPRING_KEY, springKey);
		return fieldElement;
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

	public String getSpringKey() {
		return springKey;
	}

	public void setSpringKey(String springKey) {
		this.springKey = springKey;
	}

	public String getClassKind() {
		return classKind;
	}

	public void setClassKind(String classKind) {
		this.classKind = classKind;
	}

	public BusiObjModel getBusiObj() {
		return busiObj;
	}

	/**
	 * This back-reference is not serialized, so after initElement it stays null until a caller
	 * sets it.
	 */
	public void setBusiObj(BusiObjModel busiObj) {
		this.busiObj = busiObj;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}

/*
 * Describes one exception entry (exception name, package name, class name) with a position that
 * orders entries. initElement reads it from a JDOM exception element and createElement writes the
 * same attributes back, leaving out null strings.
 */
package ces.coral.busi.model;

import org.jdom.Element;

/**
 * 异常信息
 * 
 *
 */
public class ExceptionModel implements Comparable{
	//以下定义的是编译成XML文件时需要使用的XML文件标签和属性的定义
	public static final String EXCEPTION_MODELS="exceptions";
	public static final String EXCEPTION_MODEL="exception";
	public static final String PACKAGE_NAME="package-name";//用于描述异常对应的异常的编译类
	public static final String EXCEPTION_NAME="exception-name";//异常的名称，即类全称
	public static final String CLASS_NAME="class-name";//异常所对应的父类，以及父父类....
	public static final String POSITION="position";
	
	private String exceptionName;//异常的名称
	private String packageName;//异常对应的类
	private String className;//异常所对应的父类，以及父父类....
	private int position;//异常顺序
	
    /**
     * 初始化配置文件
     */
	public void initElement(Element confElement){
		// Absent attributes leave the string fields null; position must be a decimal integer or
		// Integer.parseInt throws NumberFormatException.
		this.packageName=confElement.getAttributeValue(PACKAGE_NAME);
		this.exceptionName=confElement.getAttributeValue(EXCEPTION_NAME);
		this.className=confElement.getAttributeValue(CLASS_NAME);
		String positionStr=confElement.getAttributeValue(POSITION);
		this.position=Integer.parseInt(positionStr);
	}
	
	/**
	 * 添加异常信息为XML元素
	 * @param parentElement
	 */
	public void addElement(Element parentElement){
		// Builds the element and appends it as the last child of parentElement.
		Element exceptionElement=this.createElement(parentElement);
		parentElement.getChildren().add(exceptionElement);
	}
	
	/**
	 * 创建Jdom元素
	 * @param parentElement
	 * @return Element
	 */
	public Element createElement(Element parentElement){
		// position is always written, so an unset one appears as "0"; the element gets no
		// children.
		Element exceptionElement=new Element(EXCEPTION_MODEL);
		if (this.packageName != null) exceptionElement.setAttribute(PACKAGE_NAME, this.packageName);
		if (this.exceptionName != null) exceptionElement.setAttribute(EXCEPTION_NAME, this.exceptionName);
		if (this.className != null) exceptionElement.setAttribute(CLASS_NAME, this.className);
		exceptionElement.setAttribute(POSITION, String.valueOf(this.position));
		return exceptionElement;
	}
	
	/**
	 * 用于异常顺序的确定
	 * @param other
	 * @return int
	 */
	public int compareTo(Object other) {
		// Ascending by position, e.g. 4 against 1 gives 3 so this sorts after; null or another
		// type yields -1.
		if (other==null){
			return -1;
		}else{
			if (other instanceof ExceptionModel){
				ExceptionModel otherException=(ExceptionModel)other;
				return this.position-otherException.getPosition();
			}else{
				return -1;
			}
		}
	}

	public String getExceptionName() {
		return exceptionName;
	}

	public void setExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
}

/*
 * Keeps system-wide settings read from a busi-system-conf element: source and package directory
 * names plus a user class given as a package and a class name. initElement reads the four
 * attributes, createElement writes back the non-null ones, and getRealUserClass loads the user
 * class by joining package and class name.
 */
package ces.coral.busi.model;

import ces.coral.busi.BusiRuntimeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class BusiSystemConfModel {
	protected Log log = LogFactory.getLog(BusiSystemConfModel.class);
	
	public static String BUSI_SYTEM_CONF_MODEL = "busi-system-conf";
	
	public static String SOURCE_DIR_NAME = "source-dir-name";
	public static String PACKAGE_DIR_NAME = "package-dir-name";
	
	public static String USER_PACKAGE_NAME = "user-package-name";
	public static String USER_CLASS_NAME = "user-class-name";
	
	/**
	 * Public and set by initElement; getRealUserClass reads both to build the class name.
	 */
	public String userPackageName;
	public String userClassName;
	
	private String sourceDirName;
	
	private String packageDirName;

	public void initElement(Element confElement) {
		this.sourceDirName = confElement.getAttributeValue(SOURCE_DIR_NAME);
		this.packageDirName = confElement.getAttributeValue(PACKAGE_DIR_NAME);
		this.userPackageName = confElement.getAttributeValue(USER_PACKAGE_NAME);
		this.userClassName = confElement.getAttributeValue(USER_CLASS_NAME);
	}
	
	public void addElement(Element parentElement) {
		Element systemElement = createElement(parentElement);
		parentElement.getChildren().add(systemElement);
	}
	
	/**
	 * Example: package com.x and class User give com.x.User; a null part is appended as the text
	 * null, so loading fails and is rethrown as BusiRuntimeException with the original cause.
	 */
	public Class getRealUserClass() {
		try {
			Class userClass = Class.forName(new StringBuilder().append(
					userPackageName).append(".").append(userClassName)
					.toString());
			return userClass;
		} catch (ClassNotFoundException classE) {
			log.error(classE.getMessage(), classE);
			throw new BusiRuntimeException(classE.getMessage(), classE);
		}
	}

	/**
	 * parentElement is not used and the result is not attached; addElement does the attaching.
	 * Null attributes are omitted, so reading back with initElement restores them as null.
	 */
	public Element createElement(Element parentElement) {
		Element systemElement = new Element(BUSI_SYTEM_CONF_MODEL);
		if (this.sourceDirName != null) systemElement
				.setAttribute(SOURCE_DIR_NAME, this.sourceDirName);
		if (this.packageDirName != null) systemElement
				.setAttribute(PACKAGE_DIR_NAME, this.packageDirName);
		if (this.userPackageName != null) systemElement.setAttribute(USER_PACKAGE_NAME, this.userPackageName);
		if (this.userClassName != null) systemElement.setAttribute(USER_CLASS_NAME, this.userClassName);
		return systemElement;
	}

	public String getSourceDirName() {
		return sourceDirName;
	}
	public void setSourceDirName(String sourceDirName) {
		this.sourceDirName = sourceDirName;
	}
	
}

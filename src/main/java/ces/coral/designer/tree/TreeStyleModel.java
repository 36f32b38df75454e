/*
 * Holds one node style read from a JDOM element. initElement copies five attributes into string
 * fields: node value, status value, icon, open icon and font color. Accessors read or replace
 * these fields afterwards.
 */
package ces.coral.designer.tree;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class TreeStyleModel {

	/**
	 * Each instance has its own Log, which setLog can replace.
	 */
	protected Log log = LogFactory.getLog(TreeStyleModel.class);

	public static final String NODE_VALUE = "node-value";

	public static final String STATUS_VALUE = "status-value";
	
	public static final String ICON = "icon";

	public static final String OPEN_ICON = "open-icon";
	
	public static final String FONT_COLOR = "font-color";

	private String nodeValue;

	private String statusValue;
	
	private String icon;

	private String openIcon;
	
	private String fontColor;
	
	/**
	 * Each call overwrites all five fields, so an attribute missing from the element becomes null
	 * rather than keeping an earlier value.
	 */
	public void initElement(Element confElement){
		this.nodeValue=confElement.getAttributeValue(this.NODE_VALUE);
		this.statusValue=confElement.getAttributeValue(this.STATUS_VALUE);
		this.icon=confElement.getAttributeValue(this.ICON);
		this.openIcon=confElement.getAttributeValue(this.OPEN_ICON);
		this.fontColor=confElement.getAttributeValue(this.FONT_COLOR);
	}
	
	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Log getLog() {
		return log;
	}

	public void setLog(Log log) {
		this.log = log;
	}


	public String getNodeValue() {
		return nodeValue;
	}

	public void setNodeValue(String nodeValue) {
		this.nodeValue = nodeValue;
	}

	public String getOpenIcon() {
		return openIcon;
	}

	public void setOpenIcon(String openIcon) {
		this.openIcon = openIcon;
	}

	public String getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}

}
